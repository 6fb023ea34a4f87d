package com.brabeza.viewer;

import java.util.Date;

import com.brabeza.ColumnId;
import com.brabeza.PageEntry;

public class TableInteraction {
    private static final String ignoredContentKey;

    // unmasks the stored text with a repeating five-character key
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        boolean decode = length == 1;
        while (true) {
            if (decode) {
                int slot = index % 5;
                char key = slot != 0 ? (slot != 1 ? (slot != 2 ? (slot != 3 ? 'p' : 'B') : '\u000e') : '\r') : '\u0017';
                chars[index] = (char) (chars[index] ^ key);
                ++index;
                decode = false;
                continue;
            }
            if (length <= index) break;
            decode = true;
        }
        ignoredContentKey = new String(chars).intern();
    }

    public static boolean toggleRow(TableModelView tableModel, TableSorter sorter, int selectedRow, int columnIdx) {
        selectedRow = tableModel.resolveRow(selectedRow);
        columnIdx = sorter.convertColumnIndexToModel(columnIdx);
        boolean isAction = columnIdx == 1;

        if (isAction) {
            PageEntry pageEntry = tableModel.entryAt(selectedRow);
            if (pageEntry.getValue(7).equals(Messages.getMessage(ignoredContentKey))) {
                return false;
            }

            if (pageEntry.isGroup()) {
                if (SPVFrame.isLoaded(pageEntry)) {
                    tableModel.resolveRow(pageEntry.getIndex());
                }
                else {

                    SPVFrame.entryCache.register(pageEntry);
                    tableModel.setRowState(pageEntry.getIndex(), true);
                    if (Flags.active) {
                        tableModel.resolveRow(pageEntry.getIndex());
                    }
                }
            }
            else {
                tableModel.resolveRow(pageEntry.getIndex());
            }

            EntryLoader.getInstance().load(pageEntry);
            return true;
        }
        return false;
    }

    public static void dispatchCellAction(TableModelView tableModel, int selectedRow, int columnIdx, RowHandler rowHandler, String password) {
        boolean active = Flags.active;
        PageEntry pageEntry = tableModel.entryAt(selectedRow);
        ColumnId columnID = ColumnId.forIndex(columnIdx);

        switch (ColumnKindMap.kinds[columnID.getKind().ordinal()]) {
            case 1:
                rowHandler.handle(pageEntry);
                if (!active) {
                    return;
                }

            case 2:
                String api = (String) pageEntry.getValue(6);
                if (api.length() <= 0) {
                    return;
                }
                SPVFrame.showView(2, pageEntry);
                if (!active) {
                    return;
                }

            case 3:
                Date date = (Date) tableModel.valueAt(selectedRow, columnIdx);
                if (null == date) {
                    return;
                }
                SPVFrame.showView(6, new DateFilter(date, DateGranularity.DAY));
                if (!active) {
                    return;
                }

            case 4:
                String product = (String) pageEntry.getValue(186);
                String version = (String) pageEntry.getValue(187);

                if (null != version && version.length() > 0) {
                    product += "" + version;
                }

                ViewUtil.tryProcessWithFallback(product, password);

            default:
                return;
        }
    }
}
