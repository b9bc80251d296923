/*
 * Builds an Excel workbook from a product's behavior artifacts, with one sheet of behaviors and
 * one sheet of hot fields. export reads each artifact's XML document through a
 * ToolkitDataCollection and writes data rows from row 2 downward. Only after all artifacts are
 * done does it write the two header rows, because the optional column groups depend on flags and
 * counts gathered from the data. Row counters, the alter flags, the refresh-event maximum and the
 * per-artifact delimiter are instance fields shared by the populate methods, so those methods rely
 * on the order in which export calls them. Each behavior's repeated preconditions, for clauses and
 * alter properties go onto extra rows appended at the current end of the sheet.
 */
package com.quatator.toolkit.data.export.excel;

import com.quatator.logging.ExceptionLogger;
import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.resource.ResourceType;
import com.quatator.shared.APException;
import com.quatator.toolkit.data.PageEntitySearchResult;
import com.quatator.toolkit.data.SearchManager;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.ToolkitOptionListProvider;
import com.quatator.trandef.provider.CompoundKey;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jdom2.Document;
import org.jdom2.Element;

/**
 * The behavior processor.
 * 
 */
public class BehaviorExcelExport extends AbstractExcelExport {

	/**
	 * HOT_FIELD_BASE_HEADERS
	 */
	private static final String[] HOT_FIELD_BASE_HEADERS = { "Behavior File", "Transaction", "Page", "Section", "Field",
			"Author", "Date Created", "Auto", "Block Data Entry", "Assistant" };

	/**
	 * HOT_FIELD_REFRESH_FIELD_HEADERS
	 */
	private static final String[] HOT_FIELD_REFRESH_FIELD_HEADERS = { "Transaction", "Page", "Section", "Field",
			"Selection Hint" };

	/**
	 * BEHAVIOR_BASE_HEADERS
	 */
	private static final String[] BEHAVIOR_BASE_HEADERS = { "Behavior File", "Title", "Description", "Author",
			"Date Created", "Action" };

	/**
	 * PRECONDITION_HEADERS
	 */
	private static final String[] PRECONDITION_HEADERS = { "PreCondition", "Returns", "Operand", "Values" };

	/**
	 * ALTER_PROPERTY_HEADERS
	 */
	private static final String[] ALTER_PROPERTY_HEADERS = { "Alter Property Name", "Alter Type", "Alter Value",
			"Remove Property" };

	/**
	 * ALTER_PROPERTY_CORRECTION_HEADERS
	 */
	private static final String[] ALTER_PROPERTY_CORRECTION_HEADERS = { "Correction Message", "Correction Source",
			"Correction Class" };

	/**
	 * FOR_CLAUSE_HEADERS
	 */
	private static final String[] FOR_CLAUSE_HEADERS = { "Transaction", "Page", "Section", "Field" };

	/**
	 * BEHAVIOR_COMMENT_LIST
	 */
	private static final String BEHAVIOR_COMMENT_LIST = "behavior_helptext";

	/**
	 * delimiter
	 */
	private String delimiter;

	/**
	 * HOT_FIELD_COMMENTS
	 */
	private static final Map<String, String> HOT_FIELD_COMMENTS = new HashMap<String, String>();

	/**
	 * BEHAVIOR_COMMENTS
	 */
	private static final Map<String, String> BEHAVIOR_COMMENTS = new HashMap<String, String>();

	/**
	 * row count
	 */
	private int behaviorCount = 2;

	/**
	 * does it have alter behaviors
	 */
	private boolean hasAlterBehaviors = false;

	/**
	 * does it have alter correction behaviors
	 */
	private boolean hasAlterCorrectionBehaviors = false;

	/**
	 * hot field row count
	 */
	private int hotfieldCount = 2;

	/**
	 * number of refresh events present in any behavior file for the current
	 * product
	 */
	private int numberOfRefreshEvents = 0;

	/**
	 * asteriskSubstitutionValue
	 */
	private String asteriskSubstitutionValue = "All";

