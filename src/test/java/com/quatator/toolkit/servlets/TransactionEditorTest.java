/*
 * Drives the transaction definition editor through a simulated browser. Each test builds a Home
 * product with an option list, a view, a rule file, a page library and a transaction, then posts
 * editor actions. It checks the JSP forwarded to, the request attributes set, and the XML stored
 * on save. act posts against whichever artifact the artifact field names, and page() turns a
 * forward into a path relative to the editor folder. Most tests start from pageWithFields, and
 * saved() saves the artifact and reads the stored root back for structural checks.
 */
package com.quatator.toolkit.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.quatator.product.Product;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.resource.ResourceType;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.search.MoveDialogListData;
import com.quatator.toolkit.data.search.OptionListData;
import com.quatator.toolkit.data.search.PageEntitySearchData;
import com.quatator.toolkit.data.tdf.PageDetails;
import com.quatator.toolkit.data.tdf.TDFData;
import com.quatator.toolkit.servlets.ToolkitRequests.Browser;
import com.quatator.toolkit.servlets.ToolkitRequests.Call;

/**
 * The transaction definition and page library editor: loading tree nodes, adding pages, sections,
 * fields, connectors, instructions and their parts, refreshing lists, moving and copying, saving.
 */
public class TransactionEditorTest {

	/**
	 * Every forward from the editor must start with this prefix; page() strips it, so assertions
	 * compare paths relative to the editor folder.
	 */
	private static final String DIR = "/toolkit/transactiondefinition/";
	/**
	 * First section of page[1]. page[0] is the summary page that init puts in a new transaction,
	 * so the first added page is page[1].
	 */
	private static final String SECTION = "page[1].pageElement[0]";
	/**
	 * Path with a predicate that selects the connectors element whose type is process; adding the
	 * first XARC connector creates it with that type.
	 */
	private static final String PROCESS = "page[1].connectors[@type='process']";

	/**
	 * Gives each test a fresh data folder, so artifacts written by one test are not seen by the
	 * next.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	/**
	 * All actions in a test go through this one browser. Edits posted before saveArtifact are seen
	 * by later calls, so the steps inside a test depend on their order.
	 */
	private final Browser browser = new Browser();
	private Product home;
	private String quote;
	/**
	 * Id of the artifact that act edits. It starts as the transaction, and tests reassign it to
	 * the page library to edit that instead.
	 */
	private String artifact;

	@Before
	public void setUp() throws Exception {
		// The data folder is set before any product is created, so everything below is written
		// into the temporary folder.
		ToolkitRequests.useDataFolder(data.getRoot());
		home = ProductsTest.createProduct(browser, "Home", "HOME");
		// Option list file with the list states and one option, California. loadOptionList and
		// refreshList later read it.
		content(ProductsTest.createArtifact(browser, home, "optionList", "lists.xml"), "<codeListRef>"
				+ "<optionList id='states' title='States'><option value='CA'>California</option></optionList></codeListRef>");
		// View v1 titled Main; the text field palette lists it in viewResults.
		content(ProductsTest.createArtifact(browser, home, "view", "views.xml"), "<views><view id='v1' title='Main'/></views>");
		// Rule file homeRules with one rule titled Age check, which the XARC palettes and
		// refreshXarcRulesList list.
		content(ProductsTest.createArtifact(browser, home, "xarcRule", "rules.xml", "createArtifact_name", "homeRules"),
				"<rule_file name='homeRules'><rule name='rule_1' title='Age check'/></rule_file>");
		// Page library common with one data entry page, driver; an import page refers to it as
		// common.driver.
		content(ProductsTest.createArtifact(browser, home, "pageLibrary", "common.xml", "createArtifact_id", "common"),
				"<collection id='common'><page id='driver' title='Driver page' type='dataEntry'/></collection>");
		// The transaction under test, with id quote, target HOQuote and type new_business; it
		// appears in its own related transaction list.
		quote = ProductsTest.createArtifact(browser, home, "tdf", "quote.xml", "createArtifact_id", "quote",
				"createArtifact_target", "HOQuote", "transaction_type", "new_business");
		artifact = quote;
	}

	private void content(String artifactId, String xml) throws Exception {
		// Replaces the artifact's metadata with the parsed XML, then commits the product
		// definitions.
		home.getArtifact(artifactId).setMetaData(new SAXBuilder().build(new StringReader(xml)));
		ProductDefinitionsManager.get().commit();
	}

	/** Posts an action about the artifact being edited. */
	private Call act(String... nameValues) throws Exception {
		// Reads the artifact field at call time, which is what lets a test switch between the
		// transaction and the page library mid-test.
		return browser.edit(home.getId(), artifact, nameValues);
	}

	/** The page forwarded to, below the editor's folder; the JSP must exist. */
	private static String page(Call call) {
		// For example, a forward to DIR plus editor/text.jsp returns editor/text.jsp. The file
		// check uses a path relative to the working directory, so these tests must run from the
		// project root.
		String page = call.forwardedTo();
		assertTrue(page, page.startsWith(DIR));
		assertTrue(page + " is missing", new File("src/main/webapp" + page).isFile());
		return page.substring(DIR.length());
	}

