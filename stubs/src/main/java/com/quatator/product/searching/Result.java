// Stand-in for the platform's Result: one entity found by a search, with the artifact that holds it.
package com.quatator.product.searching;

import com.quatator.key.MultiPartKey;
import com.quatator.product.Artifact;
import com.quatator.product.EntityType;

/**
 * One search hit: the artifact holding the entity, the compiled entity, its key and its type.
 */
public class Result {

	private final Artifact artifact;
	private final Object compiledEntity;
	private final MultiPartKey entityKey;
	private final EntityType entityType;

	public Result(Artifact artifact, Object compiledEntity, MultiPartKey entityKey, EntityType entityType) {
		this.artifact = artifact;
		this.compiledEntity = compiledEntity;
		this.entityKey = entityKey;
		this.entityType = entityType;
	}

	public Artifact getArtifact() {
		return artifact;
	}

	public Object getCompiledEntity() {
		return compiledEntity;
	}

	public MultiPartKey getEntityKey() {
		return entityKey;
	}

	public EntityType getEntityType() {
		return entityType;
	}
}
