// Stand-in for DBFlow (com.raizlabs.android.dbflow): a SELECT or UPDATE with its WHERE conditions, ready to run.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions are fixed when the object is built, so no and(), or(), orderBy() or limit() can
 * follow, unlike DBFlow's Where.
 */
public class Where<T> {
    private final Class<T> table;
    private final String sql;
    private final List<Object> args;
    private final boolean count;

    Where(Class<T> table, String head, List<Object> headArgs, boolean count, SQLOperator[] conditions) {
        this.table = table;
        this.count = count;
        this.args = headArgs;
        StringBuilder query = new StringBuilder(head);
        if (conditions.length > 0) {
            OperatorGroup group = OperatorGroup.clause();
            for (SQLOperator condition : conditions) {
                group.and(condition);
            }
            query.append(" WHERE ");
            group.appendConditionToQuery(query, args);
        }
        this.sql = query.toString();
    }

    /** First matching row as a model, or null. */
    public T querySingle() {
        List<T> list = load(sql + " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> queryList() {
        return load(sql);
    }

    /** Whether a row matches (for a COUNT query: whether the count is above 0). */
    public boolean hasData(DatabaseWrapper wrapper) {
        FlowCursor cursor = wrapper.rawQuery(sql, args);
        try {
            return cursor.moveToFirst() && (!count || cursor.getLong(0) > 0);
        } finally {
            cursor.close();
        }
    }

    /** Runs an UPDATE. */
    public void execute() {
        FlowManager.getWritableDatabase().executeUpdateDelete(sql, args);
    }

    private List<T> load(String query) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> models = new ArrayList<>();
        FlowCursor cursor = FlowManager.getWritableDatabase().rawQuery(query, args);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }
}
