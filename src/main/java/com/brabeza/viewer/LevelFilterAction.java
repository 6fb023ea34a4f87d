package com.brabeza.viewer;

/** LevelFilterAction - keeps the entries of the chosen level (field 8). */
class LevelFilterAction extends StatusFilterAction {

	LevelFilterAction(FilterToolBar toolbar) {
		// Handled like the status filter, on field 8 with the level combo.
		super(toolbar, FilterToolBar.levelAny, 8, FilterColumn.LEVEL, toolbar.getLevelCombo());
	}
}
