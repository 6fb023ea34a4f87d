/*
 * Swing highlighter that paints each range passed to highlightRange with one painter chosen at
 * construction, and refuses to switch layered highlighting off.
 */
package com.brabeza.viewer;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class ColorHighlighter extends DefaultHighlighter {	
    
	public ColorHighlighter(Color color) {
	    // A null color shares the class-wide default painter instead of building a new one.
	    painter = (color == null) ? defaultPainter : new ColorHighlightPainter(color);
	}
		
	public Object highlightRange(int p0, int p1) throws BadLocationException {
	    // Returns the tag from addHighlight, which callers need in order to remove this highlight
	    // later.
	    return addHighlight(p0, p1, painter);
	}
	    
	@Override
	public void setDrawsLayeredHighlights(boolean newValue) {	   
	    if (newValue != true) {
	    	throw new IllegalArgumentException(illegalArgMessage);
	    }
	    
	    super.setDrawsLayeredHighlights(true);
	}

	
	protected Highlighter.HighlightPainter painter;
	
	protected static final Highlighter.HighlightPainter defaultPainter;

	private static final String illegalArgMessage;
	
	// unmasks the stored text with a repeating five-character key
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		// The loop alternates a bound check with one XOR step, so each char is masked exactly
		// once.
		boolean decode = length == 1;
		while (true) {
			if (decode) {
				int slot = index % 5;
				char key = slot != 0 ? (slot != 1 ? (slot != 2 ? (slot != 3 ? '\u0016' : '\'') : 'c') : 'g') : 'V';
				chars[index] = (char) (chars[index] ^ key);
				++index;
				decode = false;
				continue;
			}
			if (length <= index) break;
			decode = true;
		}
		illegalArgMessage = new String(chars).intern();
		defaultPainter = new ColorHighlightPainter(null);
	}
}