	/**
	 * blankSubstitutionValue
	 */
	private String blankSubstitutionValue = "Any";

	/**
	 * negate operand
	 */
	private static String negateOperand = "Is not ";

	static {
		// Each map ties a header text to the key passed with BEHAVIOR_COMMENT_LIST for that
		// header's help text. Two maps are needed because "Transaction", "Page", "Section" and
		// "Field" get their own keys on the hot field sheet but all share "forpageentity" on the
		// behavior sheet.
		HOT_FIELD_COMMENTS.put("Transaction", "refreshlisttransaction");
		HOT_FIELD_COMMENTS.put("Page", "refreshlistpage");
		HOT_FIELD_COMMENTS.put("Section", "refreshlistsection");
		HOT_FIELD_COMMENTS.put("Field", "refreshlistfield");
		HOT_FIELD_COMMENTS.put("Selection Hint", "refreshlistselectionhint");
		BEHAVIOR_COMMENTS.put("Action", "action");
		BEHAVIOR_COMMENTS.put("Title", "title");
		BEHAVIOR_COMMENTS.put("Description", "description");
		BEHAVIOR_COMMENTS.put("PreCondition", "whereprecondition");
		BEHAVIOR_COMMENTS.put("Operand", "wheretest");
		BEHAVIOR_COMMENTS.put("Values", "whereactions");
		BEHAVIOR_COMMENTS.put("Transaction", "forpageentity");
		BEHAVIOR_COMMENTS.put("Page", "forpageentity");
		BEHAVIOR_COMMENTS.put("Section", "forpageentity");
		BEHAVIOR_COMMENTS.put("Field", "forpageentity");
	}

	/**
	 * Populates workbook.
	 */
	private XSSFWorkbook workbook = null;

	/**
	 * id of the product for which to export behavior information.
	 */
	private String productId;

	/**
	 * @param pdm
	 *            ProductDefinitionsManager which has resources as available
	 *            data.
	 * @param prodId
	 *            Product Id.
	 * @return populated Workbook.
	 * @throws APException
	 *             an exception occurred processing the file
	 */
	@Override
	public XSSFWorkbook export(ProductDefinitionsManager pdm, String prodId) throws APException {

		// The header writers and the style helpers read this field, so it must be set before any
		// of them run.
		workbook = new XSSFWorkbook();
		this.productId = prodId;
		Product product = pdm.getProductById(this.productId);

		Artifact[] behaviorFiles = product.getArtifacts(ResourceType.DTR_BEHAVIOR);
		// Both sheet names are the product title plus a fixed suffix.
		Sheet behaviorSheet = createSheet(product.getTitle() + "_Behaviors", workbook);
		Sheet hotFieldSheet = createSheet(product.getTitle() + "_Hotfields", workbook);
		// Iterate through artifacts and populate sheets

		for (int i = 0; i < behaviorFiles.length; ++i) {

			Artifact artifact = behaviorFiles[i];
			// Each behavior artifact's metadata is cast to a JDOM Document, so every DTR_BEHAVIOR
			// artifact is expected to carry one.
			Document doc = (Document) artifact.getMetaData();
			Element el = doc.getRootElement();
			ToolkitDataCollection toolkitDataCollection = new ToolkitDataCollection(el.getName(), doc);
			// The delimiter is read again for each artifact and defaults to "/".
			// populateCompoundKeyCells builds its keys with it, so it must be set before either
			// populate call.
			delimiter = toolkitDataCollection.getFieldValue("delimiter", "/");

			populateHotFieldSheet(product, toolkitDataCollection, artifact, hotFieldSheet);
			populateBehaviorSheet(product, toolkitDataCollection, artifact, behaviorSheet);
		}

		// Headers come last for three reasons. The behavior header adds alter columns only once an
		// artifact has set the flags. The hot field header needs numberOfRefreshEvents.
		// autoSizeColumn sizes each column from the cells already in it, data rows included.
		populateHotfieldHeaderRow(hotFieldSheet);
		populateBehaviorHeaderRow(behaviorSheet);

		return workbook;

	}

