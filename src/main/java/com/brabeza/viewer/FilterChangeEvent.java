package com.brabeza.viewer;

/** FilterChangeEvent - the filter line chosen on a page. */
public class FilterChangeEvent {
	/**
	 * Both values are set once and never change.
	 */
	private final int id;
	private final ConfigLine line;

	public FilterChangeEvent(int id, ConfigLine line) {
		this.id = id;
		this.line = line;
	}

	public int getId() {
		return id;
	}

	public ConfigLine getLine() {
		return line;
	}
}