	private static String value(Call call, String path) {
		// Reads a field by path from the toolkitData request attribute. The assertions expect an
		// empty string for a path that holds nothing, as in the refused-types test.
		return ((ToolkitData) call.attribute("toolkitData")).getToolkitDataCollection().getFieldValue(path, null);
	}

	private Element saved() throws Exception {
		// A successful save forwards to the shared saved page; a refused save goes to
		// toolkitError.jsp instead, as the select list test shows.
		assertEquals("/toolkit/shared/saved.jsp", act("action", "saveArtifact").forwardedTo());
		return ProductsTest.root(home, artifact);
	}

	/** A data entry page (page[1]) with a fieldset holding a text and a select list field. */
	private void pageWithFields() throws Exception {
		// Opens the editor first so the tree holds the summary page; the added page then becomes
		// page[1].
		act("action", "init");
		act("action", "addPage", "path", "page", "type", "dataEntry");
		act("action", "addPageElement", "path", "page[1].pageElement", "type", "fieldset");
		act("action", "addText", "path", SECTION + ".fieldElement", "type", "text");
		// The select list becomes fieldElement[1], after the text field at fieldElement[0].
		act("action", "addSelectlist", "path", SECTION + ".fieldElement", "type", "selectlist");
		// Sets the text field's label, unique id and view. Later tests look the field up by the
		// label Name.
		act("action", "savePalette", SECTION + ".fieldElement[0].@label", "Name", SECTION + ".fieldElement[0].@uniqueId",
				"name", SECTION + ".fieldElement[0].@viewId", "views.xml:v1");
	}

	@Test
	public void shellIncludesMenuEditorAndPaletteOfTheTransaction() throws Exception {
		// Editor shell for the transaction.
		Call init = act("action", "init");

		assertEquals(DIR + "menu.jsp", init.attribute("menu"));
		assertEquals(DIR + "editor.jsp", init.attribute("editor"));
		assertEquals(DIR + "palette.jsp", init.attribute("palette"));
		// Each shell part named by an attribute must exist as a JSP under the webapp source.
		for (String part : new String[] { "menu", "editor", "palette" }) {
			assertTrue(new File("src/main/webapp" + init.attribute(part)).isFile());
		}
		TDFData tdf = (TDFData) init.attribute("tdfData");
		// A new transaction shows its summary page first, pre-selects defaultSummaryId, and offers
		// itself as a related transaction.
		assertEquals("Empty Summary Page", tdf.getPageDetails().get(0).getPageTitle());
		assertTrue(tdf.getSummaryPageList(), tdf.getSummaryPageList().contains("value=\"defaultSummaryId\" selected"));
		assertTrue(tdf.getRelatedTransactionList(), tdf.getRelatedTransactionList().contains("value=\"quote\""));
		assertEquals("tdf", init.attribute("artifactType"));
	}

	@Test
	public void loadEntryMenuAndPaletteOfTreeNodes() throws Exception {
		pageWithFields();
		act("action", "addXARC", "path", PROCESS + ".connector", "type", "XARC");
		act("action", "addConnectorXARCRule", "path", PROCESS + ".connector[0].xarcRules", "type", "XARC");
		act("action", "addStatusChange", "path", PROCESS + ".instruction", "type", "statusChange");
		// Saving the connector attribute of when[0] is enough to create that condition; the
		// palette later reports it as " and", with a leading space.
		act("action", "savePalette", PROCESS + ".instruction[0].when[0].@connector", "and");

		Call entry = act("action", "loadEntry", "path", "page[1]");
		assertEquals("editor/loadEntry.jsp", page(entry));
		assertEquals(true, entry.attribute("showSections"));
		assertEquals(true, entry.attribute("showConnectors"));
		// Two pages: the summary page and the data entry page added by pageWithFields.
		assertEquals(2, ((TDFData) entry.attribute("tdfData")).getPageDetails().size());
		assertEquals("editor/pageElement/fieldset.jsp", page(act("action", "loadEntry", "path", SECTION)));
		assertEquals("editor/connectors/connectors.jsp", page(act("action", "loadEntry", "path", PROCESS)));

		// The menu JSP for a page is picked by its type, here dataEntry.
		assertEquals("menu/page/dataEntry.jsp", page(act("action", "loadMenu", "path", "page[1]")));
		assertEquals("menu/fieldset.jsp", page(act("action", "loadMenu", "path", SECTION)));
		// fieldElement[1] is the select list, so its menu is selectlist.jsp.
		assertEquals("menu/selectlist.jsp", page(act("action", "loadMenu", "path", SECTION + ".fieldElement[1]")));
		assertEquals("menu/processConnectors.jsp", page(act("action", "loadMenu", "path", PROCESS)));
		assertEquals("menu/XARC.jsp", page(act("action", "loadMenu", "path", PROCESS + ".connector[0]")));
		assertEquals("menu/statusChangeInstruction.jsp", page(act("action", "loadMenu", "path", PROCESS + ".instruction[0]")));

		Call text = act("action", "loadPalette", "path", SECTION + ".fieldElement[0]", "type", "text");
		assertEquals("palette/text.jsp", page(text));
		// The text field palette lists the views from views.xml, so the title Main appears.
		assertTrue((String) text.attribute("viewResults"), ((String) text.attribute("viewResults")).contains("Main"));
		assertEquals("tdf", text.attribute("ARTIFACT_TYPE"));
		assertTrue(text.attribute("behaviorData") != null && text.attribute("pageData") != null);
		Call list = act("action", "loadPalette", "path", SECTION + ".fieldElement[1]");
		// The select list's first option list reports xmlreader as its first type.
		assertEquals("xmlreader", ((OptionListData) list.attribute("listData")).getTypes().get(0));
		Call xarc = act("action", "loadPalette", "path", PROCESS + ".connector[0]", "type", "XARC");
		assertEquals("palette/connectors/XARC.jsp", page(xarc));
		// The XARC palette offers the rules of homeRules by their titles.
		assertTrue(((OptionListData) xarc.attribute("xarcListData")).getTargets().get(0).contains("Age check"));
		Call instruction = act("action", "loadPalette", "path", PROCESS + ".instruction[0]");
		assertEquals("palette/connectors/statusChangeInstruction.jsp", page(instruction));
		// The when connector saved at the top of the test, with the leading space the palette
		// adds.
		assertEquals(" and", instruction.attribute("whenConnectors"));
		assertEquals("palette/processConnectors.jsp", page(act("action", "loadPalette", "path", PROCESS)));
	}

