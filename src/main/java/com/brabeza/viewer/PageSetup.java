package com.brabeza.viewer;

import java.awt.print.PageFormat;

/**
 * page size of Java's default page format
 */
public class PageSetup {
    /**
     * A default PageFormat: portrait, with sizes in points of 1/72 inch.
     */
    private final PageFormat format = new PageFormat();

    public PageSetup() {
    }

    public double getPageWidth() {
        return format.getWidth();
    }

    public double getPageHeight() {
        return format.getHeight();
    }
}
