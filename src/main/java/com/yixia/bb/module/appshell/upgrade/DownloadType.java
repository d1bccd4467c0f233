/*
 * Download kinds that DownloadModel and DownloadTools branch on; only Apk exists.
 */
package com.yixia.bb.module.appshell.upgrade;

/**
 * 下载的类型
 */
public enum DownloadType {
    Apk
}
