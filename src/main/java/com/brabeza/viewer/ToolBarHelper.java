/*
 * Holds a reference to one FilterToolBar for code in this package.
 */
package com.brabeza.viewer;

class ToolBarHelper {
	final FilterToolBar toolbar;

	ToolBarHelper(FilterToolBar toolbar) {
		this.toolbar = toolbar;
	}
}
