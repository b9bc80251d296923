package com.quatator.toolkit.data.export.excel;

import com.quatator.domXML.Aggregate;
import com.quatator.domXML.ElementPathExpression;
import com.quatator.shared.APException;
import com.quatator.toolkit.data.ToolkitDataCollection;
import com.quatator.toolkit.data.ToolkitOptionListProvider;

import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * AbstractExcel implements many of the common methods that are required to
 * support exporting to MS Excel.
 *
 */
public abstract class AbstractExcelExport implements IExcelExport {

    @Override
    public void populateCell(Row row,
            String fieldValue,
            int cellPosition) {
        row.createCell(cellPosition).setCellValue(fieldValue);
    }
    
    /**
     * Create a sheet. Names longer than 30 characters are cut to their first
     * 30 characters. Duplicate sheet names cause an exception, which is caught
     * and turned into an APException.
     * 
     * @param sheetName sheet name
     * @param wb Workbook
     * @throws APException if the sheet name is not unique
     * @return the created Sheet
     */
    @Override
    public Sheet createSheet(String sheetName,
            XSSFWorkbook wb)
            throws APException {
        // Names over 30 characters keep only their first 30, so two names that differ only after
        // that point end up the same and fail in the catch below. For example, a 35-character name
        // keeps characters 0 to 29.
        String validatedSheetName = sheetName.length() > 30 ? sheetName
                .substring(0,
                30) : sheetName;
        try {
            // POI throws IllegalArgumentException when the workbook already has a sheet with this
            // name, and that exception is wrapped as an APException.
            return wb.createSheet(validatedSheetName);
        } catch (IllegalArgumentException e) {
            String message = "The first 30 characters of rule name " + sheetName
                    + " are not unique.";
            throw new APException(message, e);
        }
    }

    /**
     * Determines if the element you are looking for exists in the TDC
     * 
     * @param toolkitDataCollection Rule TDC
     * @param path Path to the element to check for existence
     * @param defaultValue Boolean value to return if the path doesn't exist
     * @throws APException if the lookup in the TDC fails
     * @return boolean
     */
    public boolean doesElementExist(ToolkitDataCollection toolkitDataCollection,
            String path,
            boolean defaultValue)
            throws APException {
        ElementPathExpression searchElement = new ElementPathExpression(path);
        List<Aggregate> aggregates = toolkitDataCollection.selectNodes(searchElement);
        // Any match returns true whatever defaultValue is, so with defaultValue true this method
        // always returns true.
        if (aggregates.isEmpty()) {
            return defaultValue;
        }

        return true;
    }

    /**
     * Creates a font with BLACK index, 12 point height and bold
     * 
     * @param wb a reference to an Excel Workbook
     * @return new font style object
     */
    public Font createFont(XSSFWorkbook wb) {
        Font f = wb.createFont();
        f.setFontHeightInPoints((short) 12);
        f.setColor(IndexedColors.BLACK.getIndex());
        // 700 is the weight POI treats as bold.
        f.setBoldweight(Font.BOLDWEIGHT_BOLD);

        return f;
    }

    /**
     * Creates a cell style with a solid grey fill and the given font
     * 
     * @param wb a reference to an Excel Workbook
     * @param f the font to use
     * @return new cell style object
     */
    public CellStyle createStyle(XSSFWorkbook wb,
            Font f) {
        CellStyle style = wb.createCellStyle();
        style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        // The foreground fill color is only drawn when a fill pattern is set, so the grey needs
        // the solid pattern.
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style.setFont(f);

        return style;
    }

    /**
     * Create a Cell with a value and a style
     * 
     * @param row the Row of the Cell
     * @param rowPosition the position of the Cell within the Row
     * @param value The value you want in the cell
     * @param style The style you want on the cell
     * @return the created Cell
     */
    public Cell createHeaderCell(Row row,
            int rowPosition,
            String value,
            CellStyle style) {
        Cell cell = row.createCell(rowPosition);
        cell.setCellValue(value);
        cell.setCellStyle(style);
        return cell;
    }

