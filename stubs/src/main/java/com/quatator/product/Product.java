// Stand-in for the platform's Product: a product of the store with its artifacts and dependencies.
package com.quatator.product;

import com.quatator.resource.ResourceException;
import com.quatator.resource.ResourceType;
import com.quatator.version.VersionNumber;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A product's files live under {@code <contextPath>/WEB-INF/<path>/}. Changes are kept in memory
 * until ProductDefinitionsManager.commit().
 */
public class Product extends BaseProductItem {

	private final ProductDefinitionsManager manager;
	private final List<Artifact> artifacts = new ArrayList<Artifact>();
	private final List<Dependency> dependencies = new ArrayList<Dependency>();
	private String type;
	private String path;
	private VersionNumber versionNumber;
	private boolean shared;

	Product(ProductDefinitionsManager manager, String id) {
		super(id);
		this.manager = manager;
	}

	/** @return the product type (line of business), e.g. "AUTO" */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** @return the folder of the product under WEB-INF */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public VersionNumber getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(VersionNumber versionNumber) {
		this.versionNumber = versionNumber;
	}

	/**
	 * @return whether the product is shared by the other products (the registry's shared flag)
	 */
	public boolean isShared() {
		return shared;
	}

	/** Sets the shared flag, used when a product is installed from an archive. */
	public void setShared(boolean shared) {
		this.shared = shared;
	}

	/** @return the store this product belongs to */
	public ProductDefinitionsManager getProductDefinitionsManager() {
		return manager;
	}

	/**
	 * @return the artifact of this product with that id, or null
	 */
	public Artifact getArtifact(String artifactId) {
		synchronized (manager) {
			for (Artifact artifact : artifacts) {
				if (artifact.getId().equals(artifactId)) {
					return artifact;
				}
			}
			return null;
		}
	}

	/**
	 * @param resourceType the type wanted; null for every type
	 * @return the artifacts of that type, in the order they were added; never null
	 */
	public Artifact[] getArtifacts(ResourceType resourceType) {
		synchronized (manager) {
			List<Artifact> found = new ArrayList<Artifact>();
			for (Artifact artifact : artifacts) {
				if (resourceType == null || artifact.getResourceType() == resourceType) {
					found.add(artifact);
				}
			}
			return found.toArray(new Artifact[0]);
		}
	}

	/**
	 * @return the artifact whose file is at that path, or null
	 */
	public Artifact find(String absoluteFilePath) {
		File wanted = ProductDefinitionsManager.normalize(new File(absoluteFilePath));
		synchronized (manager) {
			for (Artifact artifact : artifacts) {
				if (wanted.equals(artifact.getFile())) {
					return artifact;
				}
			}
			return null;
		}
	}

	/**
	 * @return a new artifact of this product with a new id; it belongs to the product once added
	 */
	public Artifact createArtifact() {
		return new Artifact(this, manager.newId("a"));
	}

	/**
	 * Adds an artifact created by this product; adding it again changes nothing.
	 */
	public void addArtifact(Artifact artifact) {
		if (artifact.getProduct() != this) {
			throw new IllegalArgumentException("Artifact " + artifact.getId() + " was created by another product");
		}
		synchronized (manager) {
			if (!artifacts.contains(artifact)) {
				artifacts.add(artifact);
			}
		}
	}

	/**
	 * Adds the artifact and, when createFile is true, creates its file at once (with the content
	 * set so far, else empty).
	 *
	 * @throws ResourceException if the file cannot be created: no or an invalid file name, or a
	 *             file of that name exists already
	 */
	public void addArtifact(Artifact artifact, boolean createFile) throws ResourceException {
		if (createFile) {
			File file = artifact.checkedFile();
			try {
				Files.createDirectories(file.getParentFile().toPath());
				Files.createFile(file.toPath());
			} catch (FileAlreadyExistsException e) {
				throw new ResourceException("The file " + file + " exists already", e);
			} catch (IOException e) {
				throw new ResourceException("Cannot create the file " + file, e);
			}
			manager.created(file);
			artifact.writeContent(file);
		}
		addArtifact(artifact);
	}

	/**
	 * Removes the artifact; its file is removed at the next commit.
	 */
	public void deleteArtifact(String artifactId) {
		synchronized (manager) {
			Artifact artifact = getArtifact(artifactId);
			if (artifact != null) {
				artifacts.remove(artifact);
				manager.discard(artifact);
			}
		}
	}

	/** @return the products this product depends on; never null */
	public Dependency[] getDependencies() {
		synchronized (manager) {
			return dependencies.toArray(new Dependency[0]);
		}
	}

	/** @return a new dependency, to be filled and added */
	public Dependency createDependency() {
		return new Dependency();
	}

	public void addDependency(Dependency dependency) {
		synchronized (manager) {
			if (!dependencies.contains(dependency)) {
				dependencies.add(dependency);
			}
		}
	}

	/** @return the artifacts of all types, for the store itself */
	List<Artifact> artifacts() {
		return artifacts;
	}
}
