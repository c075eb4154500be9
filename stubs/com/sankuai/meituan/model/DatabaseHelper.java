// Small working replacement for the outside Meituan model library: the app database ("mtmodel.db",
// schema of DaoMaster: the USER_DATA table of UserDataDao).
package com.sankuai.meituan.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sankuai.meituan.model.dao.DaoMaster;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        super(context, "mtmodel.db", null, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        com.sankuai.meituan.model.dao.UserDataDao.createTable(db, false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
