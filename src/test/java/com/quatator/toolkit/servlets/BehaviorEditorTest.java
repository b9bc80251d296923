/*
 * Drives the behavior editor through the simulated browser. setUp makes a product, imports a
 * transaction definition and an XARC rule file, creates a behavior artifact and opens it. The
 * tests then post actions on element paths into that artifact's working copy. The transaction's
 * pages, field sets and fields feed the key selects, refresh lists and precondition fields, and
 * the rule file feeds the rule-library selects. Results are read from the working copy through
 * work and value, and after saveArtifact from the stored XML.
 */
package com.quatator.toolkit.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.jdom2.Element;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.quatator.product.Product;
import com.quatator.toolkit.data.CompoundKeyProvider;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCache;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.behavior.WhereData;
import com.quatator.toolkit.data.search.PageEntityListsData;
import com.quatator.toolkit.tag.JSPFunctions;
import com.quatator.toolkit.servlets.ToolkitRequests.Browser;
import com.quatator.toolkit.servlets.ToolkitRequests.Call;

/** The behavior editor: its lists, adding behaviors and their parts, properties, refreshes, copies and saves. */
public class BehaviorEditorTest {

	/**
	 * Content type of the import posts, whose body upload builds with ImportExportTest.multipart.
	 */
	private static final String MULTIPART = "multipart/form-data; boundary=----toolkitTestBoundary";

	/**
	 * Page driver holds age (text), state (selectlist), note (message, no label) and flag (hidden,
	 * labelled Flag); page home holds yearBuilt. The precondition test relies on this order and on
	 * note being a message.
	 */
	private static final String TRANSACTION = "<transaction id=\"quote\" title=\"Home Quote\">"
			+ "<page id=\"driver\" title=\"Driver Page\"><pageElement uniqueId=\"driverInfo\" legend=\"Driver Info\">"
			+ "<fieldElement uniqueId=\"age\" label=\"Age\" type=\"text\"/><fieldElement uniqueId=\"state\" label=\"State\" type=\"selectlist\"/>"
			+ "<fieldElement uniqueId=\"note\" type=\"message\"/><fieldElement uniqueId=\"flag\" label=\"Flag\" type=\"hidden\"/>"
			+ "</pageElement></page><page id=\"home\" title=\"Home Page\"><pageElement uniqueId=\"dwelling\" legend=\"Dwelling\">"
			+ "<fieldElement uniqueId=\"yearBuilt\" label=\"Year Built\" type=\"text\"/></pageElement></page></transaction>";

	/**
	 * Two rules whose names become option values and whose titles become option text in the
	 * rule-library selects.
	 */
	private static final String RULES = "<rule_file name=\"homeRules\" title=\"Home Rules\">"
			+ "<rule name=\"ageCheck\" title=\"Age check\"/><rule name=\"yearCheck\" title=\"Year check\"/></rule_file>";

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	private final Browser browser = new Browser();
	private Product home;
	private String behaviors;

	@Before
	public void setUp() throws Exception {
		ToolkitRequests.useDataFolder(data.getRoot());
		home = ProductsTest.createProduct(browser, "Home", "HOME");
		upload("tdf", "quote.xml", TRANSACTION);
		upload("xarcRule", "rules.xml", RULES);
		behaviors = ProductsTest.createArtifact(browser, home, "behavior", "behaviors.xml");
		act("action", "init");
	}

	/**
	 * Imports the XML into the product as an artifact of the given type, using the file name as
	 * both title and description.
	 */
	private void upload(String type, String file, String xml) throws Exception {
		browser.post(MULTIPART, ImportExportTest.multipart(file, xml.getBytes(StandardCharsets.UTF_8),
				"importArtifact_product", home.getId(), "importArtifact_title", file, "importArtifact_description", file,
				"importArtifact_type", type), "action", "import", "type", "importArtifact");
	}

	/** Posts an action about the behavior file. */
	private Call act(String... nameValues) throws Exception {
		return browser.edit(home.getId(), behaviors, nameValues);
	}

