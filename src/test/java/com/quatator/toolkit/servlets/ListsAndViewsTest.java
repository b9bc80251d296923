/*
 * Exercises the editors of views, option lists and dynamic list templates by posting Browser.edit
 * actions for one artifact of the "Home" product made in setUp. Most tests create the artifact
 * with ProductsTest.createArtifact. Some also store a transaction whose fields refer to that
 * artifact. loadEntry, loadMenu and loadPalette are checked by the JSP forwarded to and by request
 * attributes such as the ToolkitData base path. The add actions are checked by the new element's
 * base path and index. Edits are sent with savePalette, written with saveArtifact, then read back
 * from the stored JDOM document or by reopening the artifact with init.
 */
package com.quatator.toolkit.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.quatator.product.Product;
import com.quatator.toolkit.data.PageEntitySearchResult;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.search.PageEntitySearchData;
import com.quatator.toolkit.servlets.ToolkitRequests.Browser;
import com.quatator.toolkit.servlets.ToolkitRequests.Call;

/**
 * The editors of views, option lists and dynamic list templates: loading a node's entry, menu and
 * palette (with the transaction fields that use it), adding elements, and saving them.
 */
public class ListsAndViewsTest {

	/**
	 * Callers of storeTransaction give names relative to this prefix: "[0].@label" becomes
	 * "page[0].pageElement[0].fieldElement[0].@label".
	 */
	private static final String FIELDS = "page[0].pageElement[0].fieldElement";

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	private final Browser browser = new Browser();
	private Product home;

	@Before
	public void setUp() throws Exception {
		// This test class stores straight into the temporary root, since none of its tests needs a
		// second store.
		ToolkitRequests.useDataFolder(data.getRoot());
		home = ProductsTest.createProduct(browser, "Home", "HOME");
	}

	/** Posts an action about the artifact, with name/value pairs. */
	private Call post(String artifactId, String action, String... nameValues) throws Exception {
		// List.of gives an immutable list, so it is copied into an ArrayList before the name/value
		// pairs are added after the action.
		List<String> params = new ArrayList<String>(List.of("action", action));
		params.addAll(List.of(nameValues));
		return browser.edit(home.getId(), artifactId, params.toArray(new String[0]));
	}

