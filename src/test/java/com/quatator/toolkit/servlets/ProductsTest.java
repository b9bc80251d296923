/*
 * Tests product and artifact creation, copying and deletion, cover pages, artifact locks between
 * two browser sessions, and the audit log, all through Browser posts to the toolkit servlet. It
 * also provides the static helpers createProduct, createArtifact and root that the other test
 * classes call with their own Browser and product. In setUp, a Handler on the "com.quatator.audit"
 * logger starts collecting each logged message into audit. tearDown removes that handler and
 * clears the toolkit_audit property, so neither carries over into later tests.
 */
package com.quatator.toolkit.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.jdom2.Document;
import org.jdom2.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.quatator.product.Artifact;
import com.quatator.product.Dependency;
import com.quatator.product.Product;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.resource.ResourceType;
import com.quatator.toolkit.servlets.ToolkitRequests.Browser;
import com.quatator.toolkit.servlets.ToolkitRequests.Call;

/** Covers, products and artifacts made and removed from the start page, record locks and audit. */
public class ProductsTest {

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	private final Browser browser = new Browser();
	private final List<String> audit = new ArrayList<String>();
	/**
	 * Only the raw message of each record is kept, so tests check substrings such as "action=copy"
	 * and ignore levels and parameters.
	 */
	private final Handler auditHandler = new Handler() {
		public void publish(LogRecord record) {
			audit.add(record.getMessage());
		}

		public void flush() {
		}

		public void close() {
		}
	};

	@Before
	public void setUp() {
		ToolkitRequests.useDataFolder(data.getRoot());
		// The logger is shared across the JVM, which is why tearDown must remove the handler
		// again.
		Logger.getLogger("com.quatator.audit").addHandler(auditHandler);
	}

	@After
	public void tearDown() {
		Logger.getLogger("com.quatator.audit").removeHandler(auditHandler);
		// auditCanBeTurnedOff sets this property to switch auditing off, so it is cleared after
		// every test.
		System.clearProperty("toolkit_audit");
	}

	/**
	 * The product path is the lower-cased type, "HOME" giving "home", and it becomes the folder
	 * under WEB-INF where the product's files are checked. A create that does not redirect to the
	 * front servlet fails here, before the product is looked up by type.
	 */
	static Product createProduct(Browser browser, String title, String type) throws Exception {
		Call call = browser.post("action", "create", "type", "createProduct", "createProduct_title", title,
				"createProduct_description", title + " policies", "createProduct_type", type, "createProduct_path",
				type.toLowerCase(), "createProduct_schema", "Schema");
		assertEquals("/ToolkitFrontServlet", call.redirectedTo());
		return ProductDefinitionsManager.get().getProductByType(type);
	}

	/** Creates an artifact through the create form and gives its id. */
	static String createArtifact(Browser browser, Product product, String type, String file, String... more)
			throws Exception {
		// The extra pairs are added after the common form fields, so callers can supply
		// type-specific ones such as createArtifact_id or transaction_type.
		List<String> params = new ArrayList<String>(List.of("action", "create", "createArtifact_product",
				product.getId(), "createArtifact_type", type, "createArtifact_title", file + " title",
				"createArtifact_description", "about " + file, "createArtifact_fileName", file));
		params.addAll(List.of(more));
		Call call = browser.post(params.toArray(new String[0]));
		// The new artifact's id is whatever follows "/ToolkitFrontServlet?focusId=" in the
		// redirect.
		return call.redirectedTo().substring("/ToolkitFrontServlet?focusId=".length());
	}

	static Element root(Product product, String artifactId) throws Exception {
		return ((Document) product.getArtifact(artifactId).getMetaData()).getRootElement();
	}

