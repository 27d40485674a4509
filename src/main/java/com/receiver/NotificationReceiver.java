/*
 * Handles a click on a download notification. It looks up the file NotificationHelper holds for
 * the identifier extra and hands that file to FileOpener. If there is no file, the broadcast is
 * ignored.
 */
package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notification.NotificationHelper;
import app.strings.StringDecoder;
import app.util2.FileOpener;

import java.io.File;

/**
 * 下载通知的点击：下载完成的文件交给系统打开
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The key comes from StringDecoder.decode; a missing extra gives null, which is passed to
        // getFile unchanged.
        String identifier = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 40));
        File file = NotificationHelper.getInstance(context).getFile(identifier);
        if (file != null) {
            FileOpener.openFile(context, file);
        }
    }
}
