// Small working replacement for the outside Meituan model library: greenDAO session of the app
// database.
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;

public class DaoSession extends AbstractDaoSession {
    public DaoSession(SQLiteDatabase db) {
        super(db);
    }

    /** The DAO of the signed-in user's records. */
    public UserDataDao b() {
        return new UserDataDao(getDatabase());
    }
}
