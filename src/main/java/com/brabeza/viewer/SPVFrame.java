/*
 * Main window of the viewer, with many static fields shared by the rest of the program. main runs
 * the licence check first and then builds the frame on the event thread. The constructor lays out
 * the menus, the search row, the filter bar, the entry and page tables, the detail area and the
 * trade tab. Selecting an entry row reloads the page list for that entry. A document is opened in
 * two steps: validatePath reads the file into a candidate, and openSelected makes that candidate
 * current and tells the views and listeners.
 */
package com.brabeza.viewer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.io.File;
import java.util.Arrays;
import java.util.Timer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.brabeza.ColumnId;
import com.brabeza.ConfigStore;
import com.brabeza.PageEntry;
import com.brabeza.spv.SettingsDialog;

/**
 * SPVFrame - the main window: the entry table with its search and filters,
 * the page list, the trade entry and the status bar.
 */
public class SPVFrame extends JFrame implements Refresher {
    /**
     * Product code given to the licence check at start and by Permissions after a failure.
     */
    static final int PRODUCT_CODE = 1;

    /**
     * Set in the constructor; getSelectedEntry, showView, syncState and the cursor methods
     * dereference it, so calling them before the frame exists throws.
     */
    public static SPVFrame mainFrame = null;
    /**
     * Replaced on each open, so entries loaded for an earlier document don't count.
     */
    public static EntryCache entryCache = new EntryCache();
    public static boolean debugEnabled = false;
    public static boolean toggled = false;

    /**
     * Daemon timer, so its tasks don't keep the program running after the window closes.
     */
    private static final Timer timer = new Timer(true);
    private static final Searcher searcher = new Searcher();
    private static SpvDocument document = null;
    private static String selectedPath = null;
    private static PageEntry[] entries = null;
    private static boolean saved = true;

    public JTextField searchField = new JTextField(20);
    public JComboBox searchScope = new JComboBox();

    private final TableModelView view = new TableModelView();
    /**
     * The sorter shows the view's rows, so table row indexes must go through view.resolveRow
     * before view.entryAt.
     */
    private final TableSorter table = new TableSorter(view);
    private final PageTableModel pageModel = new PageTableModel(new PageListener());
    private final FilterToolBar filterBar;
    private SpvDocument candidate = null;

    public static void main(String[] args) {
        ViewUtil.initLookAndFeel();
        // No window is built if the check fails; the process exits with status 0.
        if (!ViewUtil.checkStatus(false, PRODUCT_CODE, true)) {
            System.exit(0);
        }
        SwingUtilities.invokeLater(SPVFrame::new);
    }

