/*
 * Prints one selected page entry per printed page, drawing a fixed list of its fields as lines of
 * black text. The print system calls print with rising page indexes until NO_SUCH_PAGE comes back.
 */
package com.brabeza.viewer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.List;

import com.brabeza.PageEntry;

/**
 * prints the selected pages, one page entry a page, its fields as lines of text
 */
public class PrintableDocument implements Printable {
    /**
     * Field indexes printed top to bottom; a field whose value is null is skipped and leaves no
     * gap.
     */
    private static final int fields[] = {0, 181, 1, 2, 3};

    private final List<PageEntry> pages;
    private int currentPage = 0;

    public PrintableDocument(List<PageEntry> pages) {
        this.pages = pages;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int print(Graphics g, PageFormat format, int pageIndex) throws PrinterException {
        // With 3 entries, indexes 0 to 2 print and index 3 ends the job.
        if (pageIndex >= pages.size())
            return NO_SUCH_PAGE;

        PageEntry page = pages.get(pageIndex);
        g.setColor(Color.BLACK);
        int lineHeight = g.getFontMetrics().getHeight();
        // 72 units is one inch in page coordinates, measured from the paper corner rather than the
        // imageable area.
        int y = 72;
        for (int field : fields) {
            Object value = page.getValue(field);
            if (value != null) {
                g.drawString(value.toString(), 72, y);
                y += lineHeight;
            }
        }
        return PAGE_EXISTS;
    }
}
