// Stand-in for DBFlow (com.raizlabs.android.dbflow): one column of a table, making conditions and SET values on it.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {
    private final String column;

    public Property(Class<?> table, String columnName) {
        this.column = QueryBuilder.quoteIfNeeded(columnName);
    }

    /** {@code column = value}, the value bound as a parameter. */
    public Operator<T> eq(T value) {
        return new Operator<T>(column, value);
    }

    /** Same as {@link #eq}. */
    public Operator<T> is(T value) {
        return eq(value);
    }
}
