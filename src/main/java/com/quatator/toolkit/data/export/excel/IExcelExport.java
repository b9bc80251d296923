package com.quatator.toolkit.data.export.excel;

import com.quatator.product.ProductDefinitionsManager;
import com.quatator.shared.APException;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Interface for all the Excel export classes, has methods to create the sheet and populate rows.
 */
public interface IExcelExport {

    /**
     * Performs the export and creates an XSSFWorkbook
     * 
     * @param pdm
     *            The ProductDefinitionsManager for the toolkit
     * @param productId
     *            The current product
     * @return An excel workbook
     * @throws APException
     *             General Exceptions
     */
    public XSSFWorkbook export(ProductDefinitionsManager pdm, String productId) throws APException;

    /**
     * Creates an excel cell
     * 
     * @param row
     *            The row the create the cell in
     * @param data
     *            The data to insert
     * @param cellPosition
     *            The position in the row to insert the data
     */
    public void populateCell(Row row, String data, int cellPosition);

    /**
     * Creates a new sheet with the specified name in the provided XSSFWorkbook
     * 
     * @param sheetName
     *            The name to give the sheet
     * @param wb
     *            The XSSFWorkbook to create the sheet in
     * @return The sheet that was created
     * @throws APException
     *             General Exceptions
     */
    public Sheet createSheet(String sheetName, XSSFWorkbook wb) throws APException;

}
