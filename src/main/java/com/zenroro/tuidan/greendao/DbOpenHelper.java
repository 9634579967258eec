package com.zenroro.tuidan.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The parent upgrade keeps the tables; only VodRecordDao is passed to the migration, so new
        // DAOs need adding here.
        super.onUpgrade(db, oldVersion, newVersion);
        MigrationHelper.migrate(db, VodRecordDao.class);
    }
}
