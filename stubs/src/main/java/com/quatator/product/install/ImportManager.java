// Stand-in for the platform's ImportManager: installs the products of a zip written by ExportManager into the store.
package com.quatator.product.install;

import com.quatator.product.Artifact;
import com.quatator.product.Dependency;
import com.quatator.product.Product;
import com.quatator.product.ProductDefinitionsManager;
import com.quatator.resource.ResourceException;
import com.quatator.resource.ResourceType;
import com.quatator.version.VersionNumber;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

/**
 * Installs each product of the archive (format: see ExportManager) as a new product of the store
 * with new ids, its files written under {@code <contextRoot>/WEB-INF/<path>/}. A product of the
 * store with the same type is replaced. The archive is checked completely before anything changes.
 */
public class ImportManager {

	private final File contextRoot;
	private final ProductDefinitionsManager pdm;
	private final List<Product> importedProducts = new ArrayList<Product>();
	private InstallAuditor auditor;

	/**
	 * @param contextRoot the context path of the store
	 * @param pdm the store to install into
	 * @param options install options of the platform; the stand-in has none and ignores them
	 */
	public ImportManager(File contextRoot, ProductDefinitionsManager pdm, int options) {
		this.contextRoot = contextRoot;
		this.pdm = pdm;
	}

	/**
	 * Installs the products of the archive and commits the store.
	 *
	 * @param zip the archive; read to its end, not closed
	 * @return the report, also given by getAuditor()
	 * @throws ResourceException if the archive is not a valid product archive or cannot be
	 *             installed; the store is then left as it was committed last
	 */
	public InstallAuditor install(ZipInputStream zip) throws IOException, ResourceException {
		auditor = new InstallAuditor();
		importedProducts.clear();
		Map<String, byte[]> entries = new HashMap<String, byte[]>();
		ZipEntry entry;
		while ((entry = zip.getNextEntry()) != null) {
			if (!entry.isDirectory()) {
				entries.put(entry.getName(), zip.readAllBytes());
			}
		}
		byte[] registry = entries.get(ExportManager.REGISTRY_ENTRY);
		if (registry == null) {
			fail("The archive has no " + ExportManager.REGISTRY_ENTRY);
		}
		List<Element> productElements = parse(registry).getRootElement().getChildren("product");
		File webInf = new File(contextRoot, "WEB-INF").toPath().toAbsolutePath().normalize().toFile();
		for (Element productElement : productElements) {
			check(productElement, entries, webInf);
		}
		try {
			for (Element productElement : productElements) {
				importedProducts.add(install(productElement, entries, webInf));
			}
			for (int i = 0; i < productElements.size(); i++) {
				addDependencies(importedProducts.get(i), productElements.get(i));
			}
			pdm.commit();
		} catch (ResourceException e) {
			importedProducts.clear();
			pdm.reload();
			throw e;
		} catch (IOException | RuntimeException e) {
			auditor.record("Failed: " + e);
			importedProducts.clear();
			pdm.reload();
			throw e;
		}
		return auditor;
	}

	/** @return the report of the last install, null before any */
	public InstallAuditor getAuditor() {
		return auditor;
	}

	/** @return the products installed by the last install; never null */
	public Product[] getImportedProducts() {
		return importedProducts.toArray(new Product[0]);
	}

	/**
	 * Checks that the product entry can be installed: type and path set, known artifact types,
	 * every file present and inside the product folder, no other product in the same folder.
	 */
	private void check(Element productElement, Map<String, byte[]> entries, File webInf) throws ResourceException {
		String type = productElement.getAttributeValue("type");
		String path = productElement.getAttributeValue("path");
		if (type == null || type.isEmpty() || path == null || path.isEmpty()) {
			fail("A product of the archive has no type or path");
		}
		File folder = inside(webInf, path, webInf);
		String version = productElement.getAttributeValue("version");
		if (version != null) {
			try {
				new VersionNumber(version);
			} catch (IllegalArgumentException e) {
				fail(e.getMessage());
			}
		}
		for (Product other : pdm.getProducts()) {
			if (path.equals(other.getPath()) && !type.equals(other.getType())) {
				fail("Product " + other.getTitle() + " of the store uses the folder " + path + " already");
			}
		}
		for (Element artifactElement : productElement.getChildren("artifact")) {
			ResourceType resourceType = resourceType(artifactElement);
			String fileName = artifactElement.getAttributeValue("file");
			if (fileName == null || fileName.isEmpty()) {
				fail("An artifact of product " + type + " has no file name");
			}
			inside(folder, resourceType.getPath() + File.separator + fileName, webInf);
			if (!entries.containsKey(entryName(path, resourceType, fileName))) {
				fail("The archive has no file " + entryName(path, resourceType, fileName));
			}
		}
	}

