/*
 * A Swing toolbar holding five filter combo boxes (status, type, date, level, resource) keeps one
 * serialized filter string per column in selectedValues and wraps that list in a ConfigLine. The
 * combos' action objects reach the toolbar's private state through the package-level static
 * helpers near the end, and a chosen value ends up in storeSelection. storeSelection turns a
 * criterion list into text through the config store, writes it into the column's slot and, unless
 * setFilter is running, rebuilds the ConfigLine, fires a FilterChangeEvent and tells the
 * FilterListener. setFilter goes the other way, pushing stored strings back into the combos with
 * the updating flag raised. Server and page change callbacks refill the resource and level combos
 * with suppressEvents raised.
 */
package com.brabeza.viewer;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

public class FilterToolBar extends JToolBar implements ServerChangeListener, PageChangeListener {
	/**
	 * One string per FilterColumn, addressed by ordinal; resetValues fills the slots in the order
	 * status, type, date, level, resource, and setFilter reads them back by the same ordinals.
	 */
	private ArrayList<String> selectedValues = null;
	private JComboBox statusCombo;
	private JComboBox typeCombo;
	private JComboBox dateCombo;
	private JComboBox levelCombo;
	private JComboBox resourceCombo;
	/**
	 * Told through filterChanged after storeSelection records a change outside of setFilter.
	 */
	private FilterListener listener = null;

	FilterEntry selectedFilter = null;

	/**
	 * Date combo index of the last accepted date choice; applyDateFilter restores it when the
	 * custom-range dialog is not confirmed.
	 */
	private int lastDateIndex = 0;
	/**
	 * Fixed by the constructor and reported by isVisible; when false, initToolBar adds ten extra
	 * date options.
	 */
	private boolean visible = false;
	ToolBarHelper helper;
	/**
	 * Holds a single "any value" criterion built in initToolBar; storeSelection uses it when
	 * passed null, and resetStoredValues writes its text into every column.
	 */
	LinkedList<com.brabeza.FilterCriterion> filterList = null;
	/**
	 * Current filter line; storeSelection replaces it on each change but keeps its key.
	 */
	ConfigLine filter = null;
	/**
	 * True only while setFilter moves the combos, so storeSelection then updates selectedValues
	 * without rebuilding the filter or notifying anyone.
	 */
	private boolean updating = false;
	/**
	 * Kept so that re-attaching removes the previous action before adding a new one.
	 */
	private Action levelListener = null;
	private Action resourceListener = null;

	// owning view, used to look up the maximum level
	private TableModelView parentView = null;

	/**
	 * Raised while onFilterChanged or onDataChanged refills a combo; other classes read it through
	 * isSuppressed.
	 */
	private boolean suppressEvents = false;

	/**
	 * Display labels, each fetched from Messages with a key produced by
	 * decodeString(decodeChars(...)) during class initialization.
	 */
	public static final String statusAny = Messages.getMessage(decodeString(decodeChars("")));
	public static final String typeAny = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateAny = Messages.getMessage(decodeString(decodeChars("")));
	public static final String levelAny = Messages.getMessage(decodeString(decodeChars("")));
	public static final String resourceAny = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateThisWeek = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateThisWeekNot = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateThisMonth = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateThisMonthNot = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateToday = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateTodayNot = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateThisQuarter = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateThisQuarterNot = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateThisYear = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateThisYearNot = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateTodayAlt = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateThisWeekAlt = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateThisMonthAlt = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateThisQuarterAlt = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateThisYearAlt = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateCustom = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateSpecific = Messages.getMessage(decodeString(decodeChars("")));
	public static final String dateCustomNot = Messages.getMessage(decodeString(decodeChars("")));
	/**
	 * datePreset6 is declared after statusOption1 but, like the others, only matters through
	 * applyDateFilter.
	 */
	public static final String datePreset1 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String datePreset2 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String datePreset3 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String datePreset4 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String datePreset5 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String statusOption4 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String statusOption3 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String statusOption1 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String datePreset6 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String statusOption2 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String statusOption7 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String statusOption5 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String statusOption6 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String typeOption3 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String typeOption1 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String typeOption2 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String reserved1 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String reserved2 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String reserved3 = Messages.getMessage(decodeString(decodeChars("")));
	public static final String levelNone = Messages.getMessage(decodeString(decodeChars("")));
	/**
	 * Static, so shared by every toolbar; methods copy it into a local F on entry, so a change
	 * during a call does not affect that call.
	 */
	public static boolean flipped;