    public SPVFrame() {
        super("");
        // Set first so code run during construction, such as Logger dialogs, finds the frame.
        mainFrame = this;
        ViewUtil.applyFonts(this);

        JMenu file = new JMenu("File");
        addItem(file, "Open...").addActionListener(new OpenFileHandler(this));
        addItem(file, "Save view...").addActionListener(e -> ViewUtil.chooseSaveFile());
        addItem(file, "Select pages...").addActionListener(
                e -> new PageSelectDialog().showDialog(Preferences.getInstance().getSelection()));
        addItem(file, "Print preview").addActionListener(e -> showPreview());
        JMenu tools = new JMenu("Tools");
        addItem(tools, "Settings...").addActionListener(e -> SettingsDialog.open(this));
        addItem(tools, "Annotate entry...").addActionListener(e -> {
            // Does nothing when no entry row is selected.
            if (getSelectedEntry() != null) {
                ImageChooserDialog.annotate(getSelectedEntry());
            }
        });
        addItem(tools, "Choose value...").addActionListener(e -> ValueSelectDialog.showDialog(view,
                Math.max(0, table.convertColumnIndexToModel(table.getSelectedColumn()))));
        JMenu help = new JMenu("Help");
        addItem(help, "Help").addActionListener(new HelpAction(this));
        addItem(help, "Copy info").addActionListener(new InfoCopyAction(this));
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(file);
        menuBar.add(tools);
        menuBar.add(help);
        setJMenuBar(menuBar);

        // Index 0 means all fields, so index i names ColumnId.values()[i - 1].
        searchScope.addItem("All fields");
        for (ColumnId column : ColumnId.values()) {
            searchScope.addItem(column);
        }
        JPanel searchPanel = new JPanel();
        searchPanel.add(searchField);
        searchPanel.add(searchScope);
        searchPanel.add(new JButton(new SearchAction(this, "Search", null)));
        JPanel top = new JPanel(new BorderLayout());
        top.add(searchPanel, BorderLayout.NORTH);
        // The view is passed for both roles the filter bar takes.
        filterBar = new FilterToolBar("", view, view);
        top.add(filterBar, BorderLayout.SOUTH);

        table.getSelectionModel().addListSelectionListener(e -> {
            // Only the final event of a selection change reloads the pages, not each step of a
            // drag.
            if (!e.getValueIsAdjusting()) {
                pageModel.loadPages(getSelectedEntry());
            }
        });
        JSplitPane lists = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                new JScrollPane(table), new JScrollPane(new JTable(pageModel)));
        // The entry table gets 70 percent of any extra width, the details area 20 percent of extra
        // height.
        lists.setResizeWeight(0.7);
        JSplitPane entriesTab = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                lists, new JScrollPane(view.detailArea));
        entriesTab.setResizeWeight(0.8);
        JPanel entriesPanel = new JPanel(new BorderLayout());
        entriesPanel.add(top, BorderLayout.NORTH);
        entriesPanel.add(entriesTab, BorderLayout.CENTER);

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Entries", entriesPanel);
        tabs.addTab("Trade", new TradeEntryPanel(new Dimension(600, 400), 5, 5));
        tabs.addChangeListener(e -> {
            // Index 1 is the Trade tab, from the order the tabs are added.
            if (tabs.getSelectedIndex() == 1) {
                TradeEntryPanel.warnIfUnconfigured();
            }
        });
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(StatusBar.bar, BorderLayout.SOUTH);

        // Closing the window ends the program.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        pack();
        setVisible(true);
    }

    /**
     * Returns the new item so the caller can attach its listener.
     */
    private static JMenuItem addItem(JMenu menu, String name) {
        return menu.add(new JMenuItem(name));
    }

    private void showPreview() {
        JDialog preview = new JDialog(this);
        // Previews the page selection from Preferences, the same list Select pages edits.
        preview.add(new JScrollPane(new PrintPreviewPanel(
                new PrintableDocument(Preferences.getInstance().getSelection()))));
        preview.pack();
        preview.setVisible(true);
    }

    public static SPVFrame getInstance() {
        return mainFrame;
    }

    /** the path of a readable document file, else null */
    String validatePath(String path) {
        try {
            // The whole file is read here and kept as the candidate for openSelected; any failure
            // is logged, clears the candidate and returns null.
            candidate = SpvDocument.read(new File(path));
            return path;
        } catch (Exception e) {
            Logger.log(e.toString());
            candidate = null;
            return null;
        }
    }

    /**
     * Must follow a successful validatePath: with no candidate, getDocumentName throws.
     */
    void openSelected() {
        // The document is switched before anything is notified, so listeners calling getDocument
        // or getPageStore see the new one.
        document = candidate;
        entryCache = new EntryCache();
        setTitle(document.getDocumentName());
        new ViewUtil().applyFileSettings(document.getConfigStore());
        view.load(document);
        // A null entry empties the page list until a row is selected.
        pageModel.loadPages(null);
        ListenerRegistry.getInstance().fireDataChanged(document.getConfigStore().getServers());
        // The filter event carries no table entry and every entry of the document.
        ListenerRegistry.getInstance().fireFilterChanged(null, Arrays.asList(document.getEntries()));
        // Filter selections are reset last, after every view holds the new data.
        filterBar.resetSelections();
    }

    public static SpvDocument getDocument() {
        return document;
    }

    public static ConfigStore getConfigStore() {
        return document == null ? null : document.getConfigStore();
    }

    public static PageStore getPageStore() {
        // With no document an empty store comes back, so callers can walk its pages without a null
        // check.
        return document == null ? new PageStore() : document.getPageStore();
    }

    public static Searcher getSearcher() {
        return searcher;
    }

    public static boolean isLoaded() {
        return document != null;
    }

    /**
     * Answers from the cache, which each open replaces.
     */
    public static boolean isLoaded(PageEntry entry) {
        return entryCache.contains(entry);
    }

    public static PageEntry getSelectedEntry() {
        int row = mainFrame.table.getSelectedRow();
        // No selected row gives -1 and so null.
        return row < 0 ? null : mainFrame.view.entryAt(mainFrame.view.resolveRow(row));
    }

    public static void showView(int id, Object arg) {
        mainFrame.view.showView(id, arg);
    }

    public static TableModelView getActiveView() {
        return mainFrame == null ? null : mainFrame.view;
    }

    public static void syncState() {
        // An open cell edit is committed before the table's values are read.
        if (mainFrame.table.isEditing()) {
            mainFrame.table.getCellEditor().stopCellEditing();
        }
    }

    public static void setSaved(boolean isSaved) {
        saved = isSaved;
    }

    public static void setEntries(PageEntry[] pageEntries) {
        entries = pageEntries;
    }

    public static void fireEvent(FilterChangeEvent event) {
        SessionManager.getInstance().store(event);
    }

    public static PageSetup getPageSetup() {
        return new PageSetup();
    }

    public static String getRootPath() {
        // The working directory with a trailing separator, ready for a file name to be appended.
        return System.getProperty("user.dir") + File.separator;
    }

    public static String getLookAndFeelName() {
        // The cross-platform look and feel class name, not necessarily the one in use.
        return UIManager.getCrossPlatformLookAndFeelClassName();
    }

    public static Timer getTimer() {
        return timer;
    }

    public static String getSelectedPath() {
        return selectedPath;
    }

    public static void setSelectedPath(String path) {
        selectedPath = path;
    }

    public static void showBusyCursor() {
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void hideBusyCursor() {
        mainFrame.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * beginBusy and endBusy only set the wait and the default cursor; no count is kept, so one
     * endBusy ends any number of beginBusy calls.
     */
    public static void beginBusy() {
        showBusyCursor();
    }

    public static void endBusy() {
        hideBusyCursor();
    }
}