	private void populateHotFieldSheet(Product product, ToolkitDataCollection toolkitDataCollection, Artifact artifact,
			Sheet sheet) throws APException {
		// With zero hotField elements, no rows are written for this artifact.
		int hotFieldsInArtifact = toolkitDataCollection.getCount("hotField");
		try {
			for (int i = 0; i < hotFieldsInArtifact; i++) {
				// hotfieldCount starts at 2, below the two header rows. It carries over across
				// artifacts, so each artifact's hot fields follow the previous one's.
				Row row = sheet.createRow(hotfieldCount++);
				String hotFieldPath = "hotField[" + i + "]";
				int cellCount = 0;
				populateCell(row, artifact.getTitle(), cellCount++);
				// The key labels fill columns 1 to 4 as transaction, page, section and field.
				populateCompoundKeyCells(product, toolkitDataCollection, hotFieldPath + ".@key",
						row, cellCount);
				// This is a fixed reset rather than the returned column, because
				// populateCompoundKeyCells writes nothing when the key lookup finds no result.
				// Author stays in column 5 either way.
				cellCount = 5;
				populateCell(row, toolkitDataCollection
						.getFieldValue(hotFieldPath + ".@author", ""), cellCount++);
				populateCell(row, toolkitDataCollection
						.getFieldValue(hotFieldPath + ".@dateCreated", ""), cellCount++);
				// Missing attributes fall back to "true" for auto and "false" for blockDataEntry,
				// and to blank for the others.
				populateCell(row, toolkitDataCollection.getFieldValue(hotFieldPath + ".@auto",
						"true"), cellCount++);
				populateCell(
						row,
						toolkitDataCollection.getFieldValue(hotFieldPath + ".@blockDataEntry",
								"false"), cellCount++);
				populateCell(row, toolkitDataCollection.getFieldValue(
						hotFieldPath + ".@assistant", ""), cellCount++);

				int refreshCount = toolkitDataCollection
						.getCount(hotFieldPath + ".refreshListFieldEvent");
				if (refreshCount > 0) {

					// Populate the number of refresh events, this is to
					// determine the size of our column headers.
					if (refreshCount > numberOfRefreshEvents) {
						numberOfRefreshEvents = refreshCount;
					}
					// cellCount is 10 here, the first column after the base headers. Refresh key
					// labels go in columns 10 to 13 and the hint in column 14, matching the
					// refresh header positions.
					populateRefreshListCells(sheet, row, product, toolkitDataCollection, hotFieldPath, refreshCount,
							cellCount++);
				}
			}
		} catch (Exception e) {
			// Any exception, runtime ones included, is logged with this class and method name and
			// replaced by an APException naming the sheet. Rows written before the failure remain
			// in the sheet.
			ExceptionLogger.log(e, BehaviorExcelExport.class, "populateHotFieldSheet");
			throw new APException("Problem encountered creating hotfield sheet " + sheet.getSheetName());
		}
	}

