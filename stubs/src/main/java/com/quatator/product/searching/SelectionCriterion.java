// Stand-in for the platform's SelectionCriterion: a search item, optionally related to a context entity.
package com.quatator.product.searching;

/**
 * What a search selects: the entities described by the search item, or, when a context is given,
 * those search item entities related to the context entities (e.g. the fields using an option list).
 */
public class SelectionCriterion {

	private final EntityReference context;
	private final EntityReference searchItem;

	public SelectionCriterion(EntityReference searchItem) {
		this(null, searchItem);
	}

	public SelectionCriterion(EntityReference context, EntityReference searchItem) {
		this.context = context;
		this.searchItem = searchItem;
	}

	/** @return the context reference, or null */
	public EntityReference getContext() {
		return context;
	}

	public EntityReference getSearchItem() {
		return searchItem;
	}
}
