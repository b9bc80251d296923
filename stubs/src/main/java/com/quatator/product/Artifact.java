// Stand-in for the platform's Artifact: one file of a product, with its content held as a JDOM Document or bytes.
package com.quatator.product;

import com.quatator.resource.Resource;
import com.quatator.resource.ResourceException;
import com.quatator.resource.ResourceType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.jdom2.Document;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * The file is {@code <contextPath>/WEB-INF/<productPath>/<typePath>/<fileName>}. The content
 * ("metadata") is read from it on first use: bytes for PDF and property files, a Document for the
 * other types (for SFH a Document when the file is XML, else bytes). getMetaData() returns the same
 * instance until setMetaData; ProductDefinitionsManager.commit() writes it back when it was set or
 * edited in place.
 */
public class Artifact extends BaseProductItem {

	private final Product product;
	private final Resource resource = new ArtifactResource();
	private ResourceType resourceType;
	private String fileName;
	/** The content once read or set. */
	private Object metaData;
	private boolean loaded;
	/** Set by setMetaData, cleared by commit. */
	private boolean changed;
	/** The content as last read or written, to notice edits made in place. */
	private byte[] savedForm;
	/** The file holding the committed content, null when there is none. */
	private File savedFile;

	Artifact(Product product, String id) {
		super(id);
		this.product = product;
	}

	/** @return the product that created this artifact */
	public Product getProduct() {
		return product;
	}

	public ResourceType getResourceType() {
		return resourceType;
	}

	/** @return the artifact's file as a resource; never null */
	public Resource getResource() {
		return resource;
	}

	/**
	 * Sets the type and the file name; the file moves at the next commit when they change.
	 */
	public void setResource(ResourceType resourceType, String fileName) {
		this.resourceType = resourceType;
		this.fileName = fileName;
	}

	/**
	 * @param resourceId a path {@code <productPath>/<typePath>/<fileName>}, with / or \
	 * @return whether it names this artifact's file
	 */
	public boolean matchesResourceId(String resourceId) {
		String own = resource.getResourceId();
		return own != null && resourceId != null && own.replace('\\', '/').equals(resourceId.replace('\\', '/'));
	}

	/**
	 * @return the content: a Document or a byte[]; null for a new artifact with no content yet
	 * @throws ResourceException if the file cannot be read or parsed
	 */
	public Object getMetaData() throws ResourceException {
		synchronized (product.getProductDefinitionsManager()) {
			if (!loaded) {
				File source = contentFile();
				if (source == null) {
					if (savedFile != null) {
						throw new ResourceException("The file of artifact " + getId() + " is missing: " + savedFile);
					}
					return null;
				}
				metaData = parse(readFile(source));
				savedForm = serialize(metaData);
				loaded = true;
			}
			return metaData;
		}
	}

	/**
	 * Replaces the content.
	 *
	 * @param metaData a Document, a byte[], a String (stored as UTF-8 bytes) or an InputStream (read
	 *            to the end and closed)
	 */
	public void setMetaData(Object metaData) {
		Object content;
		if (metaData instanceof Document || metaData instanceof byte[]) {
			content = metaData;
		} else if (metaData instanceof String) {
			content = ((String) metaData).getBytes(StandardCharsets.UTF_8);
		} else if (metaData instanceof InputStream) {
			try (InputStream in = (InputStream) metaData) {
				content = in.readAllBytes();
			} catch (IOException e) {
				throw new UncheckedIOException("Cannot read the content of artifact " + getId(), e);
			}
		} else {
			throw new IllegalArgumentException("Unsupported artifact content: " + metaData);
		}
		synchronized (product.getProductDefinitionsManager()) {
			this.metaData = content;
			loaded = true;
			changed = true;
		}
	}

	/**
	 * @return the file of this artifact, or null while the type, file name or product path is unset
	 */
	File getFile() {
		if (resourceType == null || fileName == null || product.getPath() == null) {
			return null;
		}
		return ProductDefinitionsManager.normalize(new File(product.getProductDefinitionsManager().getWebInf(),
				product.getPath() + File.separator + resourceType.getPath() + File.separator + fileName));
	}