	private void populateBehaviorSheet(Product product, ToolkitDataCollection toolkitDataCollection, Artifact artifact,
			Sheet sheet) throws APException {
		int behaviorsInArtifact = toolkitDataCollection.getCount("behavior");
		// Both flags are recomputed for each artifact before its rows are written, passing their
		// current values along. populateBehaviorHeaderRow reads them after all artifacts to decide
		// on alter headers. handleAlterProperties reads the correction flag to decide whether to
		// write the three correction cells.
		hasAlterBehaviors = doesElementExist(toolkitDataCollection, "behavior.do[@action='alter']",
				hasAlterBehaviors);
		hasAlterCorrectionBehaviors = doesElementExist(toolkitDataCollection,
				"behavior.do[@action='alter'].property[@name='correction']", hasAlterCorrectionBehaviors);

		try {
			for (int i = 0; i < behaviorsInArtifact; i++) {

				// behaviorCount starts at 2 and runs across artifacts. The handlers below also
				// advance it whenever they add extra rows.
				Row row = sheet.createRow(behaviorCount++);
				String behaviorPath = "behavior[" + i + "]";
				int cellCount = 0;

				String action = toolkitDataCollection.getFieldValue(behaviorPath + ".do.@action",
						"");
				populateCell(row, artifact.getTitle(), cellCount++);
				populateCell(row,
						toolkitDataCollection.getFieldValue(behaviorPath + ".@title", ""),
						cellCount++);
				populateCell(row, toolkitDataCollection.getFieldValue(behaviorPath + ".description", ""), cellCount++);
				populateCell(row,
						toolkitDataCollection.getFieldValue(behaviorPath + ".@author", ""),
						cellCount++);
				populateCell(row,
						toolkitDataCollection.getFieldValue(behaviorPath + ".@dateCreated", ""),
						cellCount++);
				populateCell(row, action, cellCount++);

				// Column layout is base 0 to 5, preconditions 6 to 9, for clause 10 to 13, and
				// alter properties from 14. Each handler returns a fixed offset, so the next group
				// starts in the same column even when a behavior has no entries for the previous
				// group. With two preconditions and two for clauses, the behavior row holds the
				// first of each. The second precondition takes the next row and the second for
				// clause the row after that, each filled only in its own columns.
				cellCount = handlePreConditions(toolkitDataCollection, behaviorPath, cellCount, row, sheet);
				cellCount = handleForClause(product, toolkitDataCollection, behaviorPath, cellCount, row, sheet);
				handleAlterProperties(toolkitDataCollection, behaviorPath, cellCount, row, sheet,
						hasAlterCorrectionBehaviors);
			}
		} catch (Exception e) {
			ExceptionLogger.log(e, BehaviorExcelExport.class, "populateBehaviorSheet");
			throw new APException("Problem encountered creating behavior sheet " + sheet.getSheetName());
		}
	}

	private int handlePreConditions(ToolkitDataCollection toolkitDataCollection, String behaviorPath, int cellCount,
			Row row, Sheet sheet) {
		String preConditionPath = behaviorPath + ".where.preCondition";
		int preConditionsCount = toolkitDataCollection.getCount(preConditionPath);
		int originalCellCount = cellCount;

		for (int k = 0; k < preConditionsCount; ++k) {
			// The first entry shares the behavior's own row. Later entries take a new row at
			// behaviorCount and restart at the group's first column, leaving the base columns
			// blank.
			if (k > 0) {
				row = sheet.createRow(behaviorCount++);
				cellCount = originalCellCount;
			}
			String currentPreCondition = preConditionPath + "[" + k + "]";
			populateCell(
					row,
					toolkitDataCollection.getFieldValue(currentPreCondition + ".@name", ""),
					cellCount++);

			// Populate the returns column
			String isSetRequested = toolkitDataCollection.getFieldValue(
					currentPreCondition + ".@isSetRequested", "");
			String isCountRequested = toolkitDataCollection.getFieldValue(
					currentPreCondition + ".@isCountRequested", "");

			String preconditionReturns = "Value";

			// Any non-empty isSetRequested wins over isCountRequested. With neither attribute set,
			// the column shows "Value".
			if (isSetRequested.length() > 0) {
				preconditionReturns = "Set";
			} else if (isCountRequested.length() > 0) {
				preconditionReturns = "Count";
			}

			populateCell(row, preconditionReturns, cellCount++);

			// formatTestCondition writes the Operand and Values cells, completing the four
			// precondition columns.
			formatTestCondition(toolkitDataCollection, row, currentPreCondition, cellCount);
		}
		// The result is always four columns past the start, even with zero preconditions: a start
		// of 6 returns 10.
		return (originalCellCount + PRECONDITION_HEADERS.length);
	}