	/**
	 * Stores a transaction whose one field set holds four fields, unique ids field0 to field3, with the
	 * given values, as the transaction editor's palette saves them: names are relative to
	 * page[0].pageElement[0].fieldElement, e.g. "[0].@label".
	 */
	private void storeTransaction(String... nameValues) throws Exception {
		// Each call creates a new transaction artifact named "quote.xml" in the home product.
		String tdf = ProductsTest.createArtifact(browser, home, "tdf", "quote.xml", "createArtifact_id", "quote",
				"createArtifact_target", "Q", "transaction_type", "nb");
		// The first page element becomes a field set with legend "Drivers". That legend reappears
		// in the names that autoFieldValue offers, such as "Empty Summary Page > Drivers > Name".
		List<String> params = new ArrayList<String>(List.of("page[0].pageElement[0].@type", "fieldset",
				"page[0].pageElement[0].@legend", "Drivers"));
		// The four unique ids go in before the caller's values, so the callers only add labels and
		// references.
		for (int i = 0; i < 4; i++) {
			params.addAll(List.of(FIELDS + "[" + i + "].@uniqueId", "field" + i));
		}
		// Each caller name is prefixed with FIELDS and followed by its value. An odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < nameValues.length; i += 2) {
			params.add(FIELDS + nameValues[i]);
			params.add(nameValues[i + 1]);
		}
		// Both posts must forward to saved.jsp. The palette edits are sent first, and saveArtifact
		// then stores the transaction.
		assertEquals("/toolkit/shared/saved.jsp", post(tdf, "savePalette", params.toArray(new String[0])).forwardedTo());
		assertEquals("/toolkit/shared/saved.jsp", post(tdf, "saveArtifact").forwardedTo());
	}

	/**
	 * The editor actions leave their working state in the request attribute "toolkitData".
	 */
	private static ToolkitData data(Call call) {
		return (ToolkitData) call.attribute("toolkitData");
	}

	private static String value(Call call, String path) {
		return data(call).getToolkitDataCollection().getFieldValue(path, null);
	}

	/**
	 * Each palette result becomes the field's label, a space, then its xpath. The label therefore
	 * shows the field's position, as in "Vehicle page[0].pageElement[0].fieldElement[1]".
	 */
	private static List<String> fieldTitles(Call palette) {
		List<String> titles = new ArrayList<String>();
		for (PageEntitySearchResult result : ((PageEntitySearchData) palette.attribute("pageData")).getFieldResults()) {
			titles.add(result.getFieldElementTitle() + " " + result.getToolkitIdentifyingXpath());
		}
		return titles;
	}

	@Test
	public void viewEntryMenuAndPaletteWithTheTransactionFieldsThatUseTheView() throws Exception {
		String views = ProductsTest.createArtifact(browser, home, "view", "views.xml");
		// Only field 1 names the "vehicle" view of views.xml, which the next save defines. Field 2
		// points at another file, and field 3 at a view id that is never saved.
		storeTransaction("[0].@label", "Name", "[1].@label", "Vehicle", "[1].@viewId", "views.xml:vehicle",
				"[2].@label", "Elsewhere", "[2].@viewId", "other.xml:vehicle", "[3].@label", "Garage",
				"[3].@viewId", "views.xml:garage");
		post(views, "savePalette", "view[0].@id", "vehicle", "view[0].@title", "Vehicle");

		// loadEntry keeps the path it was given as the base path.
		Call entry = post(views, "loadEntry", "path", "view[0].fieldSet[0]");
		assertEquals("/toolkit/views/editor/loadView.jsp", entry.forwardedTo());
		assertEquals("view[0].fieldSet[0]", data(entry).getBasePath());
		// The path points at a field inside fieldSet[2], and the menu gets that field set's index
		// as the string "2".
		Call fieldSetMenu = post(views, "loadMenu", "path", "view[0].fieldSet[2].field[1]", "type", "fieldSet");
		assertEquals("/toolkit/views/menu/fieldSet.jsp", fieldSetMenu.forwardedTo());
		assertEquals("2", fieldSetMenu.attribute("FIELDSET_INDEX"));
		assertEquals("/toolkit/views/menu/field.jsp",
				post(views, "loadMenu", "path", "view[0].fieldSet[0].field[0]", "type", "field").forwardedTo());
		assertEquals("/toolkit/views/menu/view.jsp", post(views, "loadMenu", "path", "view[0]", "type", "view").forwardedTo());

		Call palette = post(views, "loadPalette", "path", "view[0]");
		assertEquals("/toolkit/views/palette/view.jsp", palette.forwardedTo());
		assertEquals(List.of("Vehicle page[0].pageElement[0].fieldElement[1]"), fieldTitles(palette));
		// The count is compared as a string, and it matches the single field listed above.
		assertEquals("1", ((PageEntitySearchData) palette.attribute("pageData")).getFieldResultsCount());
		// With no path, the palette is loaded without search data.
		assertNull(post(views, "loadPalette").attribute("pageData"));
	}

	@Test
	public void addedViewsFieldSetsFieldsAndDeleteFieldsAreStoredAndReopenedSorted() throws Exception {
		String views = ProductsTest.createArtifact(browser, home, "view", "views.xml");

		// A "mutuallyExclusiveFieldSets" view starts with two field sets and a "single" one with
		// one. The title defaults to the indexed path "view[0]", and an id is filled in.
		Call view = post(views, "addView", "path", "view", "type", "mutuallyExclusiveFieldSets", "viewClass", "com.x.V");
		assertEquals("/toolkit/views/editor/view.jsp", view.forwardedTo());
		assertEquals("view", data(view).getBasePath());
		assertEquals(0, data(view).getCurrentIndex());
		assertEquals("view[0]", value(view, "view[0].@title"));
		assertEquals("com.x.V", value(view, "view[0].@class"));
		assertFalse(value(view, "view[0].@id").isEmpty());
		assertEquals(2, data(view).getToolkitDataCollection().getCount("view[0].fieldSet"));
		Call plain = post(views, "addView", "path", "view", "type", "single", "viewClass", "com.x.W");
		assertEquals(1, data(plain).getToolkitDataCollection().getCount("view[1].fieldSet"));

		// The field set is added after the two made with the view, so its base path is
		// fieldSet[2].
		Call fieldSet = post(views, "addFieldSet", "path", "view[0].fieldSet");
		assertEquals("/toolkit/views/editor/fieldSet.jsp", fieldSet.forwardedTo());
		assertEquals("view[0].fieldSet[2]", data(fieldSet).getBasePath());
		// Adding a field to an empty field set gives field[0]. The next add gives field[1], whose
		// type is "formatInfo".
		Call field = post(views, "addField", "path", "view[0].fieldSet[0].field");
		assertEquals("/toolkit/views/editor/field.jsp", field.forwardedTo());
		assertEquals("view[0].fieldSet[0].field[0]", data(field).getBasePath());
		assertEquals("formatInfo", value(post(views, "addField", "path", "view[0].fieldSet[0].field"),
				"view[0].fieldSet[0].field[1].@type"));
		// The new delete field gets base path deleteField[0], yet the count stays 0. Its value
		// reaches the stored view only through the savePalette below.
		Call deleteField = post(views, "addDeleteField", "path", "view[0].deleteField");
		assertEquals("/toolkit/views/editor/deleteField.jsp", deleteField.forwardedTo());
		assertEquals("view[0].deleteField[0]", data(deleteField).getBasePath());
		assertEquals(0, data(deleteField).getToolkitDataCollection().getCount("view[0].deleteField"));

		// An empty field is kept (views allow it), an empty attribute is removed.
		post(views, "savePalette", "view[0].@title", "Vehicle", "view[0].@class", "", "view[0].fieldSet[0].field[0]",
				"Vehicle.Year", "view[0].fieldSet[0].field[1]", "", "view[0].deleteField[0]", "Vehicle.Old",
				"view[1].@title", "Apartment", "view[0].fieldSet[2].@delete", "true");
		assertEquals("/toolkit/shared/saved.jsp", post(views, "saveArtifact").forwardedTo());

		// Two field sets are stored: the two from addView remain, and fieldSet[2], sent with
		// @delete "true", is not kept.
		Element stored = ProductsTest.root(home, views).getChildren("view").get(0);
		assertEquals("Vehicle", stored.getAttributeValue("title"));
		assertNull(stored.getAttributeValue("class"));
		assertEquals(2, stored.getChildren("fieldSet").size());
		List<Element> fields = stored.getChildren("fieldSet").get(0).getChildren("field");
		assertEquals("Vehicle.Year", fields.get(0).getText());
		assertEquals("formatInfo", fields.get(1).getAttributeValue("type"));
		assertEquals("Vehicle.Old", stored.getChildText("deleteField"));

		// On reopening, views are sorted by title: "Apartment" moves to view[0], and the Vehicle
		// view becomes view[1]. Its empty field stored as "formatInfo" then reads as
		// "singleSpace".
		Call reopened = post(views, "init");
		assertEquals("Apartment", value(reopened, "view[0].@title"));
		assertEquals("singleSpace", value(reopened, "view[1].fieldSet[0].field[1].@type"));
	}

	@Test
	public void optionListEntryMenuAndPaletteWithTheFieldsThatUseTheList() throws Exception {
		String lists = ProductsTest.createArtifact(browser, home, "optionList", "lists.xml");
		// The four fields differ in how they refer to list "colors": field 0 uses reader
		// "xmlreader" on lists.xml; field 1 uses another file; field 2 uses the "dynamic" reader;
		// field 3 has no reader. The palette check below lists fields 0 and 3.
		storeTransaction("[0].@label", "Color", "[0].optionList[0].@reader", "xmlreader", "[0].optionList[0].@source",
				"lists.xml", "[0].optionList[0].@target", "colors", "[1].@label", "Other file",
				"[1].optionList[0].@source", "other.xml", "[1].optionList[0].@target", "colors", "[2].@label",
				"Dynamic", "[2].optionList[0].@reader", "dynamic", "[2].optionList[0].@source", "lists.xml",
				"[2].optionList[0].@target", "colors", "[3].@label", "Default reader", "[3].optionList[0].@source",
				"lists.xml", "[3].optionList[0].@target", "colors");
		post(lists, "savePalette", "optionList[0].@id", "colors", "optionList[0].option[0].@value", "R");

		Call entry = post(lists, "loadEntry", "path", "optionList[0]");
		assertEquals("/toolkit/codelists/editor/loadOptionList.jsp", entry.forwardedTo());
		assertEquals("optionList", entry.attribute("artifactType"));
		// Option list menus are loaded without a type parameter.
		assertEquals("/toolkit/codelists/menu/optionList.jsp",
				post(lists, "loadMenu", "path", "optionList[0].option[0]").forwardedTo());
		Call palette = post(lists, "loadPalette", "path", "optionList[0]");
		assertEquals("/toolkit/codelists/palette/optionList.jsp", palette.forwardedTo());
		assertEquals(List.of("Color page[0].pageElement[0].fieldElement[0]",
				"Default reader page[0].pageElement[0].fieldElement[3]"), fieldTitles(palette));
	}

	@Test
	public void addedOptionListsAndOptionsAreStored() throws Exception {
		String lists = ProductsTest.createArtifact(browser, home, "optionList", "lists.xml");

		// addOptionList needs no path. The first list starts with one option at index 0, and a
		// second add gives index 1.
		Call list = post(lists, "addOptionList");
		assertEquals("/toolkit/codelists/editor/optionList.jsp", list.forwardedTo());
		assertEquals("optionList", data(list).getBasePath());
		assertEquals(0, data(list).getCurrentIndex());
		assertEquals(1, data(list).getToolkitDataCollection().getCount("optionList[0].option"));
		assertEquals(1, data(post(lists, "addOptionList")).getCurrentIndex());
		// The list already has one option, so the added option gets index 1.
		Call option = post(lists, "addOption", "path", "optionList[0].option");
		assertEquals("/toolkit/codelists/editor/optionListFields.jsp", option.forwardedTo());
		assertEquals("optionList[0].option", data(option).getBasePath());
		assertEquals(1, data(option).getCurrentIndex());

		// Option 1 is sent with an empty value and empty text, and list 1 with an empty title.
		// This shows what saving keeps and what it drops.
		post(lists, "savePalette", "optionList[0].@id", "colors", "optionList[0].@title", "Colors",
				"optionList[0].option[0].@value", "R", "optionList[0].option[0]", "Red", "optionList[0].option[1].@value",
				"", "optionList[0].option[1]", "", "optionList[1].@id", "sizes", "optionList[1].@title", "");
		assertEquals("/toolkit/shared/saved.jsp", post(lists, "saveArtifact").forwardedTo());

		List<Element> stored = ProductsTest.root(home, lists).getChildren("optionList");
		assertEquals("Colors", stored.get(0).getAttributeValue("title"));
		assertEquals("Red", stored.get(0).getChildren("option").get(0).getText());
		assertEquals("R", stored.get(0).getChildren("option").get(0).getAttributeValue("value"));
		// The blank option element is kept with empty text, but its empty value attribute is
		// dropped. The empty title of list 1 is dropped the same way.
		Element blank = stored.get(0).getChildren("option").get(1);
		assertEquals("", blank.getText());
		assertNull(blank.getAttributeValue("value"));
		assertNull(stored.get(1).getAttributeValue("title"));
	}

	@Test
	public void dynamicListEntryMenuPaletteAndTheFieldsOfferedForItsFields() throws Exception {
		String lists = ProductsTest.createArtifact(browser, home, "dynamicListTemplate", "dyn.xml");
		// Only field 0 reads "drivers" from dyn.xml with the dynamic reader. Field 1 points at a
		// view, field 2 has an id starting with "SP.", and field 3 has type "message".
		storeTransaction("[0].@id", "Driver.Name", "[0].@label", "Name", "[0].optionList[0].@reader", "dynamic",
				"[0].optionList[0].@source", "dyn.xml", "[0].optionList[0].@target", "drivers", "[1].@id",
				"Vehicle.Id", "[1].@label", "Vehicle", "[1].@viewId", "views.xml:vehicle", "[2].@id", "SP.Script",
				"[2].@label", "Script", "[3].@id", "Policy.Color", "[3].@label", "Color", "[3].@type", "message");
		post(lists, "savePalette", "dynamicListTemplate[0].@id", "drivers");

		assertEquals("/toolkit/dynamiclists/editor/loadDynamicListTemplate.jsp",
				post(lists, "loadEntry", "path", "dynamicListTemplate[0]").forwardedTo());
		assertEquals("/toolkit/dynamiclists/menu/dynamicListTemplate.jsp",
				post(lists, "loadMenu", "path", "dynamicListTemplate[0]").forwardedTo());
		Call palette = post(lists, "loadPalette", "path", "dynamicListTemplate[0]");
		assertEquals("/toolkit/dynamiclists/palette/dynamicListTemplate.jsp", palette.forwardedTo());
		assertEquals(List.of("Name page[0].pageElement[0].fieldElement[0]"), fieldTitles(palette));

		// autoFieldValue writes JSON to the response instead of forwarding. Of the four stored
		// fields, only Driver.Name is offered. Its name joins page title, field set legend and
		// label with " > ".
		Call offered = post(lists, "autoFieldValue");
		assertNull(offered.forwardedTo());
		JSONArray items = new JSONObject(offered.written()).getJSONArray("items");
		assertEquals(1, items.length());
		assertEquals("Driver.Name", items.getJSONObject(0).getString("uniqueId"));
		assertEquals("Empty Summary Page > Drivers > Name", items.getJSONObject(0).getString("name"));
	}

	@Test
	public void addedTemplatesAndFieldsAreStoredAndReopenedWithSingleSpaces() throws Exception {
		String lists = ProductsTest.createArtifact(browser, home, "dynamicListTemplate", "dyn.xml");

		// A new template uses its generated id as its title. It starts with placeholder groupId
		// and returnValueId texts and one "formatInfo" field holding "-".
		Call template = post(lists, "addDynamicList");
		assertEquals("/toolkit/dynamiclists/editor/dynamicListTemplate.jsp", template.forwardedTo());
		assertEquals("dynamicListTemplate", data(template).getBasePath());
		assertEquals(0, data(template).getCurrentIndex());
		String id = value(template, "dynamicListTemplate[0].@id");
		assertEquals(id, value(template, "dynamicListTemplate[0].@title"));
		assertEquals("Group Id", value(template, "dynamicListTemplate[0].groupId"));
		assertEquals("Return field Id", value(template, "dynamicListTemplate[0].returnValueId"));
		assertEquals("formatInfo", value(template, "dynamicListTemplate[0].field[0].@type"));
		assertEquals("-", value(template, "dynamicListTemplate[0].field[0]"));
		// The template already has one field, so the added field gets index 1.
		Call field = post(lists, "addListField", "path", "dynamicListTemplate[0].field");
		assertEquals("/toolkit/dynamiclists/editor/dynamicListFields.jsp", field.forwardedTo());
		assertEquals(1, data(field).getCurrentIndex());

		// Field 0 is emptied and field 1 gets text and type "id". After reopening, the emptied
		// field reads as "singleSpace" while field 1 keeps "id".
		post(lists, "savePalette", "dynamicListTemplate[0].@title", "Drivers", "dynamicListTemplate[0].groupId",
				"Driver", "dynamicListTemplate[0].field[0]", "", "dynamicListTemplate[0].field[1]", "Driver.Name",
				"dynamicListTemplate[0].field[1].@type", "id");
		assertEquals("/toolkit/shared/saved.jsp", post(lists, "saveArtifact").forwardedTo());

		Element stored = ProductsTest.root(home, lists).getChild("dynamicListTemplate");
		assertEquals("Drivers", stored.getAttributeValue("title"));
		assertEquals("Driver", stored.getChildText("groupId"));
		assertEquals("Driver.Name", stored.getChildren("field").get(1).getText());
		Call reopened = post(lists, "init");
		assertEquals("singleSpace", value(reopened, "dynamicListTemplate[0].field[0].@type"));
		assertEquals("id", value(reopened, "dynamicListTemplate[0].field[1].@type"));
	}
}
