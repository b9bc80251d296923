// Stand-in for the platform's ExportManager: writes products and their artifact files into a zip archive.
package com.quatator.product.install;

import com.quatator.product.Artifact;
import com.quatator.product.Product;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.resource.ResourceException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * The archive holds {@code products.xml} and the committed artifact files as
 * {@code WEB-INF/<productPath>/<typePath>/<fileName>}. products.xml lists the products:
 *
 * <pre>
 * &lt;products&gt;
 *   &lt;product title=".." description=".." type="AUTO" path="auto" version="1.0.0" shared="false"&gt;
 *     &lt;dependency type="SHARED"/&gt;
 *     &lt;artifact type="tdf" title=".." description=".." file="auto.xml"/&gt;
 *   &lt;/product&gt;
 * &lt;/products&gt;
 * </pre>
 *
 * A dependency names the product depended on by its type. ImportManager reads this archive.
 */
public class ExportManager {

	static final String REGISTRY_ENTRY = "products.xml";
	static final String FILES_FOLDER = "WEB-INF/";

	private final File sourceBase;
	private final File target;
	private final ProductDefinitionsManager pdm;

	/**
	 * @param sourceBase the context path, whose WEB-INF holds the product files
	 * @param target the zip file to write; null for a new temporary file
	 * @param pdm the store the products come from
	 */
	public ExportManager(File sourceBase, File target, ProductDefinitionsManager pdm) {
		this.sourceBase = sourceBase;
		this.target = target;
		this.pdm = pdm;
	}

	/**
	 * Writes the committed files of the products into a zip, with their registry entries.
	 *
	 * @return the zip file
	 * @throws ResourceException if a product is not in the store, or a file is missing or cannot be
	 *             read or written
	 */
	public File export(Set<Product> productsToExport) throws ResourceException {
		Element root = new Element("products");
		Set<String> entries = new LinkedHashSet<String>();
		for (Product requested : productsToExport) {
			Product product = pdm.getProductById(requested.getId());
			root.addContent(ProductDefinitionsManager.registryEntry(product, false));
			for (Artifact artifact : product.getArtifacts(null)) {
				entries.add(FILES_FOLDER + artifact.getResource().getResourceId());
			}
		}
		try {
			File zipFile = target;
			if (zipFile == null) {
				zipFile = File.createTempFile("products", ".zip");
				zipFile.deleteOnExit();
			}
			try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(zipFile.toPath()))) {
				zip.putNextEntry(new ZipEntry(REGISTRY_ENTRY));
				new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), zip);
				zip.closeEntry();
				for (String entry : entries) {
					File file = new File(sourceBase, entry);
					if (!file.isFile()) {
						throw new ResourceException("The artifact file " + file + " is missing");
					}
					zip.putNextEntry(new ZipEntry(entry));
					Files.copy(file.toPath(), zip);
					zip.closeEntry();
				}
			}
			return zipFile;
		} catch (IOException e) {
			throw new ResourceException("Cannot write the product archive", e);
		}
	}
}
