/*
 * Static helpers over the VodRecord table, always reached through the manager's record.db DAO.
 * Rows are identified by uuid plus an integer type. Inserting first trims an over-full type, then
 * updates a matching row or inserts a new one, stamping upTime with the current time. Reads return
 * lists ordered newest first by upTime, which the trim relies on, and can be wrapped as RecordBean
 * objects or a JSON array. Failures are caught and logged, so callers see false, null or an empty
 * string instead of exceptions.
 */
package com.zenroro.tuidan.greendao;

import android.text.TextUtils;

import com.common.dev.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述: 本地缓存数据库工具类
 */

public class GreenDaoUtils {
    private static final String TAG = "GreenDaoUtils";

    /**
     * Trim threshold per type; once it is reached, only the newest MAX_COUNT - 10 rows survive.
     */
    private static final int MAX_COUNT = 30;

    /**
     * Only types 1 and 2 are trimmed. With the list sorted newest first, 30 rows delete indices 20
     * to 29, leaving 20; 35 rows delete indices 20 to 34. Below 30 nothing happens, and the null
     * list returned for an empty type is skipped.
     */
    private static void deleteExceedData(int type) {
        if (type == 2 || type == 1) {
            List<VodRecord> vodRecords = getAllVodRecordByType(type);
            if (vodRecords != null && vodRecords.size() >= MAX_COUNT) {
                List<String> params = new ArrayList<>();
                for (int i = MAX_COUNT - 10; i < vodRecords.size(); i++) {
                    params.add(vodRecords.get(i).uuid);
                }

                deleteMultiVodRecord(params.toArray(), type);
            }
        }
    }

    private static VodRecordDao getVodRecordDao() {
        return GreenDaoManager.getInstance().getVodRecordDao();
    }

    /**
     * 插入单条数据
     */
    public static boolean insertVodRecord(VodRecord vodRecord) {

        if (vodRecord != null) {
            // Trimming runs before the uuid check, so it happens even when the record is then
            // rejected for an empty uuid.
            deleteExceedData(vodRecord.type);
        }


        boolean flag = false;
        if (vodRecord != null && !TextUtils.isEmpty(vodRecord.uuid)) {
            try {
                // Set before the update as well, so a re-saved record moves to the head of the
                // newest-first order.
                vodRecord.setUpTime(System.currentTimeMillis());
                // an updated existing record is reported as false, only a new insert as true
                if (!updateVodRecord(vodRecord)) {
                    getVodRecordDao().insert(vodRecord);
                    flag = true;
                }
            } catch (Exception e) {
                flag = false;
                e.printStackTrace();
            } finally {
                Logger.debug("insertVodRecord = " + flag);
            }

        }


        return flag;
    }


    /**
     * 更新单条数据
     */
    private static boolean updateVodRecord(VodRecord vodRecord) {
        boolean flag = false;

        if (vodRecord != null) {
            try {
                QueryBuilder<VodRecord> vodRecordQueryBuilder = getVodRecordDao().queryBuilder();
                vodRecordQueryBuilder.where(VodRecordDao.Properties.Uuid.eq(vodRecord.getUuid()));
                vodRecordQueryBuilder.where(VodRecordDao.Properties.Type.eq(vodRecord.getType()));
                List<VodRecord> records = vodRecordQueryBuilder.limit(1).list();
                // A match needs both uuid and type. Its id is copied onto the given object so that
                // update overwrites that row instead of keying on whatever id the caller left.
                if (records != null && !records.isEmpty()) {
                    flag = true;
                    vodRecord.setId(records.get(0).getId());
                    getVodRecordDao().update(vodRecord);
                }
            } catch (Exception e) {
                flag = false;
                e.printStackTrace();
            } finally {
                Logger.debugWithTag(TAG, "updateRecord flag = " + flag);
            }
        }

        return flag;
    }

