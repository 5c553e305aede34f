/*
 * Enumerates paging styles; a single constant is declared.
 */
package org.elmelin.framework.jdbc.enums;

public enum PagingType {
	SetuGrid;
}
