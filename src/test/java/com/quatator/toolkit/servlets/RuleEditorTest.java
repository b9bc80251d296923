/*
 * Drives the XARC rule editor through ToolkitFrontServlet, one browser session per test, over a
 * fresh temporary data folder. setUp creates a product, imports the QUOTE transaction into it,
 * creates an empty rule library and posts init, so each test starts with that library loaded in
 * the session. Each test then posts editor actions with dotted paths into the rule tree and checks
 * the page the servlet forwarded to and the ToolkitData it set as a request attribute. Edits stay
 * in the session until a saveArtifact post, after which saved() reads back the stored library XML
 * to check what was written.
 */
package com.quatator.toolkit.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.quatator.product.Product;
import com.quatator.toolkit.data.PageEntitySearchResult;
import com.quatator.toolkit.data.ToolkitData;
import com.quatator.toolkit.data.search.MoveDialogListData;
import com.quatator.toolkit.data.search.PageEntityListsData;
import com.quatator.toolkit.data.search.PageEntitySearchData;
import com.quatator.toolkit.data.xarc.ConditionData;
import com.quatator.toolkit.data.xarc.OperandData;
import com.quatator.toolkit.servlets.ToolkitRequests.Browser;
import com.quatator.toolkit.servlets.ToolkitRequests.Call;

/** The XARC rule editor: loading, adding, copying and moving rules and their parts, field lists and saves. */
public class RuleEditorTest {

	private static final String WHERE = "rule[0].step.selectNodes.where[0]";
	/**
	 * The first operand of that where's operator, the one the field lists and operand palette work
	 * on.
	 */
	private static final String OPERAND = WHERE + ".operator.operand[0]";
	private static final String VARIABLE = "rule[0].step.selectNodes.variables.variable[0]";
	/**
	 * Start of the save error for an operand or variable left on Any; the tests append the kind,
	 * operand or variable, and " Field.".
	 */
	private static final String ANY_FIELD = "A value other than Any must be selected for a XARC ";

	/** A transaction whose field u1 a rule may test, and whose page runs rule_0 of homeRules from a connector. */
	private static final String QUOTE = "<transaction id=\"quote\" title=\"Home Quote\">"
			+ "<page id=\"applicant\" title=\"Applicant\" type=\"dataEntry\">"
			+ "<pageElement uniqueId=\"who\" type=\"fieldset\" legend=\"Who\">"
			+ "<fieldElement uniqueId=\"u1\" id=\"Applicant.State\" type=\"text\" label=\"State\"/></pageElement>"
			+ "<connectors type=\"process\"><connector type=\"XARC\" id=\"check\">"
			+ "<xarcRules ruleLibraryId=\"homeRules\" ruleId=\"rule_0\"/></connector></connectors></page></transaction>";

	/**
	 * A new folder for each test keeps products and libraries made by one test out of the next.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	/**
	 * One Browser for the whole test, so what the editor keeps in the session after one post is
	 * seen by the next.
	 */
	private final Browser browser = new Browser();
	private Product home;
	/**
	 * Id of the rule library artifact that every post in the test is about.
	 */
	private String rules;

	@Before
	public void setUp() throws Exception {
		// Set before the product is created, so the product and its artifacts go into this test's
		// folder.
		ToolkitRequests.useDataFolder(data.getRoot());
		home = ProductsTest.createProduct(browser, "Home", "HOME");
		// Imports QUOTE into the product as a tdf artifact through a multipart upload, giving
		// rules a transaction, page and field to refer to.
		browser.post("multipart/form-data; boundary=----toolkitTestBoundary",
				ImportExportTest.multipart("quote.xml", QUOTE.getBytes(StandardCharsets.UTF_8), "importArtifact_product",
						home.getId(), "importArtifact_title", "Home Quote", "importArtifact_description", "quote",
						"importArtifact_type", "tdf"),
				"action", "import", "type", "importArtifact");
		// The library is named homeRules, the same id the connector in QUOTE names as its
		// ruleLibraryId.
		rules = ProductsTest.createArtifact(browser, home, "xarcRule", "rules.xml", "createArtifact_name", "homeRules");
		// Loads the library into the session; the tests' later posts edit that loaded copy.
		post("action", "init");
	}

