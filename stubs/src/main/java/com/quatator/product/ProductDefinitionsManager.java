// Stand-in for the platform's ProductDefinitionsManager: the product store, a registry file plus the artifact files under WEB-INF.
package com.quatator.product;

import com.quatator.resource.ResourceException;
import com.quatator.resource.ResourceType;
import com.quatator.utils.AppProperties;
import com.quatator.version.VersionNumber;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Logger;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * The store of the folder {@code AppProperties.getContextPath()}. The registry
 * {@code <contextPath>/WEB-INF/products.xml} lists the products and their artifacts:
 *
 * <pre>
 * &lt;products&gt;
 *   &lt;product id="p.." title=".." description=".." type="AUTO" path="auto" version="1.0.0" shared="false"&gt;
 *     &lt;dependency product="p.."/&gt;
 *     &lt;artifact id="a.." type="tdf" title=".." description=".." file="auto.xml"/&gt;
 *   &lt;/product&gt;
 * &lt;/products&gt;
 * </pre>
 *
 * No registry file means no products. Changes stay in memory until commit(); reload() drops them.
 */
public class ProductDefinitionsManager {

	private static final Logger LOGGER = Logger.getLogger(ProductDefinitionsManager.class.getName());

	static final String REGISTRY_FILE = "products.xml";

	private static ProductDefinitionsManager instance;

	private final String contextPath;
	private final File webInf;
	private final List<Product> products = new ArrayList<Product>();
	/** Every id in use or handed out, so new ids are unique. */
	private final Set<String> ids = new HashSet<String>();
	/** Files of removed or moved artifacts, deleted at commit unless still in use. */
	private final List<File> discardedFiles = new ArrayList<File>();
	/** Files created by addArtifact(artifact, true) since the last commit; reload() deletes them. */
	private final List<File> createdFiles = new ArrayList<File>();

	private ProductDefinitionsManager(String contextPath) {
		this.contextPath = contextPath;
		this.webInf = normalize(new File(contextPath, "WEB-INF"));
		load();
	}

	/**
	 * @return the store of the current context path; a new one, read from disk, when the context
	 *         path changed since the last call
	 */
	public static synchronized ProductDefinitionsManager get() {
		String contextPath = AppProperties.getContextPath();
		if (contextPath == null) {
			throw new IllegalStateException("The context path is not set");
		}
		if (instance == null || !instance.contextPath.equals(contextPath)) {
			instance = new ProductDefinitionsManager(contextPath);
		}
		return instance;
	}

	/**
	 * @return the version of the running platform (setting platform_version, else 1.0.0)
	 */
	public static VersionNumber getCurrentlyRunningVersion() {
		return VersionNumber.getDefaultVersion();
	}

	/**
	 * @throws ResourceException if there is no product with that id
	 */
	public synchronized Product getProductById(String productId) throws ResourceException {
		for (Product product : products) {
			if (product.getId().equals(productId)) {
				return product;
			}
		}
		throw new ResourceException("No product with id " + productId);
	}

	/**
	 * @return the first product of that type, or null
	 */
	public synchronized Product getProductByType(String type) {
		for (Product product : products) {
			if (product.getType() != null && product.getType().equals(type)) {
				return product;
			}
		}
		return null;
	}

	/** @return all products, in registry order; never null */
	public synchronized Product[] getProducts() {
		return products.toArray(new Product[0]);
	}

	/** @return the artifacts of that type in all products; never null */
	public synchronized Artifact[] getArtifacts(ResourceType resourceType) {
		List<Artifact> found = new ArrayList<Artifact>();
		for (Product product : products) {
			for (Artifact artifact : product.getArtifacts(resourceType)) {
				found.add(artifact);
			}
		}
		return found.toArray(new Artifact[0]);
	}

	/** @return a new product with a new id, part of the store once added */
	public synchronized Product createProduct() {
		return new Product(this, newId("p"));
	}