	/** The working copy of the behavior file. */
	private ToolkitDataCollection work() {
		// Fetched from the cache on each call, so it shows the result of the latest action.
		return ToolkitDataCache.getInstance().getArtifactData(behaviors);
	}

	/** The value at path in the working copy, null when there is none. */
	private String value(String path) {
		// The "(none)" default tells an absent value from an empty one: an added where clause has
		// @name "" while a removed @operator gives null.
		String value = work().getFieldValue(path, "(none)");
		return "(none)".equals(value) ? null : value;
	}

	/** Saves the four parts of a key at path, as the key rows post them. */
	private Call saveKey(String path, String transaction, String page, String pageElement, String field) throws Exception {
		// Posts the four parts with an empty transaction inversion; saving builds them into one
		// key, as in quote/driver/driverInfo/state.
		return act("action", "savePalette", path + ".@transaction", transaction, path + ".@page", page,
				path + ".@pageElement", pageElement, path + ".@fieldElement", field, path + ".@transaction_inversion", "");
	}

	@Test
	public void loadShowsEachListWithItsMenuAndPalette() throws Exception {
		act("action", "addBehavior", "path", "behavior");
		act("action", "addHotfield", "path", "hotField");
		saveKey("hotField[0]", "quote", "driver", "driverInfo", "state");
		act("action", "addAdditionalFieldToShred", "path", "additionalFieldToShred");

		assertEquals("/toolkit/behaviors/editor/loadBehaviors.jsp", act("action", "loadEntry", "path", "behavior").forwardedTo());
		assertEquals("/toolkit/behaviors/editor/loadAdditionalFieldToShred.jsp",
				act("action", "loadEntry", "path", "additionalFieldToShred").forwardedTo());
		Call hotFields = act("action", "loadEntry", "path", "hotField");
		assertEquals("/toolkit/behaviors/editor/loadHotfields.jsp", hotFields.forwardedTo());
		CompoundKeyProvider key = ((List<CompoundKeyProvider>) hotFields.attribute("HOTFIELDKEYS")).get(0);
		// The key list shows the page title, Driver Page, while the hot field palette at 440 keys
		// by the page id, driver.
		assertEquals("quote/Driver Page/driverInfo/state", key.getKey());
		assertEquals("behavior", hotFields.attribute("artifactType"));

		assertEquals("/toolkit/behaviors/menu/loadEntryBehaviors.jsp",
				act("action", "loadMenu", "path", "behavior", "type", "loadEntry").forwardedTo());
		assertEquals("/toolkit/behaviors/menu/loadEntryHotfields.jsp",
				act("action", "loadMenu", "path", "hotField", "type", "loadEntry").forwardedTo());
		assertEquals("/toolkit/behaviors/menu/loadEntryAdditionalFieldToShred.jsp",
				act("action", "loadMenu", "path", "additionalFieldToShred", "type", "loadEntry").forwardedTo());
		assertEquals("/toolkit/behaviors/menu/behavior.jsp", act("action", "loadMenu", "path", "behavior[0]").forwardedTo());

		Call behavior = act("action", "loadPalette", "path", "behavior[0]");
		assertEquals("/toolkit/behaviors/palette/behavior.jsp", behavior.forwardedTo());
		// A new behavior has one for clause, so one page entity list, and no preconditions.
		assertEquals(1, ((List<?>) behavior.attribute("PAGEENTITYLIST")).size());
		assertTrue(((List<?>) behavior.attribute("WHEREDATALIST")).isEmpty());
		Call hotField = act("action", "loadPalette", "path", "hotField[0]");
		assertEquals("/toolkit/behaviors/palette/hotField.jsp", hotField.forwardedTo());
		assertEquals("quote/driver/driverInfo/state", ((PageEntityListsData) hotField.attribute("HOTFIELDDETAILS")).getKey());
		// An additional field to shred has no palette page of its own and gets the shared default,
		// as does an explicit type of palette.
		assertEquals("/toolkit/shared/palette/default.jsp",
				act("action", "loadPalette", "path", "additionalFieldToShred[0]").forwardedTo());
		assertEquals("/toolkit/shared/palette/default.jsp",
				act("action", "loadPalette", "path", "behavior[0]", "type", "palette").forwardedTo());
		// a type that would leave the folder gives no page
		assertEquals("/", act("action", "loadPalette", "path", "behavior[0]", "type", "../x").forwardedTo());
		// A type starting with a slash is refused the same way.
		assertEquals("/", act("action", "loadMenu", "path", "behavior[0]", "type", "/x").forwardedTo());
	}