	/** Posts about the rule library. */
	private Call post(String... nameValues) throws Exception {
		// Browser.edit puts the product and artifact ids ahead of the given pairs.
		return browser.edit(home.getId(), rules, nameValues);
	}

	/**
	 * Tests call this after saveArtifact, so it shows only what a save wrote, not unsaved session
	 * edits.
	 */
	private Element saved() throws Exception {
		return ProductsTest.root(home, rules);
	}

	/**
	 * The request attribute carries the base path, current index and messages the tests check.
	 */
	private static ToolkitData toolkit(Call call) {
		return (ToolkitData) call.attribute("toolkitData");
	}

	/**
	 * Walks down the first child of each name in turn; if a step is missing the result is null,
	 * and a further name would throw NullPointerException.
	 */
	private static Element child(Element element, String... names) {
		for (String name : names) {
			element = element.getChild(name);
		}
		return element;
	}

	/** Saves a field of quote as the value of the operand (or variable) at path, as the field lists do. */
	private void useField(String path, String fieldKey, String field) throws Exception {
		// Sets the field type, the four keys under .field and the field's text in one savePalette
		// post, and checks it answered with saved.jsp.
		assertEquals("/toolkit/shared/saved.jsp", post("action", "savePalette", path + ".@fieldType", "field",
				path + ".field.@transactionKey", "quote", path + ".field.@pageKey", "applicant",
				path + ".field.@pageElementKey", "who", path + ".field.@fieldKey", fieldKey, path + ".field", field)
				.forwardedTo());
	}

	@Test
	public void initIncludesTheLibraryPagesAndLoadEntryTheRuleTree() throws Exception {
		Call init = post("action", "init");
		assertEquals("/toolkit/toolkitShell.jsp", init.forwardedTo());
		assertEquals("/toolkit/xarcrule/menu.jsp", init.attribute("menu"));
		assertEquals("/toolkit/xarcrule/editor.jsp", init.attribute("editor"));
		assertEquals("/toolkit/xarcrule/palette.jsp", init.attribute("palette"));
		assertEquals("rule", toolkit(init).getBasePath());

		Call entry = post("action", "loadEntry", "path", "rule[0]");
		assertEquals("/toolkit/xarcrule/editor/loadRule.jsp", entry.forwardedTo());
		assertEquals("rule[0]", toolkit(entry).getBasePath());
	}

	@Test
	public void addRuleNamesItByIndexWithDateAuthorAndAnEmptyWhere() throws Exception {
		post("action", "addRule", "path", "rule");
		Call second = post("action", "addRule", "path", "rule");
		assertEquals("/toolkit/xarcrule/editor/rule.jsp", second.forwardedTo());
		assertEquals(1, toolkit(second).getCurrentIndex());
		assertEquals("rule", toolkit(second).getBasePath());

		post("action", "saveArtifact");
		Element rule = saved().getChildren("rule").get(1);
		assertEquals("rule_1", rule.getAttributeValue("name"));
		assertEquals("rule_1_title", rule.getAttributeValue("title"));
		assertEquals("toolkit", rule.getAttributeValue("author"));
		// Only the shape is checked, two digits, two digits and a four-digit year, since the date
		// is whatever day the test runs.
		assertTrue(rule.getAttributeValue("dateCreated"), rule.getAttributeValue("dateCreated").matches("\\d\\d/\\d\\d/\\d{4}"));
		// A new rule has a where element, but with nothing in it.
		assertTrue(child(rule, "step", "selectNodes", "where").getChildren().isEmpty());
	}