	@Test
	public void addPagesSectionsJoinAndColumn() throws Exception {
		act("action", "init");
		// Pairs of page type and default title. The import page gets an empty title here, yet page
		// details later report New Import for it.
		String[][] pages = { { "dataEntry", "New Data Entry Page" }, { "roster", "New Roster Page" },
				{ "custom", "New Custom Page" }, { "importPage", "" } };
		for (int i = 0; i < pages.length; i++) {
			// Each type is appended at page[i+1], because page[0] is the summary page.
			Call add = act("action", "addPage", "path", "page", "type", pages[i][0]);
			assertEquals("editor/page/page.jsp", page(add));
			assertEquals(pages[i][1], value(add, "page[" + (i + 1) + "].@title"));
		}
		Call last = act("action", "loadPalette", "path", "page[4]");
		assertEquals("palette/page/importPage.jsp", page(last));
		// A fresh import page carries the id dynamic until a library page is chosen.
		assertEquals("dynamic", value(last, "page[4].@id"));
		// The import page palette offers the product's page libraries by file name.
		assertTrue((String) last.attribute("pageLibraryList"), ((String) last.attribute("pageLibraryList")).contains("common.xml"));
		// Index 4 of the page details is the import page added last.
		assertEquals("New Import", ((TDFData) act("action", "loadEntry", "path", "page[4]").attribute("tdfData"))
				.getPageDetails().get(4).getPageTitle());
		// Adding a roster page also creates a roster section as its first page element.
		assertEquals("roster", value(last, "page[2].pageElement[0].@type"));
		assertEquals("menu/page/page.jsp", page(act("action", "loadMenu", "path", "page[3]")));
		// A page without a type (as a hand-written file may hold) has no parent to read a type from.
		act("action", "savePalette", "page[3].@type", "");
		// The forward is built from the empty type, giving a bare .jsp name; it is read directly
		// because page() would fail the file check.
		assertEquals(DIR + "menu/page/.jsp", act("action", "loadMenu", "path", "page[3]").forwardedTo());

		// Each section type is added to page[1] in turn, so the i-th lands at pageElement[i] and
		// its editor and menu JSPs are named after the type.
		String[] sections = { "fieldset", "roster", "questionnaire", "serviceData", "tips", "script", "index" };
		for (int i = 0; i < sections.length; i++) {
			Call add = act("action", "addPageElement", "path", "page[1].pageElement", "type", sections[i]);
			assertEquals("editor/" + sections[i] + ".jsp", page(add));
			assertEquals("page[1].pageElement[" + i + "]", ((ToolkitData) add.attribute("toolkitData")).getBasePath());
			assertEquals("menu/" + sections[i] + ".jsp", page(act("action", "loadMenu", "path", "page[1].pageElement[" + i + "]")));
		}
		Call tips = act("action", "loadPalette", "path", "page[1].pageElement[4]");
		// The tips section (index 4) is marked to go before the first section. Unlike the
		// questionnaire, it gets no legend.
		assertEquals("before", value(tips, "page[1].pageElement[4].@order"));
		assertEquals("page[1].pageElement[0]", value(tips, "page[1].pageElement[4].@movePath"));
		assertEquals("", value(tips, "page[1].pageElement[4].@legend"));
		assertEquals("New Questionnaire", value(tips, "page[1].pageElement[2].@legend"));

		// The roster section created with the roster page receives the joins.
		assertEquals("editor/joinInfo.jsp", page(act("action", "addJoin", "path", "page[2].pageElement[0].joinInfo")));
		Call join = act("action", "addJoin", "path", "page[2].pageElement[0].joinInfo");
		// A second join is appended at index 1.
		assertEquals(1, ((ToolkitData) join.attribute("toolkitData")).getCurrentIndex());
		Call column = act("action", "addColumn", "path", "page[2].pageElement[0].fieldElement", "type", "column");
		assertEquals("editor/column.jsp", page(column));
		// The column becomes the first field of the roster section.
		assertEquals("column", value(column, "page[2].pageElement[0].fieldElement[0].@type"));
		assertEquals("menu/joinInfo.jsp", page(act("action", "loadMenu", "path", "page[2].pageElement[0].joinInfo[0]")));
		assertEquals("palette/column.jsp", page(act("action", "loadPalette", "path", "page[2].pageElement[0].fieldElement[0]")));
		// The tips section is moved before the first section when the artifact is saved.
		assertEquals("tips", saved().getChildren("page").get(1).getChildren("pageElement").get(0).getAttributeValue("type"));
		// This calls saved() a second time, so the artifact is saved twice. Both joins survive,
		// and their ids must differ.
		List<Element> joins = saved().getChildren("page").get(2).getChild("pageElement").getChildren("joinInfo");
		assertEquals(2, joins.size());
		assertNotEquals(joins.get(0).getAttributeValue("id"), joins.get(1).getAttributeValue("id"));
	}

