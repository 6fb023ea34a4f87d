/*
 * Turns a combo box choice into a filter on one field. When the tool bar neither suppresses nor
 * restricts filtering, the chosen item becomes one EQUALS criterion on the field, or no criterion
 * when the "any" item is chosen. The result is then stored for the action's column.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.FilterCriterion;
import com.brabeza.FilterOperator;

/** StatusFilterAction - keeps the entries whose status (field 11) reads as the chosen option; the base of the other one-field filters. */
class StatusFilterAction extends AbstractAction {
	private final FilterToolBar toolbar;
	private final String any;
	private final int field;
	private final FilterColumn column;
	private final JComboBox combo;

	StatusFilterAction(FilterToolBar toolbar, String any) {
		// Fixes field 11, the STATUS column and the tool bar's status combo.
		this(toolbar, any, 11, FilterColumn.STATUS, toolbar.getStatusCombo());
	}

	StatusFilterAction(FilterToolBar toolbar, String any, int field, FilterColumn column, JComboBox combo) {
		this.toolbar = toolbar;
		this.any = any;
		this.field = field;
		this.column = column;
		this.combo = combo;
	}

	public void actionPerformed(ActionEvent e) {
		if (FilterToolBar.isSuppressed(toolbar) || FilterToolBar.isRestricted(toolbar)) {
			return;
		}
		Object value = combo.getSelectedItem();
		LinkedList<FilterCriterion> list = null;
		// A null selection differs from "any", so it produces a criterion whose value is null.
		if (!any.equals(value)) {
			list = new LinkedList<FilterCriterion>();
			list.add(new FilterCriterion(field, FilterOperator.EQUALS, value, null, true));
		}
		// Choosing "any" passes null, not an empty list.
		FilterToolBar.storeSelectionFor(toolbar, column, list);
	}
}
