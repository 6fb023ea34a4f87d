/*
 * Draws a print preview of the current page of a PrintableDocument. The panel's size is the page
 * size from SPVFrame's page setup plus a 20-pixel margin on each side. Painting fills a white page
 * rectangle at (20, 20), clips drawing to it, moves the origin there and lets the document print
 * its current page with no PageFormat. A PrinterException is logged rather than thrown, so a
 * failed page leaves the white page on screen.
 */
package com.brabeza.viewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

public class PrintPreviewPanel extends JPanel {
    PrintableDocument printable = null;

    private final static String errorPrefix = xorCharsToString("".toCharArray());

    public PrintPreviewPanel(PrintableDocument printable)
    {
        this.printable = printable;
        setOpaque(true);
        // The panel itself draws without an off-screen buffer.
        setDoubleBuffered(false);
    }

    @Override
    public Dimension getPreferredSize() {
        PageSetup pageSetup = SPVFrame.getPageSetup();
        double width = pageSetup.getPageWidth();
        double height = pageSetup.getPageHeight();

        // 40 covers the 20-pixel margin on both sides, e.g. a 612 by 792 page gives a 652 by 832
        // panel.
        return new Dimension(40 + (int)width, 40 + (int)height);
    }

    @Override
    public Dimension getMaximumSize() {
        // Minimum, preferred and maximum are the same, so layouts cannot stretch or shrink the
        // preview.
        return getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    protected synchronized void paintComponent(Graphics g)
    {
        Graphics2D g2d = (Graphics2D)g;
        super.paintComponent(g2d);
        // super.paintComponent has already filled the background, so this color applies from the
        // following paint onward.
        setBackground(Color.LIGHT_GRAY);

        PageSetup pageSetup = SPVFrame.getPageSetup();
        double width = pageSetup.getPageWidth();
        double height = pageSetup.getPageHeight();

        g2d.setPaint(Color.WHITE);
        g2d.fillRect(20, 20, (int)width, (int)height);
        // The clip keeps the document's drawing inside the white page area.
        g2d.setClip(20, 20, (int)width, (int)height);
        g2d.translate(20, 20);

        int pageIndex = printable.getCurrentPage();
        try {
            // A null PageFormat is passed, so the document's print code must get page geometry
            // elsewhere.
            printable.print(g2d, null, pageIndex);
        } catch (PrinterException pe) {
            Logger.logPrintError( Messages.getMessage(errorPrefix) + pe.toString());
        }

        // Only the translation is undone; the clip set above stays on this Graphics.
        g2d.translate(-20, -20);
    }

    public void setPrintable(PrintableDocument printable)
    {
        // No repaint is requested here, so the new document appears on the next paint.
        this.printable = printable;
    }

    // Decodes an obfuscated literal by XOR with a repeating five-char key.
    private static String xorCharsToString(char[] chars) {
        // For example, index 8 gives 8 % 5 = 3 and uses 'X'.
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= (i % 5 == 0) ? 0x15 :
                    (i % 5 == 1) ? 'C' :
                            (i % 5 == 2) ? ',' :
                                    (i % 5 == 3) ? 'X' : 'B';

        return new String(chars).intern();
    }
}
