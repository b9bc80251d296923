package com.quatator.toolkit.data.search;

import java.util.List;

/**
 * The printed option lists of a field's option lists (or of a connector's XARC rules), one entry per
 * list index: the reader types, the sources and the targets.
 */
public class OptionListData {

	private List<String> types;
	private List<String> sources;
	private List<String> targets;

	public List<String> getTypes() {
		return types;
	}

	public void setTypes(List<String> types) {
		this.types = types;
	}

	public List<String> getSources() {
		return sources;
	}

	public void setSources(List<String> sources) {
		this.sources = sources;
	}

	public List<String> getTargets() {
		return targets;
	}

	public void setTargets(List<String> targets) {
		this.targets = targets;
	}
}
