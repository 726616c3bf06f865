// Stand-in for DBFlow (com.raizlabs.android.dbflow): opens the app database and hands out each model's *_Table adapter.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Call {@link #init(Context)} once from the Application. The database name and version are read from the app's
 * database class (the part DBFlow's generated holder plays). Each model's adapter is the class named
 * {@code <model class name>_Table}, built on first use, when its {@code getCreationQuery()} is run.
 */
public final class FlowManager {
    private static final String DATABASE_CLASS = "com.lorrebex.app.android.hd.live.sql.AppDatabase";
    private static DatabaseDefinition database;
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    private FlowManager() {
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String name;
        int version;
        try {
            Class<?> holder = Class.forName(DATABASE_CLASS);
            name = (String) holder.getField("NAME").get(null);
            version = holder.getField("VERSION").getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read NAME and VERSION of " + DATABASE_CLASS, e);
        }
        if (database != null) {
            database.close();
        }
        adapters.clear();
        database = new DatabaseDefinition(app, name + ".db", version);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(modelClass);
        if (adapter == null) {
            DatabaseDefinition db = database();
            String adapterName = modelClass.getName() + "_Table";
            try {
                Class<?> type = Class.forName(adapterName, true, modelClass.getClassLoader());
                adapter = (ModelAdapter<T>) type.getConstructor(DatabaseDefinition.class).newInstance(db);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No model adapter " + adapterName + " for " + modelClass, e);
            }
            if (adapter.getModelClass() != modelClass) {
                throw new IllegalArgumentException(adapterName + " maps " + adapter.getModelClass() + ", not " + modelClass);
            }
            db.getWritableDatabase().execSQL(adapter.getCreationQuery());
            adapters.put(modelClass, adapter);
        }
        return adapter;
    }

    public static DatabaseWrapper getWritableDatabase() {
        return database().getWritableDatabase();
    }

    private static synchronized DatabaseDefinition database() {
        if (database == null) {
            throw new IllegalStateException("FlowManager.init(context) has not been called");
        }
        return database;
    }
}
