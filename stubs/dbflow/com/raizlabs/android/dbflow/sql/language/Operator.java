// Stand-in for DBFlow (com.raizlabs.android.dbflow): `column`=? with its value, as a condition or a SET item.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {
    private final String column;
    private final T value;

    public Operator(String quotedColumn, T value) {
        this.column = quotedColumn;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<Object> args) {
        sql.append(column).append("=?");
        args.add(value);
    }
}
