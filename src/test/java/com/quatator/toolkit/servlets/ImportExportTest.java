/*
 * Drives the toolkit servlet through the ToolkitRequests Browser to check four things: uploading
 * artifact files, exporting a product as a zip and importing it again, exporting single artifacts,
 * and Excel exports of rule libraries and behaviors. Before each test, setUp points the store at a
 * new folder inside the per-test TemporaryFolder and makes a product "Home" of type HOME with
 * ProductsTest.createProduct. The multipart helper builds request bodies by hand around one fixed
 * boundary. Both upload and the product-import test send those bodies with MULTIPART as the
 * content type. Assertions read the stored artifacts back through Product and
 * ProductDefinitionsManager.
 */
package com.quatator.toolkit.servlets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jdom2.Document;
import org.jdom2.Element;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.resource.ResourceType;
import com.quatator.toolkit.servlets.ToolkitRequests.Browser;
import com.quatator.toolkit.servlets.ToolkitRequests.Call;

/** Uploading artifact files, importing and exporting products and artifacts, and Excel exports. */
public class ImportExportTest {

	/**
	 * This value must be the same one that MULTIPART declares in the content type, because
	 * multipart delimits every part with it.
	 */
	private static final String BOUNDARY = "----toolkitTestBoundary";
	private static final String MULTIPART = "multipart/form-data; boundary=" + BOUNDARY;

	/**
	 * JUnit makes a new folder for each test and deletes it afterwards, so products stored by one
	 * test are not seen by the next.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	private final Browser browser = new Browser();
	private Product home;

	@Before
	public void setUp() throws Exception {
		// The store uses a named subfolder, not the root, so the export test can open a sibling
		// folder "second" as an empty store in the same temporary root.
		ToolkitRequests.useDataFolder(data.newFolder("first"));
		home = ProductsTest.createProduct(browser, "Home", "HOME");
	}

	/** A multipart body with the given fields and, when fileName is not null, one file. */
	static byte[] multipart(String fileName, byte[] content, String... fields) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Fields come as name/value pairs: fields[i] is the part name and fields[i + 1] is its
		// text. An odd count throws ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < fields.length; i += 2) {
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n"
					+ fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// There is at most one file part, and it is always named "file". With a null fileName the
		// body holds only the fields and the closing delimiter, which is how upload sends a form
		// without a file.
		if (fileName != null) {
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			// The bytes are written unchanged, so binary content such as a zip is not altered.
			// Content must not be null when fileName is set, or this write throws
			// NullPointerException.
			body.write(content);
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		// The boundary followed by "--" marks the end of the multipart body.
		body.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return body.toByteArray();
	}

	/**
	 * The upload form always targets the home product, and its title repeats the file name:
	 * "lists.xml" gets the title "lists.xml title". Action and type travel as request parameters
	 * beside the body. A null content becomes a null byte array, which is only safe together with
	 * a null fileName.
	 */
	private Call upload(String action, String type, String fileName, String content) throws Exception {
		return browser.post(MULTIPART,
				multipart(fileName, content == null ? null : content.getBytes(StandardCharsets.UTF_8),
						"importArtifact_product", home.getId(), "importArtifact_title", fileName + " title",
						"importArtifact_description", "uploaded", "importArtifact_type", type),
				"action", action, "type", "importArtifact");
	}

	/**
	 * The metadata of XML artifacts is a JDOM Document. Property files hold a byte[], so this cast
	 * fails for them.
	 */
	private static Element root(Artifact artifact) throws Exception {
		return ((Document) artifact.getMetaData()).getRootElement();
	}