	@Test
	public void addPutsNewBehaviorsAndTheirPartsInTheWorkingCopy() throws Exception {
		Call behavior = act("action", "addBehavior", "path", "behavior");
		assertEquals("/toolkit/behaviors/editor/behavior.jsp", behavior.forwardedTo());
		assertEquals(0, ((ToolkitData) behavior.attribute("toolkitData")).getCurrentIndex());
		// A new behavior takes its id from its index, author toolkit, a creation date shaped
		// dd/dd/dddd, action include and one for clause matching everything.
		assertEquals("newId[0]", value("behavior[0].@id"));
		assertEquals("toolkit", value("behavior[0].@author"));
		assertTrue(value("behavior[0].@dateCreated").matches("\\d\\d/\\d\\d/\\d{4}"));
		assertEquals("include", value("behavior[0].do.@action"));
		assertEquals("*/*/*/*", value("behavior[0].for[0]"));

		// An added precondition starts with an empty name, in the working copy and in the
		// WhereData shown.
		Call where = act("action", "addWhere", "path", "behavior[0].where.preCondition");
		assertEquals("/toolkit/behaviors/palette/where.jsp", where.forwardedTo());
		assertEquals("", ((WhereData) where.attribute("WHEREDATA")).getName());
		assertEquals("", value("behavior[0].where.preCondition[0].@name"));
		Call forClause = act("action", "addFor", "path", "behavior[0].for");
		assertEquals("/toolkit/behaviors/palette/for.jsp", forClause.forwardedTo());
		assertEquals("*/*/*/*", ((PageEntityListsData) forClause.attribute("PAGEENTITYDATA")).getKey());
		// The second for clause lands at index 1 and becomes the base path of its palette.
		assertEquals("behavior[0].for[1]", ((ToolkitData) forClause.attribute("toolkitData")).getBasePath());

		Call hotField = act("action", "addHotfield", "path", "hotField");
		assertEquals("/toolkit/behaviors/editor/hotfield.jsp", hotField.forwardedTo());
		assertEquals("*/*/*/*", ((CompoundKeyProvider) hotField.attribute("HOTFIELDKEY")).getKey());
		assertEquals("toolkit", value("hotField[0].@author"));
		Call shred = act("action", "addAdditionalFieldToShred", "path", "additionalFieldToShred");
		assertEquals("/toolkit/behaviors/editor/additionalFieldToShred.jsp", shred.forwardedTo());
		assertEquals("New Field", value("additionalFieldToShred[0].@name"));
		assertEquals("toolkit", value("additionalFieldToShred[0].@author"));
	}

