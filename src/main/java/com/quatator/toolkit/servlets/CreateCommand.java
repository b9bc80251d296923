/*
 * Handles toolkit form posts that create, copy or delete products, and create, import or delete
 * their artifacts, writing an audit entry after each committed change when toolkit auditing is on.
 * execute picks a branch from the action and type parameters and the content type, then runs one
 * helper. For create, copy and upload it then redirects to the toolkit front servlet; the two
 * deletes instead return a status string without redirecting. Creating a product also adds a
 * default property file artifact and an ACORD-to-work-item map artifact, each committed on its
 * own. Every helper works on the shared ProductDefinitionsManager instance, which is reloaded when
 * any step throws.
 */
package com.quatator.toolkit.servlets;

import com.quatator.audit.AuditLink;
import com.quatator.id.Id;
import com.quatator.logging.ExceptionLogger;
import com.quatator.logging.LoggingManager;
import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.resource.IResourceProvider;
import com.quatator.resource.ResourceException;
import com.quatator.resource.ResourceProvider;
import com.quatator.resource.ResourceRepository;
import com.quatator.resource.ResourceType;
import com.quatator.servlets.base.RequestHelper;
import com.quatator.shared.APException;
import com.quatator.toolkit.audit.Audit;
import com.quatator.toolkit.data.ToolkitConstants;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.copy.CopyManager;
import com.quatator.utils.FileStreamHelper;
import com.quatator.xml.JDOMFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.json.JSONException;

public class CreateCommand {

	/**
	 * The logger is named after the package rather than the class, so its level and handlers are
	 * those configured for the whole servlets package.
	 */
	private static final Logger LOGGER = LoggingManager.getLogger(CreateCommand.class.getPackage().getName());

