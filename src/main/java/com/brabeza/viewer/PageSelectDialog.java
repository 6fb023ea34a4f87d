/*
 * Shows a modal dialog where the user ticks which pages to include, previews each bulk change,
 * then commits it or rolls it back through Preferences.applyPageSelection. showDialog must run
 * first. It snapshots the caller's selection vector into backupPages, keeps the vector itself as
 * selectedPages, and builds one checked flag per page in the page store. The all, none and default
 * link labels rewrite the flags, refill selectedPages from the table model and apply them as a
 * preview. applySelection commits with true; restoreSelection, also run when the window is closed,
 * reapplies the snapshot, and both clear the two vectors and hide the dialog.
 */
package com.brabeza.viewer;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import com.brabeza.PageEntry;

/**
 * page selecting dialog
 */
public class PageSelectDialog extends JDialog implements TableModelListener, MouseListener, WindowListener {
    /**
     * Button captions come from stringTable entries 3 and 4 through Messages; as instance fields
     * they are set after the static table has been built.
     */
    private String okText = Messages.getMessage(stringTable[3]);
    private String cancelText = Messages.getMessage(stringTable[4]);
    /**
     * The caller's own vector, not a copy: collectChecked clears and refills it in place, so the
     * caller sees every preview change; null outside an open dialog session.
     */
    private Vector<PageEntry> selectedPages = null;
    /**
     * The page store's list, whose order indexes both checked and the table rows.
     */
    private LinkedList<PageEntry> allPages = null;
    EntryTableModel tableModel = null;
    JTable table = null;

    JScrollPane scrollPane = null;
    /**
     * One flag per entry of allPages at the same index, written by tableChanged and by the link
     * labels.
     */
    Boolean checked[] = null;

    /**
     * select all label
     */
    private final static String selectAllLabel = Messages.getMessage(
            decryptChars(toXorChars("")));

    /**
     * select none label
     */
    private final static String selectNoneLabel = Messages.getMessage(
            decryptChars(toXorChars("")));

    /**
     * select default pages label
     */
    private final static String selectDefaultLabel = Messages.getMessage(
            decryptChars(toXorChars("")));

    /**
     * backup selected pages first
     */
    private Vector<PageEntry> backupPages = null;

    /**
     * Builds the fixed layout once: the page table in a scroll pane above a row holding the select
     * label, three clickable link labels and the OK and Cancel buttons; columns and data are added
     * later by showDialog.
     */
    public PageSelectDialog() {
        super(SPVFrame.mainFrame);
        this.setModal(true);
        this.setResizable(false);
        this.setSize((int) ViewUtil.scaleByFontScale(600.0F),
                (int) ViewUtil.scaleByFontScale(500.0F));
        JLabel selectLabel = new JLabel(Messages.getMessage(stringTable[0]));
        JLabel allLink = new JLabel(selectAllLabel);
        JLabel noneLink = new JLabel(selectNoneLabel);
        JLabel defaultLink = new JLabel(selectDefaultLabel);
        // The link font keeps the UI font's name and size and only makes it bold.
        Font linkFont = new Font(ViewUtil.getFont().getName(), Font.BOLD,
                ViewUtil.getFont().getSize());
        allLink.setFont(linkFont);
        allLink.setForeground(Color.blue);
        // mouseClicked tells the three links apart by their text, so the three labels need
        // distinct strings.
        allLink.addMouseListener(this);
        noneLink.setFont(linkFont);
        noneLink.setForeground(Color.blue);
        noneLink.addMouseListener(this);
        defaultLink.setFont(linkFont);
        defaultLink.setForeground(Color.blue);
        defaultLink.addMouseListener(this);
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        panel.add(Box.createHorizontalGlue());

        // windowClosing sends the close box to restoreSelection, so closing the window acts like
        // cancel.
        this.addWindowListener(this);
        OkAction okAction = new OkAction(this, this.okText);
        CancelAction cancelAction = new CancelAction(this, this.cancelText);
        JButton btnOK = new JButton(okAction);
        JButton btnCancel = new JButton(cancelAction);

        panel.add(selectLabel);
        panel.add(Box.createRigidArea(new Dimension(10, 0)));
        panel.add(allLink);
        panel.add(Box.createRigidArea(new Dimension(5, 0)));
        panel.add(noneLink);
        panel.add(Box.createRigidArea(new Dimension(5, 0)));
        panel.add(defaultLink);
        panel.add(Box.createRigidArea(new Dimension(100, 0)));
        panel.add(btnOK);
        panel.add(Box.createRigidArea(new Dimension(10, 0)));
        panel.add(btnCancel);

        Container container = this.getContentPane();

        this.table = new PageTable(this);
        scrollPane = new JScrollPane(table);
        // The height is 420 times the font scale, truncated by the int cast; for example, a scale
        // of 1.5 gives 630.
        Dimension dim = new Dimension(100, (int) (420.0F * ViewUtil
                .getFontScale()));
        scrollPane.setPreferredSize(dim);
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
        // BoxLayout does not use add constraints, so stringTable[1] and [2] do not affect
        // placement; the add order alone puts the table above the button row.
        container.add(scrollPane, stringTable[1]);
        container.add(panel, stringTable[2]);

        // Pressing Enter in the dialog triggers the OK action.
        this.getRootPane().setDefaultButton(btnOK);

        scrollPane.revalidate();
        scrollPane.repaint();
    }

