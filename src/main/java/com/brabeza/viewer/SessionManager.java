/*
 * Single shared store of one filter line per page id, plus the page now shown. store records the
 * line of each filter change. showPage makes a new current page and, when a line is stored for
 * that id and a tool bar is given, replays it into the tool bar while ViewState's restoring flag
 * is raised.
 */
package com.brabeza.viewer;

import java.util.HashMap;

/** SessionManager - keeps the filter of each page (view) and puts it back when that page shows again. */
public class SessionManager {
	private static final SessionManager instance = new SessionManager();
	private final HashMap<Integer, ConfigLine> filters = new HashMap<Integer, ConfigLine>();
	/**
	 * Page 0 is current until the first showPage call.
	 */
	private Page currentPage = new Page(0);

	public static SessionManager getInstance() {
		return instance;
	}

	public Page getCurrentPage() {
		return currentPage;
	}

	public void store(FilterChangeEvent event) {
		// A later event for the same id replaces the earlier line.
		filters.put(event.getId(), event.getLine());
	}

	void showPage(int id, FilterToolBar toolbar) {
		currentPage = new Page(id);
		ConfigLine line = filters.get(id);
		if (line != null && toolbar != null) {
			// The flag is true only around the setFilter call.
			ViewState.setRestoring(true);
			toolbar.setFilter(line);
			ViewState.setRestoring(false);
		}
	}

	public static class Page {
		private final int id;

		Page(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}
}