	@Test
	public void addMessageVariableConditionAndCustomConditionToARule() throws Exception {
		post("action", "addRule", "path", "rule");
		post("action", "addMessage", "path", "rule[0].action.message");
		Call message = post("action", "addMessage", "path", "rule[0].action.message");
		assertEquals("/toolkit/xarcrule/editor/message.jsp", message.forwardedTo());
		assertEquals(1, toolkit(message).getCurrentIndex());
		Call variable = post("action", "addVariable", "path", "rule[0].step.selectNodes.variables.variable");
		assertEquals("/toolkit/xarcrule/editor/variables.jsp", variable.forwardedTo());
		assertEquals(0, toolkit(variable).getCurrentIndex());
		Call condition = post("action", "addCondition", "path", WHERE + ".operator");
		assertEquals("/toolkit/xarcrule/editor/whereconditions.jsp", condition.forwardedTo());
		Call custom = post("action", "addCustom", "path", WHERE + ".javaclass");
		assertEquals("/toolkit/xarcrule/editor/customCondition.jsp", custom.forwardedTo());
		assertEquals(WHERE + ".javaclass[0]", toolkit(custom).getBasePath());

		// @delete set to true removes message[1]; the value posted for javaclass[0] becomes the
		// custom condition's text.
		post("action", "savePalette", "rule[0].action.message[1].@delete", "true",
				WHERE + ".javaclass[0]", "com.example.StateCheck");
		post("action", "saveArtifact");
		Element rule = saved().getChild("rule");
		List<Element> messages = child(rule, "action").getChildren("message");
		assertEquals(1, messages.size());
		assertEquals("(Click here to enter a message)", messages.get(0).getChildText("text"));
		assertEquals(1, child(rule, "step", "selectNodes", "variables").getChildren("variable").size());
		Element where = child(rule, "step", "selectNodes", "where");
		assertTrue(where.getChild("operator") != null);
		assertEquals("com.example.StateCheck", where.getChildText("javaclass"));
	}

	@Test
	public void menusAndPalettesFollowThePathInTheCodesOrder() throws Exception {
		post("action", "addRule", "path", "rule");
		// The third case puts an expressionOperand under a variable and expects the variable menu,
		// so the variable part of the path decides.
		String[][] menus = { { "rule[0]", "menu/rule.jsp" }, { "rule[0].action.message[0]", "menu/message.jsp" },
				{ VARIABLE + ".expression.expressionOperator.expressionOperand[0]", "menu/variable.jsp" },
				{ WHERE + ".javaclass[0]", "menu/customCondition.jsp" }, { WHERE + ".operator", "menu/operator.jsp" } };
		for (String[] menu : menus) {
			assertEquals(menu[0], "/toolkit/xarcrule/" + menu[1], post("action", "loadMenu", "path", menu[0]).forwardedTo());
		}
		// The operand menu gets the where it belongs to; the operator menu's base path is cut before ".operator".
		Call operand = post("action", "loadMenu", "path", OPERAND);
		assertEquals("/toolkit/xarcrule/menu/operand.jsp", operand.forwardedTo());
		assertEquals(WHERE, ((ConditionData) operand.attribute("conditionData")).getConditionPath());
		assertEquals(WHERE, toolkit(post("action", "loadMenu", "path", WHERE + ".operator")).getBasePath());

		// Here an expressionOperand under an operand gets its own palette, unlike the menu case
		// above under a variable.
		String[][] palettes = { { "rule[0].action.message[0]", "palette/message.jsp" },
				{ OPERAND + ".expression.expressionOperator.expressionOperand[1]", "palette/expressionOperand.jsp" },
				{ WHERE + ".javaclass[0]", "palette/customCondition.jsp" }, { WHERE + ".operator", "palette/operator.jsp" },
				{ "rule[0]", "palette/rule.jsp" } };
		for (String[] palette : palettes) {
			assertEquals(palette[0], "/toolkit/xarcrule/" + palette[1],
					post("action", "loadPalette", "path", palette[0]).forwardedTo());
		}
		Call variable = post("action", "loadPalette", "path", VARIABLE);
		assertEquals("/toolkit/xarcrule/palette/variable.jsp", variable.forwardedTo());
		// The variable palette shares the operand palette's data, pointed at the variable's own
		// path.
		assertEquals(VARIABLE, ((OperandData) variable.attribute("OPERAND")).getOperandPath());
		Call value = post("action", "loadPalette", "path", OPERAND);
		// An operand never set shows defaults: type constant, value (Select Value), and an
		// expression under the operand whose operator reads (Select Operator).
		assertEquals("/toolkit/xarcrule/palette/operand.jsp", value.forwardedTo());
		OperandData valueData = (OperandData) value.attribute("OPERAND");
		assertEquals("constant", valueData.getOperandType());
		assertEquals("(Select Value)", valueData.getOperandValue());
		assertEquals(OPERAND + ".expression.expressionOperator", valueData.getExpression().getPath());
		assertEquals("(Select Operator)", valueData.getExpression().getOperator());
	}

