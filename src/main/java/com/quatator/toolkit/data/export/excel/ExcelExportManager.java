package com.quatator.toolkit.data.export.excel;

import com.quatator.product.ProductDefinitionsManager;
import com.quatator.shared.APException;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * A manager to encapsulate the logic related to creating the Excel workbook.
 * 
 */
public final class ExcelExportManager {

	/*
	 * hide contructor
	 */
	private ExcelExportManager(){
		
	}
	
	/**
	 * @param pdm The product definitions manager.
	 * @param artifactType To refine the search within the product (valid values are
	 *            "xarcRule" and "behavior").
	 * @return Return a workbook object to later be serialized.
	 * @param productId id of the product for which to export data.
	 * @throws APException
	 *             an exception occurred processing the file
	 */
	public static Workbook exportExcel(String productId, String artifactType, ProductDefinitionsManager pdm) throws APException {
		// The processor class is chosen from the artifact type and then exported against the given
		// product.
		IExcelExport exportProcessor = ExcelExportFactory.createExcelExport(artifactType);
		return exportProcessor.export(pdm, productId);
	}
}
