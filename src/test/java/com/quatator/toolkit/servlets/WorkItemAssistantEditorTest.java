/*
 * Drives the work item assistant editor and the property file viewer through a simulated browser,
 * then checks the page each action forwards to, the data it exposes and the XML a save stores.
 * Each test starts with a fresh product "Auto" that holds one assistant, "claim.xml", whose id is
 * "claimWIA", already opened with an init action. Later posts change that opened copy. Only
 * saveArtifact writes it, so saved() shows what a save kept or refused. Helpers import artifacts
 * as multipart uploads, read fields of the exposed ToolkitData and read the stored root element.
 */
package com.quatator.toolkit.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.jdom2.Element;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.quatator.product.Product;
import com.quatator.resource.ResourceType;
import com.quatator.toolkit.data.PageEntitySearchResult;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.search.MoveDialogListData;
import com.quatator.toolkit.data.search.PageEntitySearchData;
import com.quatator.toolkit.servlets.ToolkitRequests.Browser;
import com.quatator.toolkit.servlets.ToolkitRequests.Call;
import com.quatator.toolkit.tag.JSPFunctions;

/** The work item assistant editor (sections, roles, file types, copy, move, save) and the property file viewer. */
public class WorkItemAssistantEditorTest {

	/**
	 * Prefix of every assistant JSP that the actions forward to or name as shell parts.
	 */
	private static final String PAGES = "/toolkit/workitemassistant/";

	/**
	 * JUnit gives each test a new folder and deletes it afterwards, so products and artifacts
	 * never carry from one test to the next.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	/**
	 * All posts of a test go through this one browser, and later posts see the edits of earlier
	 * ones; JUnit builds a new instance, and so a new browser, for each test.
	 */
	private final Browser browser = new Browser();
	private Product auto;
	private String assistant;

	@Before
	public void setUp() throws Exception {
		// This must run before the product is created so that the product and its artifacts are
		// written under the temporary folder.
		ToolkitRequests.useDataFolder(data.getRoot());
		auto = ProductsTest.createProduct(browser, "Auto", "AUTO");
		// "claimWIA" is the id that uploaded transactions name in workItemAssistantId, so the
		// shell and save tests depend on it.
		assistant = ProductsTest.createArtifact(browser, auto, "workItemAssistant", "claim.xml", "createArtifact_id",
				"claimWIA");
		// Every test begins with the assistant loaded; tests that create more artifacts call
		// open() again before they check.
		open();
	}

	private Call open() throws Exception {
		return post("action", "init");
	}

	/** Posts an action about the assistant. */
	private Call post(String... nameValues) throws Exception {
		return browser.edit(auto.getId(), assistant, nameValues);
	}

	/**
	 * A missing field reads as "", so an absent attribute and an empty one compare the same.
	 */
	private static String value(Call call, String path) {
		return JSPFunctions.getFieldValue((ToolkitData) call.attribute("toolkitData"), path, "");
	}

	private void upload(String type, String fileName, String content) throws Exception {
		// The upload names the product, a title of fileName plus " title", a description and the
		// artifact type.
		Call call = browser.post("multipart/form-data; boundary=----toolkitTestBoundary",
				ImportExportTest.multipart(fileName, content.getBytes(StandardCharsets.UTF_8), "importArtifact_product",
						auto.getId(), "importArtifact_title", fileName + " title", "importArtifact_description", "uploaded",
						"importArtifact_type", type),
				"action", "import", "type", "importArtifact");
		// A successful import redirects to the startup action; any other outcome fails here.
		assertEquals("/Toolkit?action=startup", call.redirectedTo());
	}

	/**
	 * Reads the stored file rather than the opened copy, so edits that were never saved do not
	 * show.
	 */
	private Element saved() throws Exception {
		return ProductsTest.root(auto, assistant);
	}

