// Stand-in for DBFlow (com.raizlabs.android.dbflow): SELECT * (or COUNT(*)) of a model's table.
package com.raizlabs.android.dbflow.sql.language;

public class Select {
    private final boolean count;

    public Select() {
        this(false);
    }

    Select(boolean count) {
        this.count = count;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<T>(table, count);
    }
}
