/*
 * Callback told which filter toolbar changed and whether selections were reset.
 */
package com.brabeza.viewer;

public interface FilterListener {
	void filterChanged(boolean reset, FilterToolBar toolbar);
}