	/**
	 * Caller chooses visibility; with false the date combo gets the extended option list.
	 */
	public FilterToolBar(String text, FilterListener module, boolean visible) {
		super(text);
		this.visible = visible;
		initToolBar(module);
	}

	/**
	 * Always visible, and keeps the parent view so page changes can reload the level list from its
	 * maximum level.
	 */
	public FilterToolBar(String text, FilterListener module, TableModelView parent) {
		super(text);
		this.visible = true;
		this.parentView = parent;
		initToolBar(module);
	}

	/**
	 * Serializes the criteria for one column and records it; a null list falls back to the
	 * toolbar's "any value" list, so, for example, choosing dateAny stores that default text in
	 * the DATE slot.
	 */
	private void storeSelection(FilterColumn column, LinkedList<com.brabeza.FilterCriterion> filterList) {
		if (null == filterList) {
			filterList = this.filterList;
		}
		String value = SPVFrame.getConfigStore().filterToString(filterList);
		// Needs selectedValues already filled to five entries, or set throws
		// IndexOutOfBoundsException.
		selectedValues.set(column.ordinal(), value);

		if (!updating) {
			// Relies on filter being non-null, which initToolBar guarantees by creating an
			// empty-keyed ConfigLine.
			filter = new ConfigLine(filter.getKey(), selectedValues);

			// Both the event and the listener call are skipped until the frame is loaded and while
			// a saved view state is being restored.
			if (SPVFrame.isLoaded() && !ViewState.isRestoring()) {
				// The event carries its own ConfigLine built from the same key and list, tagged
				// with the current page's id.
				SPVFrame.fireEvent(new FilterChangeEvent(SessionManager.getInstance().getCurrentPage().getId(),
								new ConfigLine(filter.getKey(), selectedValues)));
				listener.filterChanged(false, this);
			}
		}
	}

