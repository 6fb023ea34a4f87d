/*
 * The comparisons a FilterCriterion can apply; IS_ANY_VALUE passes every entry and is dropped by
 * parse.
 */
package com.brabeza;

public enum FilterOperator {
    IS_ANY_VALUE, EQUALS, BETWEEN, OVERLAPS
}
