// Stand-in for DBFlow (com.raizlabs.android.dbflow): a SELECT on one table, run as it is or narrowed by where().
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

public class From<T> {
    private final Class<T> table;
    private final boolean count;

    From(Class<T> table, boolean count) {
        this.table = table;
        this.count = count;
    }

    public Where<T> where(SQLOperator... conditions) {
        String head = "SELECT " + (count ? "COUNT(*)" : "*") + " FROM " + FlowManager.getModelAdapter(table).getTableName();
        return new Where<T>(table, head, new ArrayList<Object>(), count, conditions);
    }

    public T querySingle() {
        return where().querySingle();
    }

    public List<T> queryList() {
        return where().queryList();
    }
}
