package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.FilterCriterion;
import com.brabeza.FilterOperator;

/** StatusFilterAction - keeps the entries whose status (field 11) reads as the chosen option. */
class StatusFilterAction extends AbstractAction {
	private final FilterToolBar toolbar;
	private final String any;

	StatusFilterAction(FilterToolBar toolbar, String any) {
		this.toolbar = toolbar;
		this.any = any;
	}

	public void actionPerformed(ActionEvent e) {
		if (FilterToolBar.checkAvailable(toolbar)) {
			return;
		}
		Object status = toolbar.getStatusCombo().getSelectedItem();
		LinkedList<FilterCriterion> list = null;
		if (!any.equals(status)) {
			list = new LinkedList<FilterCriterion>();
			list.add(new FilterCriterion(11, FilterOperator.EQUALS, status, null, true));
		}
		FilterToolBar.storeSelectionFor(toolbar, FilterColumn.STATUS, list);
	}
}