    /**
     * Create a Cell with a value and a style and add the comment to the
     * Excel document
     * 
     * @param wb a reference to an Excel Workbook
     * @param sheet a reference to the Sheet that will contain the Cell with the
     *        comment
     * @param row the Row of the Cell
     * @param rowPosition the position of the Cell within the Row
     * @param displayValue The displayValue you want in the cell
     * @param optionValue The option value you look up
     * @param commentList The option list containing the comments you want
     * @param style The style you want on the cell
     * @return the created Cell
     */
    @SuppressWarnings({
            "unchecked",
            "rawtypes" })
    public Cell createHeaderCellWithComment(XSSFWorkbook wb,
            Sheet sheet,
            Row row,
            int rowPosition,
            String displayValue,
            String optionValue,
            String commentList,
            CellStyle style) {
        CreationHelper factory = wb.getCreationHelper();
        Drawing drawing = sheet.createDrawingPatriarch();
        Cell cell = row.createCell(rowPosition);
        // optionValue is the key looked up in the commentList option list. A null result means
        // there is no comment, but the cell still gets its value and style.
        String commentText = ToolkitOptionListProvider
                .getOptionListValue(commentList, optionValue);
        if (commentText != null) {
            // The anchor sets the size of the comment box. It runs from the cell's column to two
            // columns right and from its row to five rows down. For a cell at column 3, row 0, the
            // box covers columns 3 to 5 and rows 0 to 5.
            ClientAnchor anchor = factory.createClientAnchor();
            anchor.setCol1(cell.getColumnIndex());
            anchor.setCol2(cell.getColumnIndex() + 2);
            anchor.setRow1(row.getRowNum());
            anchor.setRow2(row.getRowNum() + 5);
            Comment comment = drawing.createCellComment(anchor);
            comment.setString(factory.createRichTextString(commentText));
            cell.setCellComment(comment);
        }
        cell.setCellValue(displayValue);
        cell.setCellStyle(style);
        return cell;
    }

    /**
     * Create a super header row
     * 
     * @param row the row to populate
     * @param cellStart the row starting point
     * @param rowLength the length to populate the row
     * @param style The style you want on the cell
     */
    public void createSuperHeaderRow(Row row,
            int cellStart,
            int rowLength,
            CellStyle style) {
        // rowLength is an exclusive end index, not a count. cellStart 2 with rowLength 5 creates
        // cells 2, 3 and 4, and nothing is created when cellStart is at least rowLength. The cells
        // are styled but left empty.
        for (int i = cellStart; i < rowLength; i++) {
            Cell cell = row.createCell(i);
            cell.setCellStyle(style);
        }
    }

    /**
     * Set the value of a cell in a row
     * 
     * @param row to set value
     * @param cellPosition which cell to set the value
     * @param value of the cell
     */
    public void setCellValue(Row row,
            int cellPosition,
            String value) {
        // The cell must already exist, because getCell returns null for a cell that was never
        // created.
        Cell cell = row.getCell(cellPosition);
        cell.setCellValue(value);
    }

    /**
     * Create a Cell with a value and a style and add the comment to the
     * Excel document
     * 
     * @param workbook a reference to an Excel Workbook
     * @param sheet a reference to the Sheet that will contain the Cell with the
     *        comment
     * @param row the Row of the Cell
     * @param rowPosition the position of the Cell within the Row
     * @param displayValue The displayValue set to the cell
     * @param commentMap The map containing each cell value with respective
     *        comments
     * @param commentList The option list containing the comments
     * @param style The style set to the cell
     */
    public void populateHeaderCell(XSSFWorkbook workbook,
            Sheet sheet,
            Row row,
            int rowPosition,
            String displayValue,
            Map<String, String> commentMap,
            String commentList,
            CellStyle style) {
        // commentMap is keyed by the display value, and its value is the option key passed on for
        // the comment lookup. A null map or a missing key gives a plain header cell without a
        // comment.
        if (commentMap != null && commentMap.containsKey(displayValue)) {
            createHeaderCellWithComment(workbook,
                    sheet,
                    row,
                    rowPosition,
                    displayValue,
                    commentMap.get(displayValue),
                    commentList,
                    style);
        } else {
            createHeaderCell(row, rowPosition, displayValue, style);
        }
    }
}
