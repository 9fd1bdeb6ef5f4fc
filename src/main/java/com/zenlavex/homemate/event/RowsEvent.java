package com.zenlavex.homemate.event;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Reply to a command that changes the user's tables: the rows it added, changed or deleted
 * (delFlag 1), parsed per table name.
 */
public class RowsEvent extends BaseEvent {
    private final Map<String, List<?>> rows;

    public RowsEvent(int cmd, int serial, String uid, int result, Map<String, List<?>> rows) {
        super(cmd, serial, uid, result);
        this.rows = rows;
    }

    public Map<String, List<?>> getRows() {
        return rows;
    }

    /**
     * The rows of one table; empty when the reply brings none.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getRows(String table) {
        List<?> list = rows.get(table);
        return list == null ? Collections.<T>emptyList() : (List<T>) list;
    }

    /**
     * The first row of one table, or null.
     */
    public <T> T getRow(String table) {
        List<T> list = getRows(table);
        return list.isEmpty() ? null : list.get(0);
    }
}
