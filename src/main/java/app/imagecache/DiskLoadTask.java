package app.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.sdk.core.common.tasks.BackgroundTask;

import app.util2.Logger;
import app.sdk.core.common.util2.UiHandler;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;

public class DiskLoadTask extends BackgroundTask {
    public final ImageCache imageCache;
    public final String key;
    public final ImageCache.LoadCallback callback;

    public DiskLoadTask(ImageCache imageCache, String key, ImageCache.LoadCallback callback) {
        this.imageCache = imageCache;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void doInBackground() {
        File cacheFile = new File(imageCache.memoryCache.get(key));
        if (cacheFile.exists()) {
            // 如果磁盘缓存存在，读取图片数据并回调成功
            try {
                Logger.log(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 81) +  imageCache.memoryCache.get(key));
                Bitmap bitmap = BitmapFactory.decodeFile( imageCache.memoryCache.get(key));
                Logger.log(StringDecoder2.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 90) + (bitmap== null));
                Logger.log(StringDecoder2.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 183) + bitmap.getByteCount() + StringDecoder.decode(new byte[]{}, 140) + ImageCache.formatBytes(bitmap.getByteCount()));
                if(bitmap!=null){
                    UiHandler.getHandler().post(new DeliverBitmapRunnable(this, bitmap));

                }
            }
            catch (Throwable e){
                callback.onFailure(key, StringDecoder.decode(new byte[]{}, 28));
                e.printStackTrace();
            }
        } else {
            // 如果磁盘缓存不存在，返回加载失败
            callback.onFailure(key, StringDecoder2.decode(new byte[]{}, 32));
        }
    }
}