	@Test
	public void addFieldOfEachType() throws Exception {
		act("action", "init");
		act("action", "addPage", "path", "page", "type", "dataEntry");
		act("action", "addPageElement", "path", "page[1].pageElement", "type", "fieldset");
		// Field types in the order they are added. Their indices matter below: hidden is 4,
		// message 5, radio 7, filterlist 3 and selectlist 8.
		String[] types = { "checkbox", "date", "file", "filterlist", "hidden", "message", "question", "radio",
				"selectlist", "text", "textarea" };
		Call add = null;
		for (int i = 0; i < types.length; i++) {
			String type = types[i];
			// The action name is the type with its first letter upper-cased, for example checkbox
			// becomes addCheckbox.
			add = act("action", "add" + Character.toUpperCase(type.charAt(0)) + type.substring(1), "path",
					SECTION + ".fieldElement", "type", type);
			assertEquals("editor/" + type + ".jsp", page(add));
			// The i-th field added sits at fieldElement[i], and the response reports that index.
			assertEquals(i, ((ToolkitData) add.attribute("toolkitData")).getCurrentIndex());
			String field = SECTION + ".fieldElement[" + i + "]";
			assertEquals("palette/" + type + ".jsp", page(act("action", "loadPalette", "path", field)));
			assertEquals("menu/" + type + ".jsp", page(act("action", "loadMenu", "path", field)));
		}
		// Defaults set when a field is added: no id on a hidden field, default text on a message,
		// and option list targets of boolean for radio and selectOne for filterlist. The select
		// list's source is codeListRef.xml.
		assertEquals("", value(add, SECTION + ".fieldElement[4].@id"));
		assertEquals("Please enter a message.", value(add, SECTION + ".fieldElement[5]"));
		assertEquals("boolean", value(add, SECTION + ".fieldElement[7].optionList.@target"));
		assertEquals("selectOne", value(add, SECTION + ".fieldElement[3].optionList.@target"));
		assertEquals("codeListRef.xml", value(add, SECTION + ".fieldElement[8].optionList.@source"));
	}

	@Test
	public void typesThatLeaveTheFolderAreRefused() throws Exception {
		pageWithFields();
		// A type with a parent step, a backslash or a leading slash is refused by forwarding to
		// the root.
		assertEquals("/", act("action", "addText", "path", SECTION + ".fieldElement", "type", "../text").forwardedTo());
		assertEquals("/", act("action", "addBalloonFieldHelper", "path", SECTION + ".fieldElement[0].fieldHelper", "type",
				"a\\balloon").forwardedTo());
		assertEquals("/", act("action", "addPageElement", "path", "page[1].pageElement", "type", "/fieldset").forwardedTo());
		assertEquals("/", act("action", "addAssign", "path", PROCESS + ".instruction", "type", "../assign").forwardedTo());
		assertEquals("/", act("action", "addXARC", "path", PROCESS + ".connector", "type", "../XARC").forwardedTo());
		// A helper added with no type is refused the same way.
		assertEquals("/", act("action", "addBalloonFieldHelper", "path", SECTION + ".fieldElement[0].fieldHelper").forwardedTo());
		assertEquals("/", act("action", "loadCorrectionDialog", "path", SECTION + ".fieldElement[0].correction[0]",
				"type", "../x").forwardedTo());
		// None of the refused actions left an element behind: each position they would have filled
		// is empty.
		Call after = act("action", "loadEntry", "path", "page[1]");
		assertEquals("", value(after, "page[1].pageElement[1].@type"));
		assertEquals("", value(after, SECTION + ".fieldElement[2].@type"));
		assertEquals("", value(after, SECTION + ".fieldElement[0].fieldHelper.@type"));
		assertEquals("", value(after, PROCESS + ".instruction.@type"));
		assertEquals("", value(after, PROCESS + ".connector.@type"));

		// A copy is made before its type names the page, so only the page is refused.
		act("action", "savePalette", SECTION + ".fieldElement[0].@type", "x/../text");
		// The copy is placed after the select list, so it lands at fieldElement[2].
		Call copy = act("action", "saveDialogCopy", "sourcePath", SECTION + ".fieldElement[0]", "fieldLabel", "Copy",
				"fieldId", "c", "fieldUniqueId", "c", SECTION + ".fieldElement[0].@order", "after",
				SECTION + ".fieldElement[0].@movePath", SECTION + ".fieldElement[1]");
		assertEquals("/", copy.forwardedTo());
		assertEquals("Copy", value(copy, SECTION + ".fieldElement[2].@label"));
	}

