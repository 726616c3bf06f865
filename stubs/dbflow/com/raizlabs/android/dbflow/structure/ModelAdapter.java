// Stand-in for DBFlow (com.raizlabs.android.dbflow): base of the generated *_Table adapters; saves a model through their SQL and bind hooks.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Collections;

/**
 * Of the write operations, only save() exists here; DBFlow's adapter also has insert(), update()
 * and delete().
 */
public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract T newInstance();

    public abstract Property getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    /** Updates the row with the model's primary key if there is one, else inserts the model. */
    public synchronized boolean save(T model) {
        DatabaseWrapper db = databaseDefinition.getWritableDatabase();
        if (exists(model, db)) {
            DatabaseStatement update = db.compileStatement(getUpdateStatementQuery());
            try {
                bindToUpdateStatement(update, model);
                if (update.executeUpdateDelete() > 0) {
                    return true;
                }
            } finally {
                update.close();
            }
        }
        long rowId;
        DatabaseStatement insert = db.compileStatement(getCompiledStatementQuery());
        try {
            bindToInsertStatement(insert, model, 0);
            rowId = insert.executeInsert();
        } finally {
            insert.close();
        }
        if (rowId == -1) {
            return false;
        }
        // The single INTEGER primary key is the rowid: read the stored row back so a null id becomes the one SQLite gave.
        FlowCursor cursor = db.rawQuery("SELECT * FROM " + getTableName() + " WHERE rowid=?",
                Collections.<Object>singletonList(rowId));
        try {
            // The whole stored row is read back, column defaults included, whereas DBFlow sets
            // only the auto-increment id on the model.
            if (cursor.moveToFirst()) {
                loadFromCursor(cursor, model);
            }
        } finally {
            cursor.close();
        }
        // No change notification follows a save here, unlike DBFlow, which notifies model
        // listeners.
        return true;
    }
}