	@Test
	public void sectionsLoadIntoEditorMenuAndPaletteAndDeleteMarksTheSection() throws Exception {
		Call shell = open();
		assertEquals("/toolkit/toolkitShell.jsp", shell.forwardedTo());
		assertEquals(PAGES + "menu.jsp", shell.attribute("menu"));
		assertEquals(PAGES + "editor.jsp", shell.attribute("editor"));
		assertEquals(PAGES + "palette.jsp", shell.attribute("palette"));
		assertEquals("workItemAssistant", shell.attribute("artifactType"));
		assertEquals("section", ((ToolkitData) shell.attribute("toolkitData")).getBasePath());
		// This gives a comments section at section[0] and an activeUsers section at section[1].
		post("action", "addComments");
		post("action", "addActiveUsers");

		Call entry = post("action", "loadEntry", "path", "section[1]");
		assertEquals(PAGES + "editor/loadSectionList.jsp", entry.forwardedTo());
		assertEquals("section[1]", ((ToolkitData) entry.attribute("toolkitData")).getBasePath());
		assertEquals(PAGES + "menu/sectionList.jsp", post("action", "loadMenu", "path", "section[1]").forwardedTo());
		assertEquals(PAGES + "palette/section.jsp", post("action", "loadPalette", "path", "section[1]").forwardedTo());

		// Deleting a comments section sets @deleteWIA. Deleting an activeUsers section sets
		// @deleteWIAUser instead, as the next checks show.
		Call comments = post("action", "reloadInitialMenu", "deleteId", "section[0]");
		assertEquals(PAGES + "menu/sectionListEditor.jsp", comments.forwardedTo());
		assertEquals("true", value(comments, "section[0].@deleteWIA"));
		assertEquals("", value(comments, "section[0].@deleteWIAUser"));
		Call users = post("action", "reloadInitialMenu", "deleteId", "section[1]");
		assertEquals("true", value(users, "section[1].@deleteWIAUser"));
		// Without deleteId no mark is set; section[2] does not exist, so it reads as "".
		assertEquals("", value(post("action", "reloadInitialMenu"), "section[2].@deleteWIA"));

		// The page's "Remove on save" posts @delete; the marks themselves never reach the stored file.
		post("action", "savePalette", "section[0].@delete", "true");
		assertEquals("/toolkit/shared/saved.jsp", post("action", "saveArtifact").forwardedTo());
		List<Element> sections = saved().getChildren("section");
		// With section[0] removed, the activeUsers section is the only one left and moves to index
		// 0.
		assertEquals(1, sections.size());
		assertEquals("activeUsers", sections.get(0).getAttributeValue("type"));
		assertNull(sections.get(0).getAttributeValue("deleteWIA"));
		assertNull(sections.get(0).getAttributeValue("deleteWIAUser"));
	}

	@Test
	public void sectionsRolesAndFileTypesAreAddedWithTheTargetsOfTheirOptionList() throws Exception {
		// The option list artifact files.xml holds two lists, docTypes and images, which become
		// the choices of a file type's target.
		upload("optionList", "files.xml", "<codeListRef><optionList id=\"docTypes\" title=\"Documents\"/>"
				+ "<optionList id=\"images\" title=\"Images\"/></codeListRef>");
		// Each row gives the add action, the section @type it creates and its default @label.
		String[][] added = { { "addComments", "comments", "New Comments" },
				{ "addFileAttachments", "fileAttachments", "New File Attachments" },
				{ "addActiveUsers", "activeUsers", "New Other Active Users" } };
		for (int i = 0; i < added.length; i++) {
			Call call = post("action", added[i][0]);
			assertEquals(PAGES + "editor/sectionList.jsp", call.forwardedTo());
			ToolkitData toolkitData = (ToolkitData) call.attribute("toolkitData");
			// Each add appends one section, so the current index follows the loop: 0, 1, 2.
			assertEquals(i, toolkitData.getCurrentIndex());
			assertEquals(added[i][1], value(call, "section[" + i + "].@type"));
			assertEquals(added[i][2], value(call, "section[" + i + "].@label"));
			assertTrue(value(call, "section[" + i + "].@id").startsWith(added[i][1]));
		}

		// Roles are added under the activeUsers section; the second role gets index 1.
		Call role = post("action", "addRole", "path", "section[2].role");
		assertEquals(PAGES + "editor/roleFields.jsp", role.forwardedTo());
		assertEquals(0, ((ToolkitData) role.attribute("toolkitData")).getCurrentIndex());
		assertEquals(1, ((ToolkitData) post("action", "addRole", "path", "section[2].role").attribute("toolkitData"))
				.getCurrentIndex());
		// A file type goes under the fileAttachments section, and its source choices include the
		// uploaded files.xml.
		Call fileType = post("action", "addFileType", "path", "section[1].codeListRef");
		assertEquals(PAGES + "editor/fileFields.jsp", fileType.forwardedTo());
		assertTrue(JSPFunctions.getCodeListOptionsHTML((ToolkitData) fileType.attribute("toolkitData"), "")
				.contains("value=\"files.xml\""));

		// Choosing files.xml as the source lists that file's optionList ids as the possible
		// targets.
		Call targets = post("action", "getOptionTarget", "path", "section[1].codeListRef[0]", "optionList", "files.xml");
		assertEquals(PAGES + "editor/fileFieldTarget.jsp", targets.forwardedTo());
		ToolkitData toolkitData = (ToolkitData) targets.attribute("toolkitData");
		assertEquals("files.xml", toolkitData.getOptionSource());
		String options = JSPFunctions.getCodeListOptionsTargetHTML(toolkitData, toolkitData.getOptionSource(), "");
		assertTrue(options, options.contains("value=\"docTypes\"") && options.contains("value=\"images\""));

		post("action", "savePalette", "section[2].role[0].@id", "underwriter", "section[2].role[1].@id", "agent",
				"section[1].codeListRef[0].@source", "files.xml", "section[1].codeListRef[0].@target", "images");
		assertEquals("/toolkit/shared/saved.jsp", post("action", "saveArtifact").forwardedTo());
		List<Element> sections = saved().getChildren("section");
		assertEquals(3, sections.size());
		assertEquals("agent", sections.get(2).getChildren("role").get(1).getAttributeValue("id"));
		assertEquals("images", sections.get(1).getChild("codeListRef").getAttributeValue("target"));
	}