    /**
     * show the dialog
     *
     * @param selectedPages selected pages
     */
    void showDialog(Vector<PageEntry> selectedPages) {
        // Each call makes a fresh EntryTableModel; the five TableColumns below all start on model
        // index 0 and are then sized, titled and given renderers by the column-model loop.
        tableModel = new EntryTableModel(this);
        TableColumn checkColumn = new TableColumn(0, 30);
        TableColumn labelColumn = new TableColumn(0, 20);
        TableColumn descColumn = new TableColumn(0, 330);
        TableColumn startColumn = new TableColumn(0, 60);
        TableColumn endColumn = new TableColumn(0, 60);

        table.addColumn(checkColumn);
        table.addColumn(labelColumn);
        table.addColumn(descColumn);
        table.addColumn(startColumn);
        table.addColumn(endColumn);
        // A shallow copy kept for restoreSelection, so later in-place edits to selectedPages do
        // not reach it.
        backupPages = (Vector<PageEntry>) selectedPages.clone();
        //store the list of selected pages
        this.selectedPages = selectedPages;
        //get all pages
        this.allPages = SPVFrame.getPageStore().getPages();
        // checked[i] starts true when allPages.get(i) is already selected, compared with equals
        // through Vector.contains; an empty store gives a zero-length array.
        checked = new Boolean[allPages.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = this.selectedPages.contains(allPages.get(i));
        }
        table.setModel(tableModel);
        // The listener is registered after setModel, so tableChanged sees edits to the model the
        // table now shows.
        table.getModel().addTableModelListener(this);
        table.setPreferredScrollableViewportSize(table.getPreferredSize());
        table.getTableHeader().setReorderingAllowed(false);
        // One renderer is shared by columns 1, 3 and 4; columns 0 and 2 keep the table's default
        // renderers.
        CheckRenderer renderer = new CheckRenderer(this);

        // Headers map columns 0 to 4 to stringTable entries 8, 5, 7, 9 and 6; the widths 30, 50,
        // 300, 60 and 60 replace those given when the columns were created.
        for (int i = 0; i < 5; i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            switch (i) {
                case 0:
                    column.setPreferredWidth(30);
                    column.setHeaderValue(Messages.getMessage(stringTable[8]));
                    break;
                case 1:
                    column.setPreferredWidth(50);
                    column
                            .setHeaderValue(Messages.getMessage(stringTable[5]));
                    column.setCellRenderer(renderer);
                    break;
                case 2:
                    column.setPreferredWidth(300);
                    column.setHeaderValue(Messages.getMessage(stringTable[7]));
                    break;
                case 3:
                    column.setHeaderValue(Messages.getMessage(stringTable[9]));
                    column.setPreferredWidth(60);
                    column.setCellRenderer(renderer);
                    break;
                case 4:
                    column.setHeaderValue(Messages.getMessage(stringTable[6]));
                    column.setPreferredWidth(60);
                    column.setCellRenderer(renderer);
                    break;
            }
        }

        // setLocationRelativeTo overrides the 30,30 position by centring on the main frame;
        // because the dialog is modal, setVisible(true) blocks until applySelection or
        // restoreSelection hides it.
        this.setLocation(30, 30);
        this.setLocationRelativeTo(SPVFrame.mainFrame);
        this.setVisible(true);
    }

    /**
     * user confirmed OK to change page selection
     */
    private void applySelection() {
        // Commits with true, while the previews in mouseClicked and restoreSelection pass false;
        // nulling both vectors ends the session, so showDialog must run before the next use.
        Preferences.getInstance().applyPageSelection(this.selectedPages, true);
        this.backupPages = this.selectedPages = null;
        this.setVisible(false);
    }

    /**
     * collect checked pages
     *
     * @param pages receives the checked pages
     */
    private void collectChecked(Vector<PageEntry> pages) {
        // A null target is ignored. Otherwise the vector is cleared and refilled in table row
        // order from column 0, a Boolean, and column 1, page-number text that is trimmed and
        // parsed (non-numeric text throws NumberFormatException); each page is looked up again in
        // the page store.
        if (pages != null) {
            pages.clear();
            for (int index = 0; index < allPages.size(); index ++) {
                Boolean checked = (Boolean)tableModel.getValueAt(index, 0);
                Integer pageNumber = Integer.valueOf(((String)tableModel.getValueAt(index, 1)).trim());
                PageEntry page = SPVFrame.getPageStore().getPage(pageNumber);
                if (checked) {
                    pages.add(page);
                }
            }
        }
    }