	@Test
	public void coversShowProductsProductsAndArtifactGroups() throws Exception {
		Product home = createProduct(browser, "Home", "HOME");
		createArtifact(browser, home, "xarcRule", "rules.xml", "createArtifact_name", "homeRules");

		assertEquals("/toolkit/products.jsp", browser.post("action", "cover", "type", "products").forwardedTo());

		Call product = browser.post("action", "cover", "type", "productContent", "productId", home.getId());
		assertEquals("/toolkit/productContent.jsp", product.forwardedTo());
		assertEquals("Home", product.attribute("title"));
		assertEquals("Home policies", product.attribute("description"));
		// The version attribute is an object, compared through its string form.
		assertEquals("1.0.0", product.attribute("version").toString());
		assertEquals("HOME", product.attribute("productType"));
		assertNull(product.attribute("menu"));

		Call rules = browser.post("action", "cover", "type", "artifactContent", "productId", home.getId(),
				"artifactType", "xarcRule");
		assertEquals("/toolkit/covers/xarcMenu.jsp", rules.attribute("menu"));
		assertEquals("/toolkit/covers/xarcRule.jsp", rules.attribute("editor"));
		// The count attribute must be an Integer equal to 1, since assertEquals compares it as an
		// object.
		assertEquals(1, rules.attribute("artifactCount"));
		Call pdf = browser.post("action", "cover", "type", "artifactContent", "productId", home.getId(),
				"artifactType", "pdf");
		assertEquals("/toolkit/covers/pdfMenu.jsp", pdf.attribute("menu"));
		assertNull(pdf.attribute("artifactCount"));

		// A cover type containing "../" is not forwarded.
		assertNull(browser.post("action", "cover", "type", "covers/../web").forwardedTo());
	}

	@Test
	public void createProductStoresItWithPropertyFileAndWorkItemMap() throws Exception {
		Product auto = createProduct(browser, "Auto", "AUTO");

		assertEquals("Auto", auto.getTitle());
		Artifact properties = auto.getArtifacts(ResourceType.PROPERTY_FILE)[0];
		String text = new String((byte[]) properties.getMetaData(), StandardCharsets.UTF_8);
		// Creating a product writes a property file whose keys start with the product path, as in
		// "auto.root_command_class_name", and which names the schema given in the form.
		assertTrue(text, text.contains("auto.root_command_class_name"));
		assertTrue(text, text.contains("Schema"));
		Artifact map = auto.getArtifacts(ResourceType.ACORD_TO_WORKITEM_MAP)[0];
		assertEquals(4, ((Document) map.getMetaData()).getRootElement().getChildren("mapEntry").size());
		// The property file is stored as WEB-INF/<path>/properties/<path>.properties.
		assertTrue(new File(data.getRoot(), "WEB-INF/auto/properties/auto.properties").isFile());
		assertTrue(audit.toString(), audit.get(0).contains("toolkit_create_tracking"));
	}

	@Test
	public void createArtifactOfEachTypeWritesItsStartingMetadata() throws Exception {
		Product home = createProduct(browser, "Home", "HOME");

		// A new transaction takes the product type as its lob and starts with an "Empty Summary
		// Page".
		Element tdf = root(home, createArtifact(browser, home, "tdf", "quote.xml", "createArtifact_id", "quote",
				"createArtifact_target", "HOQuote", "transaction_type", "new_business"));
		assertEquals("transaction", tdf.getName());
		assertEquals("HOME", tdf.getAttributeValue("lob"));
		assertEquals("defaultSummaryId", tdf.getAttributeValue("summaryPageId"));
		assertEquals("Empty Summary Page", tdf.getChild("page").getAttributeValue("title"));
		Element library = root(home, createArtifact(browser, home, "pageLibrary", "common.xml", "createArtifact_id",
				"common", "createArtifact_target", "lib"));
		assertEquals("common", library.getAttributeValue("id"));
		Element rules = root(home, createArtifact(browser, home, "xarcRule", "rules.xml", "createArtifact_name", "r"));
		assertEquals("r", rules.getAttributeValue("name"));
		Element behaviors = root(home, createArtifact(browser, home, "behavior", "behaviors.xml"));
		assertEquals("/", behaviors.getChildText("delimiter"));
		assertEquals("views", root(home, createArtifact(browser, home, "view", "views.xml")).getName());
		assertEquals("codeListRef", root(home, createArtifact(browser, home, "optionList", "lists.xml")).getName());
		assertEquals("dynamicListTemplates", root(home, createArtifact(browser, home, "dynamicListTemplate", "dyn.xml"))
				.getName());
		Element assistant = root(home, createArtifact(browser, home, "workItemAssistant", "wia.xml",
				"createArtifact_id", "wia1"));
		assertEquals("wia1", assistant.getAttributeValue("id"));
		assertTrue(new File(data.getRoot(), "WEB-INF/home/definitions/quote.xml").isFile());

		// A work item assistant id already in use is refused: the ERROR header is "true", the
		// message names the duplicate, no second artifact is added and no file is written.
		Call twice = browser.post("action", "create", "createArtifact_product", home.getId(), "createArtifact_type",
				"workItemAssistant", "createArtifact_title", "Again", "createArtifact_fileName", "wia2.xml",
				"createArtifact_id", "wia1");
		assertEquals("true", twice.header("ERROR"));
		assertEquals("Duplicate value: 'wia1' for work item assistant ID", twice.attribute("ERROR_MESSAGE"));
		assertEquals(1, ProductDefinitionsManager.get().getProductByType("HOME")
				.getArtifacts(ResourceType.WORK_ITEM_ASSISTANT).length);
		assertFalse(new File(data.getRoot(), "WEB-INF/home/workitemassistant/wia2.xml").exists());
	}