	@Test
	public void addConnectorsAndInstructions() throws Exception {
		pageWithFields();
		Call xarc = act("action", "addXARC", "path", PROCESS + ".connector", "type", "XARC");
		assertEquals("editor/connectors/connector.jsp", page(xarc));
		// Adding the first XARC connector gives the connectors element the type process.
		assertEquals("process", value(xarc, "page[1].connectors.@type"));
		assertEquals("editor/connectors/connector.jsp", page(act("action", "addCustomConnector", "path", PROCESS
				+ ".connector", "type", "custom")));
		assertEquals("palette/connectors/custom.jsp", page(act("action", "loadPalette", "path", PROCESS + ".connector[1]")));
		// Pairs of action suffix and instruction type; the palette JSP is named after the type
		// followed by Instruction.
		String[][] instructions = { { "StatusChange", "statusChange" }, { "Assign", "assign" },
				{ "GenerateMessage", "generateMessage" }, { "CustomInstruction", "custom" },
				{ "UpdateAPData", "updateAPData" }, { "UpdateServiceData", "updateServiceData" } };
		for (int i = 0; i < instructions.length; i++) {
			assertEquals("editor/connectors/instruction.jsp", page(act("action", "add" + instructions[i][0], "path",
					PROCESS + ".instruction", "type", instructions[i][1])));
			String path = PROCESS + ".instruction[" + i + "]";
			assertEquals("palette/connectors/" + instructions[i][1] + "Instruction.jsp", page(act("action", "loadPalette", "path", path)));
		}
		Call rule = act("action", "addConnectorXARCRule", "path", PROCESS + ".connector[0].xarcRules", "type", "XARC");
		assertEquals("palette/connectors/xarcRules.jsp", page(rule));
		// The first rule added to connector[0] gets list index 0.
		assertEquals(0, rule.attribute("listIndex"));
		// The rule palette offers the product's rule files, including homeRules.
		assertTrue(((OptionListData) rule.attribute("xarcListData")).getSources().get(0).contains("homeRules"));
		Call when = act("action", "addConnectorExecuteWhen", "path", PROCESS + ".instruction[0].when", "type", "userAction");
		assertEquals("palette/connectors/executeWhen.jsp", page(when));
		// The new condition is the first when of instruction[0].
		assertEquals(PROCESS + ".instruction[0].when[0]", ((ToolkitData) when.attribute("toolkitData")).getBasePath());

		// A condition marked deleted goes at once, before the artifact is saved.
		act("action", "savePalette", PROCESS + ".instruction[0].when[0].@delete", "true");
		assertEquals(0, ((ToolkitData) act("action", "loadEntry", "path", PROCESS).attribute("toolkitData"))
				.getToolkitDataCollection().getCount(PROCESS + ".instruction[0].when"));
	}

