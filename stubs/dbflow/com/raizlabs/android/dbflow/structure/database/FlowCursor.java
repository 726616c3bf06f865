// Stand-in for DBFlow (com.raizlabs.android.dbflow): a Cursor with the null-safe getters the *_Table adapters read rows with.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/** The *OrDefault getters give the default when the column is absent or its value is NULL. */
public class FlowCursor extends CursorWrapper {
    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public boolean getBoolean(int index) {
        return getInt(index) != 0;
    }

    private boolean has(int index) {
        return index != -1 && !isNull(index);
    }

    public int getIntOrDefault(String column) {
        int i = getColumnIndex(column);
        return has(i) ? getInt(i) : 0;
    }

    public long getLongOrDefault(String column) {
        int i = getColumnIndex(column);
        return has(i) ? getLong(i) : 0L;
    }

    public Long getLongOrDefault(String column, Long defaultValue) {
        int i = getColumnIndex(column);
        return has(i) ? Long.valueOf(getLong(i)) : defaultValue;
    }

    public String getStringOrDefault(String column) {
        int i = getColumnIndex(column);
        return has(i) ? getString(i) : null;
    }
}
