/*
 * Drives the artifact editor through a simulated browser over a temporary data folder. Each test
 * starts from a new product with one option-list artifact already opened by init. It then posts
 * actions and checks the forwarded page, request attributes, response headers, the cached working
 * copy and the stored XML. Palette and dialog saves change only the working copy held by
 * ToolkitDataCache. Only saveArtifact, saveArtifactTitle and the delete flag change what is
 * stored, which the stored helper and ProductDefinitionsManager read back.
 */
package com.quatator.toolkit.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.jdom2.Element;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.resource.ResourceType;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.ToolkitDataCache;
import com.quatator.toolkit.servlets.ToolkitRequests.Browser;
import com.quatator.toolkit.servlets.ToolkitRequests.Call;

/** Opening an artifact, saving its fields and itself, renaming, deleting and searching it. */
public class ArtifactEditorTest {

	/**
	 * Each test gets a new empty folder, and setUp points the requests at it, so stored artifacts
	 * from one test do not carry into the next.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	/**
	 * All requests of a test go through this Browser; the init test shows that a second Browser
	 * opening the same artifact is sent to the locked page instead.
	 */
	private final Browser browser = new Browser();
	private Product home;
	private String lists;

	@Before
	public void setUp() throws Exception {
		ToolkitRequests.useDataFolder(data.getRoot());
		home = ProductsTest.createProduct(browser, "Home", "HOME");
		lists = ProductsTest.createArtifact(browser, home, "optionList", "lists.xml");
		// Opening lists here makes the working copy that the tests' savePalette, saveDialog and
		// saveArtifact calls then change.
		browser.post("action", "init", "product", home.getId(), "artifactId", lists);
	}

	private Call edit(String artifactId, String... nameValues) throws Exception {
		return browser.edit(home.getId(), artifactId, nameValues);
	}

	/**
	 * Reads the named children from the root that ProductsTest.root returns for the artifact,
	 * which is the saved file rather than the cached working copy.
	 */
	private static List<Element> stored(Product product, String artifactId, String child) throws Exception {
		return ProductsTest.root(product, artifactId).getChildren(child);
	}

	@Test
	public void initOpensTheShellWithTheTypePagesAndAWorkingCopy() throws Exception {
		Call call = edit(lists, "action", "init");

		assertEquals("/toolkit/toolkitShell.jsp", call.forwardedTo());
		assertEquals("/toolkit/codelists/menu.jsp", call.attribute("menu"));
		assertEquals("/toolkit/codelists/editor.jsp", call.attribute("editor"));
		assertEquals("/toolkit/codelists/palette.jsp", call.attribute("palette"));
		assertEquals("true", call.header("requestProcessed"));
		assertEquals(lists, ((ToolkitData) call.attribute("toolkitData")).getArtifact().getId());
		// Init caches the working copy under the artifact id.
		assertNotNull(ToolkitDataCache.getInstance().getArtifactData(lists));
		assertEquals("/toolkit/lockedArtifact.jsp",
				new Browser().post("action", "init", "product", home.getId(), "artifactId", lists).forwardedTo());
	}

	@Test
	public void savePaletteChangesTheWorkingCopyAndRefusesADuplicateId() throws Exception {
		Call saved = edit(lists, "action", "savePalette", "optionList[0].@id", "colors", "optionList[0].@title",
				"Colors");

		assertEquals("/toolkit/shared/saved.jsp", saved.forwardedTo());
		// The new title is in the cached copy, while the stored file still has no optionList.
		assertEquals("Colors", ToolkitDataCache.getInstance().getArtifactData(lists).getFieldValue(
				"optionList[0].@title", ""));
		assertEquals(0, stored(home, lists, "optionList").size());

		// Index 1 reuses the id colors already held by index 0, so the save fails with the error
		// page, a false requestProcessed header and one message naming the value, the field and
		// the element path.
		Call duplicate = edit(lists, "action", "saveDialog", "optionList[1].@id", "colors");
		assertEquals("/toolkit/toolkitError.jsp", duplicate.forwardedTo());
		assertEquals("false", duplicate.header("requestProcessed"));
		assertEquals(List.of("Save failed with the following error:  Duplicate value: 'colors' for field: ID or Unique ID -- optionList[1]"),
				((ToolkitData) duplicate.attribute("toolkitData")).getMessages());
	}