	private Product install(Element productElement, Map<String, byte[]> entries, File webInf)
			throws IOException, ResourceException {
		String type = productElement.getAttributeValue("type");
		String path = productElement.getAttributeValue("path");
		Product existing = pdm.getProductByType(type);
		if (existing != null) {
			pdm.deleteProduct(existing.getId());
			auditor.record("Replacing product " + existing.getTitle() + " (type " + type + ")");
		}
		Product product = pdm.createProduct();
		product.setTitle(productElement.getAttributeValue("title"));
		product.setDescription(productElement.getAttributeValue("description"));
		product.setType(type);
		product.setPath(path);
		String version = productElement.getAttributeValue("version");
		product.setVersionNumber(version == null ? null : new VersionNumber(version));
		product.setShared(Boolean.parseBoolean(productElement.getAttributeValue("shared")));
		File folder = inside(webInf, path, webInf);
		auditor.record("Installing product " + product.getTitle() + " (type " + type + ", path " + path + ")");
		for (Element artifactElement : productElement.getChildren("artifact")) {
			ResourceType resourceType = resourceType(artifactElement);
			String fileName = artifactElement.getAttributeValue("file");
			File file = inside(folder, resourceType.getPath() + File.separator + fileName, webInf);
			Files.createDirectories(file.getParentFile().toPath());
			Files.write(file.toPath(), entries.get(entryName(path, resourceType, fileName)));
			Artifact artifact = product.createArtifact();
			artifact.setTitle(artifactElement.getAttributeValue("title"));
			artifact.setDescription(artifactElement.getAttributeValue("description"));
			artifact.setResource(resourceType, fileName);
			product.addArtifact(artifact);
			auditor.record("  " + resourceType.getType() + " artifact " + artifact.getTitle() + ", file " + fileName);
		}
		pdm.addProduct(product);
		return product;
	}

	/**
	 * Adds the dependencies of the entry, each found by type among the installed products, else in
	 * the store.
	 */
	private void addDependencies(Product product, Element productElement) {
		for (Element dependencyElement : productElement.getChildren("dependency")) {
			String type = dependencyElement.getAttributeValue("type");
			Product dependent = null;
			for (Product imported : importedProducts) {
				if (imported.getType().equals(type)) {
					dependent = imported;
				}
			}
			if (dependent == null) {
				dependent = pdm.getProductByType(type);
			}
			if (dependent == null) {
				auditor.record("Product " + product.getTitle() + " depends on a product of type " + type
						+ ", which is not installed; dependency dropped");
			} else {
				Dependency dependency = product.createDependency();
				dependency.setDependentProduct(dependent);
				product.addDependency(dependency);
			}
		}
	}

	private static String entryName(String path, ResourceType resourceType, String fileName) {
		return ExportManager.FILES_FOLDER + path + "/" + resourceType.getPath() + "/" + fileName;
	}

	private ResourceType resourceType(Element artifactElement) throws ResourceException {
		try {
			return ResourceType.getInstance(artifactElement.getAttributeValue("type"));
		} catch (IllegalStateException e) {
			fail(e.getMessage());
			return null;
		}
	}

	/**
	 * @return the file at relative path under folder, which must lie inside limit
	 */
	private File inside(File folder, String relative, File limit) throws ResourceException {
		File file = new File(folder, relative).toPath().toAbsolutePath().normalize().toFile();
		if (!file.toPath().startsWith(limit.toPath()) || file.equals(limit)) {
			fail("The archive names a file outside the product folders: " + relative);
		}
		return file;
	}

	private Document parse(byte[] xml) throws ResourceException {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		try {
			return builder.build(new ByteArrayInputStream(xml));
		} catch (JDOMException | IOException e) {
			fail("The archive's " + ExportManager.REGISTRY_ENTRY + " is not valid XML: " + e.getMessage());
			return null;
		}
	}

	private void fail(String message) throws ResourceException {
		auditor.record("Failed: " + message);
		throw new ResourceException(message);
	}
}
