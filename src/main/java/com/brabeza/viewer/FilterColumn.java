/*
 * Names the entry columns under which a filter selection is stored.
 */
package com.brabeza.viewer;

public enum FilterColumn {
	STATUS, TYPE, DATE, LEVEL, RESOURCE
}