	@Test
	public void saveArtifactStoresTheWorkingCopyWithoutDeletedElements() throws Exception {
		edit(lists, "action", "savePalette", "optionList[0].@id", "colors", "optionList[1].@id", "sizes",
				"optionList[2].@id", "shapes");

		// Marking sizes deleted in the save request itself drops it from what is written: colors
		// and shapes are stored, shapes moves to index 1, and no delete attribute is written.
		Call saved = edit(lists, "action", "saveArtifact", "optionList[1].@delete", "true");

		assertEquals("/toolkit/shared/saved.jsp", saved.forwardedTo());
		List<Element> stored = stored(home, lists, "optionList");
		assertEquals(2, stored.size());
		assertEquals("shapes", stored.get(1).getAttributeValue("id"));
		assertNull(stored.get(0).getAttribute("delete"));
		// Reloading the definitions makes init read the file again, so the count of 2 comes from
		// what was stored.
		ProductDefinitionsManager.get().reload();
		Call reopened = edit(lists, "action", "init");
		assertEquals(2, ((ToolkitData) reopened.attribute("toolkitData")).getToolkitDataCollection()
				.getCount("optionList"));
	}

	@Test
	public void saveArtifactRefusesASelectListWithoutItsList() throws Exception {
		String quote = ProductsTest.createArtifact(browser, home, "tdf", "quote.xml", "createArtifact_id", "quote");
		edit(quote, "action", "init");
		String field = "page[0].pageElement[0].fieldElement[0]";
		// A select list field with a label but no option list.
		edit(quote, "action", "savePalette", "page[0].pageElement[0].@type", "fieldset", field + ".@type",
				"selectlist", field + ".@label", "State");

		Call refused = edit(quote, "action", "saveArtifact");

		assertEquals("/toolkit/toolkitError.jsp", refused.forwardedTo());
		assertEquals(List.of("Save failed with the following error:  The selectlist State, does not option list values."),
				((ToolkitData) refused.attribute("toolkitData")).getMessages());
		// The refused save writes nothing, so the stored page still has no pageElement.
		assertEquals(0, ProductsTest.root(home, quote).getChild("page").getChildren("pageElement").size());
	}

	@Test
	public void saveArtifactTitleRenamesAndDeleteOnSaveRemovesTheArtifact() throws Exception {
		// Title and description are posted under productDatabase.<artifact id>, not under an
		// element path.
		Call renamed = edit(lists, "action", "saveArtifactTitle", "productDatabase." + lists + ".title", "Colours",
				"productDatabase." + lists + ".description", "All colours");
		assertEquals("/toolkit/shared/saved.jsp", renamed.forwardedTo());
		ProductDefinitionsManager.get().reload();
		Artifact artifact = ProductDefinitionsManager.get().getProductById(home.getId()).getArtifact(lists);
		assertEquals("Colours", artifact.getTitle());
		assertEquals("All colours", artifact.getDescription());

		// The delete flag on the artifact id itself removes the artifact from the product.
		edit(lists, "action", "saveArtifact", lists + ".@delete", "true");
		assertNull(ProductDefinitionsManager.get().getProductById(home.getId()).getArtifact(lists));
	}

	@Test
	public void searchListsTheArtifactsTopElements() throws Exception {
		String views = ProductsTest.createArtifact(browser, home, "view", "views.xml");
		edit(views, "action", "init");
		edit(views, "action", "savePalette", "view[0].@id", "car", "view[0].@title", "Car", "view[1].@id", "boat");

		assertEquals("/toolkit/shared/search/search.jsp",
				edit(views, "action", "loadSearch", "path", "view").forwardedTo());
		// Each item is named by the element's title when it has one, else by its id: view[0] has
		// title Car, view[1] only the id boat, and uniqueId is the element path.
		JSONArray items = new JSONObject(edit(views, "action", "searchItems").written()).getJSONArray("items");
		assertEquals(2, items.length());
		assertEquals("Car", items.getJSONObject(0).getString("name"));
		assertEquals("boat", items.getJSONObject(1).getString("name"));
		assertEquals("view[1]", items.getJSONObject(1).getString("uniqueId"));
	}

	@Test
	public void propertyFileShowsItsTextAndCanBeRenamed() throws Exception {
		// The new product already holds a property file; init shows its text through
		// getFileContents.
		String properties = home.getArtifacts(ResourceType.PROPERTY_FILE)[0].getId();

		Call shell = edit(properties, "action", "init");
		assertEquals("/toolkit/toolkitShell.jsp", shell.forwardedTo());
		assertEquals("/toolkit/properties/editor.jsp", shell.attribute("editor"));
		String text = ((ToolkitData) shell.attribute("toolkitData")).getFileContents();
		assertTrue(text, text.contains("home.root_command_class_name="));

		edit(properties, "action", "saveArtifactTitle", "productDatabase." + properties + ".title", "Settings");
		assertEquals("Settings", ProductDefinitionsManager.get().getProductById(home.getId())
				.getArtifact(properties).getTitle());
	}
}
