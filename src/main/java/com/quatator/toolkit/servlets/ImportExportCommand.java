package com.quatator.toolkit.servlets;

import com.quatator.audit.AuditLink;
import com.quatator.id.Id;
import com.quatator.logging.ExceptionLogger;
import com.quatator.logging.LoggingManager;
import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.product.install.ExportManager;
import com.quatator.product.install.ImportManager;
import com.quatator.product.install.InstallAuditor;
import com.quatator.resource.ResourceException;
import com.quatator.resource.ResourceType;
import com.quatator.servlets.base.APBaseServlet;
import com.quatator.servlets.base.RequestHelper;
import com.quatator.shared.APException;
import com.quatator.toolkit.audit.Audit;
import com.quatator.toolkit.data.export.excel.ExcelExportManager;
import com.quatator.utils.AppProperties;
import com.quatator.utils.FileStreamHelper;
import com.quatator.utils.text.CharacterEncoding;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.jdom2.Document;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;
import org.json.JSONException;
import org.json.JSONStringer;

/**
 * The Class ImportExportCommand.
 */
public class ImportExportCommand {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggingManager.getLogger(ImportExportCommand.class.getPackage().getName());

	/**
	 * Dispatches the import or export request based on the "type" parameter.
	 *
	 * @param request request
	 * @param response response
	 * @return the next page, or null when the response has already been written
	 * @throws IOException indicates I/O error
	 * @throws ServletException indicates servlet error
	 * @throws APException indicates validation failure
	 */
	public String execute(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, APException {
		String type = request.getParameter("type");
		ProductDefinitionsManager pdm = ProductDefinitionsManager.get();

		if ("importProduct".equals(type)) {
			processImportProduct(request, response, pdm);
		} else if ("exportArtifact".equals(type)) {
			processExportArtifact(request, response, pdm);
			return null;
		} else if ("exportProduct".equals(type)) {
			processExportProduct(request, response, pdm);
			return null;
		} else if ("importArtifact".equals(type)) {
			processUpload(request, response, pdm);
		} else if ("exportExcel".equals(type)) {
			processExcelExport(request, response, pdm);
		}

		StringBuilder relativePath = new StringBuilder();
		if (!"exportExcel".equals(type)) {
			relativePath.append(request.getContextPath());
			relativePath.append("/Toolkit?action=startup");
			LOGGER.fine("Redirect Relative URL : " + relativePath.toString());
			response.sendRedirect(relativePath.toString());
		}
		return "/Toolkit?action=startup";
	}

	/**
	 * @param request request
	 * @param response response
	 * @param pdm pdm
	 * @throws IOException indicates I/O error
	 * @throws ServletException indicates servlet error
	 * @throws APException indicates validation failure
	 */
	private void processExcelExport(HttpServletRequest request, HttpServletResponse response, ProductDefinitionsManager pdm)
			throws IOException, ServletException, APException {
		
		String productId = request.getParameter("productId");
		String artifactType = request.getParameter("artifactType");
		
		ServletOutputStream out = null;
		try {
			Workbook wb = ExcelExportManager.exportExcel(productId,artifactType,pdm);
			Product product = pdm.getProductById(productId);
			String excelFileName = product.getTitle() + "_" + artifactType;
			out = response.getOutputStream();
			response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
			response.setHeader("Content-Disposition", "attachment; filename=" + excelFileName.replaceAll("[^\\w\\d]", "_") + ".xlsx");
			wb.write(out);
			String message = "Product " + productId + " " + artifactType + " exported.";
			createAuditRecordForProduct(product, request, message, "export",
					"TOOLKIT_EXPORT");
		} catch (Exception e) {
			 if (out != null) {
				 // the error is written as text: drop the workbook's headers and stream first
				 response.reset();
			 }
			 generateJSONResponse(response,"Error", e.getMessage());		
			 ExceptionLogger.log(e, getClass(), "processExcelExport");
		}
	}
	
	/**
	 * Generates JSON success response, containing the status and message attributes.
	 * 
	 * @param response The HTTPservlet response object.
	 * @param status The status for the response.
	 * @param message The messages generated through the import/export.
	 */
	private void generateJSONResponse(HttpServletResponse response, String status, String message) {
		JSONStringer json = null;
		try {
			json = new JSONStringer();
			json.object();
			json.key("status").value(status);
			json.key("message").value(message);
			json.endObject();

			PrintWriter pw = null;
			pw = response.getWriter();
			pw.print(json.toString());

			APBaseServlet.setHTTPResponseFields(response, "text/html", CharacterEncoding.get().getCharacterEncoding());
		} catch (JSONException jsone) {
			ExceptionLogger.log(jsone, ImportExportCommand.class, "generateJSONResponse");
		} catch (IOException ioe) {
			ExceptionLogger.log(ioe, ImportExportCommand.class, "generateJSONResponse");
		}
	}

	private void processImportProduct(HttpServletRequest request, HttpServletResponse response,
			ProductDefinitionsManager pdm) throws IOException, ServletException, APException {
		RequestHelper requestHelper = new RequestHelper(request, true);
		requestHelper.parseMultiPartFormData();

		// Intercepting File attachments.
		String filePath = requestHelper.getParameterValueFromRequest("FILEATTACHMENT_PATH");
		FileInputStream fileData = null;
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				fileData = new FileInputStream(file);
			} else {
				throw new APException("File attachment not available at path : " + filePath);
			}
			
			ZipInputStream zip = new ZipInputStream(fileData);
			ImportManager importMgr = new ImportManager(new File(AppProperties.getContextPath()), pdm, 7);

			InstallAuditor audit = null;
			try {
				// locking to ensure only one import
				// occurring at once
				synchronized (ImportExportCommand.class) {
					audit = importMgr.install(zip);
				}
				LOGGER.info(audit.toString());
				createImportAuditRecord(importMgr, pdm, request);
			} catch (Exception e) {
				ExceptionLogger.log(e, getClass(), "processUpload");
				audit = importMgr.getAuditor();
				if (audit != null) {
					LOGGER.severe(audit.toString());
				}
				throw new APException("Failed to import product.  Please check file for the proper contents.");
			} finally {
				FileStreamHelper.safeClose(fileData);
			}
		} else {
			throw new APException("File attachment path is not available ");
		}

	}

	/**
	 * @param request request
	 * @param response response
	 * @param pdm pdm
	 * @throws IOException indicates I/O error
	 * @throws ServletException indicates servlet error
	 * @throws APException indicates validation failure
	 */
	private void processExportProduct(HttpServletRequest request, HttpServletResponse response,
			ProductDefinitionsManager pdm) throws IOException, ServletException, APException {
		String productId = request.getParameter("productId");
		File exportSourceBasePath = new File(AppProperties.getContextPath());
		ExportManager exportManager = new ExportManager(exportSourceBasePath, null, pdm);

		File zipFile = null;
		Set<Product> productsToExport = new HashSet<Product>();
		  
	  	InputStream is = null;
	  	try {
		  	Product prod = pdm.getProductById(productId);
		  	productsToExport.add(prod);
		  	zipFile = exportManager.export(productsToExport);
		  	is = new FileInputStream(zipFile);
		  	
		  	OutputStream out = response.getOutputStream();
		  	response.setContentType("application/zip");
		  	response.setHeader("Content-Disposition", "attachment; filename=" + prod.getTitle().replaceAll("[^\\w\\d]","_") + ".zip");
		
			int nextByte = 0;
		  	while ((nextByte = is.read()) != -1) {
		  		out.write(nextByte);
		  	}
		  	
		  	String message = "Product " + prod.getTitle() + " exported.";
		  	createAuditRecordForProduct(prod, request, message, "export",
		  			"TOOLKIT_EXPORT");
	  	} catch (ResourceException e) {
	  		throw new ServletException(e);
		} catch (APException e) {
			throw new ServletException(e);
		} finally {
	  		if (is != null) {
	  			is.close();
	  		}
	  	}
	}

	/**
	 * @param request request
	 * @param response response
	 * @param pdm pdm
	 * @throws IOException indicates I/O error
	 * @throws ServletException indicates servlet error
	 * @throws APException indicates validation failure
	 */
	private void processExportArtifact(HttpServletRequest request, HttpServletResponse response,
			ProductDefinitionsManager pdm) throws IOException, ServletException, APException {

		String productId = request.getParameter("productId");
		String artifactId = request.getParameter("artifactId");

		try {
			Product prod = pdm.getProductById(productId);
			Artifact artifact = prod.getArtifact(artifactId);

			if (artifact.getResourceType().equals(ResourceType.PROPERTY_FILE)) {
				// if binary artifact
				String fileName = prod.getTitle().replaceAll("[^\\w\\d]", "_") + "_"
						+ artifact.getTitle().replaceAll("[^\\w\\d]", "_") + ".properties";
				response.setContentType("text/plain");
				response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
				response.getOutputStream().write((byte[]) artifact.getMetaData());
			} else if (artifact.getResourceType().equals(ResourceType.PDF)) {
				// if binary artifact
				String fileName = prod.getTitle().replaceAll("[^\\w\\d]", "_") + "_"
						+ artifact.getTitle().replaceAll("[^\\w\\d]", "_") + ".pdf";
				response.setContentType("application/pdf");
				response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
				response.getOutputStream().write((byte[]) artifact.getMetaData());
			} else {
				String fileName = prod.getTitle().replaceAll("[^\\w\\d]", "_") + "_"
						+ artifact.getTitle().replaceAll("[^\\w\\d]", "_") + ".xml";
				response.setContentType("text/xml");
				response.setHeader("Content-Disposition", "attachment; filename=" + fileName);

				XMLOutputter outputter = new XMLOutputter();
				outputter.output((Document) artifact.getMetaData(), response.getOutputStream());
			}

			String message = "Artifact " + artifact.getTitle() + " exported.";
			createAuditRecordForArtifact(artifact, request, message, "export",
					"TOOLKIT_EXPORT");
		} catch (APException e) {
			throw new ServletException(e);
		}

	}

	/**
	 * @param request request
	 * @param response response
	 * @param pdm pdm
	 * @throws IOException indicates I/O error
	 * @throws ServletException indicates servlet error
	 * @throws APException indicates validation failure
	 */
	private void processUpload(HttpServletRequest request, HttpServletResponse response,
			ProductDefinitionsManager pdm) throws IOException, ServletException, APException {
		RequestHelper requestHelper = new RequestHelper(request, true);
		requestHelper.parseMultiPartFormData();

		// components for the row
		String productId = requestHelper.getParameterValueFromRequest("importArtifact_product");
		String desc = requestHelper.getParameterValueFromRequest("importArtifact_description");
		String title = requestHelper.getParameterValueFromRequest("importArtifact_title");
		String fileName = requestHelper.getFileName();
		String type = requestHelper.getParameterValueFromRequest("importArtifact_type");

		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities or DTDs in uploaded XML
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		FileInputStream fileData = null;
		try {
			Product prod = pdm.getProductById(productId);
			ResourceType resourceType = ResourceType.getInstance(type);
			// check if resource is already attached. If so use that
			Artifact artifact = getArtifact(prod, resourceType, fileName);

			// Intercepting File attachments.
			String filePath = requestHelper.getParameterValueFromRequest("FILEATTACHMENT_PATH");
			if (filePath != null) {
				File file = new File(filePath);
				if (file.exists()) {
					fileData = new FileInputStream(file);
				} else {
					throw new APException("File attachment not available at path : " + filePath);
				}
			}

			if (filePath != null && fileData != null) {
				if (ResourceType.PROPERTY_FILE.getType().equals(type)
						|| ResourceType.PDF.getType().equals(type)) {

					byte[] byteArray = new byte[fileData.available()];
					fileData.read(byteArray);
					artifact.setMetaData(byteArray);							
				} else {
					Document xml = builder.build(fileData);
					artifact.setMetaData(xml);
				}

				artifact.setTitle(title);
				artifact.setDescription(desc);
				artifact.setResource(resourceType, fileName);

				prod.addArtifact(artifact);
				pdm.commit();

				String message = "Uploaded type " + artifact.getResourceType().getTitle() + " with title "
						+ artifact.getTitle() + " for product " + prod.getTitle();
				createAuditRecord(prod, artifact, request, message);
			} else {
				throw new APException("File attachment path is not available ");
			}							

		} catch (JDOMException e) {
			ExceptionLogger.log(e, getClass(), "processUpload");
			throw new ServletException(e);
		} catch (ResourceException e) {
			ExceptionLogger.log(e, getClass(), "processUpload");
			throw new ServletException(e);
				
		} finally {
			FileStreamHelper.safeClose(fileData);
		}
	}

	/**
	 * @param prod prod
	 * @param resourceType resourceType
	 * @param fileName fileName
	 * @return the artifact
	 * @throws ResourceException indicates resource error
	 */
	private Artifact getArtifact(Product prod, ResourceType resourceType, String fileName) throws ResourceException {
		Artifact artifact = null;

		if (resourceType.equals(ResourceType.SFH)) {
			artifact = prod.createArtifact(); // new artifact
			return artifact;
		} else {
			// check global resources for match
			for (Artifact candidate : prod.getArtifacts(resourceType)) {

				// check if resource matched (i.e. if the resource fileName
				// already exists)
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
		}
		// if no match create new artifact
		if (artifact == null) {
			artifact = prod.createArtifact(); // new artifact
		}
		return artifact;
	}

	/**
	 * Creates the audit record.
	 * 
	 * @param product
	 *            the product
	 * @param artifact
	 *            the artifact
	 * @param request
	 *            the HTTP request
	 * @param message
	 *            the message
	 * @throws APException
	 *             indicates exception
	 */
	public void createAuditRecord(Product product, Artifact artifact, HttpServletRequest request, String message)
			throws APException {
		if (Audit.isToolkitAuditing()) {
			AuditLink firstLink = AuditLink.create(new Id(product.getId()), "productId",
					product.getTitle());
			AuditLink secondLink = null;
			if (artifact != null) {
				secondLink = AuditLink.create(new Id(artifact.getId()), "artifactId",
						artifact.getTitle());
			}

			Audit.createAuditRecord(firstLink, secondLink, request, message, "TOOLKIT_CREATE",
					"add");
		}
	}

	/**
	 * create the audit record.
	 * 
	 * @param importManager
	 *            the import manager
	 * @param pdm
	 *            the product definition manager
	 * @param request
	 *            the HTTP request
	 * @throws APException
	 *             indicates an exception
	 */
	private void createImportAuditRecord(ImportManager importManager, ProductDefinitionsManager pdm,
			HttpServletRequest request) throws APException {
		if (Audit.isToolkitAuditing()) {
			Product[] products = importManager.getImportedProducts();

			for (int i = 0; i < products.length; i++) {

				String importedProductType = products[i].getType();
				Product product = pdm.getProductByType(importedProductType);
				String id = product.getId();
				String productTitle = product.getTitle();

				String message = "Product imported:  "
						+ product.getTitle();

				AuditLink productIdLink = AuditLink.create(new Id(id), "productId",
						productTitle);
				Audit.createAuditRecord(productIdLink, null, request, message, "TOOLKIT_IMPORT",
						"import");
			}
		}
	}

	/**
	 * Creates the audit record for an artifact.
	 * 
	 * @param artifact
	 *            the artifact
	 * @param request
	 *            the HTTP request
	 * @param message
	 *            the message
	 * @param action
	 *            the action
	 * @param realm
	 *            the realm
	 * @throws APException
	 *             indicates an exception
	 */
	private void createAuditRecordForArtifact(Artifact artifact, HttpServletRequest request, String message,
			String action, String realm) throws APException {
		if (Audit.isToolkitAuditing()) {
			AuditLink artifactAuditLink = AuditLink.create(new Id(artifact.getId()), "artifactId",
					artifact.getTitle());

			Audit.createAuditRecord(artifactAuditLink, null, request, message, realm, action);
		}
	}

	/**
	 * Creates the audit record for a product.
	 * 
	 * @param product
	 *            the product
	 * @param request
	 *            the http servlet request
	 * @param message
	 *            the message
	 * @param action
	 *            the action
	 * @param realm
	 *            the realm
	 * @throws APException
	 *             indicates an exception
	 */
	private void createAuditRecordForProduct(Product product, HttpServletRequest request, String message,
			String action, String realm) throws APException {
		if (Audit.isToolkitAuditing()) {
			AuditLink productAuditLink = AuditLink.create(new Id(product.getId()), "productId",
					product.getTitle());

			Audit.createAuditRecord(productAuditLink, null, request, message, realm, action);
		}
	}

}
