package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** DateFilterAction - applies the date option chosen in the tool bar. */
class DateFilterAction extends AbstractAction {
	private final FilterToolBar toolbar;

	DateFilterAction(FilterToolBar toolbar, String any) {
		this.toolbar = toolbar;
	}

	public void actionPerformed(ActionEvent e) {
		// Does nothing while the tool bar is restricted; otherwise applies empty text and no date.
		if (FilterToolBar.isRestricted(toolbar)) {
			return;
		}
		toolbar.applyDateFilter("", null);
	}
}