	@Test
	public void addFieldHelpersOptionListsValidationsAndCorrections() throws Exception {
		pageWithFields();
		String text = SECTION + ".fieldElement[0]";
		for (String helper : new String[] { "balloon", "script", "datePicker" }) {
			// Builds action names such as addBalloonFieldHelper. The helper's path is taken from
			// the response, so menu and palette load what was just added.
			Call add = act("action", "add" + Character.toUpperCase(helper.charAt(0)) + helper.substring(1) + "FieldHelper",
					"path", text + ".fieldHelper", "type", helper);
			assertEquals("editor/" + helper + "FieldHelper.jsp", page(add));
			String path = ((ToolkitData) add.attribute("toolkitData")).getBasePath();
			assertEquals("menu/" + helper + "FieldHelper.jsp", page(act("action", "loadMenu", "path", path)));
			assertEquals("palette/" + helper + "FieldHelper.jsp", page(act("action", "loadPalette", "path", path)));
		}
		// A balloon helper starts with this prompt as its text.
		assertEquals("Please enter balloon field helper text.", value(act("action", "loadEntry", "path", "page[1]"),
				text + ".fieldHelper[0]"));

		String select = SECTION + ".fieldElement[1]";
		Call list = act("action", "addXmlReader", "path", select, "type", "xmlreader");
		assertEquals("palette/optionLists/optionList.jsp", page(list));
		// addSelectlist already gave the list an optionList[0], so the xmlreader list is appended
		// as optionList[1].
		assertEquals(select + ".optionList[1]", ((ToolkitData) list.attribute("toolkitData")).getBasePath());
		assertTrue(((OptionListData) list.attribute("listData")).getSources().get(1).contains("lists.xml"));
		assertEquals("palette/optionLists/optionList.jsp", page(act("action", "addDynamic", "path", select, "type", "dynamic")));
		assertEquals("palette/optionLists/optionList.jsp", page(act("action", "addCustomList", "path", select, "type", "custom")));
		// optionList[2] is the dynamic list added just above.
		assertEquals("editor/dynamicListFields.jsp", page(act("action", "addListField", "path", select + ".optionList[2].field")));
		assertEquals("editor/dynamicListTemplate.jsp", page(act("action", "addDynamicList", "path", select)));
		// Points optionList[1] at the states list, so the rendered options include California.
		act("action", "savePalette", select + ".optionList[1].@source", "lists.xml", select + ".optionList[1].@target", "states");
		Call options = act("action", "loadOptionList", "path", select);
		assertEquals("editor/optionLists.jsp", page(options));
		assertTrue((String) options.attribute("OPTION_LIST_HTML"), ((String) options.attribute("OPTION_LIST_HTML")).contains("California"));

		Call validation = act("action", "addValidation", "path", text + ".validation", "type", "length");
		assertEquals("palette/validations/validation.jsp", page(validation));
		// The dialog JSP comes from the posted type, not the stored one.
		Call dialog = act("action", "loadValidationDialog", "path", text + ".validation[0]", "type", "length");
		assertEquals("palette/validations/length.jsp", page(dialog));
		assertEquals("length", dialog.attribute("TYPE"));
		// After the stored type is changed to pattern, editValidation opens the pattern page,
		// because it reads the stored type.
		act("action", "saveDialog", text + ".validation[0].@type", "pattern");
		assertEquals("palette/validations/pattern.jsp", page(act("action", "editValidation", "path", text + ".validation[0]")));
		assertEquals("palette/corrections/correction.jsp", page(act("action", "addCorrection", "path", text + ".correction",
				"type", "trim")));
		// As with validations, the correction dialog follows the posted type (upperCase), while
		// editCorrection follows the stored type (trim).
		assertEquals("palette/corrections/upperCase.jsp", page(act("action", "loadCorrectionDialog", "path",
				text + ".correction[0]", "type", "upperCase")));
		assertEquals("palette/corrections/trim.jsp", page(act("action", "editCorrection", "path", text + ".correction[0]")));
	}

	@Test
	public void refreshTargetsLibraryPagesRulesAndMoveLists() throws Exception {
		pageWithFields();
		// The refresh actions below run against a saved artifact.
		act("action", "saveArtifact");
		String select = SECTION + ".fieldElement[1]";
		Call targets = act("action", "refreshList", "path", select + ".optionList[0]", "selectedValue", "lists.xml");
		assertEquals("palette/optionLists/refreshList.jsp", page(targets));
		// Choosing lists.xml as the source lists its option lists as targets, including states.
		assertTrue((String) targets.attribute("TARGETLISTDATA"), ((String) targets.attribute("TARGETLISTDATA")).contains("value=\"states\""));
		act("action", "addPage", "path", "page", "type", "importPage");
		// page[2] is the import page just added. The library's pages are offered as the library
		// id, a dot and the page id.
		Call library = act("action", "refreshTDFList", "path", "page[2]", "selectedPageLibrary", "common.xml");
		assertEquals("palette/optionLists/tdfRefreshList.jsp", page(library));
		assertTrue((String) library.attribute("pageLibraryPages"), ((String) library.attribute("pageLibraryPages")).contains("common.driver"));
		Call rules = act("action", "refreshXarcRulesList", "path", PROCESS + ".connector[0].xarcRules[0]",
				"selectedRuleLibrary", "homeRules");
		// The rule list starts with an empty-valued All Rules option, followed by the rules of
		// homeRules.
		assertTrue(((String) rules.attribute("TARGETLISTDATA")).startsWith("<option value=\"\">All Rules</option>"));
		assertTrue(((String) rules.attribute("TARGETLISTDATA")).contains("Age check"));
		Call move = act("action", "refreshMoveDialogList", "path", SECTION, "moveDialogType", "moveFieldElement");
		assertEquals("move/dialogRefreshLists.jsp", page(move));
		// The move list for the section includes its fields by path.
		assertTrue(((MoveDialogListData) move.attribute("moveData")).getFieldElementResults().contains(SECTION + ".fieldElement[1]"));
	}