	/**
	 * Builds the label, the five combos and their actions in toolbar order; selectedValues and
	 * filter are created before any combo, so an action fired later always finds them.
	 */
	public void initToolBar(FilterListener module) {
		boolean F = flipped;
		// Registers this toolbar, which implements both change-listener interfaces, with the
		// shared registry.
		ListenerRegistry.getInstance().addListener(this);
		listener = module;
		setFloatable(false);

		JLabel sampleLabel = new JLabel(Messages.getMessage(encodedLabels[1]));
		add(sampleLabel);
		addSeparator();

		helper = new ToolBarHelper(this);

		/* initialize the array of values */
		selectedValues = new ArrayList<String>(FilterColumn.values().length);
		// An ArrayList created with a capacity is still empty; resetValues adds the five "any"
		// entries that storeSelection and setFilter index into.
		resetValues();

		this.filter = new ConfigLine("", selectedValues);

		Vector<String> statusOptions = new Vector<String>();
		statusOptions.addElement(statusAny);
		statusOptions.addElement(statusOption1);
		statusOptions.addElement(statusOption2);
		statusOptions.addElement(statusOption3);
		statusOptions.addElement(statusOption4);
		// The status combo lists option 6 before option 5, so combo indexes do not follow the
		// option numbers.
		statusOptions.addElement(statusOption6);
		statusOptions.addElement(statusOption5);
		statusOptions.addElement(statusOption7);

		statusCombo = new JComboBox<String>(statusOptions);
		// Caps each combo at its preferred size so the toolbar does not stretch it.
		statusCombo.setMaximumSize(statusCombo.getPreferredSize());
		add(statusCombo);
		addSeparator();

		Vector<String> options = new Vector<String>();
		options.addElement(typeAny);
		options.addElement(typeOption1);
		options.addElement(typeOption2);
		options.addElement(typeOption3);

		typeCombo = new JComboBox<String>(options);
		typeCombo.setMaximumSize(typeCombo.getPreferredSize());
		add(typeCombo);
		addSeparator();

		Vector<String> dateOptions = new Vector<String>();
		dateOptions.addElement(dateAny);
		dateOptions.addElement(dateTodayAlt);
		dateOptions.addElement(dateCustom);
		dateOptions.addElement(dateThisWeek);
		dateOptions.addElement(dateThisWeekNot);
		dateOptions.addElement(dateThisMonth);
		dateOptions.addElement(dateThisMonthNot);
		dateOptions.addElement(dateSpecific);
		dateOptions.addElement(datePreset1);
		dateOptions.addElement(datePreset2);
		dateOptions.addElement(datePreset3);
		dateOptions.addElement(datePreset4);
		dateOptions.addElement(datePreset5);
		// The hidden-toolbar variant also offers today, quarter and year choices, their negations,
		// and the alternative overlap variants.
		if (!visible) {
			dateOptions.addElement(dateToday);
			dateOptions.addElement(dateTodayNot);
			dateOptions.addElement(dateThisQuarter);
			dateOptions.addElement(dateThisQuarterNot);
			dateOptions.addElement(dateThisYear);
			dateOptions.addElement(dateThisYearNot);
			dateOptions.addElement(dateThisWeekAlt);
			dateOptions.addElement(dateThisMonthAlt);
			dateOptions.addElement(dateThisQuarterAlt);
			dateOptions.addElement(dateThisYearAlt);
		}

		dateCombo = new JComboBox<String>(dateOptions);
		dateCombo.setMaximumSize(dateCombo.getPreferredSize());
		add(dateCombo);
		addSeparator();

		filterList = new LinkedList<com.brabeza.FilterCriterion>();
		filterList.add(new com.brabeza.FilterCriterion(0,
				com.brabeza.FilterOperator.IS_ANY_VALUE, null, null, true));

		Vector<String> levelOptions = new Vector<String>();
		levelOptions.addElement(levelAny);
		levelOptions.addElement(levelNone);
		levelCombo = new JComboBox<String>(levelOptions);
		// The width comes from the two initial items only; populateLevels later adds items without
		// recomputing this cap.
		levelCombo.setMaximumSize(new Dimension((int) levelCombo.getPreferredSize().getWidth(), (int) levelCombo.getPreferredSize().getHeight()));
		add(levelCombo);
		addSeparator();

		Vector<String> resourceOptions = new Vector<String>();
		resourceOptions.addElement(resourceAny);
		resourceCombo = new JComboBox<String>(resourceOptions);
		// Resource names can be long, so the width is fixed at 200 pixels while the height follows
		// the preferred size.
		resourceCombo.setMaximumSize(new Dimension(200, (int) resourceCombo.getPreferredSize().getHeight()));
		add(resourceCombo);
		addSeparator();

		// listeners
		statusCombo.addActionListener(new StatusFilterAction(this, statusAny));

		typeCombo.addActionListener(new TypeFilterAction(this, typeAny));

		dateCombo.addActionListener(new DateFilterAction(this, dateAny));

		// Level and resource actions go through helpers that remove any earlier instance first.
		attachLevelListener();

		attachResourceListener();

		if (F) {
			// Inverts the shared SPVFrame.toggled flag once per toolbar built while flipped is
			// set.
			SPVFrame.toggled = !SPVFrame.toggled;
		}
	}

	/**
	 * Repeated calls leave exactly one LevelFilterAction registered on the level combo.
	 */
	private void attachLevelListener() {
		if (levelListener != null) {
			levelCombo.removeActionListener(levelListener);
		}

		levelListener = new LevelFilterAction(this);

		levelCombo.addActionListener(levelListener);
	}

	/**
	 * Same replace-then-add pattern for the resource combo.
	 */
	private void attachResourceListener() {
		if (resourceListener != null) {
			resourceCombo.removeActionListener(resourceListener);
		}

		resourceListener = new ResourceFilterAction(this);

		resourceCombo.addActionListener(resourceListener);
	}

	/**
	 * Logs at level 10 when the view is restricted, then returns ViewUtil's answer.
	 */
	private boolean isRestricted() {
		if (ViewUtil.isRestricted()) {
			Logger.log(10, encodedLabels[4]);
		}

		return ViewUtil.isRestricted();
	}

