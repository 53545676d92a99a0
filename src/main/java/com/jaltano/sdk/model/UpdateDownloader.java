/*
 * Downloads an update file to app-specific external storage and resumes a partial download by
 * requesting the bytes after what is already saved. The file for a URL lives in the "update"
 * directory, named by the MD5 of that URL, so the size of the partial file sets where the resumed
 * download starts. An anonymous OkHttp callback carries the listener, the URL and the start
 * offset, writes the response body into the file at that offset, and reports start, progress,
 * completion or failure through the DownloadListener. Callers set the canceled flag with
 * setCanceled to silence the completion and failure reports, and call cancel to abort the HTTP
 * call.
 */
package com.jaltano.sdk.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaltano.sdk.network.BnHttpHelper;
import com.jaltano.sdk.network.DownloadListener;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class UpdateDownloader {
    /**
     * When true, the callback skips fail, complete and loadfail, but still sends loading progress
     * while bytes arrive; only setCanceled changes it.
     */
    private boolean canceled;
    private Context context;
    /**
     * Holds the call from the latest download, so cancel acts only on the most recent request.
     */
    private Call call;

    public UpdateDownloader(Context context) {
        this.context = context;
    }

    /**
     * Aborts the HTTP call but leaves the canceled flag as it is; set that flag with setCanceled
     * to stop completion and failure reports as well.
     */
    public final void cancel() {
        try {
            if (call != null) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void download(final String url, final DownloadListener downloadListener) {
        // The offset is one byte short of the saved size, so the last saved byte is fetched and
        // rewritten; for example a 5,000-byte partial file gives offset 4,999, and a missing file
        // gives 0.
        long resumeOffset = 0;
        if (getFileSize(url) > 0) {
            resumeOffset = getFileSize(url) - 1;
        } else {
            resumeOffset = getFileSize(url);
        }
        call = new BnHttpHelper.Builder().build()
                .download(url, downloadListener, resumeOffset,
                new Callback() {
                    // An anonymous class cannot declare a constructor, so these fields are filled
                    // by setParams, which is called on the new object before it is handed to the
                    // helper.
                    private UpdateDownloader downloader;
                    private DownloadListener listener;
                    private String fileUrl;
                    private long offset;

                    @Override
                    public final void onFailure(@NonNull final Call call, @NonNull final IOException e) {
                        if (!downloader.canceled) {
                            listener.fail(-1, e.getMessage());
                        }
                    }

                    @Override
                    public final void onResponse(@NonNull final Call call, @NonNull final Response response) {
                        try {
                            long length = response.body().contentLength();
                            // A zero-length body is taken to mean the file is already complete, so
                            // the existing file is reported without anything being written.
                            if (length == 0) {
                                File file = downloader.getFile(fileUrl);
                                if (file != null) {
                                    listener.complete(file.getAbsoluteFile() + "");
                                } else {
                                    listener.fail(-1, "无法找到文件路径");
                                }
                                response.close();
                                return;
                            }
                            // The reported total is the remaining length plus the offset; for
                            // example 10,000 bytes returned after offset 4,999 gives 14,999.
                            listener.start(length + offset);

                            InputStream in = null;
                            BufferedInputStream bis = null;
                            RandomAccessFile outPutStream = null;
                            byte[] bytes = new byte[16 * 1024];
                            try {
                                in = response.body().byteStream();
                                bis = new BufferedInputStream(in);
                                File file = downloader.getFile(fileUrl);
                                if (file == null) {
                                    listener.fail(-1, "无法找到文件路径");
                                    return;
                                }
                                // Mode "rwd" writes each change to the file's content
                                // synchronously to storage, and seek places the first new byte
                                // exactly at the resume offset.
                                outPutStream = new RandomAccessFile(file, "rwd");
                                // 从已下载的位置继续写入
                                outPutStream.seek(offset);
                                int len;
                                while ((len = bis.read(bytes)) != -1) {
                                    outPutStream.write(bytes, 0, len);
                                    if (listener != null) {
                                        // Progress is the file's current size in whole megabytes
                                        // using integer division, so 3,500,000 bytes reports 3,
                                        // and anything under one megabyte reports 0.
                                        listener.loading((int) (file.length() / 1024 / 1024));
                                    }
                                }
                                // Completion is reported only when the loop reached end of stream
                                // and the download has not been marked canceled.
                                if (!downloader.canceled) {
                                    listener.complete(file.getAbsoluteFile() + "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (!downloader.canceled) {
                                    listener.loadfail(e.getMessage());
                                }
                            } finally {
                                try {
                                    if (in != null) {
                                        in.close();
                                    }
                                    if (bis != null) {
                                        bis.close();
                                    }
                                    if (outPutStream != null) {
                                        outPutStream.close();
                                    }
                                    if (response != null) {
                                        response.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Exceptions from outside the stream loop are routed through
                            // onFailure, wrapped as an IOException when they are not one already,
                            // so the listener gets fail(-1, message) unless canceled.
                            this.onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                        }
                    }

                    // Returns this object cast to the caller's type, so the whole anonymous
                    // instance can be built and configured in the single argument passed to
                    // download.
                    private <T extends Callback> T setParams(UpdateDownloader downloader, DownloadListener listener, String fileUrl, long offset) {
                        this.downloader = downloader;
                        this.listener = listener;
                        this.fileUrl = fileUrl;
                        this.offset = offset;
                        return ((T) this);
                    }
                }.setParams(this, downloadListener, url, resumeOffset));
    }

    /**
     * Returns null when external storage is unavailable, when the URL is null or empty, or when
     * its MD5 comes back empty; the callback turns that null into a failure report.
     */
    private File getFile(String url) {
        File file = context.getExternalFilesDir("update");
        if (file == null || StringUtils.isEmpty(url)) {
            return null;
        }
        String filePath = file.getPath();
        String fileName = HashUtils.md5(url);
        if (StringUtils.isEmpty(fileName)) {
            return null;
        }
        return new File(filePath, fileName);
    }

    /**
     * File.length() returns 0 for a file that does not exist, so a first download starts at offset
     * 0, and any exception also yields 0.
     */
    private long getFileSize(String url) {
        try {
            String filePath = BnFileUtils.getOutsideFilePath(context, "update");
            File file = new File(filePath, HashUtils.md5(url));
            return file.length();
        } catch (Exception e) {
            BnLog.easyErrorLog("UpdateModel", "get file size error: " + e.toString());
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Marks the download as canceled, or not, for the callback's checks on its next report.
     */
    public final void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
