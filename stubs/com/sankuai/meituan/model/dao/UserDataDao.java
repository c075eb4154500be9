// Small working replacement for the outside Meituan model library: the DAO of the signed-in
// user's local records, the one table that logout clears (DaoSession.b(), a() = deleteAll).
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

public class UserDataDao {
    public static final String TABLENAME = "USER_DATA";

    private final SQLiteDatabase db;

    public UserDataDao(SQLiteDatabase db) {
        this.db = db;
    }

    /** Creates the table, as DaoMaster's helper does on a new database. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + TABLENAME
                + " (_id INTEGER PRIMARY KEY, USER_ID INTEGER, DATA TEXT)");
    }

    /** Deletes every row. */
    public void a() {
        db.delete(TABLENAME, null, null);
    }
}