	@Test
	public void propertiesOpenThePageOfTheirKind() throws Exception {
		act("action", "addBehavior", "path", "behavior");
		String properties = "behavior[0].do.property";
		// Alter appends a property named by the type at the next index and makes it the base path.
		Call alter = act("action", "alter", "path", properties, "type", "validation");
		assertEquals("/toolkit/behaviors/palette/property.jsp", alter.forwardedTo());
		assertEquals(properties + "[0]", ((ToolkitData) alter.attribute("toolkitData")).getBasePath());
		assertEquals("validation", value(properties + "[0].@name"));
		// These become properties 1 to 3, in the order posted.
		for (String type : new String[] {"correction", "formatMask", "xarcRules"}) {
			act("action", "alter", "path", properties, "type", type);
		}

		assertEquals("/toolkit/behaviors/palette/properties/validation.jsp",
				act("action", "editProperty", "path", properties + "[0]").forwardedTo());
		assertEquals("/toolkit/behaviors/palette/properties/corrections/correction.jsp",
				act("action", "editProperty", "path", properties + "[1]").forwardedTo());
		Call mask = act("action", "editProperty", "path", properties + "[2]");
		// A format mask has no page of its own; the row page includes the page named by
		// propertyJSP, and no rule library is set.
		assertEquals("/toolkit/behaviors/palette/properties/loadPropertyRow.jsp", mask.forwardedTo());
		assertEquals("formatMask.jsp", mask.attribute("propertyJSP"));
		assertNull(mask.attribute("RULELIBRARY"));
		// with no library stored yet the first one is offered, with its rules after an empty choice
		Call xarc = act("action", "editProperty", "path", properties + "[3]");
		assertEquals("xarcRules.jsp", xarc.attribute("propertyJSP"));
		assertEquals("<option value=\"homeRules\" selected=\"selected\">Home Rules</option>", xarc.attribute("RULELIBRARY"));
		assertEquals("<option value=\"\"></option><option value=\"ageCheck\">Age check</option><option value=\"yearCheck\">Year check</option>",
				xarc.attribute("RULELIBRARYOPTIONS"));
		// Once a library and rule are stored, reopening marks that rule selected.
		act("action", "savePalette", properties + "[3].xarcRules.@ruleLibraryId", "homeRules", properties + "[3].xarcRules.@ruleId",
				"yearCheck");
		assertTrue(((String) act("action", "editProperty", "path", properties + "[3]").attribute("RULELIBRARYOPTIONS"))
				.contains("<option value=\"yearCheck\" selected=\"selected\">"));
	}

	@Test
	public void validationsAndCorrectionsAreAddedAndOpened() throws Exception {
		act("action", "addBehavior", "path", "behavior");
		act("action", "alter", "path", "behavior[0].do.property", "type", "validation");
		act("action", "alter", "path", "behavior[0].do.property", "type", "correction");

		// The validation lands at index 0 of the property's validation list and the page is told
		// which property kind it belongs to.
		Call validation = act("action", "addValidation", "path", "behavior[0].do.property[0].validation");
		assertEquals("/toolkit/behaviors/palette/property.jsp", validation.forwardedTo());
		assertEquals("validation", validation.attribute("PROPERTY_NAME"));
		assertEquals("behavior[0].do.property[0].validation[0]", ((ToolkitData) validation.attribute("toolkitData")).getBasePath());
		assertEquals(1, work().getCount("behavior[0].do.property[0].validation"));
		assertEquals("/toolkit/behaviors/palette/properties/validation.jsp",
				act("action", "loadValidationDialog", "path", "behavior[0].do.property[0].validation[0]").forwardedTo());

		Call correction = act("action", "addCorrection", "path", "behavior[0].do.property[1].correction");
		assertEquals("correction", correction.attribute("PROPERTY_NAME"));
		assertEquals(1, work().getCount("behavior[0].do.property[1].correction"));
		assertEquals("/toolkit/behaviors/palette/properties/corrections/correction.jsp",
				act("action", "loadCorrectionDialog", "path", "behavior[0].do.property[1].correction[0]").forwardedTo());
		// The type picks corrections/<type>.jsp; a type holding a backslash climb gives the root
		// page instead.
		assertEquals("/toolkit/behaviors/palette/properties/corrections/custom.jsp",
				act("action", "loadAlterCorrection", "path", "behavior[0].do.property[1].correction", "type", "custom").forwardedTo());
		assertEquals("/", act("action", "loadAlterCorrection", "path", "behavior[0].do.property[1].correction", "type",
				"..\\custom").forwardedTo());
	}