	private int handleForClause(Product product, ToolkitDataCollection toolkitDataCollection, String behaviorPath,
			int cellCount, Row row, Sheet sheet) {
		String forPath = behaviorPath + ".for";
		int forCount = toolkitDataCollection.getCount(forPath);
		int originalCellCount = cellCount;

		for (int k = 0; k < forCount; ++k) {
			if (k > 0) {
				row = sheet.createRow(behaviorCount++);
				cellCount = originalCellCount;
			}
			String currentForClause = forPath + "[" + k + "]";
			// cellCount is not advanced inside the loop, because each for clause sits alone in its
			// row at the same four columns.
			populateCompoundKeyCells(product, toolkitDataCollection, currentForClause, row, cellCount);
		}
		// The width is fixed here too, so a for clause starting at column 10 returns 14 whether or
		// not any clause exists.
		return (originalCellCount + FOR_CLAUSE_HEADERS.length);
	}

	private int handleAlterProperties(ToolkitDataCollection toolkitDataCollection, String behaviorPath, int cellCount,
			Row row, Sheet sheet, boolean hasAlterCorrectionBehaviors) {
		String alterPropertyPath = behaviorPath + ".do.property";
		int alterPropertyCount = toolkitDataCollection.getCount(alterPropertyPath);
		int originalCellCount = cellCount;

		for (int j = 0; j < alterPropertyCount; ++j) {
			if (j > 0) {
				row = sheet.createRow(behaviorCount++);
				cellCount = originalCellCount;
			}

			String currentAlterPropertyPath = alterPropertyPath + "[" + j + "]";
			String alterPropertyName = toolkitDataCollection.getFieldValue(currentAlterPropertyPath
					+ ".@name", "");

			String value = "";
			String type = "";
			String remove = "false";
			String message = "";
			String source = "";
			String className = "";

			// formatMask and validation share one layout. The value is the text of a child element
			// named after the property. Its @type is translated through formatMaskTypes or
			// behaviorValidation, and @remove defaults to "false".
			if (alterPropertyName.equals("formatMask") || alterPropertyName.equals("validation")) {
				String lookupList = "behaviorValidation";
				if (alterPropertyName.equals("formatMask")) {
					lookupList = "formatMaskTypes";
				}
				value = toolkitDataCollection.getFieldValue(currentAlterPropertyPath + "." + alterPropertyName, "");
				type = ToolkitOptionListProvider.getOptionListValue(lookupList, toolkitDataCollection.getFieldValue(
						currentAlterPropertyPath + "." + alterPropertyName + ".@type", ""));
				remove = toolkitDataCollection.getFieldValue(
						currentAlterPropertyPath + "." + alterPropertyName + ".@remove", "false");
			} else if (alterPropertyName.equals("correction")) {
				// correction follows the same layout, translated through correctionTypes, and also
				// reads @message, @source and @className from the same child.
				String lookupList = "correctionTypes";
				value = toolkitDataCollection.getFieldValue(currentAlterPropertyPath + "." + alterPropertyName, "");
				type = ToolkitOptionListProvider.getOptionListValue(lookupList, toolkitDataCollection.getFieldValue(
						currentAlterPropertyPath + "." + alterPropertyName + ".@type", ""));
				remove = toolkitDataCollection.getFieldValue(
						currentAlterPropertyPath + "." + alterPropertyName + ".@remove", "false");
				message = toolkitDataCollection.getFieldValue(
						currentAlterPropertyPath + "." + alterPropertyName + ".@message", "");
				source = toolkitDataCollection.getFieldValue(
						currentAlterPropertyPath + "." + alterPropertyName + ".@source", "");
				className = toolkitDataCollection.getFieldValue(
						currentAlterPropertyPath + "." + alterPropertyName + ".@className", "");
			} else {
				// For any other property, the value is the property element's own text, type stays
				// blank and remove stays "false".
				value = toolkitDataCollection.getFieldValue(currentAlterPropertyPath, "");
			}

			// Lookup to see if we have a user friendly alter property name
			String alterPropertyLookedUpName = ToolkitOptionListProvider.getOptionListValue(
					"alterProperties", alterPropertyName);
			// The four alter cells are always written. The three correction cells are written only
			// when the flag is set, so rows from artifacts processed before any correction was
			// seen have just four cells.
			populateCell(row, alterPropertyLookedUpName, cellCount++);
			populateCell(row, type, cellCount++);
			populateCell(row, value, cellCount++);
			populateCell(row, remove, cellCount++);
			if (hasAlterCorrectionBehaviors) {
				populateCell(row, message, cellCount++);
				populateCell(row, source, cellCount++);
				populateCell(row, className, cellCount++);
			}
		}
		// With no alter properties, this returns the starting column unchanged.
		return cellCount;
	}