	@Test
	public void refreshForListsTheEntitiesOfTheRequestedKeyAndChangesNothing() throws Exception {
		post("action", "addRule", "path", "rule");
		Call lists = post("action", "refreshFor", "path", OPERAND, "transaction", "quote", "page", "applicant",
				"pageElement", "who", "fieldElement", "u1|Applicant.State");
		assertEquals("/toolkit/shared/pageEntityLists.jsp", lists.forwardedTo());
		PageEntityListsData entities = (PageEntityListsData) lists.attribute("PAGEENTITYDATA");
		// The key joins transaction, page, page element and field with slashes: quote, applicant,
		// who and u1|Applicant.State give quote/applicant/who/u1|Applicant.State.
		assertEquals("quote/applicant/who/u1|Applicant.State", entities.getKey());
		// The requested transaction is the selected option, and the page element list offers an
		// Any choice.
		assertTrue(entities.getTransactions(), entities.getTransactions().contains("value=\"quote\" selected"));
		assertTrue(entities.getPageElements(), entities.getPageElements().contains(">Any<"));
		// A rule's field list offers the fields alone, valued "uniqueId|id".
		assertEquals("<option value=\"u1|Applicant.State\" selected=\"selected\">State</option>", entities.getFieldElements());

		post("action", "saveArtifact");
		assertNull(child(saved().getChild("rule"), "step", "selectNodes", "where").getChild("operator"));
	}

	@Test
	public void fieldKeysAreJoinedOnSaveAndTheRulePaletteShowsItsFieldsAndPages() throws Exception {
		post("action", "addRule", "path", "rule");
		useField(OPERAND, "u1", "Applicant.State");
		// Makes the second operand the constant CA and the operator notEqual, so the saved
		// operator has a field operand and a constant operand.
		post("action", "savePalette", WHERE + ".operator.operand[1].constant", "CA", WHERE + ".operator.@type", "notEqual");
		useField(VARIABLE, "u1", "Applicant.State");
		assertEquals("/toolkit/shared/saved.jsp", post("action", "saveArtifact").forwardedTo());

		Element operator = child(saved().getChild("rule"), "step", "selectNodes", "where", "operator");
		Element field = operator.getChild("operand").getChild("field");
		assertEquals("quote/applicant/who/u1", field.getAttributeValue("fieldKey"));
		assertNull(field.getAttributeValue("transactionKey"));
		assertNull(field.getAttributeValue("pageElementKey"));
		assertEquals("Applicant.State", field.getText());
		assertEquals("CA", operator.getChildren("operand").get(1).getChildText("constant"));
		assertEquals("quote/applicant/who/u1", child(saved().getChild("rule"), "step", "selectNodes", "variables",
				"variable", "field").getAttributeValue("fieldKey"));

		Call palette = post("action", "loadPalette", "path", "rule[0]");
		// The rule palette lists the fields and pages the rule uses; u1 is used by both the
		// operand and the variable yet gives one field result.
		PageEntitySearchData users = (PageEntitySearchData) palette.attribute("pageData");
		assertEquals("1", users.getFieldResultsCount());
		PageEntitySearchResult usedField = users.getFieldResults().get(0);
		assertEquals("State", usedField.getFieldElementTitle());
		assertEquals("Home Quote", usedField.getTransactionTitle());
		assertEquals("1", users.getPageResultsCount());
		assertEquals("Applicant", users.getPageResults().get(0).getPageTitle());

		// Reopened, the operand selects the saved field in its lists.
		post("action", "init");
		// Reading the palette after a fresh init shows the joined fieldKey is split back into the
		// key the lists select.
		OperandData operand = (OperandData) post("action", "loadPalette", "path", OPERAND).attribute("OPERAND");
		assertEquals("field", operand.getOperandType());
		assertEquals("quote/applicant/who/u1|Applicant.State", operand.getPageEntityData().getKey());
	}