	@Test
	public void fileTypeWithoutAChosenListIsRefusedOnSave() throws Exception {
		// The file type starts with neither a source nor a target, so the save is refused on the
		// source first.
		post("action", "addFileAttachments");
		post("action", "addFileType", "path", "section[0].codeListRef");
		Call noSource = post("action", "saveArtifact");
		assertEquals("/toolkit/toolkitError.jsp", noSource.forwardedTo());
		assertEquals("false", noSource.header("requestProcessed"));
		assertTrue(((ToolkitData) noSource.attribute("toolkitData")).getMessages().get(0)
				.endsWith("Please choose a value other than Select One for the Collection."));

		// Once the source is set, the same save is refused on the missing target.
		post("action", "savePalette", "section[0].codeListRef[0].@source", "files.xml");
		Call noTarget = post("action", "saveArtifact");
		assertTrue(((ToolkitData) noTarget.attribute("toolkitData")).getMessages().get(0)
				.endsWith("Please choose a value other than Select One for the List."));
		// Neither refused save reached the stored file, which still has no sections.
		assertTrue(saved().getChildren("section").isEmpty());
	}

	@Test
	public void copiedSectionGoesLastAndMovedSectionIsPlacedOnSave() throws Exception {
		// After these posts, section[0] is the comments section and section[1] is activeUsers,
		// labelled "Team", with role "underwriter".
		post("action", "addComments");
		post("action", "addActiveUsers");
		post("action", "addRole", "path", "section[1].role");
		post("action", "savePalette", "section[1].role[0].@id", "underwriter", "section[1].@label", "Team");

		// The copy goes last at index 2, keeps the type and roles, takes a new label and gets an
		// id of its own.
		Call copy = post("action", "copySection", "path", "section[1]");
		assertEquals(PAGES + "editor/sectionList.jsp", copy.forwardedTo());
		assertEquals(2, ((ToolkitData) copy.attribute("toolkitData")).getCurrentIndex());
		assertEquals("New Copied Section", value(copy, "section[2].@label"));
		assertEquals("activeUsers", value(copy, "section[2].@type"));
		assertEquals("underwriter", value(copy, "section[2].role[0].@id"));
		assertFalse(value(copy, "section[2].@id").equals(value(copy, "section[1].@id")));

		// The move dialog offers every other section by path and label, never the section being
		// moved.
		Call dialog = post("action", "loadMoveDialog", "path", "section[2]");
		assertEquals(PAGES + "move/moveSection.jsp", dialog.forwardedTo());
		String targets = ((MoveDialogListData) dialog.attribute("moveData")).getWorkItemAssistantResults();
		assertTrue(targets, targets.contains("value=\"section[0]\"") && targets.contains(">Team<"));
		assertFalse(targets, targets.contains("value=\"section[2]\""));

		// The order before the save is [New Comments, Team, copy]; moving the copy before
		// section[0] gives [copy, New Comments, Team], and neither move attribute is stored.
		post("action", "saveDialog", "section[2].@movePath", "section[0]", "section[2].@order", "before");
		post("action", "saveArtifact");
		List<Element> sections = saved().getChildren("section");
		assertEquals("New Copied Section", sections.get(0).getAttributeValue("label"));
		assertEquals("New Comments", sections.get(1).getAttributeValue("label"));
		assertEquals("Team", sections.get(2).getAttributeValue("label"));
		assertNull(sections.get(0).getAttributeValue("movePath"));
		assertNull(sections.get(0).getAttributeValue("order"));
	}