	private void formatTestCondition(ToolkitDataCollection toolkitDataCollection, Row row, String currentPreCondition,
			int cellCount) {
		// The condition is the precondition element's own text.
		String condition = toolkitDataCollection.getFieldValue(currentPreCondition, "");
		int testPrefixPos = condition.indexOf("(");
		String testPrefix = "";
		String testValues = "";

		// There are three shapes. With a parenthesis, the prefix is the text up to and including
		// the first "(" and the values run to the next ")", so "in(a,b)" gives "in(" and "a,b".
		// With a leading "!", the prefix is "!" and the values are what follows. Otherwise the
		// prefix is empty and the whole condition is the values.
		if (testPrefixPos != -1) {
			String[] testParts = condition.split("\\(");
			testPrefix = testParts[0] + "(";
			testValues = testParts[1].split("\\)", -1)[0];
		} else if (condition.startsWith("!")) {
			testPrefix = "!";
			if (condition.length() > 1) {
				testValues = condition.split("!")[1];
			}
		} else {
			testValues = condition;
		}

		// The prefix, including an empty one, is translated through the whereTests option list for
		// the Operand column.
		String testDisplayValue = ToolkitOptionListProvider.getOptionListValue("whereTests", testPrefix);
		populateCell(row, testDisplayValue, cellCount++);
		populateCell(row, testValues, cellCount++);
	}

	private void populateRefreshListCells(Sheet sheet, Row row, Product product,
			ToolkitDataCollection toolkitDataCollection, String hotFieldPath, int refreshCount, int startingCellPosition) {

		int cellCount = startingCellPosition;
		// Each event after the first gets a new row at hotfieldCount, starting in the same column.
		// This leaves the hot field base columns blank on those rows.
		for (int i = 0; i < refreshCount; i++) {
			if (i > 0) {
				row = sheet.createRow(hotfieldCount++);
				cellCount = startingCellPosition;
			}
			String refreshPath = hotFieldPath + ".refreshListFieldEvent[" + i + "]";
			// A fixed advance of the four key columns, so the hint stays in its column when the key
			// finds nothing.
			populateCompoundKeyCells(product, toolkitDataCollection, refreshPath + ".@key", row, cellCount);
			cellCount += FOR_CLAUSE_HEADERS.length;
			// The raw selectionHint attribute is translated through the refreshListSelectionHint
			// option list.
			String hint = ToolkitOptionListProvider.getOptionListValue("refreshListSelectionHint",
					toolkitDataCollection.getFieldValue(refreshPath + ".@selectionHint", ""));
			populateCell(row, hint, cellCount++);

		}
	}