    /**
     * user canceled page selection, restore to original selection
     */
    private void restoreSelection() {
        // Reapplies the snapshot from showDialog, with false like the previews, to undo them; the
        // caller's vector keeps whatever the last preview wrote into it.
        Preferences.getInstance().applyPageSelection(this.backupPages, false);
        this.backupPages = this.selectedPages = null;
        this.setVisible(false);
    }

    /**
     * These static helpers give other package code access to the private state and methods of a
     * given dialog instance.
     */
    static LinkedList<PageEntry> getAllPages(PageSelectDialog dialog) {
        return dialog.allPages;
    }

    static Vector<PageEntry> getSelectedPages(PageSelectDialog dialog) {
        return dialog.selectedPages;
    }

    static void collectFor(PageSelectDialog dialog, Vector<PageEntry> pages) {
        dialog.collectChecked(pages);
    }

    static void applyFor(PageSelectDialog dialog) {
        dialog.applySelection();
    }

    static void restoreFor(PageSelectDialog dialog) {
        dialog.restoreSelection();
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // Only edits in column 0 update the flag array; whole-table events report
        // TableModelEvent.ALL_COLUMNS, which is -1, and fall through the switch like every other
        // column.
        int row = e.getFirstRow();
        int col = e.getColumn();
        switch (col) {
            case 0:
                TableModel model = (TableModel) e.getSource();
                this.checked[row] = (Boolean) model.getValueAt(row, col);
                break;
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        Object source = e.getSource();
        boolean checked = false;
        if (source instanceof JLabel) {
            JLabel label = (JLabel) source;
            // The default link copies each page's value 11 as a Boolean, the all link sets every
            // flag true, and any other label, meaning the none link, clears them all.
            if (label.getText().equals(selectDefaultLabel)) {
                for (int i = 0; i < this.checked.length; i++) {
                    this.checked[i] = (Boolean) allPages.get(i)
                            .getValue(11);
                }
            } else {
                checked = label.getText().equals(selectAllLabel);
                for (int i = 0; i < this.checked.length; i++) {
                    this.checked[i] = checked;
                }
            }
            // After the flags change, the scroll pane is repainted, the selection vector is
            // rebuilt from the model and applied with false as a live preview that
            // restoreSelection can undo.
            e.consume();
            scrollPane.revalidate();
            scrollPane.repaint();
            this.collectChecked(this.selectedPages);
            Preferences.getInstance().applyPageSelection(this.selectedPages, false);
        }
    }

    @Override
    public void mousePressed(MouseEvent arg0) {
    }

    @Override
    public void mouseReleased(MouseEvent arg0) {
    }

    @Override
    public void mouseEntered(MouseEvent arg0) {
    }

    @Override
    public void mouseExited(MouseEvent arg0) {
    }

    @Override
    public void windowOpened(WindowEvent arg0) {
    }

    @Override
    public void windowClosing(WindowEvent arg0) {
        this.restoreSelection();
    }

    @Override
    public void windowClosed(WindowEvent arg0) {
    }

    @Override
    public void windowIconified(WindowEvent arg0) {
    }

    @Override
    public void windowDeiconified(WindowEvent arg0) {
    }

    @Override
    public void windowActivated(WindowEvent arg0) {
    }

    @Override
    public void windowDeactivated(WindowEvent arg0) {
    }

    /**
     * A compile-time constant, so the static initializers above and below can use it whatever the
     * declaration order.
     */
    private final static int XOR_KEY = 0x77;
    //Strings
    private final static String[] stringTable =
            {
                    decryptChars(toXorChars("")),
                    decryptChars(toXorChars("")),
                    decryptChars(toXorChars("")),
                    decryptChars(toXorChars("")),
                    decryptChars(toXorChars("")),
                    decryptChars(toXorChars("")),
                    decryptChars(toXorChars("")),
                    decryptChars(toXorChars("")),
                    decryptChars(toXorChars("")),
                    decryptChars(toXorChars(""))
            };

    /**
     * init char array from string; a single char gets an extra xor
     */
    private static char[] toXorChars(String str) {
        // A one-character input has that character XORed with XOR_KEY before decryptChars applies
        // its own key; input of any other length passes through unchanged.
        char[] chars = str.toCharArray();
        switch (chars.length) {
            case 0:
                break;
            case 1:
                chars[0] ^= (char) ((short) XOR_KEY);
                break;
            default:
                break;
        }
        return chars;
    }

    /**
     * decrypt an obfuscated string from char array.
     */
    private static String decryptChars(char[] obfuscatedChars) {
        // Works in place on the passed array: each character is XORed with one of five key values
        // chosen by its index modulo 5, so index 7 uses the entry for 2; the result is interned,
        // so equal strings share one instance.
        char[] chars = obfuscatedChars;
        int key_length = 5;
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            char k;
            switch (i % key_length) {
                case 0:
                    k = 0x78;
                    break;
                case 1:
                    k = 0x17;
                    break;
                case 2:
                    k = 0x06;
                    break;
                case 3:
                    k = 0x4d;
                    break;
                default:
                    k = 0x77;
                    break;
            }
            chars[i] = (char) (c ^ k);
        }
        return new String(chars).intern();
    }
}