	/**
	 * Resolves the date choice into criteria: an empty selectedDateValue means the combo's current
	 * item. With no chosenDate the ranges are built around now and mode stays 0, choosing the
	 * forPeriod/overlappingPeriod builders; with a chosenDate they are built around it and mode 1
	 * chooses inRange/overlapping.
	 */
	public void applyDateFilter(final String selectedDateValue, GregorianCalendar chosenDate) {
		boolean F = flipped;

		String selectedItem = selectedDateValue.equals("") ? (String) dateCombo.getSelectedItem() : selectedDateValue;

		int mode = 0;
		GregorianCalendar today = new GregorianCalendar();
		if (chosenDate == null) {
			today.setTimeInMillis(System.currentTimeMillis());

			if (F) {
				today.setTimeInMillis(chosenDate.getTimeInMillis());

				mode = 1;
			}
		} else {
			today.setTimeInMillis(chosenDate.getTimeInMillis());
			mode = 1;
		}

		// today
		GregorianCalendar today_from = (GregorianCalendar) today.clone();
		CalendarUtil.truncate(today_from, false);

		GregorianCalendar today_till = (GregorianCalendar) today_from.clone();
		CalendarUtil.truncate(today_till, false);

		// From a start at 00:00:00, adding one day and then subtracting one second gives 23:59:59
		// of the same day, an inclusive end.
		today_till.add(Calendar.DAY_OF_YEAR, 1);

		today_till.add(Calendar.SECOND, -1);

		// this week, using the configured first day of the week
		today.setFirstDayOfWeek(SPVFrame.getConfigStore().getFirstDayOfWeek());

		// Days back to the week's first day; with Monday first (2) and Thursday (5) this is 3, and
		// with Sunday (1) it is -1, which wraps to 6.
		int daystoAdd = (today.get(Calendar.DAY_OF_WEEK) - today.getFirstDayOfWeek());
		if (daystoAdd < 0) {
			daystoAdd += 7;
		}

		GregorianCalendar thisweek_from = (GregorianCalendar) today.clone();
		thisweek_from.add(Calendar.DAY_OF_MONTH, -daystoAdd);
		CalendarUtil.truncate(thisweek_from, false);

		GregorianCalendar thisweek_till = (GregorianCalendar) thisweek_from.clone();
		// Seven days after the week start minus one second ends the range at the last second of
		// the week's seventh day.
		thisweek_till.add(Calendar.DATE, 7);
		thisweek_till.add(Calendar.SECOND, -1);

		// this month
		GregorianCalendar thismonth_from = (GregorianCalendar) today.clone();

		CalendarUtil.truncate(thismonth_from, true);

		GregorianCalendar thismonth_till = (GregorianCalendar) thismonth_from.clone();
		// One month after the month start minus a second ends the range on that month's last day,
		// whether it has 28 or 31 days.
		thismonth_till.add(Calendar.MONTH, 1);
		thismonth_till.add(Calendar.SECOND, -1);

		// this quarter
		int currentquarter = CalendarUtil.getQuarter(today.get(Calendar.MONTH));

		GregorianCalendar thisquarter_from = (GregorianCalendar) today.clone();
		// Calendar months are zero-based, so a quarter number q gives start month 3q-3; for
		// example q = 2 gives month 3, April.
		thisquarter_from.set(Calendar.MONTH, (currentquarter * 3) - 3);

		CalendarUtil.truncate(thisquarter_from, true);

		GregorianCalendar thisquarter_till = (GregorianCalendar) thisquarter_from.clone();
		thisquarter_till.add(Calendar.MONTH, 3);
		thisquarter_till.add(Calendar.SECOND, -1);

		// this year
		GregorianCalendar thisyear_from = (GregorianCalendar) today.clone();
		CalendarUtil.truncate(thisyear_from, true);

		// After truncating to the month start, forcing January moves the start to the first month
		// of the year; the end is one year later minus a second.
		thisyear_from.set(Calendar.MONTH, Calendar.JANUARY);

		GregorianCalendar thisyear_till = (GregorianCalendar) thisyear_from.clone();
		thisyear_till.add(Calendar.YEAR, 1);
		thisyear_till.add(Calendar.SECOND, -1);

		LinkedList<com.brabeza.FilterCriterion> filterList = null;
		// Choosing "any" stores a null list, which storeSelection replaces with the default "any
		// value" criterion.
		if (selectedItem.equals(dateAny) && !F) {
			lastDateIndex = dateCombo.getSelectedIndex();
			storeSelection(FilterColumn.DATE, filterList);
			return;
		}

		// If the range dialog is not confirmed (result other than 1), the combo goes back to the
		// previous choice and nothing is stored.
		if (selectedItem.equals(dateCustom)) {
			DateRangeDialog.show(SPVFrame.mainFrame);

			if (DateRangeDialog.getResult() != 1) {
				dateCombo.setSelectedIndex(lastDateIndex);
				return;
			}

			filterList = com.brabeza.FilterCriterion.between(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
		} else if (selectedItem.equals(dateToday)) {
			if (mode != 0) {
				filterList = com.brabeza.FilterCriterion.inRange(today_from.getTime(), today_till.getTime(), true);
			} else {
				filterList = com.brabeza.FilterCriterion.forPeriod(Calendar.MONTH, today_from.getTime(), today_till.getTime());
			}
		} else if (selectedItem.equals(dateThisWeek)) {
			if (mode != 0) {
				filterList = com.brabeza.FilterCriterion.inRange(thisweek_from.getTime(), thisweek_till.getTime(), true);
			} else {
				filterList = com.brabeza.FilterCriterion.forPeriod(Calendar.MONTH, thisweek_from.getTime(), thisweek_till.getTime());
			}
		} else if (selectedItem.equals(dateThisMonth)) {
			if (mode != 0) {
				filterList = com.brabeza.FilterCriterion.inRange(thismonth_from.getTime(), thismonth_till.getTime(), true);
			} else {
				filterList = com.brabeza.FilterCriterion.forPeriod(Calendar.MONTH, thismonth_from.getTime(), thismonth_till.getTime());
			}
		} else if (selectedItem.equals(dateThisQuarter)) {
			if (mode != 0) {
				filterList = com.brabeza.FilterCriterion.inRange(thisquarter_from.getTime(), thisquarter_till.getTime(), true);
			} else {
				filterList = com.brabeza.FilterCriterion.forPeriod(Calendar.MONTH, thisquarter_from.getTime(), thisquarter_till.getTime());
			}
		} else if (selectedItem.equals(dateThisYear)) {
			if (mode != 0) {
				filterList = com.brabeza.FilterCriterion.inRange(thisyear_from.getTime(), thisyear_till.getTime(), true);
			} else {
				filterList = com.brabeza.FilterCriterion.forPeriod(Calendar.MONTH, thisyear_from.getTime(), thisyear_till.getTime());
			}
		} else if (selectedItem.equals(dateTodayNot)) {
			if (mode != 0) {
				filterList = com.brabeza.FilterCriterion.inRange(today_from.getTime(), today_till.getTime(), false);
			} else {
				filterList = com.brabeza.FilterCriterion.forPeriod(3, today_from.getTime(), today_till.getTime());
			}
		} else if (selectedItem.equals(dateThisWeekNot)) {
			if (mode != 0) {
				filterList = com.brabeza.FilterCriterion.inRange(thisweek_from.getTime(), thisweek_till.getTime(), false);
			} else {
				filterList = com.brabeza.FilterCriterion.forPeriod(3, thisweek_from.getTime(), thisweek_till.getTime());
			}
		} else if (selectedItem.equals(dateThisMonthNot)) {
			if (mode != 0) {
				filterList = com.brabeza.FilterCriterion.inRange(thismonth_from.getTime(), thismonth_till.getTime(), false);
			} else {
				filterList = com.brabeza.FilterCriterion.forPeriod(3, thismonth_from.getTime(), thismonth_till.getTime());
			}
		} else if (selectedItem.equals(dateThisQuarterNot)) {
			if (mode != 0) {
				filterList = com.brabeza.FilterCriterion.inRange(thisquarter_from.getTime(), thisquarter_till.getTime(), false);
			} else {
				filterList = com.brabeza.FilterCriterion.forPeriod(3, thisquarter_from.getTime(), thisquarter_till.getTime());
			}
		} else if (selectedItem.equals(dateThisYearNot)) {
			if (mode != 0) {
				filterList = com.brabeza.FilterCriterion.inRange(thisyear_from.getTime(), thisyear_till.getTime(), false);
			} else {
				filterList = com.brabeza.FilterCriterion.forPeriod(3, thisyear_from.getTime(), thisyear_till.getTime());
			}
		} else if (selectedItem.equals(dateTodayAlt)) {
			if (mode != 0) {
				filterList = com.brabeza.FilterCriterion.overlapping(today_from.getTime(), today_till.getTime());
			} else {
				filterList = com.brabeza.FilterCriterion.overlappingPeriod(today_from.getTime(), today_till.getTime());
			}
		} else if (selectedItem.equals(dateThisWeekAlt)) {
			if (mode != 0) {
				filterList = com.brabeza.FilterCriterion.overlapping(thisweek_from.getTime(), thisweek_till.getTime());
			} else {
				filterList = com.brabeza.FilterCriterion.overlappingPeriod(thisweek_from.getTime(), thisweek_till.getTime());
			}
		} else if (selectedItem.equals(dateThisMonthAlt)) {
			if (mode != 0) {
				filterList = com.brabeza.FilterCriterion.overlapping(thismonth_from.getTime(), thismonth_till.getTime());
			} else {
				filterList = com.brabeza.FilterCriterion.overlappingPeriod(thismonth_from.getTime(), thismonth_till.getTime());
			}
		} else if (selectedItem.equals(dateThisQuarterAlt)) {
			if (mode != 0) {
				filterList = com.brabeza.FilterCriterion.overlapping(thisquarter_from.getTime(), thisquarter_till.getTime());
			} else {
				filterList = com.brabeza.FilterCriterion.overlappingPeriod(thisquarter_from.getTime(), thisquarter_till.getTime());
			}
		} else if (selectedItem.equals(dateThisYearAlt)) {
			if (mode != 0) {
				filterList = com.brabeza.FilterCriterion.overlapping(thisyear_from.getTime(), thisyear_till.getTime());
			} else {
				filterList = com.brabeza.FilterCriterion.overlappingPeriod(thisyear_from.getTime(), thisyear_till.getTime());
			}
		} else if (selectedItem.equals(dateSpecific)) {
			// A cancelled picker returns before lastDateIndex is updated; a confirmed picker with
			// a null date leaves the list null, so the default criterion is stored.
			DatePickerDialog.show(SPVFrame.mainFrame, PickerMode.DATE);

			if (DatePickerDialog.getResult() != 1) {
				return;
			}

			Date date = DatePickerDialog.getSelectedDate();

			if (date != null) {
				filterList = com.brabeza.FilterCriterion.onDate(date);
			}
		} else if (selectedItem.equals(dateCustomNot)) {
			// Unlike dateCustom, an unconfirmed dialog here does not restore the combo; the null
			// list falls through and the default criterion is stored.
			DateRangeDialog.show(SPVFrame.mainFrame);

			if (1 == DateRangeDialog.getResult()) {
				filterList = com.brabeza.FilterCriterion.notBetween(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
			}
		} else if (selectedItem.equals(datePreset1)) {
			filterList = com.brabeza.FilterCriterion.firstPreset();
		} else if (selectedItem.equals(datePreset2)) {
			filterList = com.brabeza.FilterCriterion.secondPreset();
		} else if (selectedItem.equals(datePreset3)) {
			filterList = com.brabeza.FilterCriterion.thirdPreset();
		} else if (selectedItem.equals(datePreset4)) {
			filterList = com.brabeza.FilterCriterion.fourthPreset();
		} else if (selectedItem.equals(datePreset5)) {
			filterList = com.brabeza.FilterCriterion.fifthPreset();
		} else if (selectedItem.equals(datePreset6)) {
			filterList = com.brabeza.FilterCriterion.sixthPreset();
		}

		// record the number of the selected combo box option for later use
		lastDateIndex = dateCombo.getSelectedIndex();

		// store and apply filter
		storeSelection(FilterColumn.DATE, filterList);
	}

	public JComboBox getDateCombo() {
		return dateCombo;
	}

	public JComboBox getLevelCombo() {
		return levelCombo;
	}

	public JComboBox getResourceCombo() {
		return resourceCombo;
	}

	public JComboBox getStatusCombo() {
		return statusCombo;
	}

	public JComboBox getTypeCombo() {
		return typeCombo;
	}

	/**
	 * Reports the constructor's flag rather than Swing's shown state, so setVisible does not
	 * change what this returns.
	 */
	@Override
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Passes the state to every child component, then to the toolbar itself.
	 */
	@Override
	public void setEnabled(boolean b) {
		boolean F = flipped;

		Component[] components = getComponents();
		int N = components.length;
		for (int i = 0; i < N; i++) {
			components[i].setEnabled(b);
			if (F) {
				return;
			}

			if (F) {
				break;
			}
		}
		super.setEnabled(b);
	}

	/**
	 * Index 0 of each combo is its "any" label; selectedFilter is cleared but selectedValues is
	 * left as is.
	 */
	public void resetSelections() {
		statusCombo.setSelectedIndex(0);
		typeCombo.setSelectedIndex(0);
		dateCombo.setSelectedIndex(0);
		levelCombo.setSelectedIndex(0);
		resourceCombo.setSelectedIndex(0);
		selectedFilter = null;
	}

	/**
	 * Returns the live list that storeSelection and setFilter modify.
	 */
	public ArrayList<String> getSelectedValues() {
		return selectedValues;
	}

	/**
	 * A value starting with the group prefix label and a space, as populateResources builds for
	 * resource groups, is parsed without the prefix and with the flag true; any other value is
	 * parsed whole with false.
	 */
	private LinkedList<com.brabeza.FilterCriterion> toFilterList(String filter) {
		String prefix = Messages.getMessage(encodedLabels[2]) + " ";
		if (filter.startsWith(prefix)) {
			return com.brabeza.FilterCriterion.parse(
					filter.substring(prefix.length()), true, SPVFrame.getConfigStore());
		}

		return com.brabeza.FilterCriterion.parse(filter, false, SPVFrame.getConfigStore());
	}

	public ConfigLine getFilter() {
		return filter;
	}

	/**
	 * Order of these adds must match the FilterColumn ordinals used elsewhere.
	 */
	private void resetValues() {
		selectedValues.clear();
		selectedValues.add(statusAny);
		selectedValues.add(typeAny);
		selectedValues.add(dateAny);
		selectedValues.add(levelAny);
		selectedValues.add(resourceAny);
	}

	/**
	 * Ignored entirely while FilterLock is locked; otherwise the caller's ConfigLine becomes the
	 * current filter, so the reset below edits that object in place.
	 */
	public void setFilter(ConfigLine filter) {
		if (!FilterLock.isLocked()) {
			this.filter = filter;
			updating = true;

			// a filter holding this label is reset to the default values
			if (this.filter.getValue().contains(Messages.getMessage(encodedLabels[0]))) {
				this.filter.setValue("");
				resetValues();
				this.filter.setValues(selectedValues);
			}

			// An empty line puts every combo on its "any" entry; otherwise each combo is set to
			// its stored string.
			boolean empty = filter.hasNoValues();
			if (empty) {
				getStatusCombo().setSelectedIndex(0);
				getTypeCombo().setSelectedIndex(0);
				getDateCombo().setSelectedIndex(0);
				getLevelCombo().setSelectedIndex(0);
				getResourceCombo().setSelectedIndex(0);
			}

			if (!empty || flipped) {
				ArrayList<String> filterValues = filter.getValues();

				// On a non-editable JComboBox, setSelectedItem with a value not in the list leaves
				// the current selection unchanged.
				getStatusCombo().setSelectedItem(filterValues.get(FilterColumn.STATUS.ordinal()));
				getTypeCombo().setSelectedItem(filterValues.get(FilterColumn.TYPE.ordinal()));
				getDateCombo().setSelectedItem(filterValues.get(FilterColumn.DATE.ordinal()));
				getLevelCombo().setSelectedItem(filterValues.get(FilterColumn.LEVEL.ordinal()));
				getResourceCombo().setSelectedItem(filterValues.get(FilterColumn.RESOURCE.ordinal()));
				selectedValues.clear();
				selectedValues.addAll(filterValues);
			}

			updating = false;
		}
	}

	/**
	 * Writes the default criterion's text into all five slots without touching the combos, the
	 * filter line or any listener.
	 */
	public void resetStoredValues() {
		final com.brabeza.ConfigStore settings = SPVFrame.getConfigStore();
		selectedValues.set(FilterColumn.STATUS.ordinal(),
				settings.filterToString(filterList));
		selectedValues.set(FilterColumn.TYPE.ordinal(),
				settings.filterToString(filterList));
		selectedValues.set(FilterColumn.DATE.ordinal(),
				settings.filterToString(filterList));
		selectedValues.set(FilterColumn.LEVEL.ordinal(),
				settings.filterToString(filterList));
		selectedValues.set(FilterColumn.RESOURCE.ordinal(),
				settings.filterToString(filterList));
	}

	/**
	 * Refills the level combo for the given maximum, then reloads the resource names from
	 * configuration.
	 */
	public void setLevels(final int maxLevel) {
		populateLevels(maxLevel);
		populateResources();
	}

	/**
	 * Rebuilds the list as "any", "none", then "1" to maxLevel; for example maxLevel 3 yields five
	 * items, and zero or less yields only the first two.
	 */
	private void populateLevels(final int maxLevel) {
		boolean F = flipped;

		JComboBox levels = getLevelCombo();

		levels.removeAllItems();
		levels.addItem(levelAny);
		levels.addItem(levelNone);

		for (int level = 1; level <= maxLevel; level++) {
			levels.addItem(String.valueOf(level));
			if (F) {
				break;
			}
		}
	}

	/**
	 * Collects the non-empty common names of the configured servers, sorts them in natural String
	 * order, and follows them with each resource group behind the prefix that toFilterList
	 * recognizes.
	 */
	private void populateResources() {
		boolean F = flipped;

		LinkedList<com.brabeza.ServerEntry> servers;
		try {
			servers = SPVFrame.getConfigStore().getServers();
		} catch (OutOfMemoryError e) {
			throw e;
		} catch (Exception e) {
			Logger.error(encodedLabels[3]);
			return;
		}

		LinkedList<String> cns = new LinkedList<String>();
		Iterator<com.brabeza.ServerEntry> it = servers.iterator();

		com.brabeza.ServerEntry server;
		while (it.hasNext()) {
			server = it.next();
			String cn = server.getCommonName();

			if (F) {
				break;
			}

			if ((cn != null) && (cn.length() > 0)) {
				cns.add(cn);
			}

			if (F) {
				continue;
			}
		}

		// Sorting is case-sensitive, so upper-case names come before lower-case ones.
		Collections.sort(cns);

		JComboBox resources = getResourceCombo();

		resources.removeAllItems();
		resources.addItem(resourceAny);

		Iterator<String> cnIterator = cns.iterator();
		String cn;
		while (cnIterator.hasNext()) {
			cn = cnIterator.next();

			if (F) {
				break;
			}

			resources.addItem(cn);

			if (F) {
				continue;
			}
		}

		String prefix = Messages.getMessage(encodedLabels[2]) + " ";

		// Groups are appended in the order the config store returns them, after all server names.
		for (String group : SPVFrame.getConfigStore().getResourceGroups()) {
			resources.addItem(prefix + group);

			if (F) {
				break;
			}
		}
	}

	public void beginUpdate() {
	}

	public void endUpdate() {
	}

	/**
	 * Reloads levels only for a non-empty entry list and only when a parent view supplies the
	 * maximum level.
	 */
	public void onFilterChanged(com.brabeza.PageEntry table, List<com.brabeza.PageEntry> entries) {
		if (entries != null && entries.size() > 0) {
			// refresh the level list while events are suppressed
			suppressEvents = true;

			if (parentView != null) {
				populateLevels(parentView.getMaxLevel());
			}

			suppressEvents = false;
		}
	}

	/**
	 * The passed list only decides whether to refresh; populateResources reads the servers again
	 * from the config store.
	 */
	public void onDataChanged(List<com.brabeza.ServerEntry> servers) {
		if (servers != null && servers.size() > 0) {
			// refresh the resource list while events are suppressed
			suppressEvents = true;

			populateResources();

			suppressEvents = false;
		}
	}

	/**
	 * Package-level accessors that give the filter action classes access to this toolbar's private
	 * state and methods.
	 */
	static FilterListener getListener(FilterToolBar toolbar) {
		return toolbar.listener;
	}

	static boolean isRestricted(FilterToolBar toolbar) {
		return toolbar.isRestricted();
	}

	static void storeSelectionFor(FilterToolBar toolbar, FilterColumn column, LinkedList filterList) {
		toolbar.storeSelection(column, filterList);
	}

	static boolean isSuppressed(FilterToolBar toolbar) {
		return toolbar.suppressEvents;
	}

	static LinkedList toFilterListFor(FilterToolBar toolbar, String filter) {
		return toolbar.toFilterList(filter);
	}

	/**
	 * Label keys by index: 0 is the reset marker in setFilter, 1 the toolbar label, 2 the
	 * resource-group prefix, 3 the server-load error, and 4 the restriction log message.
	 */
	private static final String[] encodedLabels;

	static {
		encodedLabels = new String[] {
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars(""))
		};
	}

	/**
	 * XORs each character with 'e' only when the input has at most one character; longer input is
	 * returned unchanged as a char array.
	 */
	private static char[] decodeChars(String enc) {
		char[] dec = enc.toCharArray();

		int N = dec.length;
		int i = 0;
		if (N <= 1) {
			for (; i < N; i++) {
				dec[i] = (char) (dec[i] ^ 'e');
			}
		}

		return dec;
	}

	/**
	 * XORs each character in place with a mask that cycles every five positions through 'L', '=',
	 * 'A', 'R', 'e'; index 7, for example, uses 7 % 5 = 2, so 'A'. Applying it twice restores the
	 * input, and the result is interned.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0, N = chars.length; ; i++) {
			if (i < N) {
				int mask = 0;
				switch (i % 5) {
					case 0:
						mask = 'L';
						break;
					case 1:
						mask = '=';
						break;
					case 2:
						mask = 'A';
						break;
					case 3:
						mask = 'R';
						break;
					default:
						mask = 'e';
						break;
				}

				chars[i] = (char) (chars[i] ^ mask);
			} else
				break;

		}

		return new String(chars).intern();
	}
}
