/*
 * Wraps the order table in four calls: insert a row, delete by order id, set one column where
 * another matches, and read every row of one media type as JSON objects. Each write opens the
 * database through the helper, runs one statement, closes the database, and prints and swallows
 * any failure, so callers learn nothing of it. The read opens the database outside its try block,
 * so a failure to open reaches the caller, while a failure during the query yields the rows read
 * so far.
 */
package com.jaltano.sdk.advert.buy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 操作渠道订单
 */
public class MediaOrderPersonService {
    /**
     * The helper's CREATE statement uses the same name, so the two stay in step.
     */
    public static final String TABLE_NAME = "order_info";
    /**
     * The helper is made once per service, and the database opens lazily on the first get*Database
     * call.
     */
    private final MediaOrderDBOpenHelper orderDBOpenHelper;

    public MediaOrderPersonService(Context context) {
        this.orderDBOpenHelper = new MediaOrderDBOpenHelper(context);
    }

    /**
     * 将订单信息 保存数据库
     */
    public void insert(int num, String uid, String bn_order_id, String order_info, String media_type, long time) {
        try {
            SQLiteDatabase db = orderDBOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(MediaOrderDBOpenHelper.Key.NUMBER, num);
            values.put(MediaOrderDBOpenHelper.Key.USER_ID, uid);
            values.put(MediaOrderDBOpenHelper.Key.BN_ORDER_ID, bn_order_id);
            values.put(MediaOrderDBOpenHelper.Key.ORDER_INFO, order_info);
            values.put(MediaOrderDBOpenHelper.Key.MEDIA_TYPE, media_type);
            values.put(MediaOrderDBOpenHelper.Key.TIME, time);
            // The return value is ignored, so a failed insert (-1) is never reported. No unique
            // key exists on bn_order_id, so the same id can be stored twice.
            db.insert(TABLE_NAME, null, values);
            // The database is closed after every call, and the next call reopens it through the
            // helper.
            db.close();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void delete(String bn_order_id) {
        try {
            SQLiteDatabase db = orderDBOpenHelper.getWritableDatabase();
            // The order id is bound as an argument, and every row with that id is removed,
            // duplicates included.
            db.delete(TABLE_NAME, MediaOrderDBOpenHelper.Key.BN_ORDER_ID + " = ?", new String[]{bn_order_id});
            db.close();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 修改订单信息
     *
     * @param key   字段名
     * @param value 新值
     * @param where 筛选名
     * @param whr   筛选内容
     */
    public void update(String key, String value, String where, String whr) {
        try {
            SQLiteDatabase db = orderDBOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(key, value);
            // key and where are joined into the SQL as column names, while value and whr are
            // bound. A number column set to "2" is stored as integer 2 by its affinity.
            db.update(TABLE_NAME, values, where + " = ?", new String[]{whr});
            db.close();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public List<JSONObject> getMedaiOrderInfo(String media_type) {
        List<JSONObject> result = new ArrayList<>();
        // Opened before the try, so a failure here is not caught by this method.
        SQLiteDatabase db = orderDBOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Only rows of the given media type are read, newest first: rows with _id 1, 2, 3 come
            // back as 3, 2, 1.
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where "
                    + MediaOrderDBOpenHelper.Key.MEDIA_TYPE + " = ?"
                    + " order by rowid desc", new String[]{media_type});
            while (cursor.moveToNext()) {
                JSONObject jsonObject = new JSONObject();
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                // Every column is read with getString, so number arrives as the string "2" and
                // time as text; callers parse them with optInt.
                jsonObject.put(MediaOrderDBOpenHelper.Key.NUMBER, cursor.getString(cursor.getColumnIndex(MediaOrderDBOpenHelper.Key.NUMBER)));
                jsonObject.put(MediaOrderDBOpenHelper.Key.USER_ID, cursor.getString(cursor.getColumnIndex(MediaOrderDBOpenHelper.Key.USER_ID)));
                jsonObject.put(MediaOrderDBOpenHelper.Key.BN_ORDER_ID, cursor.getString(cursor.getColumnIndex(MediaOrderDBOpenHelper.Key.BN_ORDER_ID)));
                jsonObject.put(MediaOrderDBOpenHelper.Key.ORDER_INFO, cursor.getString(cursor.getColumnIndex(MediaOrderDBOpenHelper.Key.ORDER_INFO)));
                jsonObject.put(MediaOrderDBOpenHelper.Key.MEDIA_TYPE, cursor.getString(cursor.getColumnIndex(MediaOrderDBOpenHelper.Key.MEDIA_TYPE)));
                jsonObject.put(MediaOrderDBOpenHelper.Key.TIME, cursor.getString(cursor.getColumnIndex(MediaOrderDBOpenHelper.Key.TIME)));
                result.add(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return result;
    }
}