	/**
	 * @return the file, which must have a name and lie inside the product's type folder
	 */
	File checkedFile() throws ResourceException {
		File file = getFile();
		if (file == null || fileName.trim().isEmpty()) {
			throw new ResourceException("Artifact " + getId() + " has no file name");
		}
		File folder = ProductDefinitionsManager.normalize(new File(product.getProductDefinitionsManager().getWebInf(),
				product.getPath() + File.separator + resourceType.getPath()));
		if (!file.toPath().startsWith(folder.toPath()) || file.equals(folder)) {
			throw new ResourceException("Invalid file name for artifact " + getId() + ": " + fileName);
		}
		return file;
	}

	File getSavedFile() {
		return savedFile;
	}

	/** Marks the file as holding the committed content (when read from the registry). */
	void setSavedFile(File savedFile) {
		this.savedFile = savedFile;
	}

	/**
	 * Reads the content from the old file when the file is about to move.
	 */
	void loadIfMoving() throws ResourceException {
		if (!loaded && savedFile != null && !savedFile.equals(getFile())) {
			getMetaData();
		}
	}

	/**
	 * Writes the content to the file when it was set, edited in place or moved.
	 *
	 * @return the former file when the artifact moved, else null
	 */
	File save() throws ResourceException {
		File file = checkedFile();
		File former = savedFile != null && !savedFile.equals(file) ? savedFile : null;
		if (loaded && metaData != null) {
			byte[] bytes = serialize(metaData);
			if (changed || former != null || !file.exists() || !Arrays.equals(bytes, savedForm)) {
				write(file, bytes);
			}
			savedForm = bytes;
		}
		changed = false;
		savedFile = file.exists() ? file : null;
		return former;
	}

	/** Writes the content set so far, if any, to the given file. */
	void writeContent(File file) throws ResourceException {
		if (loaded && metaData != null) {
			write(file, serialize(metaData));
		}
	}

	/** @return where the content can be read: the committed file, else the artifact's file */
	private File contentFile() {
		if (savedFile != null && savedFile.exists()) {
			return savedFile;
		}
		File file = getFile();
		return file != null && file.exists() ? file : null;
	}

	private Object parse(byte[] bytes) throws ResourceException {
		if (resourceType == ResourceType.PDF || resourceType == ResourceType.PROPERTY_FILE) {
			return bytes;
		}
		try {
			return ProductDefinitionsManager.newBuilder().build(new ByteArrayInputStream(bytes));
		} catch (JDOMException | IOException e) {
			if (resourceType == ResourceType.SFH) {
				return bytes;
			}
			throw new ResourceException("The file of artifact " + getId() + " is not valid XML: " + e.getMessage(), e);
		}
	}

	private static byte[] serialize(Object content) throws ResourceException {
		if (content instanceof byte[]) {
			return ((byte[]) content).clone();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			new XMLOutputter(Format.getPrettyFormat()).output((Document) content, out);
		} catch (IOException e) {
			throw new ResourceException("Cannot serialize the document", e);
		}
		return out.toByteArray();
	}

	private static byte[] readFile(File file) throws ResourceException {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new ResourceException("Cannot read " + file, e);
		}
	}

	private static void write(File file, byte[] bytes) throws ResourceException {
		try {
			Files.createDirectories(file.getParentFile().toPath());
			Files.write(file.toPath(), bytes);
		} catch (IOException e) {
			throw new ResourceException("Cannot write " + file, e);
		}
	}

	/**
	 * The artifact's file seen as a resource: key = file name, id = productPath/typePath/fileName.
	 */
	private class ArtifactResource extends Resource {

		@Override
		public String getKey() {
			return fileName;
		}

		@Override
		public String getResourceId() {
			if (resourceType == null || fileName == null || product.getPath() == null) {
				return null;
			}
			return product.getPath() + "/" + resourceType.getPath() + "/" + fileName;
		}

		/** @return the bytes of the current content, else of the file */
		@Override
		public Object read() throws ResourceException {
			synchronized (product.getProductDefinitionsManager()) {
				if (loaded && metaData != null) {
					return serialize(metaData);
				}
				File source = contentFile();
				if (source == null) {
					throw new ResourceException("Artifact " + getId() + " has no content");
				}
				return readFile(source);
			}
		}
	}
}
