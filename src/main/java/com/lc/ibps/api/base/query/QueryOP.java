/*
 * Column filter operators; DefaultQueryFilter treats LIKE as a contains match and any other value
 * as equality.
 */
package com.lc.ibps.api.base.query;

public enum QueryOP {
	EQUAL,
	LIKE
}