	@Test
	public void refreshAddsListsToRefreshAndStoresTheKeyFromItsParts() throws Exception {
		act("action", "addHotfield", "path", "hotField");
		// A new refresh list starts with the match-all key, stored in its key attribute.
		Call add = act("action", "addRefreshList", "path", "hotField[0].refreshListFieldEvent");
		assertEquals("/toolkit/behaviors/palette/refreshList.jsp", add.forwardedTo());
		assertEquals("*/*/*/*", ((PageEntityListsData) add.attribute("PAGEENTITYDATA")).getKey());
		assertEquals("*/*/*/*", value("hotField[0].refreshListFieldEvent[0].@key"));

		// Only the field part is inverted, so the stored key puts ! before state alone.
		Call refresh = act("action", "refreshFor", "path", "hotField[0].refreshListFieldEvent[0]", "transaction", "quote",
				"page", "driver", "pageElement", "driverInfo", "fieldElement", "state", "transactionInversion", "",
				"pageInversion", "", "pageElementInversion", "", "fieldElementInversion", "!");
		assertEquals("/toolkit/shared/pageEntityLists.jsp", refresh.forwardedTo());
		assertEquals("quote/driver/driverInfo/!state", value("hotField[0].refreshListFieldEvent[0].@key"));
		PageEntityListsData lists = (PageEntityListsData) refresh.attribute("PAGEENTITYDATA");
		// The field choices come from the chosen field set: age is offered, yearBuilt of the home
		// page is not.
		assertTrue(lists.getFieldElements(), lists.getFieldElements().contains("value=\"age\""));
		assertFalse(lists.getFieldElements(), lists.getFieldElements().contains("yearBuilt"));
		assertTrue(lists.getFieldElementInversion().contains("<option value=\"!\" selected=\"selected\">"));

		act("action", "addBehavior", "path", "behavior");
		act("action", "refreshFor", "path", "behavior[0].for[0]", "transaction", "quote", "page", "home", "pageElement",
				"*", "fieldElement", "*", "transactionInversion", "", "pageInversion", "", "pageElementInversion", "",
				"fieldElementInversion", "");
		// For clauses keep their key as element text rather than a key attribute.
		assertEquals("quote/home/*/*", value("behavior[0].for[0]"));

		// Unlike editProperty, the refreshed rule list has no empty first option.
		Call rules = act("action", "refreshXarcRulesList", "path", "behavior[0].do.property[0]", "selectedRuleLibrary",
				"homeRules");
		assertEquals("/toolkit/behaviors/palette/properties/dialogRefreshRuleList.jsp", rules.forwardedTo());
		assertEquals("<option value=\"ageCheck\">Age check</option><option value=\"yearCheck\">Year check</option>",
				rules.attribute("RULELIBRARYOPTIONS"));
	}

	@Test
	public void copyAddsABehaviorWithANewIdAfterTheOthers() throws Exception {
		act("action", "addBehavior", "path", "behavior");
		act("action", "addBehavior", "path", "behavior");
		// The second behavior is only marked deleted; it stays in the working copy.
		act("action", "savePalette", "behavior[0].@title", "Require age", "behavior[1].@delete", "true");
		saveKey("behavior[0].for[0]", "quote", "driver", "driverInfo", "age");

		// the dialog's place for the copy leaves out the behaviors marked deleted
		Call dialog = act("action", "loadCopyDialog", "path", "behavior");
		assertEquals("/toolkit/behaviors/copy/copyBehavior.jsp", dialog.forwardedTo());
		// With behavior[1] marked deleted, the count of kept behaviors is 1, so the copy's place
		// shown is behavior[1].
		assertEquals("behavior[1]", ((ToolkitData) dialog.attribute("toolkitData")).getBasePath());

		// The copy is appended after both behaviors, at index 2, and opened; it keeps the source's
		// for clause, takes the dialog title and a new id, and leaves the source unchanged.
		Call copy = act("action", "saveDialogCopy", "sourcePath", "behavior[0]", "title", "Require age again");
		assertEquals("/toolkit/behaviors/editor/behavior.jsp", copy.forwardedTo());
		assertEquals(2, ((ToolkitData) copy.attribute("toolkitData")).getCurrentIndex());
		assertEquals("Require age again", value("behavior[2].@title"));
		assertEquals("quote/driver/driverInfo/age", value("behavior[2].for[0]"));
		assertNotEquals(value("behavior[0].@id"), value("behavior[2].@id"));
		assertEquals("Require age", value("behavior[0].@title"));
	}