	public synchronized void addProduct(Product product) {
		if (product.getProductDefinitionsManager() != this) {
			throw new IllegalArgumentException("Product " + product.getId() + " belongs to another store");
		}
		if (!products.contains(product)) {
			products.add(product);
		}
	}

	/**
	 * Removes the product; its artifact files are removed at the next commit.
	 */
	public synchronized void deleteProduct(String productId) {
		for (Product product : products) {
			if (product.getId().equals(productId)) {
				products.remove(product);
				for (Artifact artifact : product.artifacts()) {
					discard(artifact);
				}
				return;
			}
		}
	}

	/**
	 * Writes every changed or moved artifact file, removes the files of removed artifacts and
	 * products, then writes the registry.
	 */
	public synchronized void commit() throws ResourceException {
		List<Artifact> artifacts = new ArrayList<Artifact>();
		for (Product product : products) {
			artifacts.addAll(product.artifacts());
		}
		for (Artifact artifact : artifacts) {
			artifact.loadIfMoving();
		}
		for (Artifact artifact : artifacts) {
			File former = artifact.save();
			if (former != null) {
				discardedFiles.add(former);
			}
		}
		Set<File> inUse = new HashSet<File>();
		for (Artifact artifact : artifacts) {
			inUse.add(artifact.getFile());
		}
		for (File file : discardedFiles) {
			if (!inUse.contains(file) && file.delete()) {
				LOGGER.fine("Deleted " + file);
			}
		}
		discardedFiles.clear();
		createdFiles.clear();
		writeRegistry();
	}

	/**
	 * Same as commit(): the stand-in always writes what changed.
	 */
	public synchronized void commit(boolean ignored1, boolean ignored2) throws ResourceException {
		commit();
	}

	/**
	 * Drops the changes made since the last commit, including files created by
	 * addArtifact(artifact, true), and reads the store from disk again.
	 */
	public synchronized void reload() {
		for (File file : createdFiles) {
			if (file.delete()) {
				LOGGER.fine("Deleted uncommitted " + file);
			}
		}
		products.clear();
		ids.clear();
		discardedFiles.clear();
		createdFiles.clear();
		load();
	}

	/** @return the WEB-INF folder of the store */
	File getWebInf() {
		return webInf;
	}

	/** @return a new id: the prefix and 10 hex digits, not used before in this store */
	synchronized String newId(String prefix) {
		String id;
		do {
			id = prefix + String.format("%010x", ThreadLocalRandom.current().nextLong(1L << 40));
		} while (!ids.add(id));
		return id;
	}

	/** Notes the files of a removed artifact for deletion at commit. */
	synchronized void discard(Artifact artifact) {
		if (artifact.getSavedFile() != null) {
			discardedFiles.add(artifact.getSavedFile());
		}
		if (artifact.getFile() != null) {
			discardedFiles.add(artifact.getFile());
		}
	}

	/** Notes a file created before commit. */
	synchronized void created(File file) {
		createdFiles.add(file);
	}

	static File normalize(File file) {
		return file.toPath().toAbsolutePath().normalize().toFile();
	}

	/** @return a SAX builder that resolves no external entities or DTDs */
	static SAXBuilder newBuilder() {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return builder;
	}

