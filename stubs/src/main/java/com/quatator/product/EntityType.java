// Stand-in for the platform's EntityType: the kinds of entity a search can name or return.
package com.quatator.product;

/**
 * Kinds of entity the search coordinator knows. The transaction model nests
 * TRANSACTION &gt; PAGE &gt; PAGE_ELEMENT | CONNECTORS &gt; FIELD_ELEMENT | CONNECTOR | INSTRUCTION.
 */
public enum EntityType {
	TRANSACTION,
	PAGE,
	PAGE_ELEMENT,
	FIELD_ELEMENT,
	CONNECTORS,
	CONNECTOR,
	INSTRUCTION,
	HOT_FIELD,
	BEHAVIOR,
	OPTION_LIST,
	DYNAMIC_LIST,
	VIEW,
	PAGE_LIBRARY,
	RULE,
	RULE_LIBRARY
}