	@Test
	public void saveRefusesAnEmptyOrDuplicateIdAndKeepsAValidOne() throws Exception {
		// A second assistant whose id, "policyWIA", the first one may not take.
		ProductsTest.createArtifact(browser, auto, "workItemAssistant", "policy.xml", "createArtifact_id", "policyWIA");
		upload("tdf", "claimTx.xml", "<transaction id=\"claimTx\" title=\"Claim\" workItemAssistantId=\"claimWIA\"/>");
		open();

		// Saving under another assistant's id is refused; the next save tries an empty id.
		Call duplicate = post("action", "saveArtifact", "@id", "policyWIA");
		assertEquals("/toolkit/toolkitError.jsp", duplicate.forwardedTo());
		assertEquals("Save failed with the following error:  Duplicate value: 'policyWIA' for work item assistant ID",
				((ToolkitData) duplicate.attribute("toolkitData")).getMessages().get(0));
		Call empty = post("action", "saveArtifact", "@id", "");
		assertEquals("Save failed with the following error:  The work item assistant ID is not valid.",
				((ToolkitData) empty.attribute("toolkitData")).getMessages().get(0));
		// Neither refused save changed the stored id.
		assertEquals("claimWIA", saved().getAttributeValue("id"));

		// Saved as itself, with a transaction that uses it to reload.
		post("action", "addComments");
		Call kept = post("action", "saveArtifact", "@id", "claimWIA");
		assertEquals("/toolkit/shared/saved.jsp", kept.forwardedTo());
		assertEquals("true", kept.header("requestProcessed"));
		assertEquals(1, saved().getChildren("section").size());
	}

	@Test
	public void shellListsTheTransactionsThatUseTheAssistant() throws Exception {
		// Only the first transaction names claimWIA, so the shell lists one page result.
		upload("tdf", "claimTx.xml", "<transaction id=\"claimTx\" title=\"Claim\" workItemAssistantId=\"claimWIA\"/>");
		upload("tdf", "quoteTx.xml", "<transaction id=\"quoteTx\" title=\"Quote\" workItemAssistantId=\"otherWIA\"/>");

		PageEntitySearchData pageData = (PageEntitySearchData) open().attribute("pageData");
		assertEquals("1", pageData.getPageResultsCount());
		PageEntitySearchResult result = pageData.getPageResults().get(0);
		assertEquals("Claim", result.getTransactionTitle());
		assertEquals(auto.getId(), result.getProductId());
		// The title comes from the upload helper, which appends " title" to the file name.
		assertEquals("claimTx.xml title", auto.getArtifact(result.getArtifactId()).getTitle());
	}

	@Test
	public void propertyFileOpensInTheShellWithItsText() throws Exception {
		// Creating the product also created a property file artifact; the first one is opened.
		String file = auto.getArtifacts(ResourceType.PROPERTY_FILE)[0].getId();
		// This is posted directly with the artifact id rather than through post(), which always
		// targets the assistant.
		Call shell = browser.post("action", "init", "product", auto.getId(), "artifactId", file);
		assertEquals("/toolkit/toolkitShell.jsp", shell.forwardedTo());
		assertEquals("/toolkit/properties/editor.jsp", shell.attribute("editor"));
		ToolkitData toolkitData = (ToolkitData) shell.attribute("toolkitData");
		assertEquals("properties", toolkitData.getBasePath());
		assertTrue(toolkitData.getFileContents(), toolkitData.getFileContents().contains("auto.root_command_class_name="));
	}
}
