package com.brabeza.viewer;

/** TypeFilterAction - keeps the entries whose content type (field 7) is the chosen option. */
class TypeFilterAction extends StatusFilterAction {

	TypeFilterAction(FilterToolBar toolbar, String any) {
		// Field 7 is compared against the option chosen in the type combo.
		super(toolbar, any, 7, FilterColumn.TYPE, toolbar.getTypeCombo());
	}
}
