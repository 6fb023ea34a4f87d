package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.FilterCriterion;
import com.brabeza.FilterOperator;

/** TypeFilterAction - keeps the entries whose content type (field 7) is the chosen option. */
class TypeFilterAction extends AbstractAction {
	private final FilterToolBar toolbar;
	private final String any;

	TypeFilterAction(FilterToolBar toolbar, String any) {
		this.toolbar = toolbar;
		this.any = any;
	}

	public void actionPerformed(ActionEvent e) {
		if (FilterToolBar.checkAvailable(toolbar)) {
			return;
		}
		Object type = toolbar.getTypeCombo().getSelectedItem();
		LinkedList<FilterCriterion> list = null;
		if (!any.equals(type)) {
			list = new LinkedList<FilterCriterion>();
			list.add(new FilterCriterion(7, FilterOperator.EQUALS, type, null, true));
		}
		FilterToolBar.storeSelectionFor(toolbar, FilterColumn.TYPE, list);
	}
}
