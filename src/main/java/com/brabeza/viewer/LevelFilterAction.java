package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.FilterCriterion;
import com.brabeza.FilterOperator;

/** LevelFilterAction - keeps the entries of the chosen level (field 8). */
class LevelFilterAction extends AbstractAction {
	private final FilterToolBar toolbar;

	LevelFilterAction(FilterToolBar toolbar) {
		this.toolbar = toolbar;
	}

	public void actionPerformed(ActionEvent e) {
		if (FilterToolBar.isSuppressed(toolbar) || FilterToolBar.checkAvailable(toolbar)) {
			return;
		}
		Object level = toolbar.getLevelCombo().getSelectedItem();
		LinkedList<FilterCriterion> list = null;
		if (!FilterToolBar.levelAny.equals(level)) {
			list = new LinkedList<FilterCriterion>();
			list.add(new FilterCriterion(8, FilterOperator.EQUALS, level, null, true));
		}
		FilterToolBar.storeSelectionFor(toolbar, FilterColumn.LEVEL, list);
	}
}