	@Test
	public void anOperandOrVariableLeftOnAnyFieldIsRefusedOnSave() throws Exception {
		post("action", "addRule", "path", "rule");
		// The operand's field text is posted as undefined together with the save itself.
		Call undefined = post("action", "saveArtifact", OPERAND + ".field", "undefined");
		assertEquals("/toolkit/toolkitError.jsp", undefined.forwardedTo());
		assertEquals("false", undefined.header("requestProcessed"));
		// The message has two spaces after the colon before the Any text.
		assertEquals("Save failed with the following error:  " + ANY_FIELD + "operand Field.", toolkit(undefined).getMessages().get(0));

		// Key * with text undefined on the variable is refused the same way, under the variable
		// kind.
		useField(VARIABLE, "*", "undefined");
		Call any = post("action", "saveArtifact");
		assertEquals("/toolkit/toolkitError.jsp", any.forwardedTo());
		assertTrue(toolkit(any).getMessages().toString(), toolkit(any).getMessages().get(0).endsWith(ANY_FIELD + "variable Field."));
		// Neither refused save wrote the library: the stored root still has no children.
		assertTrue(saved().getChildren().isEmpty());

		useField(VARIABLE, "u1", "Applicant.State");
		assertEquals("/toolkit/shared/saved.jsp", post("action", "saveArtifact").forwardedTo());
		assertEquals(1, saved().getChildren("rule").size());
	}

	@Test
	public void copyRuleAppendsACopyWithANewNameTitleAndDate() throws Exception {
		post("action", "addRule", "path", "rule");
		post("action", "savePalette", "rule[0].@author", "ann", "rule[0].action.message[0].text", "Check the state");
		Call copy = post("action", "copyRule", "path", "rule[0]");
		assertEquals("/toolkit/xarcrule/editor/rule.jsp", copy.forwardedTo());
		assertEquals(1, toolkit(copy).getCurrentIndex());
		assertEquals("rule", toolkit(copy).getBasePath());

		post("action", "saveArtifact");
		Element copied = saved().getChildren("rule").get(1);
		assertEquals("rule_1", copied.getAttributeValue("name"));
		assertEquals("rule_1_title", copied.getAttributeValue("title"));
		assertEquals("ann", copied.getAttributeValue("author"));
		assertEquals("Check the state", child(copied, "action", "message", "text").getText());
	}

	@Test
	public void theMoveDialogListsTheOtherSavedRulesAndSaveArtifactMovesTheRule() throws Exception {
		for (int i = 0; i < 3; i++) {
			post("action", "addRule", "path", "rule");
		}
		// Saves the three rules before the dialog is opened.
		post("action", "saveArtifact");
		Call dialog = post("action", "loadMoveDialog", "path", "rule[2]");
		assertEquals("/toolkit/xarcrule/move/moveRule.jsp", dialog.forwardedTo());
		String options = ((MoveDialogListData) dialog.attribute("moveData")).getRuleLibraryResults();
		assertTrue(options, options.contains("<option value=\"rule[0]\">rule_0_title</option>"));
		assertTrue(options, options.contains("value=\"rule[1]\""));
		assertFalse(options, options.contains("value=\"rule[2]\""));

		assertEquals("/toolkit/shared/saved.jsp",
				post("action", "saveDialog", "rule[2].@order", "before", "rule[2].@movePath", "rule[0]").forwardedTo());
		post("action", "saveArtifact");
		List<String> names = new ArrayList<String>();
		for (Element rule : saved().getChildren("rule")) {
			names.add(rule.getAttributeValue("name"));
			// order and movePath are only the dialog's instructions and are not written into the
			// saved rules.
			assertNull(rule.getAttributeValue("movePath"));
			assertNull(rule.getAttributeValue("order"));
		}
		assertEquals(List.of("rule_2", "rule_0", "rule_1"), names);
	}
}