	@Test
	public void preconditionFieldsAreTheProductsFieldsButMessages() throws Exception {
		// This action writes JSON and forwards nowhere.
		Call call = act("action", "autoFieldValue");
		assertNull(call.forwardedTo());
		assertEquals("behavior", call.attribute("artifactType"));
		JSONArray items = new JSONObject(call.written()).getJSONArray("items");
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < items.length(); i++) {
			ids.append(items.getJSONObject(i).getString("uniqueId")).append(' ');
		}
		// Fields come in document order across both pages; the message field note is left out,
		// while the hidden flag stays.
		assertEquals("age state flag yearBuilt ", ids.toString());
		// The name joins page title, field set legend and the field's uniqueId, not its label
		// Flag.
		assertEquals("Driver Page > Driver Info > flag", items.getJSONObject(2).getString("name"));
	}

	@Test
	public void listActionsAddOptionListsToAPropertyThroughTheTransactionPages() throws Exception {
		act("action", "addBehavior", "path", "behavior");
		act("action", "alter", "path", "behavior[0].do.property", "type", "optionListReferenceTag");
		String property = "behavior[0].do.property[0]";
		// These adds use the transaction definition's option-list pages, which the behavior
		// ListActionHandler inherits.
		Call xml = act("action", "addXmlReader", "path", property, "type", "xmlreader");
		assertEquals("/toolkit/transactiondefinition/palette/optionLists/optionList.jsp", xml.forwardedTo());
		assertNotNull(xml.attribute("listData"));
		act("action", "addDynamic", "path", property, "type", "dynamic");
		act("action", "addCustomList", "path", property, "type", "custom");
		// Each add appends an option list whose reader is the posted type and whose source starts
		// empty.
		assertEquals("xmlreader", value(property + ".optionList[0].@reader"));
		assertEquals("", value(property + ".optionList[0].@source"));
		assertEquals("dynamic", value(property + ".optionList[1].@reader"));
		assertEquals("custom", value(property + ".optionList[2].@reader"));
		assertEquals(3, work().getCount(property + ".optionList"));

		assertEquals("/toolkit/transactiondefinition/editor/dynamicListFields.jsp",
				act("action", "addListField", "path", property).forwardedTo());
		Call dynamic = act("action", "addDynamicList", "path", property);
		assertEquals("/toolkit/transactiondefinition/editor/dynamicListTemplate.jsp", dynamic.forwardedTo());
		// Adding a dynamic list template or list field opens its page without adding an option
		// list, so the count stays at 3.
		assertEquals("dynamicListTemplate", ((ToolkitData) dynamic.attribute("toolkitData")).getBasePath());
		assertEquals(3, work().getCount(property + ".optionList"));
	}

	@Test
	public void eachOptionListOfAPropertyChoosesItsListFromItsCollection() throws Exception {
		// Two option-list artifacts, so each option list of the property can point at a different
		// collection.
		upload("optionList", "colors.xml", "<codeListRef><optionList id=\"red\"/><optionList id=\"blue\"/></codeListRef>");
		upload("optionList", "sizes.xml", "<codeListRef><optionList id=\"small\"/><optionList id=\"large\"/></codeListRef>");
		act("action", "addBehavior", "path", "behavior");
		act("action", "alter", "path", "behavior[0].do.property", "type", "optionListReferenceTag");
		String property = "behavior[0].do.property[0]";
		act("action", "addXmlReader", "path", property, "type", "xmlreader");
		act("action", "addXmlReader", "path", property, "type", "xmlreader");
		act("action", "savePalette", property + ".optionList[0].@source", "colors.xml", property + ".optionList[1].@source",
				"sizes.xml");
		// the property's page gives each list the select of its collection's lists, and posts the choice
		ToolkitData data = (ToolkitData) act("action", "editProperty", "path", property).attribute("toolkitData");
		// With an empty target, Select One is the selected first option, followed by the ids of
		// the sizes.xml lists.
		assertEquals("<option value=\"\" selected=\"selected\">Select One</option><option value=\"small\">small</option><option value=\"large\">large</option>",
				JSPFunctions.getCodeListOptionsTargetHTML(data, "sizes.xml", ""));
		act("action", "savePalette", property + ".optionList[0].@target", "blue", property + ".optionList[1].@target", "large");
		act("action", "saveArtifact");

		// Reopening after saveArtifact shows the targets were stored, and the colors select marks
		// blue selected.
		act("action", "init");
		data = (ToolkitData) act("action", "editProperty", "path", property).attribute("toolkitData");
		assertEquals("blue", value(property + ".optionList[0].@target"));
		assertEquals("large", value(property + ".optionList[1].@target"));
		assertTrue(JSPFunctions.getCodeListOptionsTargetHTML(data, "colors.xml", "blue")
				.contains("<option value=\"blue\" selected=\"selected\">"));
	}

	@Test
	public void anInvertedFieldOfAForClauseStaysSelectedWhenItsPaletteIsSavedAgain() throws Exception {
		act("action", "addBehavior", "path", "behavior");
		// The field part is posted with its inversion flag, so the stored key becomes
		// quote/driver/driverInfo/!state.
		act("action", "savePalette", "behavior[0].for[0].@transaction", "quote", "behavior[0].for[0].@page", "driver",
				"behavior[0].for[0].@pageElement", "driverInfo", "behavior[0].for[0].@fieldElement", "state",
				"behavior[0].for[0].@fieldElement_inversion", "!");
		act("action", "saveArtifact");

		act("action", "init");
		PageEntityListsData forClause = ((List<PageEntityListsData>) act("action", "loadPalette", "path", "behavior[0]")
				.attribute("PAGEENTITYLIST")).get(0);
		assertTrue(forClause.getFieldElements(), forClause.getFieldElements().contains("<option value=\"state\" selected=\"selected\">"));
		// Posting the same parts again must store the key unchanged, with a single ! before state.
		act("action", "savePalette", "behavior[0].for[0].@transaction", "quote", "behavior[0].for[0].@page", "driver",
				"behavior[0].for[0].@pageElement", "driverInfo", "behavior[0].for[0].@fieldElement", "state",
				"behavior[0].for[0].@fieldElement_inversion", "!");
		act("action", "saveArtifact");
		assertEquals("quote/driver/driverInfo/!state", ProductsTest.root(home, behaviors).getChild("behavior").getChildText("for"));
	}

	@Test
	public void savingRebuildsKeysAndPreconditionTextAndStoresTheFile() throws Exception {
		act("action", "addBehavior", "path", "behavior");
		act("action", "addWhere", "path", "behavior[0].where.preCondition");
		act("action", "addWhere", "path", "behavior[0].where.preCondition");
		act("action", "addHotfield", "path", "hotField");
		act("action", "addRefreshList", "path", "hotField[0].refreshListFieldEvent");
		act("action", "alter", "path", "behavior[0].do.property", "type", "validation");
		act("action", "addValidation", "path", "behavior[0].do.property[0].validation");
		String pc = "behavior[0].where.preCondition";
		// Each precondition is posted as operator, test value and return type; the for clause as
		// parts, with the page inverted.
		Call save = act("action", "savePalette", "behavior[0].@title", "Require age", "behavior[0].do.@action", "alter",
				pc + "[0].@name", "age", pc + "[0].@operator", "!contains(", pc + "[0].@testValue", "16,17",
				pc + "[0].@returnType", "1", pc + "[1].@name", "state", pc + "[1].@operator", "isEmpty(",
				pc + "[1].@testValue", "", pc + "[1].@returnType", "2",
				"behavior[0].for[0].@transaction", "quote", "behavior[0].for[0].@page", "driver",
				"behavior[0].for[0].@page_inversion", "!", "behavior[0].for[0].@pageElement", "*",
				"behavior[0].for[0].@fieldElement", "age",
				"behavior[0].do.property[0].validation.@type", "range", "behavior[0].do.property[0].validation", "16-99");
		assertEquals("/toolkit/shared/saved.jsp", save.forwardedTo());
		assertEquals("true", save.header("requestProcessed"));
		// The text is operator plus test value plus a closing parenthesis: "!contains(" and
		// "16,17" give !contains(16,17), "isEmpty(" and "" give isEmpty(). Return type 1 sets both
		// request flags, and the operator attribute is removed.
		assertEquals("!contains(16,17)", value(pc + "[0]"));
		assertEquals("true", value(pc + "[0].@isSetRequested"));
		assertEquals("true", value(pc + "[0].@isCountRequested"));
		assertNull(value(pc + "[0].@operator"));
		assertEquals("isEmpty()", value(pc + "[1]"));
		assertEquals("quote/!driver/*/age", value("behavior[0].for[0]"));
		assertNull(value("behavior[0].for[0].@page"));

		// back to a plain value: the page posts the flags empty; an empty validation value keeps the stored one
		Call dialog = act("action", "saveDialog", pc + "[0].@operator", "", pc + "[0].@testValue", "17",
				pc + "[0].@returnType", "", pc + "[0].@isSetRequested", "", pc + "[0].@isCountRequested", "",
				"behavior[0].do.property[0].validation", "");
		assertEquals("/toolkit/toolkitShell.jsp", dialog.forwardedTo());
		// With an empty operator the text is the test value alone, and empty flags are removed.
		assertEquals("17", value(pc + "[0]"));
		assertNull(value(pc + "[0].@isSetRequested"));
		assertNull(value(pc + "[0].@isCountRequested"));
		assertEquals("16-99", value("behavior[0].do.property[0].validation"));

		// The hot field and its refresh list get keys from parts; the copy of behavior[0] is saved
		// with them.
		saveKey("hotField[0]", "quote", "driver", "driverInfo", "state");
		saveKey("hotField[0].refreshListFieldEvent[0]", "quote", "home", "dwelling", "yearBuilt");
		act("action", "saveDialogCopy", "sourcePath", "behavior[0]", "title", "Copied");
		assertEquals("/toolkit/shared/saved.jsp", act("action", "saveArtifact").forwardedTo());

		act("action", "init");
		Element root = ProductsTest.root(home, behaviors);
		List<Element> stored = root.getChildren("behavior");
		assertEquals(2, stored.size());
		// The copy is stored second with the rebuilt key, and the hot field stores only its key,
		// not the parts.
		assertEquals("quote/!driver/*/age", stored.get(1).getChildText("for"));
		assertEquals("Copied", stored.get(1).getAttributeValue("title"));
		Element hotField = root.getChild("hotField");
		assertEquals("quote/driver/driverInfo/state", hotField.getAttributeValue("key"));
		assertNull(hotField.getAttributeValue("transaction"));
		assertEquals("quote/home/dwelling/yearBuilt", hotField.getChild("refreshListFieldEvent").getAttributeValue("key"));
		assertEquals("range", stored.get(0).getChild("do").getChild("property").getChild("validation").getAttributeValue("type"));
		Call reopened = act("action", "loadPalette", "path", "behavior[0]");
		// Reopening splits the stored isEmpty() text back into its operator and return type.
		WhereData where = ((List<WhereData>) reopened.attribute("WHEREDATALIST")).get(1);
		assertEquals("isEmpty(", where.getOperator());
		assertEquals("2", where.getReturnType());
	}
}