	@Test
	public void movedFieldAndPageArePlacedWhenSaved() throws Exception {
		pageWithFields();
		act("action", "addPage", "path", "page", "type", "roster");
		act("action", "saveArtifact");
		String name = SECTION + ".fieldElement[0]";
		// Moves the text field after the select list, and the roster page (page[2]) before the
		// summary page.
		Call dialog = act("action", "loadMoveDialog", "path", name, "moveType", "moveFieldElement");
		assertEquals("move/moveFieldElement.jsp", page(dialog));
		assertTrue(((MoveDialogListData) dialog.attribute("moveData")).getFieldElementResults().contains(SECTION + ".fieldElement[1]"));
		assertEquals("move/movePage.jsp", page(act("action", "loadMoveDialog", "path", "page[2]", "moveType", "movePage")));
		act("action", "saveDialog", name + ".@movePath", SECTION + ".fieldElement[1]", name + ".@order", "after");
		act("action", "saveDialog", "page[2].@movePath", "page[0]", "page[2].@order", "before");

		Element root = saved();
		// After saving, the roster page comes first, the summary page second and the data entry
		// page third. The text field is now second, and its movePath marker is gone.
		assertEquals("roster", root.getChildren("page").get(0).getAttributeValue("type"));
		List<Element> fields = root.getChildren("page").get(2).getChild("pageElement").getChildren("fieldElement");
		assertEquals("Name", fields.get(1).getAttributeValue("label"));
		assertNull(fields.get(1).getAttributeValue("movePath"));
	}

	@Test
	public void copiedFieldTakesThePostedIdsAndNewCheckIds() throws Exception {
		pageWithFields();
		String name = SECTION + ".fieldElement[0]";
		// The original field's validation gets the fixed id v1, and a message field is added at
		// fieldElement[2].
		act("action", "addValidation", "path", name + ".validation", "type", "required");
		act("action", "saveDialog", name + ".validation[0].@id", "v1");
		act("action", "addMessage", "path", SECTION + ".fieldElement", "type", "message");
		act("action", "saveArtifact");
		Call dialog = act("action", "loadCopyDialog", "path", name);
		assertEquals("copy/copyFieldElement.jsp", page(dialog));
		assertTrue(((MoveDialogListData) dialog.attribute("copyData")).getPageResults().contains("page[1]"));

		// Copies the text field and places it before the original. Until save, the response shows
		// it appended at fieldElement[3].
		Call copy = act("action", "saveDialogCopy", "sourcePath", name, "fieldLabel", "Name again", "fieldId", "name2",
				"fieldUniqueId", "name2", name + ".@order", "before", name + ".@movePath", name);
		assertEquals("editor/text.jsp", page(copy));
		assertEquals(SECTION + ".fieldElement[3]", ((ToolkitData) copy.attribute("toolkitData")).getBasePath());
		// Copies the message field after itself; it becomes the last field once saved.
		Call message = act("action", "saveDialogCopy", "sourcePath", SECTION + ".fieldElement[2]", "fieldLabel", "x",
				"fieldId", "x", "fieldUniqueId", "x", SECTION + ".fieldElement[2].@order", "after",
				SECTION + ".fieldElement[2].@movePath", SECTION + ".fieldElement[2]");
		assertEquals("editor/message.jsp", page(message));

		List<Element> fields = saved().getChildren("page").get(1).getChild("pageElement").getChildren("fieldElement");
		// Five fields: the text copy, the original, the select list, the message, and the message
		// copy.
		assertEquals(5, fields.size());
		Element copied = fields.get(0);
		assertEquals("Name again", copied.getAttributeValue("label"));
		assertEquals("name2", copied.getAttributeValue("uniqueId"));
		// The copied validation gets a new id, while the original keeps v1.
		assertFalse("v1".equals(copied.getChild("validation").getAttributeValue("id")));
		assertEquals("v1", fields.get(1).getChild("validation").getAttributeValue("id"));
		Element messageCopy = fields.get(4);
		assertEquals("message", messageCopy.getAttributeValue("type"));
		// The message copy takes neither the posted label nor the posted id.
		assertNull(messageCopy.getAttributeValue("label"));
		assertFalse("x".equals(messageCopy.getAttributeValue("id")));
	}

	@Test
	public void connectorUserActionsAreListedAsJson() throws Exception {
		act("action", "init");
		// This action writes JSON into the response instead of forwarding to a JSP.
		Call call = act("action", "autoFieldValue");
		assertEquals("tdf", call.attribute("artifactType"));
		JSONObject json = new JSONObject(call.written());
		assertEquals("name", json.getString("label"));
		// The first listed action has unique id next, and the second has the numeric id 1.
		assertEquals("next", json.getJSONArray("items").getJSONObject(0).getString("uniqueId"));
		assertEquals(1, json.getJSONArray("items").getJSONObject(1).getInt("id"));
	}

