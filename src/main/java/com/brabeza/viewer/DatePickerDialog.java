/*
 * Shows a modal OK/Cancel box holding a date spinner and keeps the outcome in static fields:
 * getResult gives 1 when OK was pressed and 0 otherwise, and getSelectedDate gives the spinner's
 * date, so callers read both after show returns.
 */
package com.brabeza.viewer;

import java.awt.Frame;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/** DatePickerDialog - a modal choice of one date; the result is 1 on OK. */
class DatePickerDialog {
	private static int result = 0;
	private static Date selectedDate = null;

	static void show(Frame owner, PickerMode mode) {
		JSpinner date = new JSpinner(new SpinnerDateModel());
		result = JOptionPane.showConfirmDialog(owner, date, "", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION ? 1 : 0;
		// The date is stored even on Cancel, so only the result says whether it should be used.
		selectedDate = (Date) date.getValue();
	}

	static int getResult() {
		return result;
	}

	static Date getSelectedDate() {
		return selectedDate;
	}
}
