package com.zenroro.tuidan.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the rows of each DAO's table over a schema upgrade: the table is renamed, the DAO's
 * current table is created, the columns that both have are copied over and the old one dropped.
 */
public final class MigrationHelper {

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqlite, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqlite);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = "\"" + config.tablename + "\"";
            String old = "\"" + config.tablename + "_OLD\"";
            db.execSQL("ALTER TABLE " + table + " RENAME TO " + old);
            try {
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            List<String> columns = new ArrayList<String>();
            Cursor cursor = db.rawQuery("SELECT * FROM " + old + " LIMIT 0", null);
            for (String column : config.allColumns) {
                if (cursor.getColumnIndex(column) >= 0) {
                    columns.add("\"" + column + "\"");
                }
            }
            cursor.close();
            String list = TextUtils.join(",", columns);
            db.execSQL("INSERT INTO " + table + " (" + list + ") SELECT " + list + " FROM " + old);
            db.execSQL("DROP TABLE " + old);
        }
    }
}