    /**
     * 获取单条数据
     */
    public static VodRecord getVodRecord(String id, int type) {
        boolean flag = false;
        VodRecord record = null;

        try {
            final QueryBuilder<VodRecord> vodRecordQueryBuilder = getVodRecordDao().queryBuilder();
            vodRecordQueryBuilder.where(VodRecordDao.Properties.Uuid.eq(id));
            vodRecordQueryBuilder.where(VodRecordDao.Properties.Type.eq(type));
            final List<VodRecord> records = vodRecordQueryBuilder.limit(1).list();
            // Returns null when no row matches or the query fails.
            if (records != null && !records.isEmpty()) {
                flag = true;
                record = records.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Logger.debug("getSingleVodRecord = " + flag);
        }
        return record;
    }

    /**
     * 按时间降序 获取记录或收藏的所有数据
     */
    public static List<VodRecord> getAllVodRecordByType(int type) {
        List<VodRecord> list = null;

        try {
            final QueryBuilder<VodRecord> vodRecordQueryBuilder = getVodRecordDao().queryBuilder();
            list = vodRecordQueryBuilder.where(VodRecordDao.Properties.Type.eq(type)).orderDesc(VodRecordDao.Properties.UpTime).list();
            // An empty result is turned into null, so callers must null-check rather than test
            // isEmpty.
            if (list == null || list.isEmpty()) {
                list = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 删除单条数据
     */
    public static void deleteSingleVodRecord(String uuid, int type) {
        deleteMultiVodRecord(new String[]{uuid}, type);
    }

    /**
     * Returns false for a null or empty array and when no row of the given type matches. One id
     * uses equality with limit 1, several use IN; the type condition is added after either, and
     * all matches are deleted in one transaction.
     */
    public static boolean deleteMultiVodRecord(Object[] ids, int type) {
        boolean flag = false;
        try {
            final QueryBuilder<VodRecord> vodRecordQueryBuilder = getVodRecordDao().queryBuilder();
            if (ids != null && ids.length > 0) {
                if (ids.length > 1) {
                    vodRecordQueryBuilder.where(VodRecordDao.Properties.Uuid.in(ids));
                } else {
                    vodRecordQueryBuilder.where(VodRecordDao.Properties.Uuid.eq(ids[0])).limit(1);
                }

                List<VodRecord> records = vodRecordQueryBuilder.where(VodRecordDao.Properties.Type.eq(type)).list();
                if (records != null && !records.isEmpty()) {
                    flag = true;
                    getVodRecordDao().deleteInTx(records);
                }
            }
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        } finally {
            Logger.debugWithTag(TAG, "deleteMultiVodRecord flag = " + flag);
        }

        return flag;
    }


    /*
     * 获取所有记录或收藏的封装的数据
     * @return ArrayList<RecordBean> 记录或收藏集合
     */
    public static ArrayList<RecordBean> getRecordList(int type) {
        // Never returns null: an empty or failed query gives an empty list.
        ArrayList<RecordBean> list = new ArrayList<RecordBean>();
        List<VodRecord> vodRecords = getAllVodRecordByType(type);

        if (vodRecords != null && !vodRecords.isEmpty()) {
            for (VodRecord vodRecord : vodRecords) {
                list.add(new RecordBean(vodRecord));
            }
        }

        return list;
    }


    /*
     * 获取所有记录或收藏的封装的对应Json数据
     * @return String 记录或收藏的Json数据
     */
    public static String getRecordListJson(int type) {
        // Yields "[]" when the type has no rows and "" only if building the JSON throws; only the
        // seven fields that RecordBean copies appear.
        String result = "";
        ArrayList<RecordBean> list = getRecordList(type);
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                RecordBean bean = list.get(i);
                JSONObject jsonStr = new JSONObject();
                jsonStr.put("title", bean.title);
                jsonStr.put("index", bean.index);
                jsonStr.put("total", bean.total);
                jsonStr.put("uuid", bean.uuid);
                jsonStr.put("url", bean.url);
                jsonStr.put("duration", bean.duration);
                jsonStr.put("progress", bean.progress);
                jsonArray.put(jsonStr);
            }

            result = jsonArray.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