	@Test
	public void uploadedFileReplacesTheArtifactOfThatFileOrAddsOne() throws Exception {
		Call first = upload("import", "optionList", "lists.xml", "<codeListRef><optionList id=\"a\"/></codeListRef>");
		assertEquals("/Toolkit?action=startup", first.redirectedTo());
		Artifact lists = home.getArtifacts(ResourceType.OPTION_LIST)[0];
		assertEquals("lists.xml title", lists.getTitle());
		assertEquals("a", root(lists).getChild("optionList").getAttributeValue("id"));

		// A second upload under the same file name replaces the metadata of the existing artifact
		// instead of adding one. The count stays 1, and the same id now holds "b".
		upload("import", "optionList", "lists.xml", "<codeListRef><optionList id=\"b\"/></codeListRef>");
		assertEquals(1, home.getArtifacts(ResourceType.OPTION_LIST).length);
		assertEquals("b", root(home.getArtifact(lists.getId())).getChild("optionList").getAttributeValue("id"));

		// The product already has the property file made with it, so the uploaded one comes second
		// (index 1) and is kept as raw bytes.
		upload("import", "propertyFile", "extra.properties", "a=1\n");
		Artifact[] properties = home.getArtifacts(ResourceType.PROPERTY_FILE);
		assertArrayEquals("a=1\n".getBytes(StandardCharsets.UTF_8), (byte[]) properties[1].getMetaData());

		// The twin through the delete action of the create command.
		Call twin = upload("delete", "view", "views.xml", "<views><view id=\"v\"/></views>");
		// The "delete" action redirects to the front servlet instead of the startup page, yet it
		// still stores the uploaded view.
		assertEquals("/ToolkitFrontServlet", twin.redirectedTo());
		assertEquals("views", root(home.getArtifacts(ResourceType.VIEW)[0]).getName());

		// When the form has no file part, there is no redirect and no view is added.
		Call noFile = upload("import", "view", null, null);
		assertNull(noFile.redirectedTo());
		assertEquals(1, home.getArtifacts(ResourceType.VIEW).length);
	}

	@Test
	public void exportedProductImportsBackIntoAnEmptyStore() throws Exception {
		String lists = ProductsTest.createArtifact(browser, home, "optionList", "lists.xml");
		Call export = browser.post("action", "export", "type", "exportProduct", "productId", home.getId());
		verify(export.response).setContentType("application/zip");
		assertEquals("attachment; filename=Home.zip", export.header("Content-Disposition"));
		byte[] zip = export.bytes();

		// From here on the store uses a fresh folder. The zero-product check proves the import
		// starts from nothing.
		ToolkitRequests.useDataFolder(data.newFolder("second"));
		assertEquals(0, ProductDefinitionsManager.get().getProducts().length);
		// The zip goes in as the file part with no form fields, and action and type go as
		// parameters.
		Call imported = browser.post(MULTIPART, multipart("Home.zip", zip), "action", "import", "type",
				"importProduct");

		assertEquals("/Toolkit?action=startup", imported.redirectedTo());
		Product back = ProductDefinitionsManager.get().getProductByType("HOME");
		assertEquals("Home", back.getTitle());
		Artifact list = back.getArtifacts(ResourceType.OPTION_LIST)[0];
		// The home object was loaded before the store switched, so it still gives the original
		// titles to compare against.
		assertEquals(home.getArtifact(lists).getTitle(), list.getTitle());
		assertEquals("codeListRef", root(list).getName());
		assertArrayEquals((byte[]) home.getArtifacts(ResourceType.PROPERTY_FILE)[0].getMetaData(),
				(byte[]) back.getArtifacts(ResourceType.PROPERTY_FILE)[0].getMetaData());
		// The work item map that was made with the product comes back from the zip as well.
		assertEquals(1, back.getArtifacts(ResourceType.ACORD_TO_WORKITEM_MAP).length);
	}

	@Test
	public void exportedArtifactIsItsXmlOrItsPropertiesText() throws Exception {
		String lists = ProductsTest.createArtifact(browser, home, "optionList", "lists.xml");
		Call xml = browser.post("action", "export", "type", "exportArtifact", "productId", home.getId(),
				"artifactId", lists);
		verify(xml.response).setContentType("text/xml");
		// The file name joins the product title with the artifact title, with its dot and space
		// turned into underscores: "Home" and "lists.xml title" give "Home_lists_xml_title.xml".
		assertEquals("attachment; filename=Home_lists_xml_title.xml", xml.header("Content-Disposition"));
		assertTrue(xml.written(), xml.written().contains("<codeListRef"));

		Artifact properties = home.getArtifacts(ResourceType.PROPERTY_FILE)[0];
		Call text = browser.post("action", "export", "type", "exportArtifact", "productId", home.getId(),
				"artifactId", properties.getId());
		verify(text.response).setContentType("text/plain");
		// Property files are exported byte for byte as their stored metadata.
		assertArrayEquals((byte[]) properties.getMetaData(), text.bytes());
	}

