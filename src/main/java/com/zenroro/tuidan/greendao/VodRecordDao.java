/*
 * Maps VodRecord entities to the VOD_RECORD SQLite table for greenDAO. createTable and dropTable
 * manage the schema, the two bindValues overloads write an entity's twelve fields into insert or
 * update statements, and readKey and the readEntity methods read them back from a cursor at a
 * given column offset. One column position is shared by the Properties ordinal, the column order
 * in CREATE, the 1-based bind index and the 0-based cursor offset, so all four must change
 * together. The Long key is the row id, and updateKeyAfterInsert writes the generated id back into
 * the entity after an insert.
 */
package com.zenroro.tuidan.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VOD_RECORD".
*/
public class VodRecordDao extends AbstractDao<VodRecord, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "VOD_RECORD";

    /**
     * Properties of entity VodRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to the "_id" column, not "ID". Each ordinal is
         * also the number readEntity adds to the base cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Label = new Property(5, String.class, "label", false, "LABEL");
        /**
         * The int and long properties map to NOT NULL columns, so the readers call getInt and
         * getLong directly without an isNull check.
         */
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Index = new Property(7, int.class, "index", false, "INDEX");
        public final static Property Total = new Property(8, int.class, "total", false, "TOTAL");
        public final static Property Duration = new Property(9, long.class, "duration", false, "DURATION");
        public final static Property Progress = new Property(10, long.class, "progress", false, "PROGRESS");
        public final static Property UpTime = new Property(11, long.class, "upTime", false, "UP_TIME");
    }


    public VodRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession on to AbstractDao along with the config.
     */
    public VodRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "VOD_RECORD" ...,
        // so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column name is double-quoted, which lets the SQL keyword INDEX serve as a column
        // name. AUTOINCREMENT makes SQLite never reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT NOT NULL ," + // 1: uuid
                "\"TITLE\" TEXT," + // 2: title
                "\"IMAGE_URL\" TEXT," + // 3: imageUrl
                "\"URL\" TEXT," + // 4: url
                "\"LABEL\" TEXT," + // 5: label
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"INDEX\" INTEGER NOT NULL ," + // 7: index
                "\"TOTAL\" INTEGER NOT NULL ," + // 8: total
                "\"DURATION\" INTEGER NOT NULL ," + // 9: duration
                "\"PROGRESS\" INTEGER NOT NULL ," + // 10: progress
                "\"UP_TIME\" INTEGER NOT NULL );"); // 11: upTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VodRecord entity) {
        // The compiled statement is reused across entities, so bindings are cleared first. Without
        // this, a null title would keep the previous entity's title instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // uuid is bound with no null check, matching its NOT NULL column.
        stmt.bindString(2, entity.getUuid());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(6, label);
        }
        // Each bind index is the property ordinal plus one. For example, type has ordinal 6 and
        // binds to parameter 7.
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getIndex());
        stmt.bindLong(9, entity.getTotal());
        stmt.bindLong(10, entity.getDuration());
        stmt.bindLong(11, entity.getProgress());
        stmt.bindLong(12, entity.getUpTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VodRecord entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement. Keep
        // both overloads in step when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUuid());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(6, label);
        }
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getIndex());
        stmt.bindLong(9, entity.getTotal());
        stmt.bindLong(10, entity.getDuration());
        stmt.bindLong(11, entity.getProgress());
        stmt.bindLong(12, entity.getUpTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from column offset+0. The offset lets the same code read an entity whose
        // columns start part-way through a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VodRecord readEntity(Cursor cursor, int offset) {
        // Each argument reads column offset+ordinal; with offset 3, for example, title comes from
        // column 5. Nullable text columns are checked with isNull first, while uuid and the
        // numeric columns are read directly.
        VodRecord entity = new VodRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // label
            cursor.getInt(offset + 6), // type
            cursor.getInt(offset + 7), // index
            cursor.getInt(offset + 8), // total
            cursor.getLong(offset + 9), // duration
            cursor.getLong(offset + 10), // progress
            cursor.getLong(offset + 11) // upTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VodRecord entity, int offset) {
        // Refills an existing entity in place, using the same column layout as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setIndex(cursor.getInt(offset + 7));
        entity.setTotal(cursor.getInt(offset + 8));
        entity.setDuration(cursor.getLong(offset + 9));
        entity.setProgress(cursor.getLong(offset + 10));
        entity.setUpTime(cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VodRecord entity, long rowId) {
        // Copies the generated row id into the entity, so hasKey then returns true and later
        // updates or deletes address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VodRecord entity) {
        // A null entity yields a null key instead of being dereferenced.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(VodRecord entity) {
        // Unlike getKey, this dereferences the entity with no null check, so the argument must be
        // non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entities of this type may be updated.
        return true;
    }
    
}
