// Stand-in for DBFlow (com.raizlabs.android.dbflow): a piece of SQL with its bound values.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    /** Appends this piece to {@code sql} with a {@code ?} per value, and adds the values to {@code args} in order. */
    void appendConditionToQuery(StringBuilder sql, List<Object> args);
}
