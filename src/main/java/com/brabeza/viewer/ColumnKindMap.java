package com.brabeza.viewer;

/** ColumnKindMap - the action number of each column kind: 1 row action, 2 api link, 3 date, 4 product link, 0 plain. */
class ColumnKindMap {
    /**
     * Indexed by ColumnId.Kind ordinal; reordering Kind shifts every mapping.
     */
    static final int[] kinds = {0, 1, 2, 3, 4};
}
