/*
 * Combo action for the resource filter that stores, under the RESOURCE column, the filter list
 * built for the chosen resource.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

/** ResourceFilterAction - keeps the entries of the chosen server or group of servers (field 4). */
class ResourceFilterAction extends AbstractAction {
	private final FilterToolBar toolbar;

	ResourceFilterAction(FilterToolBar toolbar) {
		this.toolbar = toolbar;
	}

	public void actionPerformed(ActionEvent e) {
		// Nothing is stored while the toolbar reports itself suppressed or restricted.
		if (FilterToolBar.isSuppressed(toolbar) || FilterToolBar.isRestricted(toolbar)) {
			return;
		}
		Object resource = toolbar.getResourceCombo().getSelectedItem();
		LinkedList list = null;
		// The "any" item leaves the list null, and null is what gets stored for the column.
		if (!FilterToolBar.resourceAny.equals(resource)) {
			list = FilterToolBar.toFilterListFor(toolbar, (String) resource);
		}
		FilterToolBar.storeSelectionFor(toolbar, FilterColumn.RESOURCE, list);
	}
}
