/*
 * Callbacks that report a download's start, megabytes written, finished path or failure.
 */
package com.jaltano.sdk.network;

/**
 * 下载进度回调
 */
public interface DownloadListener {

    void start(long total);

    void loading(int writtenMB);

    void complete(String path);

    void fail(int code, String msg);

    void loadfail(String msg);
}
