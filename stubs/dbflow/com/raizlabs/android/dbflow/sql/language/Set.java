// Stand-in for DBFlow (com.raizlabs.android.dbflow): the SET list of an UPDATE, values bound as parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

public class Set<T> {
    private final Class<T> table;
    private final SQLOperator[] values;

    Set(Class<T> table, SQLOperator[] values) {
        this.table = table;
        this.values = values;
    }

    /**
     * Only where() is offered here; DBFlow's Set can also run execute() on its own, which updates
     * every row.
     */
    public Where<T> where(SQLOperator... conditions) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(FlowManager.getModelAdapter(table).getTableName()).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sql.append(',');
            }
            values[i].appendConditionToQuery(sql, args);
        }
        return new Where<T>(table, sql.toString(), args, false, conditions);
    }
}