	@Test
	public void excelExportsOfRulesAndBehaviors() throws Exception {
		ProductDefinitionsManager pdm = ProductDefinitionsManager.get();
		String rules = ProductsTest.createArtifact(browser, home, "xarcRule", "rules.xml", "createArtifact_name",
				"homeRules");
		// The rule is added in memory to the library's root element. The commit further down
		// persists it together with the behavior added next.
		Element library = root(home.getArtifact(rules));
		library.addContent(new Element("rule").setAttribute("name", "checkAge").setAttribute("title", "Check age")
				.addContent(new Element("action").addContent(new Element("message").setAttribute("severity", "30")
						.addContent(new Element("text").setText("Too young")))));
		String behaviors = ProductsTest.createArtifact(browser, home, "behavior", "behaviors.xml");
		root(home.getArtifact(behaviors)).addContent(new Element("behavior").setAttribute("id", "b1")
				.setAttribute("author", "ann").addContent(new Element("for").setText("quote/*/*/*"))
				.addContent(new Element("where").addContent(new Element("preCondition").setAttribute("name", "age")
						.setText("isEmpty()"))));
		pdm.commit();

		Call xarc = browser.post("action", "export", "type", "exportExcel", "productId", home.getId(),
				"artifactType", "xarcRule");
		assertEquals("attachment; filename=Home_xarcRule.xlsx", xarc.header("Content-Disposition"));
		// The sheet takes its name from the library's name attribute. Row 0 holds headers and row
		// 1 the rule; column 6 has the message text and column 8 shows severity "30" as "Error".
		Sheet sheet = new XSSFWorkbook(new ByteArrayInputStream(xarc.bytes())).getSheet("homeRules");
		assertEquals("Name", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("checkAge", sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals("Too young", sheet.getRow(1).getCell(6).getStringCellValue());
		assertEquals("Error", sheet.getRow(1).getCell(8).getStringCellValue());

		Call behavior = browser.post("action", "export", "type", "exportExcel", "productId", home.getId(),
				"artifactType", "behavior");
		// The two sheets are named from the product title. The behavior's author lands in row 2,
		// column 3, and its isEmpty() precondition in column 8 as "Is empty".
		XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(behavior.bytes()));
		assertEquals("Home_Behaviors", workbook.getSheetName(0));
		assertEquals("Home_Hotfields", workbook.getSheetName(1));
		assertEquals("ann", workbook.getSheetAt(0).getRow(2).getCell(3).getStringCellValue());
		assertEquals("Is empty", workbook.getSheetAt(0).getRow(2).getCell(8).getStringCellValue());

		// This name has 35 characters, so the names ending in "A" and "B" share their first 30
		// characters, which is what the export reports as a clash.
		String longName = "rulesForTheHomeownersLineOfBusiness";
		// This edits the element fetched earlier, and no commit follows. The export below still
		// reports the clash.
		library.setAttribute("name", longName + "A");
		String second = ProductsTest.createArtifact(browser, home, "xarcRule", "more.xml", "createArtifact_name",
				longName + "B");
		Call clash = browser.post("action", "export", "type", "exportExcel", "productId", home.getId(),
				"artifactType", "xarcRule");
		// On a clash the response is a JSON status and message, not a workbook.
		JSONObject error = new JSONObject(clash.written());
		assertEquals("Error", error.getString("status"));
		assertEquals("The first 30 characters of rule name " + longName + "B are not unique.",
				error.getString("message"));
		assertTrue(second.length() > 0);
	}
}
