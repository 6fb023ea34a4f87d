/*
 * Shows one modal OK/Cancel box with two date spinners side by side and keeps the outcome in
 * static fields shared by every caller. getResult gives 1 for OK and 0 otherwise, and getStartDate
 * and getEndDate give the two spinner values. They are meant to be read after show returns.
 */
package com.brabeza.viewer;

import java.awt.Frame;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/** DateRangeDialog - a modal choice of a start and an end date; the result is 1 on OK. */
class DateRangeDialog {
	private static int result = 0;
	private static Date startDate = null;
	private static Date endDate = null;

	static void show(Frame owner) {
		JSpinner start = new JSpinner(new SpinnerDateModel());
		JSpinner end = new JSpinner(new SpinnerDateModel());
		JPanel panel = new JPanel();
		panel.add(start);
		panel.add(end);
		result = JOptionPane.showConfirmDialog(owner, panel, "", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION ? 1 : 0;
		// Both dates are stored whatever button closed the box, and nothing here puts them in
		// order.
		startDate = (Date) start.getValue();
		endDate = (Date) end.getValue();
	}

	static int getResult() {
		return result;
	}

	static Date getStartDate() {
		return startDate;
	}

	static Date getEndDate() {
		return endDate;
	}
}