	private void populateBehaviorHeaderRow(Sheet sheet) {
		// The row counters start at 2, which keeps these two rows free. Row 0 holds the group
		// labels and row 1 the column headers.
		Row headerRow0 = sheet.createRow(0);
		Row headerRow1 = sheet.createRow(1);
		int runningCellCount = 0;

		Font f = createFont(workbook);
		CellStyle style = createStyle(workbook, f);

		// Create the super header row (row 0)
		int superHeaderRowLength = (BEHAVIOR_BASE_HEADERS.length + PRECONDITION_HEADERS.length + FOR_CLAUSE_HEADERS.length);

		if (hasAlterBehaviors) {
			superHeaderRowLength += ALTER_PROPERTY_HEADERS.length;
		}
		if (this.hasAlterCorrectionBehaviors) {
			superHeaderRowLength += ALTER_PROPERTY_CORRECTION_HEADERS.length;
		}
		createSuperHeaderRow(headerRow0, 0, superHeaderRowLength, style);

		// Base headers
		for (int i = 0; i < BEHAVIOR_BASE_HEADERS.length; i++) {
			populateHeaderCell(workbook, sheet, headerRow1, i, BEHAVIOR_BASE_HEADERS[i], BEHAVIOR_COMMENTS,
					BEHAVIOR_COMMENT_LIST, style);
			sheet.autoSizeColumn(runningCellCount++);
		}
		// Group labels go in row 0 at the first column of each group: 6 "Where Clause", 10 "For
		// Clause", and 14 "Alter Properties" below.
		setCellValue(headerRow0, BEHAVIOR_BASE_HEADERS.length, "Where Clause");

		// Precondition headers
		for (int l = 0; l < PRECONDITION_HEADERS.length; l++) {
			populateHeaderCell(workbook, sheet, headerRow1, runningCellCount, PRECONDITION_HEADERS[l],
					BEHAVIOR_COMMENTS, BEHAVIOR_COMMENT_LIST, style);
			sheet.autoSizeColumn(runningCellCount++);
		}
		setCellValue(headerRow0, BEHAVIOR_BASE_HEADERS.length + PRECONDITION_HEADERS.length, "For Clause");

		// For clause headers
		for (int m = 0; m < FOR_CLAUSE_HEADERS.length; m++) {
			populateHeaderCell(workbook, sheet, headerRow1, runningCellCount, FOR_CLAUSE_HEADERS[m],
					BEHAVIOR_COMMENTS, BEHAVIOR_COMMENT_LIST, style);
			sheet.autoSizeColumn(runningCellCount++);
		}

		// Alter headers appear only if some artifact set hasAlterBehaviors. The correction headers
		// are nested inside, so they need both flags.
		if (hasAlterBehaviors) {
			setCellValue(headerRow0, BEHAVIOR_BASE_HEADERS.length + PRECONDITION_HEADERS.length + FOR_CLAUSE_HEADERS.length, "Alter Properties");
			for (int j = 0; j < ALTER_PROPERTY_HEADERS.length; j++) {
				populateHeaderCell(workbook, sheet, headerRow1, runningCellCount, ALTER_PROPERTY_HEADERS[j],
						BEHAVIOR_COMMENTS, BEHAVIOR_COMMENT_LIST, style);
				sheet.autoSizeColumn(runningCellCount++);
			}
			if (hasAlterCorrectionBehaviors) {
				for (int k = 0; k < ALTER_PROPERTY_CORRECTION_HEADERS.length; k++) {
					populateHeaderCell(workbook, sheet, headerRow1, runningCellCount, ALTER_PROPERTY_CORRECTION_HEADERS[k],
							BEHAVIOR_COMMENTS, BEHAVIOR_COMMENT_LIST, style);
					sheet.autoSizeColumn(runningCellCount++);
				}
			}
		}
	}