	private void load() {
		File registry = new File(webInf, REGISTRY_FILE);
		if (!registry.exists()) {
			return;
		}
		Document doc;
		try {
			doc = newBuilder().build(registry);
		} catch (JDOMException | IOException e) {
			throw new IllegalStateException("Cannot read the product registry " + registry, e);
		}
		Map<String, Product> byId = new HashMap<String, Product>();
		Map<Product, List<String>> dependencyIds = new HashMap<Product, List<String>>();
		for (Element productElement : doc.getRootElement().getChildren("product")) {
			Product product = new Product(this, productElement.getAttributeValue("id"));
			ids.add(product.getId());
			product.setTitle(productElement.getAttributeValue("title"));
			product.setDescription(productElement.getAttributeValue("description"));
			product.setType(productElement.getAttributeValue("type"));
			product.setPath(productElement.getAttributeValue("path"));
			String version = productElement.getAttributeValue("version");
			product.setVersionNumber(version == null ? null : new VersionNumber(version));
			product.setShared(Boolean.parseBoolean(productElement.getAttributeValue("shared")));
			List<String> dependencies = new ArrayList<String>();
			for (Element dependency : productElement.getChildren("dependency")) {
				dependencies.add(dependency.getAttributeValue("product"));
			}
			dependencyIds.put(product, dependencies);
			for (Element artifactElement : productElement.getChildren("artifact")) {
				Artifact artifact = new Artifact(product, artifactElement.getAttributeValue("id"));
				ids.add(artifact.getId());
				artifact.setTitle(artifactElement.getAttributeValue("title"));
				artifact.setDescription(artifactElement.getAttributeValue("description"));
				artifact.setResource(ResourceType.getInstance(artifactElement.getAttributeValue("type")),
						artifactElement.getAttributeValue("file"));
				artifact.setSavedFile(artifact.getFile());
				product.artifacts().add(artifact);
			}
			products.add(product);
			byId.put(product.getId(), product);
		}
		for (Map.Entry<Product, List<String>> entry : dependencyIds.entrySet()) {
			for (String dependentId : entry.getValue()) {
				Product dependent = byId.get(dependentId);
				if (dependent == null) {
					LOGGER.warning("Product " + entry.getKey().getId() + " depends on the unknown product " + dependentId);
				} else {
					Dependency dependency = entry.getKey().createDependency();
					dependency.setDependentProduct(dependent);
					entry.getKey().addDependency(dependency);
				}
			}
		}
	}

	private void writeRegistry() throws ResourceException {
		Element root = new Element("products");
		for (Product product : products) {
			root.addContent(registryEntry(product, true));
		}
		File registry = new File(webInf, REGISTRY_FILE);
		try {
			Files.createDirectories(webInf.toPath());
			try (OutputStream out = Files.newOutputStream(registry.toPath())) {
				new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
			}
		} catch (IOException e) {
			throw new ResourceException("Cannot write the product registry " + registry, e);
		}
	}

	/**
	 * The registry entry of a product with its dependencies and artifacts. Without ids (an export),
	 * a dependency names the other product by its type.
	 */
	public static Element registryEntry(Product product, boolean withIds) {
		Element productElement = new Element("product");
		if (withIds) {
			setAttribute(productElement, "id", product.getId());
		}
		setAttribute(productElement, "title", product.getTitle());
		setAttribute(productElement, "description", product.getDescription());
		setAttribute(productElement, "type", product.getType());
		setAttribute(productElement, "path", product.getPath());
		if (product.getVersionNumber() != null) {
			setAttribute(productElement, "version", product.getVersionNumber().toString());
		}
		setAttribute(productElement, "shared", String.valueOf(product.isShared()));
		for (Dependency dependency : product.getDependencies()) {
			if (dependency.getDependentProduct() != null) {
				Element dependencyElement = new Element("dependency");
				if (withIds) {
					setAttribute(dependencyElement, "product", dependency.getDependentProduct().getId());
				} else {
					setAttribute(dependencyElement, "type", dependency.getDependentProduct().getType());
				}
				productElement.addContent(dependencyElement);
			}
		}
		for (Artifact artifact : product.artifacts()) {
			Element artifactElement = new Element("artifact");
			if (withIds) {
				setAttribute(artifactElement, "id", artifact.getId());
			}
			setAttribute(artifactElement, "type", artifact.getResourceType().getType());
			setAttribute(artifactElement, "title", artifact.getTitle());
			setAttribute(artifactElement, "description", artifact.getDescription());
			setAttribute(artifactElement, "file", artifact.getResource().getKey());
			productElement.addContent(artifactElement);
		}
		return productElement;
	}

	private static void setAttribute(Element element, String name, String value) {
		if (value != null) {
			element.setAttribute(name, value);
		}
	}
}
