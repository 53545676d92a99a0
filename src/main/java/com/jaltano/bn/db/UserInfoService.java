package com.jaltano.bn.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.SdkManager;

/**
 * 本地保存的账号（SQLite 表 user_info），一个用户名一条记录：
 * 用户名、密码明文、md5(password + md5(password))、手机号、令牌、用户id、账号类型（0 普通账号，1 绑定了手机）、
 * 最后登录时间（毫秒）。最后登录的账号用于自动登录和登录页的默认账号。
 */
public class UserInfoService {

    private static final String TAG = "UserInfoService";

    private static final String DB_NAME = "bn_user_info.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = BnConstant.USER_INFO;
    private static final String USER_ID = BnConstant.USER_ID;

    private static Context context;
    private static UserDBOpenHelper dbOpenHelper;

    public static synchronized void setContext(Context ctx) {
        if (ctx == null) {
            return;
        }
        context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        dbOpenHelper = null;
    }

    private static synchronized SQLiteDatabase getDatabase() {
        if (dbOpenHelper == null) {
            if (context == null) {
                context = SdkManager.getInstance().getAppContext();
            }
            dbOpenHelper = new UserDBOpenHelper(context);
        }
        return dbOpenHelper.getWritableDatabase();
    }

    /**
     * 整理库里的数据（渠道数据迁移之后调用）：删掉没有用户名的记录，只有密码明文的记录补上 md5 密码
     */
    public static synchronized void updateDBdata() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            db.delete(TABLE_NAME, BnConstant.SQL_USERNAME + " IS NULL OR " + BnConstant.SQL_USERNAME + " = ''", null);
            cursor = db.query(TABLE_NAME, new String[]{BnConstant.SQL_USERNAME, BnConstant.SQL_PASSWORD},
                    BnConstant.SQL_PASSWORD + " <> '' AND (" + BnConstant.SQL_MD5PASSWORD + " IS NULL OR " + BnConstant.SQL_MD5PASSWORD + " = '')",
                    null, null, null, null);
            while (cursor.moveToNext()) {
                String password = cursor.getString(1);
                ContentValues values = new ContentValues();
                values.put(BnConstant.SQL_MD5PASSWORD, md5Password(password));
                db.update(TABLE_NAME, values, BnConstant.SQL_USERNAME + " = ?", new String[]{cursor.getString(0)});
            }
            BnLog.easyLog(TAG, "update db data finish, saved users: " + count(db));
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG, "update db data error: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 删除该用户名、该类型（BnConstant.TYPE_USER / TYPE_PHONE）的记录
     */
    public static synchronized void delete(String username, int type) {
        try {
            getDatabase().delete(TABLE_NAME, BnConstant.SQL_USERNAME + " = ? AND " + BnConstant.SQL_TYPE + " = ?",
                    new String[]{username, String.valueOf(type)});
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG, "delete user error: " + e.getMessage());
        }
    }

    /**
     * 保存账号和密码明文（md5 密码由 updateDBdata 补上）；已有该用户时只换密码
     */
    public static synchronized void insertUser(String username, String pass) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        try {
            SQLiteDatabase db = getDatabase();
            ContentValues values = new ContentValues();
            values.put(BnConstant.SQL_PASSWORD, pass);
            values.putNull(BnConstant.SQL_MD5PASSWORD);
            if (db.update(TABLE_NAME, values, BnConstant.SQL_USERNAME + " = ?", new String[]{username}) == 0) {
                values.put(BnConstant.SQL_USERNAME, username);
                values.put(BnConstant.SQL_TYPE, String.valueOf(BnConstant.TYPE_USER));
                values.put(BnConstant.SQL_TIME, System.currentTimeMillis());
                db.insert(TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG, "insert user error: " + e.getMessage());
        }
    }

    public static synchronized boolean isHaveUser(String username) {
        if (TextUtils.isEmpty(username)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(TABLE_NAME, new String[]{BnConstant.SQL_USERNAME},
                    BnConstant.SQL_USERNAME + " = ?", new String[]{username}, null, null, null);
            return cursor.getCount() > 0;
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG, "query user error: " + e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 按用户名更新记录，只写 entity 里不为 null 的字段，并记为最后登录
     */
    public static synchronized void updateFromUsername(SqlDataEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.username)) {
            return;
        }
        try {
            getDatabase().update(TABLE_NAME, toValues(entity), BnConstant.SQL_USERNAME + " = ?", new String[]{entity.username});
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG, "update user error: " + e.getMessage());
        }
    }

    /**
     * 新增一条完整的记录，并记为最后登录
     */
    public static synchronized void insertAll(SqlDataEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.username)) {
            return;
        }
        try {
            ContentValues values = toValues(entity);
            values.put(BnConstant.SQL_USERNAME, entity.username);
            if (!values.containsKey(BnConstant.SQL_TYPE)) {
                values.put(BnConstant.SQL_TYPE, String.valueOf(TextUtils.isEmpty(entity.phone) ? BnConstant.TYPE_USER : BnConstant.TYPE_PHONE));
            }
            getDatabase().insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG, "insert user error: " + e.getMessage());
        }
    }

    /**
     * 登录成功后保存账号：有该用户就更新，没有就新增
     */
    public static synchronized void saveUser(SqlDataEntity entity) {
        if (isHaveUser(entity == null ? null : entity.username)) {
            updateFromUsername(entity);
        } else {
            insertAll(entity);
        }
    }

    /**
     * 绑定（tel 不为空）或解绑（tel 为空）手机后更新手机号和账号类型
     */
    public static synchronized void updataPhone(String username, String tel) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            if (TextUtils.isEmpty(tel)) {
                values.putNull(BnConstant.SQL_PHONE);
                values.put(BnConstant.SQL_TYPE, String.valueOf(BnConstant.TYPE_USER));
            } else {
                values.put(BnConstant.SQL_PHONE, tel);
                values.put(BnConstant.SQL_TYPE, String.valueOf(BnConstant.TYPE_PHONE));
            }
            getDatabase().update(TABLE_NAME, values, BnConstant.SQL_USERNAME + " = ?", new String[]{username});
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG, "update phone error: " + e.getMessage());
        }
    }

    /**
     * @return 最后登录的账号，没有保存的账号时返回 null
     */
    public static synchronized SqlDataEntity getLastUser() {
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(TABLE_NAME, null, null, null, null, null,
                    BnConstant.SQL_TIME + " DESC, _id DESC", "1");
            if (cursor.moveToFirst()) {
                SqlDataEntity entity = new SqlDataEntity();
                entity.username = cursor.getString(cursor.getColumnIndex(BnConstant.SQL_USERNAME));
                entity.password = cursor.getString(cursor.getColumnIndex(BnConstant.SQL_PASSWORD));
                entity.md5password = cursor.getString(cursor.getColumnIndex(BnConstant.SQL_MD5PASSWORD));
                entity.phone = cursor.getString(cursor.getColumnIndex(BnConstant.SQL_PHONE));
                entity.token = cursor.getString(cursor.getColumnIndex(BnConstant.SQL_TOKEN));
                entity.user_id = cursor.getString(cursor.getColumnIndex(USER_ID));
                entity.type = cursor.getString(cursor.getColumnIndex(BnConstant.SQL_TYPE));
                return entity;
            }
        } catch (Exception e) {
            BnLog.easyErrorLog(TAG, "query last user error: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static ContentValues toValues(SqlDataEntity entity) {
        ContentValues values = new ContentValues();
        if (entity.password != null) {
            values.put(BnConstant.SQL_PASSWORD, entity.password);
        }
        if (entity.md5password != null) {
            values.put(BnConstant.SQL_MD5PASSWORD, entity.md5password);
        } else if (!TextUtils.isEmpty(entity.password)) {
            values.put(BnConstant.SQL_MD5PASSWORD, md5Password(entity.password));
        }
        if (entity.phone != null) {
            values.put(BnConstant.SQL_PHONE, entity.phone);
        }
        if (entity.token != null) {
            values.put(BnConstant.SQL_TOKEN, entity.token);
        }
        if (entity.user_id != null) {
            values.put(USER_ID, entity.user_id);
        }
        if (entity.type != null) {
            values.put(BnConstant.SQL_TYPE, entity.type);
        }
        values.put(BnConstant.SQL_TIME, System.currentTimeMillis());
        return values;
    }

    private static String md5Password(String password) {
        return HashUtils.md5(password + HashUtils.md5(password));
    }

    private static long count(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private static class UserDBOpenHelper extends SQLiteOpenHelper {

        UserDBOpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT"
                    + " ," + BnConstant.SQL_USERNAME + " text"
                    + " ," + BnConstant.SQL_PASSWORD + " text"
                    + " ," + BnConstant.SQL_MD5PASSWORD + " text"
                    + " ," + BnConstant.SQL_PHONE + " text"
                    + " ," + BnConstant.SQL_TOKEN + " text"
                    + " ," + USER_ID + " text"
                    + " ," + BnConstant.SQL_TYPE + " text"
                    + " ," + BnConstant.SQL_TIME + " integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
