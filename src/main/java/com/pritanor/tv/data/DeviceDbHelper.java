/*
 * Opens a local SQLite database named adddevice and, when the file is first created, makes one
 * table of the same name for saved devices, holding credentials, address, port, nickname and an
 * image id.
 */
package com.pritanor.tv.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库助手
 * 
 */
public final class DeviceDbHelper extends SQLiteOpenHelper {

    private static String databaseName = "adddevice";

    private final String createTableSql = "create table " + databaseName + "(_id integer primary key autoincrement, username char, password char, url char, port char, nickname char, imageid integer);";

    public DeviceDbHelper(Context context) {
        // Schema version 1; SQLiteOpenHelper calls onCreate only when the database file does not
        // exist yet.
        super(context, databaseName, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL(this.createTableSql);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