	@Test
	public void copyProductCopiesArtifactsReferencesAndDependencies() throws Exception {
		ProductDefinitionsManager pdm = ProductDefinitionsManager.get();
		Product shared = createProduct(browser, "Shared", "SHARED");
		Product home = createProduct(browser, "Home", "HOME");
		Dependency dependency = home.createDependency();
		dependency.setDependentProduct(shared);
		home.addDependency(dependency);
		createArtifact(browser, home, "pageLibrary", "common.xml", "createArtifact_id", "common");
		createArtifact(browser, home, "workItemAssistant", "wia.xml", "createArtifact_id", "wia1");
		String quote = createArtifact(browser, home, "tdf", "quote.xml", "createArtifact_id", "quote",
				"transaction_type", "new_business");
		createArtifact(browser, home, "tdf", "renew.xml", "createArtifact_id", "renew", "transaction_type", "renewal");
		Artifact properties = home.getArtifacts(ResourceType.PROPERTY_FILE)[0];
		// These lines refer to the renew transaction by name, in a value and in a logon URL, and
		// the copy must rewrite both.
		properties.setMetaData(new String((byte[]) properties.getMetaData(), StandardCharsets.UTF_8)
				+ "home.renewal=${renew_preconditions_dcname_and_javaclassname}\n"
				+ "home.CLIENT_WEB_LOGON_URL=http://host/app?LOB=HOME&TRANSACTION_NAME=renew\n");
		Element transaction = root(home, quote);
		transaction.setAttribute("workItemAssistantId", "wia1");
		transaction.addContent(new Element("importPage").setAttribute("id", "common.p1").setAttribute("fileName",
				"common.xml"));
		// The edited root is set back as the artifact's metadata before the commit.
		home.getArtifact(quote).setMetaData(transaction.getDocument());
		pdm.commit();

		Call call = browser.post("action", "create", "type", "copyProduct", "product", home.getId(),
				"copyProduct_title", "Home Copy", "copyProduct_description", "copied", "copyProduct_ID", "homecopy");

		assertEquals("/ToolkitFrontServlet", call.redirectedTo());
		Product copy = pdm.getProductByType("homecopy");
		assertEquals("Home Copy", copy.getTitle());
		// The dependency still points at the Shared product; the copy does not duplicate it.
		assertEquals(shared.getId(), copy.getDependencies()[0].getDependentProduct().getId());
		Element copied = ((Document) copy.getArtifacts(ResourceType.TDF)[0].getMetaData()).getRootElement();
		// Ids and file names in the copied transaction gain the new product ID as a prefix: "wia1"
		// becomes "homecopywia1" and "common.xml" becomes "homecopycommon.xml".
		assertEquals("homecopy", copied.getAttributeValue("id"));
		assertEquals("homecopywia1", copied.getAttributeValue("workItemAssistantId"));
		assertEquals("homecopycommon.p1", copied.getChild("importPage").getAttributeValue("id"));
		assertEquals("homecopycommon.xml", copied.getChild("importPage").getAttributeValue("fileName"));
		assertEquals("homecopywia1", ((Document) copy.getArtifacts(ResourceType.WORK_ITEM_ASSISTANT)[0].getMetaData())
				.getRootElement().getAttributeValue("id"));
		String copiedProperties = new String((byte[]) copy.getArtifacts(ResourceType.PROPERTY_FILE)[0].getMetaData(),
				StandardCharsets.UTF_8);
		// The reference to "renew" becomes "homecopyrenewal", the new ID followed by that
		// transaction's type. The logon key's "home." becomes "homecopy.", while the key
		// "home.renewal" keeps its prefix.
		assertTrue(copiedProperties, copiedProperties.contains(
				"home.renewal=${homecopyrenewal_preconditions_dcname_and_javaclassname}\n"));
		assertTrue(copiedProperties, copiedProperties.contains(
				"homecopy.CLIENT_WEB_LOGON_URL=http://host/app?LOB=HOME&TRANSACTION_NAME=homecopyrenewal\n"));
		// Each copied file sits under WEB-INF/homecopy with the new ID added in front of its old
		// name.
		for (String file : new String[] { "definitions/homecopyquote.xml", "pageLibrary/homecopycommon.xml",
				"workitemassistant/homecopywia.xml", "properties/homecopyhome.properties" }) {
			assertTrue(file, new File(data.getRoot(), "WEB-INF/homecopy/" + file).isFile());
		}
		assertTrue(audit.toString(), audit.get(audit.size() - 1).contains("action=copy"));
	}