	@Test
	public void transactionWithPagesFieldsConnectorChecksAndImportIsSavedAndReopened() throws Exception {
		pageWithFields();
		act("action", "addXARC", "path", PROCESS + ".connector", "type", "XARC");
		act("action", "addStatusChange", "path", PROCESS + ".instruction", "type", "statusChange");
		act("action", "addValidation", "path", SECTION + ".fieldElement[0].validation", "type", "required");
		act("action", "addCorrection", "path", SECTION + ".fieldElement[0].correction", "type", "trim");
		act("action", "addPage", "path", "page", "type", "importPage");
		// Points the import page at the driver page of common.xml and gives the select list a
		// collection, so the save is accepted.
		act("action", "savePalette", "page[2].@fileName", "common.xml", "page[2].@id", "common.driver",
				SECTION + ".fieldElement[1].optionList.@source", "lists.xml",
				SECTION + ".fieldElement[1].optionList.@target", "states");

		Element root = saved();
		// The import page is stored as an importPage element, not a page, so index 1 among page
		// children is the data entry page.
		Element section = root.getChildren("page").get(1).getChild("pageElement");
		assertEquals("required", section.getChild("fieldElement").getChild("validation").getAttributeValue("type"));
		assertEquals("trim", section.getChild("fieldElement").getChild("correction").getAttributeValue("type"));
		Element process = root.getChildren("page").get(1).getChild("connectors");
		assertEquals("XARC", process.getChild("connector").getAttributeValue("type"));
		assertEquals("statusChange", process.getChild("instruction").getAttributeValue("type"));
		assertEquals("common.driver", root.getChild("importPage").getAttributeValue("id"));

		Call reopened = act("action", "init");
		List<PageDetails> pages = ((TDFData) reopened.attribute("tdfData")).getPageDetails();
		// On reopening, the import page's title and type come from the imported library page.
		assertEquals("Driver page", pages.get(2).getPageTitle());
		assertEquals("importPage", pages.get(2).getPageType());
		assertEquals("Name", value(reopened, SECTION + ".fieldElement[0].@label"));

		// The library page knows the transaction importing it.
		artifact = home.getArtifacts(ResourceType.PAGE_LIBRARY)[0].getId();
		Call libraryPage = act("action", "loadPalette", "path", "page[0]");
		assertEquals("palette/page/dataEntry.jsp", page(libraryPage));
		// The page palette counts one transaction that imports this page, given as a string.
		assertEquals("1", ((PageEntitySearchData) libraryPage.attribute("pageData"))
				.getPageResultsCount());
	}

	@Test
	public void selectListWithoutCollectionIsNotSaved() throws Exception {
		pageWithFields();
		// Clearing the select list's collection makes the save fail with this message.
		act("action", "savePalette", SECTION + ".fieldElement[1].optionList.@source", "");
		Call save = act("action", "saveArtifact");
		assertEquals("/toolkit/toolkitError.jsp", save.forwardedTo());
		assertTrue(((ToolkitData) save.attribute("toolkitData")).getMessages().toString()
				.contains("Please choose a value other than Select One for the Collection."));
		// The stored transaction is unchanged and still holds only its summary page.
		assertEquals(1, ProductsTest.root(home, artifact).getChildren("page").size());
	}

	@Test
	public void pageLibrariesAndVersion3TransactionsShowNoConnectors() throws Exception {
		// A page library is edited with the same actions but has no summary page list and no
		// connectors.
		artifact = home.getArtifacts(ResourceType.PAGE_LIBRARY)[0].getId();
		Call init = act("action", "init");
		assertEquals("pageLibrary", init.attribute("artifactType"));
		assertNull(((TDFData) init.attribute("tdfData")).getSummaryPageList());
		Call entry = act("action", "loadEntry", "path", "page[0]");
		assertEquals(true, entry.attribute("showSections"));
		// The connectors flag is not set at all for a page library, unlike a transaction.
		assertNull(entry.attribute("showConnectors"));

		artifact = quote;
		act("action", "init");
		// Setting connectorVersion to v3 on the root hides connectors but keeps sections.
		act("action", "savePalette", "@connectorVersion", "v3");
		Call v3 = act("action", "loadEntry", "path", "page[0]");
		assertEquals(false, v3.attribute("showConnectors"));
		assertEquals(true, v3.attribute("showSections"));
	}

	@Test
	public void pagesNamedByTheToolkitListsExist() throws Exception {
		// Reads the toolkit's own option lists and checks the JSP names in two of them.
		Element lists = new SAXBuilder().build(new File("src/main/resources/codelists/tkOptionslists.xml")).getRootElement();
		for (Element list : lists.getChildren("optionList")) {
			// Only the validation and move lists name pages, each in its own folder; any other
			// list gets an empty option list and is skipped.
			String folder = "validationJSP".equals(list.getAttributeValue("id")) ? "palette/validations/"
					: "moveElementPages".equals(list.getAttributeValue("id")) ? "move/" : null;
			for (Element option : folder == null ? new ArrayList<Element>() : list.getChildren("option")) {
				// Each option's text is a file name that must exist under that folder.
				assertTrue(option.getText(), new File("src/main/webapp" + DIR + folder + option.getText()).isFile());
			}
		}
	}
}
