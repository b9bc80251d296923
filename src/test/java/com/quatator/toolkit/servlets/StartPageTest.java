/*
 * Posts to ToolkitFrontServlet from new Browser sessions over a temporary data folder and checks
 * the start page, the browser check and the JSON navigation menu. The menu test builds products
 * and an artifact directly through ProductDefinitionsManager and commits them before requesting
 * the menu, then reads the tree the menu action writes.
 */
package com.quatator.toolkit.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import com.quatator.toolkit.servlets.ToolkitRequests.Browser;
import com.quatator.toolkit.servlets.ToolkitRequests.Call;

/** The start page, the browser check and the navigation tree. */
public class StartPageTest {

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	/**
	 * Runs before each test, so any product created goes into this test's folder.
	 */
	@Before
	public void useDataFolder() {
		ToolkitRequests.useDataFolder(data.getRoot());
	}

	@Test
	public void startPageGetsVersionAndPaths() throws Exception {
		// A post without an action and one with action startup must both give the start page with
		// the same attributes.
		for (Call call : new Call[] { new Browser().post(), new Browser().post("action", "startup") }) {
			assertEquals("/toolkit/toolkit.jsp", call.forwardedTo());
			assertEquals("1.0.0", call.attribute("versionNumber"));
			assertEquals("", call.attribute("backButtonPath"));
			assertEquals("/", call.attribute("webContentPrefix"));
		}
	}

	@Test
	public void internetExplorerBelowEightIsTurnedAway() throws Exception {
		// MSIE 7.0 is turned away, while MSIE 8.0 and a request with no User-Agent header both get
		// the start page.
		assertEquals("/toolkit/unsupportedBrowser.jsp",
				new Browser().userAgent("Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 6.0)").post().forwardedTo());
		assertEquals("/toolkit/toolkit.jsp",
				new Browser().userAgent("Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1)").post().forwardedTo());
		assertEquals("/toolkit/toolkit.jsp", new Browser().userAgent(null).post().forwardedTo());
	}

	@Test
	public void menuListsProductsByTitleWithoutAccounts() throws Exception {
		ProductDefinitionsManager pdm = ProductDefinitionsManager.get();
		// Three products are added, but the ACCOUNT_HOLDER one is left out of the menu, which
		// lists the other two with Auto before Home by title.
		Product home = addProduct(pdm, "Home", "HOME");
		addProduct(pdm, "Auto", "AUTO");
		addProduct(pdm, "Accounts", "ACCOUNT_HOLDER");
		Artifact tdf = home.createArtifact();
		tdf.setTitle("Quote");
		tdf.setResource(ResourceType.TDF, "quote.xml");
		// A bare transaction element is enough metadata for the tdf artifact to appear in the
		// menu.
		tdf.setMetaData(new org.jdom2.Document(new org.jdom2.Element("transaction")));
		home.addArtifact(tdf);
		pdm.commit();

		JSONObject menu = new JSONObject(new Browser().post("action", "menu").written());
		JSONObject products = menu.getJSONArray("items").getJSONObject(0);
		assertEquals("products", products.getString("cover"));
		JSONArray children = products.getJSONArray("children");
		assertEquals(2, children.length());
		assertEquals("Auto", children.getJSONObject(0).getString("label"));
		JSONObject homeNode = children.getJSONObject(1);
		assertEquals("Home", homeNode.getString("label"));
		assertEquals("productContent", homeNode.getString("cover"));
		JSONArray groups = homeNode.getJSONArray("children");
		// Home gets eight artifact-type groups; the first is tdf, whose single leaf is the Quote
		// artifact, marked as bottom of the tree.
		assertEquals(8, groups.length());
		JSONObject tdfGroup = groups.getJSONObject(0);
		assertEquals("artifactContent", tdfGroup.getString("cover"));
		assertEquals("tdf", tdfGroup.getString("productType"));
		JSONObject leaf = tdfGroup.getJSONArray("children").getJSONObject(0);
		assertEquals(tdf.getId(), leaf.getString("id"));
		assertEquals("Quote", leaf.getString("label"));
		assertTrue(leaf.getBoolean("isBottom"));
	}

	/**
	 * Builds a product whose description is the title plus " insurance" and whose path is the
	 * lower-cased type, e.g. HOME gives home, and adds it to pdm without committing.
	 */
	private static Product addProduct(ProductDefinitionsManager pdm, String title, String type) {
		Product product = pdm.createProduct();
		product.setTitle(title);
		product.setDescription(title + " insurance");
		product.setType(type);
		product.setPath(type.toLowerCase());
		product.setVersionNumber(ProductDefinitionsManager.getCurrentlyRunningVersion());
		pdm.addProduct(product);
		return product;
	}
}
