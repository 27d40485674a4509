/*
 * Carries a bitmap decoded by a DiskLoadTask to that task's callback on the main thread, together
 * with the task's key; any exception the callback throws is printed and swallowed.
 */
package app.imagecache;

import android.graphics.Bitmap;

public class DeliverBitmapRunnable implements Runnable {
    public final DiskLoadTask diskLoadTask;
    public final Bitmap bitmap;

    public DeliverBitmapRunnable(DiskLoadTask diskLoadTask, Bitmap bitmap) {
        this.diskLoadTask = diskLoadTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // 直接在UI线程向回调传递分发图片
        try {
            diskLoadTask.callback.onSuccess(diskLoadTask.key, bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
