/*
 * File helpers that report failures as empty strings and log lines, not exceptions. Reading a
 * cached file and reading an entry from the installed APK's META-INF both go through readStream,
 * which decodes all bytes as UTF-8 and closes the stream. saveJsonToFile writes UTF-8 too, so what
 * it saves reads back unchanged. The path helpers build app-specific and shared external storage
 * locations.
 */
package com.jaltano.sdk.utils;

import android.content.Context;
import android.os.Environment;

import com.jaltano.sdk.statistics.BnLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件读写：应用外部目录、SD卡目录下的json缓存、APK内 META-INF 下的配置
 */
public class BnFileUtils {

    private static final String TAG = "BnFileUtils";

    /**
     * 应用外部存储目录 getExternalFilesDir(dir) 的路径，外部存储不可用时返回空字符串
     */
    public static String getOutsideFilePath(Context context, String dir) {
        // Null when external storage is not available. Callers then get an empty string and must
        // check for it before building paths.
        File file = context.getExternalFilesDir(dir);
        if (file == null) {
            BnLog.easyLog(TAG, "external files dir is not available: " + dir);
            return "";
        }
        return file.getPath();
    }

    /**
     * SD卡根目录下的文件夹路径
     */
    public static String getSDCardPath(String folder) {
        // A plain string join with "/": folder "cache" gives the storage root plus "/cache". The
        // folder is not created here.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folder;
    }

    /**
     * 读取 dir/name 文件内容，文件不存在或读取失败时返回空字符串
     */
    public static String getJsonFormFile(String dir, String name) {
        File file = new File(dir, name);
        // isFile is false both for a missing path and for a directory, and either case returns an
        // empty string.
        if (!file.isFile()) {
            return "";
        }
        try {
            // readStream closes the stream whether reading succeeds or fails.
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            BnLog.easyErrorLog(TAG, "read file error: " + file + " " + e.getMessage());
            return "";
        }
    }

    /**
     * 将内容写入 dir/name 文件（覆盖），目录不存在时创建
     */
    public static void saveJsonToFile(String dir, String name, String content) {
        File folder = new File(dir);
        // mkdirs also creates missing parent directories. If it fails, the write is skipped
        // entirely.
        if (!folder.exists() && !folder.mkdirs()) {
            BnLog.easyErrorLog(TAG, "create folder fail: " + dir);
            return;
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so afterwards the file holds only the
            // new content.
            out = new FileOutputStream(new File(folder, name));
            // Null content writes an empty file.
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            BnLog.easyErrorLog(TAG, "save file error: " + dir + "/" + name + " " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取APK内 META-INF/name 文件的内容，没有时返回空字符串
     */
    public static String getMetaInfFile(Context context, String name) {
        if (context == null) {
            return "";
        }
        ZipFile zipFile = null;
        try {
            // sourceDir is the path of the installed base APK, which is opened as a zip archive to
            // read its entries directly.
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            ZipEntry entry = zipFile.getEntry("META-INF/" + name);
            if (entry == null) {
                return "";
            }
            // trim removes surrounding whitespace and newlines from the entry. readStream closes
            // the entry stream, and the archive is closed in finally.
            return readStream(zipFile.getInputStream(entry)).trim();
        } catch (Exception e) {
            // Any failure, including an unreadable APK path, returns an empty string after
            // logging.
            BnLog.easyLog(TAG, "read META-INF/" + name + " fail: " + e.getMessage());
            return "";
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Appends 4096-byte chunks until read returns -1. Decoding once at the end keeps
            // multi-byte UTF-8 characters intact when they are split across chunks.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