	/**
	 * 
	 * @param sheet
	 *            The sheet onto which we populate the hotfield headers.
	 */
	public void populateHotfieldHeaderRow(Sheet sheet) {
		Font f = createFont(workbook);
		CellStyle style = createStyle(workbook, f);
		Row row0 = sheet.createRow(0);
		Row row = sheet.createRow(1);
		// This first span covers the ten base columns. When refresh events exist, it is created
		// again across fifteen columns.
		createSuperHeaderRow(row0, 0, HOT_FIELD_BASE_HEADERS.length, style);

		// Only whether the count is positive matters here. Every refresh event sits on its own row
		// in the same five columns, so one set of refresh headers covers any number of events.
		if (numberOfRefreshEvents > 0) {
			int rowLength = HOT_FIELD_BASE_HEADERS.length + HOT_FIELD_REFRESH_FIELD_HEADERS.length;
			createSuperHeaderRow(row0, 0, rowLength, style);
			setCellValue(row0, HOT_FIELD_BASE_HEADERS.length, "List of Fields to Refresh");
		}

		for (int i = 0; i < HOT_FIELD_BASE_HEADERS.length; i++) {
			// Base headers pass null instead of a comment map. Only the refresh headers receive
			// HOT_FIELD_COMMENTS keys.
			populateHeaderCell(workbook, sheet, row, i, HOT_FIELD_BASE_HEADERS[i], null, BEHAVIOR_COMMENT_LIST, style);
			sheet.autoSizeColumn(i);
		}

		if (numberOfRefreshEvents > 0) {
			int eventsCellStartPosition = HOT_FIELD_BASE_HEADERS.length;
			for (int k = 0; k < HOT_FIELD_REFRESH_FIELD_HEADERS.length; k++) {
				populateHeaderCell(workbook, sheet, row, eventsCellStartPosition, HOT_FIELD_REFRESH_FIELD_HEADERS[k],
						HOT_FIELD_COMMENTS, BEHAVIOR_COMMENT_LIST, style);
				sheet.autoSizeColumn(eventsCellStartPosition++);
			}
		}
	}

	/**
	 * Populates key cells.
	 * 
	 * @param row
	 *            spreadsheet row in which to put the value
	 * @param fieldValue
	 *            value to put in the cell
	 * @param key
	 *            compound key
	 * @param keyPosition
	 *            position in the key
	 * @param cellPosition
	 *            the column number for the value
	 */
	public void populateKeyCell(Row row, String fieldValue, CompoundKey key, int keyPosition, int cellPosition) {

		String value = fieldValue;
		// Positions past the key's last part show "Any", and a "*" part shows "All"; in both cases
		// the looked-up label is ignored. A part starting with "!" shows "Is not " before the
		// label. For a two-part key, positions 2 and 3 show "Any".
		if (keyPosition >= key.getPartCount()) {
			value = blankSubstitutionValue;
		} else if (key.getPart(keyPosition).equals("*")) {
			// Populate a cell in the spreadsheet with the appropriate value
			// for asterisk.
			value = asteriskSubstitutionValue;
		} else if (key.getPart(keyPosition).startsWith("!")) {
			// Populate a cell in the spreadsheet with the negated value for
			// the element
			value = negateOperand + value;
		}

		populateCell(row, value, cellPosition);
	}

	/**
	 * @param product
	 *            product being processed
	 * @param toolkitDataCollection
	 *            data collection for the artifact being processed
	 * @param keyPath
	 *            path to the compound key
	 * @param row
	 *            spreadsheet row in which to put the values
	 * @param cellCount
	 *            the starting column number for the values
	 * @return the column number following the last value placed
	 */
	private int populateCompoundKeyCells(Product product, ToolkitDataCollection toolkitDataCollection, String keyPath,
			Row row, int cellCount) {
		// A missing key is read as an empty string.
		String key = toolkitDataCollection.getFieldValue(keyPath, "");

		// compoundKey keeps the "!" markers for populateKeyCell. searchKey strips every "!" so the
		// lookup finds the entity itself: a part "!P" is searched as "P" and shown as "Is not "
		// plus its label.
		CompoundKey compoundKey = new CompoundKey(key, delimiter);
		SearchManager searchMgr = new SearchManager();
		CompoundKey searchKey = new CompoundKey(key.replaceAll("!", ""), delimiter);
		PageEntitySearchResult result = searchMgr.getPageEntityLabel(searchKey, product);
		// With no result, no cells are written and cellCount comes back unchanged. This is why
		// callers advance past the four key columns themselves.
		if (result != null) {
			populateKeyCell(row, result.getTransactionTitle(), compoundKey, 0, cellCount++);
			populateKeyCell(row, result.getPageTitle(), compoundKey, 1, cellCount++);
			populateKeyCell(row, result.getPageElementTitleOrUniqueId(), compoundKey, 2, cellCount++);
			populateKeyCell(row, result.getFieldElementTitleOrUniqueId(), compoundKey, 3, cellCount++);
		}
		return cellCount;
	}
}
