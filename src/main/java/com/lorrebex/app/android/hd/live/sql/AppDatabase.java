/*
 * Holds the database name and schema version as shared constants.
 */
package com.lorrebex.app.android.hd.live.sql;

/**
 * 数据库
 *
 */
public class AppDatabase {
    public static final String NAME = "AppDatabase";
    public static final int VERSION = 1;
}
