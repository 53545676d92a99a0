/*
 * Defines and creates the local SQLite file that keeps one row per pending channel order. The
 * table name comes from MediaOrderPersonService, and the column names come from Key, so the
 * schema, the writes and the JSON keys of the reads all use the same names.
 */
package com.jaltano.sdk.advert.buy.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 渠道订单
 */
public class MediaOrderDBOpenHelper extends SQLiteOpenHelper {

    /**
     * File name inside the app's database directory; it is public static and not final, so any
     * other code could change it before a helper is built.
     */
    public static String DBNAME = "bn_game_order.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file, and it calls onCreate
     * only when no version is stored yet.
     */
    private static int VERSION = 1;

    public MediaOrderDBOpenHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            StringBuilder sqlSb = new StringBuilder();
            // The _id INTEGER PRIMARY KEY is SQLite's alias for rowid, so the reader's "order by
            // rowid desc" returns rows from newest to oldest.
            sqlSb.append("CREATE TABLE " + MediaOrderPersonService.TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT");
            // number has integer affinity and the other columns are text, so the long time value
            // written by insert is stored as text.
            sqlSb.append(" ,"+Key.NUMBER+" " + "integer");
            sqlSb.append(" ," + Key.USER_ID + " text");
            sqlSb.append(" ," + Key.BN_ORDER_ID + " text");
            sqlSb.append(" ," + Key.ORDER_INFO + " text");
            sqlSb.append(" ," + Key.MEDIA_TYPE + " text");
            sqlSb.append(" ," + Key.TIME+" text");
            sqlSb.append("");
            sqlSb.append(")");
            String sql = sqlSb.toString();
            db.execSQL(sql);

        } catch (Throwable throwable) {
            // A failed create is thrown on, so the version is not recorded and the next open
            // creates the table again; meanwhile reads and writes fail inside their own catch blocks.
            throwable.printStackTrace();
            throw new SQLException("create table failed", throwable);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    public static class Key {
        public static final String NUMBER = "number";           //请求次数
        public static final String USER_ID = "user_id";         //uid
        public static final String BN_ORDER_ID = "bn_order_id"; //bn订单id
        public static final String ORDER_INFO = "order_info";   //订单信息
        public static final String MEDIA_TYPE = "media_type";   //渠道类型
        public static final String TIME = "time";               //订单记录时间
    }
}