	@Test
	public void deleteArtifactAndProduct() throws Exception {
		Product home = createProduct(browser, "Home", "HOME");
		String views = createArtifact(browser, home, "view", "views.xml");

		Call deleteArtifact = browser.post("action", "delete", "type", "deleteArtifact", "productId", home.getId(),
				"artifactId", views);
		// Deleting an artifact answers without a redirect. It removes the artifact and its file.
		assertNull(deleteArtifact.redirectedTo());
		assertNull(home.getArtifact(views));
		assertFalse(new File(data.getRoot(), "WEB-INF/home/views/views.xml").exists());

		browser.post("action", "delete", "type", "deleteProduct", "productId", home.getId());
		assertNull(ProductDefinitionsManager.get().getProductByType("HOME"));
		assertEquals(0, ProductDefinitionsManager.get().getProducts().length);
		assertTrue(audit.toString(), audit.get(audit.size() - 1).contains("TOOLKIT_DELETE"));

		// A delete in the product just deleted (a page left open) fails, and says so.
		Call stale = browser.post("action", "delete", "type", "deleteArtifact", "productId", home.getId(),
				"artifactId", views);
		assertEquals("true", stale.header("ERROR"));
	}

	@Test
	public void secondSessionIsRefusedALockedArtifactUntilTheFirstLetsGo() throws Exception {
		Product home = createProduct(browser, "Home", "HOME");
		String lists = createArtifact(browser, home, "optionList", "lists.xml");
		// A second Browser acts as another session competing for the same artifact.
		Browser other = new Browser();

		assertEquals("/toolkit/toolkitShell.jsp",
				browser.post("action", "init", "product", home.getId(), "artifactId", lists).forwardedTo());
		Call refused = other.post("action", "init", "product", home.getId(), "artifactId", lists);
		assertEquals("/toolkit/lockedArtifact.jsp", refused.forwardedTo());
		assertNull(refused.attribute("menu"));

		// Posting any other page from the first session lets go of its lock, so the second session
		// can open the artifact.
		browser.post("action", "cover", "type", "products");
		assertEquals("/toolkit/toolkitShell.jsp",
				other.post("action", "init", "product", home.getId(), "artifactId", lists).forwardedTo());

		// The filter takes the lock for shell and palette pages, and releases it without an artifact.
		browser.filter("/toolkit/codelists/palette/optionList.jsp", "artifactId", lists);
		// The other session still holds the lock, so the filter cannot give it to this session,
		// and loadEntry here is refused.
		assertEquals("/toolkit/lockedArtifact.jsp",
				browser.post("action", "loadEntry", "product", home.getId(), "artifactId", lists).forwardedTo());
		// A page without an artifact releases the other session's lock, so the shell filter below
		// gives the lock back to the first session.
		other.filter("/toolkit/products.jsp");
		browser.filter("/toolkit/toolkitShell.jsp", "artifactId", lists);
		assertEquals("/toolkit/lockedArtifact.jsp",
				other.post("action", "loadEntry", "product", home.getId(), "artifactId", lists).forwardedTo());
	}

	@Test
	public void auditCanBeTurnedOff() throws Exception {
		// With the property set to "false", creating a product and an artifact logs no audit
		// message at all.
		System.setProperty("toolkit_audit", "false");
		Product home = createProduct(browser, "Home", "HOME");
		createArtifact(browser, home, "view", "views.xml");
		assertEquals(0, audit.size());
	}
}
