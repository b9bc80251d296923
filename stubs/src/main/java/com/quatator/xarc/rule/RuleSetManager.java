// Stand-in for the platform's RuleSetManager: only its compiled rule library entity is used.
package com.quatator.xarc.rule;

/**
 * Holds the compiled form of a XARC rule library (a rule_file artifact).
 */
public class RuleSetManager {

	private RuleSetManager() {
	}

	/**
	 * A rule library: the root @name and @title of a rule_file.
	 */
	public static class CompiledRuleLibraryEntity {

		private final String name;
		private final String title;

		public CompiledRuleLibraryEntity(String name, String title) {
			this.name = name;
			this.title = title;
		}

		/** @return the library @name */
		public String getRuleLibraryName() {
			return name;
		}

		/** @return the library @title, or null */
		public String getRuleLibraryTitle() {
			return title;
		}
	}
}
