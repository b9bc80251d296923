package com.quatator.toolkit.data.export.excel;

import com.quatator.factory.GenericFactory;
import com.quatator.shared.APException;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory that produces Excel Export preprocessors for an artifact.
 */
public final class ExcelExportFactory {

	/**
	 * The Hashmap mapping artifact types to preprocessor classes.
	 */
	private static final Map<String, String> ARTIFACT_TYPE_TO_CLASS_MAPPING = new HashMap<String, String>();

	static {
		// Keys are the artifact types accepted by ExcelExportManager.exportExcel.
		ARTIFACT_TYPE_TO_CLASS_MAPPING.put("xarcRule", XARCExcelExport.class.getName());
		ARTIFACT_TYPE_TO_CLASS_MAPPING.put("behavior", BehaviorExcelExport.class.getName());

	}

	/*
	 * hide constructor
	 */
	private ExcelExportFactory() {

	}

	/**
	 * Create a Excel export preprocessor for a specific artifact.
	 * 
	 * @param artifactType
	 *            the artifact type that will determine which subclass is
	 *            returned
	 * 
	 * @return an Excel Export Processor.
	 * @throws APException
	 *             If the underlying artifact factory could not instantiate an
	 *             artifact of this type.
	 */
	public static IExcelExport createExcelExport(String artifactType) throws APException {
		// An artifact type not in the map gives a null class name, which is passed straight to
		// GenericFactory.
		String className = ARTIFACT_TYPE_TO_CLASS_MAPPING.get(artifactType);

		return (IExcelExport) GenericFactory.create(className, true);
	}

}
