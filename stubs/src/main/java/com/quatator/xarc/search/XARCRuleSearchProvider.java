// Stand-in for the platform's XARCRuleSearchProvider: only its compiled rule entity is used.
package com.quatator.xarc.search;

/**
 * Holds the compiled form of one XARC rule found by a search.
 */
public class XARCRuleSearchProvider {

	private XARCRuleSearchProvider() {
	}

	/**
	 * A rule of a rule library: its @name and @title.
	 */
	public static class CompiledRuleEntity {

		private final String name;
		private final String title;

		public CompiledRuleEntity(String name, String title) {
			this.name = name;
			this.title = title;
		}

		/** @return the rule @name */
		public String getRuleName() {
			return name;
		}

		/** @return the rule @title, or null */
		public String getRuleTitle() {
			return title;
		}
	}
}
