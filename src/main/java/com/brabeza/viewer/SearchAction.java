/*
 * Swing action that runs a text search over the open document and shows any hits in view 7 as
 * SearchResults. It reads the query from the frame's search field and the scope from its selector,
 * normalises the query, and resets the frame's entries from the document before searching.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.brabeza.PageEntry;

class SearchAction extends AbstractAction {
	final SPVFrame frame;

	SearchAction(SPVFrame spvFrame, String text, Icon icon) {
		super(text, icon);
		this.frame = spvFrame;
	}

	public void actionPerformed(ActionEvent e) {
		// With no open document it only logs the message and never shows the busy cursor.
		if (null == SPVFrame.getDocument()) {
			Logger.log(20, searchMessage);
			return;
		}

		SPVFrame.showBusyCursor();
		String filter = SPVFrame.getInstance().searchField.getText();

		if (filter.length() > 0) {
			// Commas and double quotes become spaces before trimming, so a query of ,"x", is
			// searched as x.
			filter = filter.replace(',', ' ');
			filter = filter.replace('"', ' ');
			filter = filter.trim();

			int searchIn = SPVFrame.getInstance().searchScope.getSelectedIndex();
			SPVFrame.setEntries(SPVFrame.getDocument().getEntries());
			String dateFormat = SettingsStore.getInstance().getDateFormat();
			Vector<PageEntry> content = SPVFrame.getSearcher().search(filter, searchIn, DateFormats.styleOf(dateFormat), SPVFrame.getDocument());

			if (content.size() != 0) {
				SPVFrame.showView(7, new SearchResults(content, 0, -1));
				if (Messages.flag != 0) {
					Logger.log(20, searchMessage);
				}
			}
			else Logger.log(20, searchMessage);
		}
		// Reached for empty and non-empty queries alike, so the busy cursor is cleared on every
		// path that does not throw.
		SPVFrame.hideBusyCursor();
	}

	private static final String searchMessage;

	// unmasks the stored text with a repeating five-character key
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		boolean decode = length == 1;
		while (true) {
			if (decode) {
				int slot = index % 5;
				char key = slot != 0 ? (slot != 1 ? (slot != 2 ? (slot != 3 ? ')' : '\u0011') : 't') : 'q') : '~';
				chars[index] = (char) (chars[index] ^ key);
				++index;
				decode = false;
				continue;
			}
			if (length <= index) break;
			decode = true;
		}
		searchMessage = new String(chars).intern();
	}

}