	/**
	 * Returns the JSP path after a redirect has been sent for create, copy and upload, or a plain
	 * status text for the two deletes. Any exception from a helper, checked or unchecked, is
	 * logged, the product definitions are reloaded, the ERROR header and ERROR_MESSAGE attribute
	 * are set, and an APException carrying the original message is thrown in its place.
	 */
	public String execute(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException, APException {
		String type = request.getParameter("type");
		String action = request.getParameter("action");
		String queryString = "";
		ProductDefinitionsManager pdm = ProductDefinitionsManager.get();
		try {
			// Multipart bodies go to the upload path unless action is "create"; a request with no
			// content type or a non-multipart one is always dispatched on type. Example: a
			// multipart post with action "import" reaches processImportArtifact, while the same
			// post with action "create" is dispatched by type.
			if ("create".equals(action) || (request.getContentType() == null)
					|| !request.getContentType().startsWith("multipart/form-data")) {
				if ("createProduct".equals(type)) {
					createProduct(request, response, pdm);
				} else if ("copyProduct".equals(type)) {
					copyProduct(request, response, pdm);
				} else if ("deleteProduct".equals(type)) {
					deleteProduct(request, response, pdm);
					return "product deleted";
				} else if ("deleteArtifact".equals(type)) {
					deleteArtifact(request, response, pdm);
					return "artifact deleted";
				} else {
					// Any type not matched above is treated as a request to create a new artifact
					// in the product named by createArtifact_product, typed by
					// createArtifact_type.
					String product = request.getParameter("createArtifact_product");
					String artifactType = request.getParameter("createArtifact_type");

					Product prod = pdm.getProductById(product);
					Artifact artifact = prod.createArtifact();
					createArtifact(request, response, pdm, prod, artifact, artifactType);

					// The new artifact's id goes into the redirect query, so with context path
					// "/ap" and id "a17" the browser is sent to
					// "/ap/ToolkitFrontServlet?focusId=a17".
					String focusId = "focusId=" + artifact.getId();
					if (queryString.length() > 0) {
						focusId = "&" + focusId;
					}

					queryString += focusId;
				}
			} else {
				processImportArtifact(request, response, pdm);
			}
		} catch (Exception e) {
			ExceptionLogger.log(e, this.getClass(), "doPost");
			pdm.reload();
			response.setHeader("ERROR", "true");
			request.setAttribute("ERROR_MESSAGE", e.getMessage());
			throw new APException("Error adding artifact or product.  " + e.getMessage());
		}

		StringBuilder relativePath = new StringBuilder();
		if (queryString.length() > 0) {
			queryString = "?" + queryString;
		}
		relativePath.append(request.getContextPath());
		relativePath.append("/ToolkitFrontServlet");
		relativePath.append(queryString);

		LOGGER.fine("Redirect Relative URL : " + relativePath.toString());
		response.sendRedirect(relativePath.toString());
		// sendRedirect has already committed the response, so under the servlet API a forward to
		// this path would throw IllegalStateException; the value is only informative to the
		// caller.
		return "/toolkit/toolkit.jsp";
	}

	/**
	 * Copies the product whose id is in the product parameter, using the new title and
	 * description, and passes copyProduct_ID to CopyManager as the new path. An audit record with
	 * realm toolkit_create_tracking and action copy is written only when CopyManager returns a
	 * product; a null result produces no record and no error.
	 */
	private void copyProduct(HttpServletRequest request, HttpServletResponse response, ProductDefinitionsManager pdm)
			throws APException {
		String title = request.getParameter("copyProduct_title");
		String description = request.getParameter("copyProduct_description");
		String path = request.getParameter("copyProduct_ID");
		String product = request.getParameter("product");

		Product newProduct = CopyManager.copyProduct(product, title, path, description, pdm);
		if (newProduct != null) {
			String message = "Copied product " + newProduct.getTitle();
			createAuditRecordForProduct(newProduct, request, message, "copy", "toolkit_create_tracking");
		}
	}

	// create and add product to the PDM
	private void createProduct(HttpServletRequest request, HttpServletResponse response,
			ProductDefinitionsManager pdm) throws APException {
		// The four createProduct_ parameters fill a fresh product stamped with the running
		// version. addProduct and commit persist it before any artifact is made, so a later
		// artifact failure finds the product already committed without its default files.
		String title = request.getParameter("createProduct_title");
		String description = request.getParameter("createProduct_description");
		String productType = request.getParameter("createProduct_type");
		String productPath = request.getParameter("createProduct_path");

		Product prod = pdm.createProduct();
		prod.setTitle(title);
		prod.setDescription(description);
		prod.setType(productType);
		prod.setPath(productPath);
		prod.setVersionNumber(ProductDefinitionsManager.getCurrentlyRunningVersion());
		pdm.addProduct(prod);
		pdm.commit();

		// generating an audit record
		Product newProduct = pdm.getProductByType(productType);
		String message = "Created product " + newProduct.getTitle();
		createAuditRecordForProduct(newProduct, request, message, "add", "toolkit_create_tracking");
		prod = pdm.getProductByType(productType);
		Artifact propertyFileArtifact = prod.createArtifact();
		// The default artifacts are created in this order: the property file first, then the
		// ACORD-to-work-item map. Each helper adds, commits and audits its own artifact.
		createDefaultPropertyFile(request, pdm, prod, propertyFileArtifact);

		IResourceProvider propertiesResourceProvider = ResourceProvider.getResourceProvider(ResourceType.PROPERTY_FILE);
		ResourceRepository resourceRepository = ResourceRepository.getRepository();
		resourceRepository.get(propertiesResourceProvider);

		Artifact acordWorkItemArtifact = prod.createArtifact();
		createAcordToWorkItemMap(request, pdm, prod, acordWorkItemArtifact);

	}

	/**
	 * The title is read before deleteArtifact so the audit message can still name the artifact. A
	 * ResourceException becomes a ServletException, but any APException in the try block is only
	 * logged, so execute still returns "artifact deleted".
	 */
	public void deleteArtifact(HttpServletRequest request, HttpServletResponse response, ProductDefinitionsManager pdm)
			throws ServletException {

		String productId = request.getParameter("productId");
		String artifactId = request.getParameter("artifactId");
		try {
			Product product = pdm.getProductById(productId);
			Artifact artifact = product.getArtifact(artifactId);
			artifact.getMetaData();
			String title = artifact.getTitle();
			product.deleteArtifact(artifactId);
			pdm.commit();
			String message = "Artifact " + title + " deleted";
			createAuditRecordForArtifactDelete(product, artifact, request, message);
		} catch (ResourceException e) {
			throw new ServletException(e);
		} catch (APException e) {
			LOGGER.severe("Failed to create audit record for delete artifact");
			ExceptionLogger.log(e, this.getClass(), "deleteArtifact");
		} 

	}

	/**
	 * Create the AuditLinks and the audit record for the delete of an Artifact
	 * 
	 * @param product
	 * @param artifact
	 * @param request
	 * @param message
	 * @throws APException
	 */
	public void createAuditRecordForArtifactDelete(Product product, Artifact artifact, HttpServletRequest request,
			String message) throws APException {

		// Nothing is recorded when toolkit auditing is off. Otherwise the record links the product
		// and, when given, the artifact, under realm TOOLKIT_DELETE with action delete.
		if (Audit.isToolkitAuditing()) {
			AuditLink firstLink = AuditLink.create(new Id(product.getId()), "productId", product.getTitle());
			AuditLink secondLink = null;
			if (artifact != null) {
				secondLink = AuditLink.create(new Id(artifact.getId()), "artifactId", artifact.getTitle());
			}
			Audit.createAuditRecord(firstLink, secondLink, request, message, "TOOLKIT_DELETE", "delete");
		}
	}

	// create an artifact using a product entry and resource type
	private void createArtifact(HttpServletRequest request, HttpServletResponse response,
			ProductDefinitionsManager pdm, Product prod, Artifact artifact, String resourceTypeValue)
			throws JDOMException, IOException, APException, JSONException {
		// When called from execute, resourceTypeValue and the createArtifact_type parameter hold
		// the same value: the first selects the resource type and the second selects the metadata
		// layout. A failing addArtifact is logged and wrapped in an APException that names the
		// file.
		String desc = request.getParameter("createArtifact_description");
		String title = request.getParameter("createArtifact_title");
		String artifactType = request.getParameter("createArtifact_type");
		String fileName = request.getParameter("createArtifact_fileName");

		ResourceType resourceType = ResourceType.getInstance(resourceTypeValue);
		artifact.setTitle(title);
		artifact.setDescription(desc);
		artifact.setResource(resourceType, fileName);
		try {
			prod.addArtifact(artifact, true);
		} catch (Exception e) {
			ExceptionLogger.log(e, this.getClass(), "createArtifact");
			throw new APException("Failed to create file name " + fileName + ".  " + e.getMessage(), e);
		}
		// Metadata is set after the add and persisted by the single commit that follows; the audit
		// record is written only after that commit.
		artifact.setMetaData(generateMetaData(request, prod, artifactType));
		pdm.commit();
		String message = "Created type " + artifact.getResourceType().getTitle() + " with title "
				+ artifact.getTitle() + " for product " + prod.getTitle();
		createAuditRecord(prod, artifact, request, message);

	}

	/**
	 * Builds an empty document whose root name comes from ToolkitConstants.collectionNameMap for
	 * the type, then fills attributes or children for six known types; any other type returns the
	 * bare root. Field paths use @ for attributes, a dot for nesting, and [n] or an index argument
	 * for repeated children. The returned document is a JDOM clone, detached from the collection.
	 */
	@SuppressWarnings("unchecked")
	private Document generateMetaData(HttpServletRequest request, Product product, String artifactType)
			throws APException {

		String id;
		String target;
		String title;

		ToolkitDataCollection dataCollection = generateEmptyCollection(artifactType);

		// A transaction definition gets one data entry page, which is also named as its summary
		// page through the shared id defaultSummaryId. Its line of business attribute is the
		// product type.
		if (artifactType.equals(ResourceType.TDF.getType())) {

			id = request.getParameter("createArtifact_id");
			target = request.getParameter("createArtifact_target");

			String transactionType = request.getParameter("transaction_type");
			title = request.getParameter("createArtifact_title");

			dataCollection.setFieldValue("@id", id);
			dataCollection.setFieldValue("@target", target);
			dataCollection.setFieldValue("@type", transactionType);
			dataCollection.setFieldValue("@lob", product.getType());
			dataCollection.setFieldValue("page[0].@type", "dataEntry");
			dataCollection.setFieldValue("page[0].@title", "Empty Summary Page");
			dataCollection.setFieldValue("page[0].@id", "defaultSummaryId");
			dataCollection.setFieldValue("@summaryPageId", "defaultSummaryId");
			dataCollection.setFieldValue("@title", title);

		} else if (artifactType.equals(ResourceType.WORK_ITEM_ASSISTANT.getType())) {

			id = request.getParameter("createArtifact_id");

			dataCollection.setFieldValue("@id", id);

			// The duplicate-id check reads from the collection just filled, so the id must be set
			// before this call.
			validationWorkItemAssistantIds(dataCollection);

		}

		else if (artifactType.equals(ResourceType.PAGE_LIBRARY.getType())) {

			id = request.getParameter("createArtifact_id");
			target = request.getParameter("createArtifact_target");
			title = request.getParameter("createArtifact_title");

			dataCollection.setFieldValue("@id", id);
			dataCollection.setFieldValue("@target", target);
			dataCollection.setFieldValue("@title", title);
		} else if (artifactType.equals(ResourceType.XARC_RULE.getType())) {
			String name = request.getParameter("createArtifact_name");
			title = request.getParameter("createArtifact_title");

			dataCollection.setFieldValue("@name", name);
			dataCollection.setFieldValue("@title", title);
		} else if (artifactType.equals(ResourceType.DTR_BEHAVIOR.getType())) {
			title = request.getParameter("createArtifact_title");

			dataCollection.setFieldValue("delimiter", "/");
			dataCollection.setFieldValue("@title", title);
		} else if (artifactType.equals(ResourceType.ACORD_TO_WORKITEM_MAP.getType())) {
			// Four map entries, indices 0 to 3, are written, each pairing an ACORD path and its
			// value type with a work item property. The map id is the lowercased product type, so
			// product type "HOME" gives id "home".
			dataCollection.setFieldValue("@id", product.getType().toLowerCase());
			dataCollection.setFieldValue("mapEntry.xpath", 0,
					"InsuredOrPrincipal.GeneralPartyInfo.NameInfo.CommlName.CommercialName");
			dataCollection.setFieldValue("mapEntry.xpath.@valueType", 0, "string");
			dataCollection.setFieldValue("mapEntry.workitemproperty", 0, "ENTITY_NAME");
			dataCollection.setFieldValue("mapEntry.xpath", 1, "CommlPolicy.ContractTerm.EffectiveDt");
			dataCollection.setFieldValue("mapEntry.xpath.@valueType", 1, "date");
			dataCollection.setFieldValue("mapEntry.workitemproperty", 1, "EFFECTIVE_DATE");
			dataCollection.setFieldValue("mapEntry.xpath", 2, "CommlPolicy.ContractTerm.ExpirationDt");
			dataCollection.setFieldValue("mapEntry.xpath.@valueType", 2, "date");
			dataCollection.setFieldValue("mapEntry.workitemproperty", 2, "EXPIRATION_DATE");
			dataCollection.setFieldValue("mapEntry.xpath", 3, "CommlPolicy.LOBCd");
			dataCollection.setFieldValue("mapEntry.xpath.@valueType", 3, "string");
			dataCollection.setFieldValue("mapEntry.workitemproperty", 3, "LOB");
		}

		return dataCollection.getCurrentDocument().clone();

	}

	/**
	 * Checking duplicate value of work item assistant ID.
	 * 
	 * @param artifactData
	 * @throws APException
	 */
	@SuppressWarnings("unchecked")
	protected void validationWorkItemAssistantIds(ToolkitDataCollection artifactData) throws APException {

		// Compares the new id with the root id attribute of each work item assistant returned by
		// the manager and throws on the first match. A ResourceException while reading them is
		// logged and swallowed, so the check then ends without throwing.
		try {
			Artifact[] assistants = ProductDefinitionsManager.get().getArtifacts(ResourceType.WORK_ITEM_ASSISTANT);
			if (assistants != null) {
				int count = assistants.length;
				String workitemAssistantId = artifactData.getRootElement().getAttributeValue("id");

				for (int i = 0; i < count; i++) {
					Document doc = (Document) (assistants[i]).getMetaData();
					if (workitemAssistantId.equals(doc.getRootElement().getAttributeValue("id"))) {
						throw new APException("Duplicate value: '" + workitemAssistantId + "' for work item assistant ID");
					}
				}
			}
		} catch (ResourceException re) {
			ExceptionLogger.log(re, this.getClass(), "validationWorkItemAssistantIds");
		}
	}

	/**
	 * The same root name is given to both the collection and the empty document set on it, so
	 * field paths resolve from that root.
	 */
	private ToolkitDataCollection generateEmptyCollection(String artifactType) {
		String rootName = ToolkitConstants.collectionNameMap.get(artifactType);
		ToolkitDataCollection toolkitDataCollection = new ToolkitDataCollection(rootName);
		Document emptyDoc = new Document(new Element(rootName));
		toolkitDataCollection.setDocument(emptyDoc);

		return toolkitDataCollection;
	}

	/**
	 * Create a default property file to complete a valid product.
	 * 
	 * @param request
	 *            HTTP request parametesr
	 * @param pdm
	 *            Product Definitions Manager
	 * @param prod
	 *            Product being created
	 * @param artifact
	 *            Current artifact being edited.
	 * @throws APException
	 *             if the artifact cannot be added.
	 */
	private void createDefaultPropertyFile(HttpServletRequest request, ProductDefinitionsManager pdm,
			Product prod, Artifact artifact) throws APException {

		// Title and description are the product's own with " property file" appended, and the file
		// name is the lowercased product type, so type "HOME" gives "home.properties". The
		// createProduct_schema parameter feeds the generated properties.
		String desc = prod.getDescription() + " property file";
		String title = prod.getTitle() + " property file";
		String fileName = prod.getType().toLowerCase() + ".properties";
		String schema = request.getParameter("createProduct_schema");

		ResourceType resourceType = ResourceType.getInstance("propertyFile");
		artifact.setTitle(title);
		artifact.setDescription(desc);
		artifact.setResource(resourceType, fileName);
		try {
			prod.addArtifact(artifact, true);
		} catch (Exception e) {
			ExceptionLogger.log(e, this.getClass(), "createDefaultPropertyFile");
			throw new APException("Failed to create file name " + fileName + ".  " + e.getMessage(), e);
		}
		// Follows the same add, set metadata, commit, audit order as createArtifact, with the
		// generated property bytes as the metadata.
		artifact.setMetaData(generateDefaultProperties(prod, artifact, schema));
		pdm.commit();
		String message = "Created type " + artifact.getResourceType().getTitle() + " with title "
				+ artifact.getTitle() + " for product " + prod.getTitle();
		createAuditRecord(prod, artifact, request, message);
	}
	
	/**
	 * Create the default property information
	 * @param prod Product being created
	 * @param artifact Property file artifact being edited
	 * @param schema DCName schema being used for the LOB.
	 * @return a byte array of the properties file
	 */
	private Object generateDefaultProperties(Product prod, Artifact artifact, String schema) {
		// With type "HOME", path "home" and schema "S", the entries include
		// home_resources_root=${resources_root}home/, home.root_command_class_name naming the base
		// CMD class, and
		// home_preconditions_dcname_and_javaclassname=S,com.quatator.preconditions.PreConditions.
		// The preconditions_factory_list+ entry refers to that last key through ${...}.
		Properties properties = new Properties();
		
		String resourcesRootKey = prod.getType().toLowerCase() + "_resources_root";
		String resourcesRootValue = "${resources_root}" + prod.getPath() + "/";
		properties.setProperty(resourcesRootKey, resourcesRootValue);
		
		String dataSchemasKey = "DATA_SCHEMAS+";
		StringBuilder dataSchemasValue = new StringBuilder();
		dataSchemasValue.append("${my_context_path}WEB-INF/shared/schemas/ap_templates_extension.xsd");
		dataSchemasValue.append("[Element:");
		dataSchemasValue.append(schema);
		dataSchemasValue.append("]");
		properties.setProperty(dataSchemasKey, dataSchemasValue.toString());
		
		String commandClassKey = prod.getPath() + ".root_command_class_name";
		String commandClassValue = "com.quatator.servlets.base.CMD";
		properties.setProperty(commandClassKey, commandClassValue);
		
		String lobPreconditionsKey = prod.getType().toLowerCase() + "_preconditions_dcname_and_javaclassname";
		String lobPreconditionsValue = schema + ",com.quatator.preconditions.PreConditions";
		properties.setProperty(lobPreconditionsKey, lobPreconditionsValue);
		
		String preconditionsListKey = "preconditions_factory_list+";
		String preconditionsListValue = prod.getPath() + ",${" + prod.getType().toLowerCase() + "_preconditions_dcname_and_javaclassname}";
		properties.setProperty(preconditionsListKey, preconditionsListValue);

		
		// Lines come out in the order propertyNames yields, which follows the Properties hash
		// table rather than insertion order. Each is a raw key=value line, without the escaping
		// Properties.store would apply.
		Enumeration<?> en = properties.propertyNames();
		
		// Create properties file.
		StringBuilder multilineProperties = new StringBuilder();
		while (en.hasMoreElements()) {
			String key = (String) en.nextElement();
			String value = properties.getProperty(key);
			
			multilineProperties.append(key);
			multilineProperties.append('=');
			multilineProperties.append(value);
			multilineProperties.append('\n');
		}
		
		// getBytes without an argument encodes with the platform default charset.
		return multilineProperties.toString().getBytes();
	}
	
	/**
	 * Unlike the other creators, this one sets no title or description on the artifact. The file
	 * is the lowercased product type plus "_workitem_map.xml", and its content comes from the
	 * ACORD branch of generateMetaData.
	 */
	private void createAcordToWorkItemMap(HttpServletRequest request, ProductDefinitionsManager pdm, Product prod, Artifact artifact) throws APException {
		String fileName = prod.getType().toLowerCase() + "_workitem_map.xml";
		ResourceType resourceType = ResourceType.getInstance("acordWorkItemMap");
		artifact.setResource(resourceType, fileName);
		try {
			prod.addArtifact(artifact, true);
		} catch (Exception e) {
			ExceptionLogger.log(e, this.getClass(), "createAcordToWorkItemMap");
			throw new APException("Failed to create file name " + fileName + ".  " + e.getMessage(), e);
		}
		artifact.setMetaData(generateMetaData(request, prod, ResourceType.ACORD_TO_WORKITEM_MAP.getType()));
		pdm.commit();
		String message = "Created type " + artifact.getResourceType().getTitle() + " with title " + artifact.getTitle() + " for product " + prod.getTitle();
		createAuditRecord(prod, artifact, request, message);		
	}

	// handle upload requests
	// use multi part servlet to handle the request
	private void processImportArtifact(HttpServletRequest request, HttpServletResponse response,
			ProductDefinitionsManager pdm)
			throws IOException, ServletException, APException {
		// The multipart body is parsed once by RequestHelper. Every field, including the uploaded
		// file name and the FILEATTACHMENT_PATH of the stored upload, is then read from the parsed
		// data rather than from plain request parameters.
		RequestHelper requestHelper = new RequestHelper(request, true);
		requestHelper.parseMultiPartFormData();

		String productId = requestHelper.getParameterValueFromRequest("importArtifact_product");
		String desc = requestHelper.getParameterValueFromRequest("importArtifact_description");
		String title = requestHelper.getParameterValueFromRequest("importArtifact_title");
		String fileName = requestHelper.getFileName();
		String type = requestHelper.getParameterValueFromRequest("importArtifact_type");

		// The SAX builder is borrowed from the shared JDOMFactory and handed back in the finally
		// block, where the upload stream is also closed, on success and failure alike.
		SAXBuilder saxBuilder = JDOMFactory.get().reserveSAXBuilder();
		FileInputStream fileData = null;
		try {
			// find the product
			Product prod = pdm.getProductById(productId);
			// find the resource type
			ResourceType resourceType = ResourceType.getInstance(type);
			// get a new or matching artifact
			Artifact artifact = getArtifact(prod, resourceType, fileName);
			// get uploaded file content, should be a valid XML document

			String filePath = requestHelper.getParameterValueFromRequest("FILEATTACHMENT_PATH");
			if (filePath != null) {
				File file = new File(filePath);
				if (!file.exists()) {
					throw new APException("File attachment not available at path : " + filePath);
				}
				fileData = new FileInputStream(file);
			}

			// This throws only when the path field was absent, because a present path either
			// failed the exists check above or opened the stream.
			if (filePath == null || fileData == null) {
				throw new APException("File attachment path is not available ");
			}

			// build xml if it is not a property file or PDF
			if (ResourceType.PROPERTY_FILE.getType().equals(type)
					|| ResourceType.PDF.getType().equals(type)) {
				artifact.setMetaData(fileData);
			} else {
				Document xml = saxBuilder.build(fileData);
				artifact.setMetaData(xml);
			}

			artifact.setTitle(title);
			artifact.setDescription(desc);
			artifact.setResource(resourceType, fileName);
			// getArtifact may have returned an existing artifact with a matching resource id, so
			// an upload under the same file name replaces that artifact's content, title and
			// description.
			prod.addArtifact(artifact); // always add the document
			pdm.commit();

			String message = "Uploaded type " + artifact.getResourceType().getTitle() + " with title "
					+ artifact.getTitle() + " for product " + prod.getTitle();
			createAuditRecord(prod, artifact, request, message);

			// The skipProcessing attribute is set only after the commit and the audit record have
			// succeeded.
			request.setAttribute("skipProcessing", "true");

		} catch (JDOMException | ResourceException ex) {
			ExceptionLogger.log(ex, this.getClass(), "processUpload");
			throw new ServletException(ex);
		} finally {
			FileStreamHelper.safeClose(fileData);
			JDOMFactory.get().unreserveSAXBuilder(saxBuilder);
		}
	}

	/**
	 * Create the AuditLinks and the audit record..
	 * 
	 * @param product
	 * @param artifact
	 * @param request
	 * @param message
	 * @throws APException
	 */
	public void createAuditRecord(Product product, Artifact artifact, HttpServletRequest request, String message)
			throws APException {

		// Works like the delete variant but under realm TOOLKIT_CREATE with action add. The
		// artifact creators and the upload path share it.
		if (Audit.isToolkitAuditing()) {
			AuditLink firstLink = AuditLink.create(new Id(product.getId()), "productId", product.getTitle());
			AuditLink secondLink = null;
			if (artifact != null) {
				secondLink = AuditLink.create(new Id(artifact.getId()), "artifactId", artifact.getTitle());
			}
			Audit.createAuditRecord(firstLink, secondLink, request, message, "TOOLKIT_CREATE", "add");
		}
	}

	/**
	 * Create the AuditLink and the audit record for a product.
	 * 
	 * @param product
	 * @param request
	 * @param message
	 * @param action
	 * @param realm
	 * @throws APException
	 */
	private void createAuditRecordForProduct(Product product, HttpServletRequest request, String message,
			String action, String realm) throws APException {

		// Realm and action come from the caller and are passed to Audit in realm, action order.
		// The record carries only a product link.
		if (Audit.isToolkitAuditing()) {
			AuditLink productAuditLink = AuditLink.create(new Id(product.getId()), "productId", product.getTitle());
			Audit.createAuditRecord(productAuditLink, null, request, message, realm, action);
		}
	}

	// get an existing artifact by the resource id or create a new artifact
	private Artifact getArtifact(Product prod, ResourceType resourceType, String fileName) throws ResourceException {
		// SFH uploads always get a fresh artifact. For other types, the first artifact of that
		// type is reused when its resource id matches the product path, type path and file name
		// joined by the platform separator; on Unix, path "home", type path "pages" and file
		// "quote.xml" give "home/pages/quote.xml". Candidates with no resource id are skipped.
		Artifact artifact = null;
		if (resourceType.equals(ResourceType.SFH)) {
			// always create new sfh, don't overwrite
			return prod.createArtifact();
		}

		for (Artifact candidate : prod.getArtifacts(resourceType)) {
			StringBuilder resourceId = new StringBuilder();
			resourceId.append(prod.getPath());
			resourceId.append(File.separator);
			resourceId.append(resourceType.getPath());
			resourceId.append(File.separator);
			resourceId.append(fileName);

			if (candidate.getResource().getResourceId() != null && candidate.matchesResourceId(resourceId.toString())) {
				artifact = candidate;
				break;
			}
		}
		// create a new one if no matching artifact found
		if (artifact == null) {
			artifact = prod.createArtifact();
		}
		return artifact;
	}

	/**
	 * The product is fetched before deletion so its title survives for the audit message. A
	 * ResourceException becomes a ServletException, but an APException is only logged, so execute
	 * still returns "product deleted".
	 */
	private void deleteProduct(HttpServletRequest request, HttpServletResponse response,
			ProductDefinitionsManager pdm) throws IOException, ServletException, APException {
		String productId = request.getParameter("productId");

		try {
			Product product = pdm.getProductById(productId);
			pdm.deleteProduct(productId);
			pdm.commit();
			String message = "Product " + product.getTitle() + " deleted";
			createAuditRecordForProduct(product, request, message, "delete", "TOOLKIT_DELETE");

		} catch (ResourceException e) {
			throw new ServletException(e);
		} catch (APException e) {
			LOGGER.severe("Failed to create audit record for delete product");
			ExceptionLogger.log(e, this.getClass(), "deleteProduct");
		}
	}

}
