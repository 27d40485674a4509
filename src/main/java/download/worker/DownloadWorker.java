/*
 * Runs one file download as a WorkManager job: startWork wraps runDownload in a future,
 * runDownload reads the job's input Data and calls startDownload, and startDownload's OkHttp
 * callback streams the response body into a RandomAccessFile and then settles that future.
 * Progress and outcome go out as ProgressEvent objects on the default EventBus and, when enabled,
 * are mirrored in a notification. The fields fileLength, outputFile, lastPercent and call hold
 * per-download state shared by startDownload, its asynchronous callback and onStopped, so one
 * worker instance serves one download.
 */
package download.worker;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import app.util2.FileOpener;
import app.util2.Logger;
import app.util2.PrefsStore;
import app.notification.NotificationHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载工作线程
 */

public class DownloadWorker extends ListenableWorker {
    /**
     * Bytes already in the local file when the download starts, or 0 for a new file; it is the
     * offset after which resumed data is written, and it is embedded in the request header.
     */
    public long fileLength;
    /**
     * Highest percent reported so far; it starts at 0, so progress events and notification updates
     * fire only when the integer percent rises above it.
     */
    public int lastPercent;
    public OkHttpClient client;
    /**
     * Kept so onStopped can cancel the in-flight request.
     */
    public Call call;
    /**
     * Opened before the request when the file already exists, otherwise opened lazily in
     * onResponse; closed in the finally block after streaming.
     */
    public RandomAccessFile outputFile;

    public DownloadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Shows the initial notification, keyed by the URL, only when showNotification is true; it is
     * called once per accepted response, before any body bytes are read.
     */
    public final void recordTask(boolean showNotification, String notificationId, String title, int notificationIconDrawable, final int notificationLargeIconDrawable, String url) {
        if(showNotification){
            NotificationHelper.getInstance(getApplicationContext())
                    .showNotification(notificationId,title,url,0,2);
        }
    }

    /**
     * Sets the resume offset from any existing file, then sends the request asynchronously, so the
     * method returns at once and every result reaches the caller through callback on OkHttp's
     * thread.
     */
    public void startDownload(String urlStr, String savePath, final long taskId, String notificationId, String title, final boolean showNotification, boolean autoOpen, int notificationIconDrawable, final int notificationLargeIconDrawable, final Callback callback) {
        final File file = new File(savePath + StringDecoder.decode(new byte[]{}, 65));
        Logger.d(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 171) + file.getPath());
        //本地文件存在的时候读写本地文件的大小,seekTo(fileLength）
        if (file.exists()&&!file.isDirectory()){
            try {
                // Opening the existing file here makes its length the resume offset; an open or
                // length failure is reported to callback with a null Call, and the request is
                // still sent afterwards.
                outputFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 242));
                fileLength = outputFile.length();
            } catch (FileNotFoundException e) {
                callback.onFailure(null,e);
            } catch (IOException e) {
                callback.onFailure(null,e);
            }
        }else {
            //文件开始时为0
            fileLength = 0;
        }
        Logger.i(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 157) + fileLength);
        //创建一个HttpClient
        client = new OkHttpClient();
        //设置请求模式，即断点下载
        Request.Builder builder = new Request.Builder();
        builder.url(urlStr);
        // The header value embeds fileLength, the point to resume from, so it carries 0 for a new
        // file.
        String headerValue = StringDecoder.decode(new byte[]{}, 195) + fileLength + StringDecoder2.decode(new byte[]{}, 234);
        builder.addHeader(StringDecoder2.decode(new byte[]{}, 12), headerValue);
        Request request = builder.build();
        //将构建好的request交给HttpClient调度，即将请求任务加入执行队列中
        //(即执行请求操作，并将服务器返回的数据封装为一个Response对象）
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failure: a type 3 event carries the exception message, then the outer
                // callback fails the work.
                postEvent(new ProgressEvent(taskId,3,(int)taskId,e.getMessage()));
                callback.onFailure(call,e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                Logger.d(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 68) + code);
                //code=206，服务端支持断点下载
                //code=200，服务端不支持断点下载，即不能续点下载
                if (code == 206 || code == 200) {
                    byte[] buf = new byte[2048];//byte数组  用以存储读取到的数据
                    int len = 0;//读取到的数据的长度
                    InputStream is = null;//输入流
                    try {
                        //获取待下载文件的长度
                        long totalLength = response.body().contentLength();
                        Logger.d(StringDecoder2.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 76) + totalLength);
                        recordTask(showNotification,notificationId,title,notificationIconDrawable,notificationLargeIconDrawable,urlStr);
                        // Type 0 marks the start of streaming and is posted before any body bytes
                        // are read.
                        postEvent(new ProgressEvent(taskId,0,0, (int) (1.0f * totalLength / totalLength * 100f)));
                        is = response.body().byteStream();//以二进制流的方式下载
                        //如果文件对象为空，即为第一次写文件，就创建一个文件对象
                        if (outputFile == null) {
                            outputFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 221));
                        }
                        // On 206 writing continues after the existing bytes; on 200 the whole file
                        // is sent, so writing restarts at offset 0. The total used for percentages
                        // is the response length plus this starting offset.
                        long bytesWritten = code == 206 ? fileLength : 0;
                        //计算文件开始下载后，将要写入outputFile文件的大小
                        long totalBytesRead = totalLength + bytesWritten;
                        //为outputFile设置断点下载大小值
                        outputFile.seek(bytesWritten);
                        while ((len = is.read(buf)) != -1) {
                            //每读取一次就计算总的读取大小值 并将本地写入文件
                            bytesWritten += len;
                            outputFile.write(buf, 0, len);
                            // Worked example: with 400 bytes on disk, a 206 response of 600 bytes
                            // gives a total of 1000, and after 100 more bytes bytesWritten is 500,
                            // so the percent is 50. A 200 response starts bytesWritten at 0, so
                            // the total is just the content length.
                            int percent = (int) (bytesWritten * 1.0f / totalBytesRead * 100f);
                            //判断百分比是否发生变化
                            if(percent>lastPercent){
                                lastPercent = percent;
                                Logger.d(StringDecoder2.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 41) + percent);
                                // The file pointer after the write equals bytesWritten, because
                                // writing began at the seek offset.
                                long lastBytesRead = outputFile.getFilePointer();
                                Logger.d(StringDecoder2.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 245) + lastBytesRead);
                                updateStatus(percent,urlStr,showNotification);
                                // Type 1 progress event, posted only when the percent increases.
                                postEvent(new ProgressEvent(taskId,1,percent,lastBytesRead));
                            }
                        }
                        // Completion runs only after the body stream reaches its end: the
                        // notification, the stored path and the optional opening all happen before
                        // the type 2 event and before the callback that completes the work.
                        deleteDownload(file.getPath(),urlStr,showNotification,autoOpen);
                        postEvent(new ProgressEvent(taskId,2,file.getPath()));
                        callback.onResponse(call,response);
                    } catch (IOException e) {
                        postEvent(new ProgressEvent(taskId,3,(int)taskId,e.getMessage()));
                        callback.onFailure(call,e);
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                            // Both closes share one try, so a failure closing the stream also
                            // skips closing the file.
                            if (outputFile != null) {
                                outputFile.close();
                            }
                        } catch (IOException e) {
                            // 关闭失败时忽略
                        }
                    }
                }else {
                    // Any status other than 200 or 206 fails the download with the response
                    // message as the IOException text, after logging the body object if there is
                    // one.
                    ResponseBody body = response.body();
                    if(body!=null){
                        Logger.d(StringDecoder2.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 150) + body.toString());
                    }
                    IOException exception = new IOException(response.message());
                    postEvent(new ProgressEvent(taskId,3,(int)taskId,exception.getMessage()));
                    callback.onFailure(call,exception);
                }
            }
        });
    }

    /**
     * Called from OkHttp's callback thread, so every event is posted from that thread.
     */
    public void postEvent(ProgressEvent progressEvent) {
        EventBus.getDefault().post(progressEvent);
    }

    /**
     * 通知更新状态
     */
    public final void updateStatus(int percent, String url,boolean showNotification) {
        // Notification updates follow the same percent-increase rule as the progress events.
        if(showNotification) {
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(percent, url);
        }
    }

    /**
     * 下载完成后的处理
     */
    public final void deleteDownload(String filePath, String urlStr, boolean showNotification, boolean autoOpen) {
        // Post-download handling: shows the completion notification, stores the path under the URL
        // in preferences, and opens the file when autoOpen is set.
        File file = new File(filePath);
        if (showNotification){
            NotificationHelper.getInstance(getApplicationContext()).showDownloadComplete(file,urlStr);
        }
        //同一个url的下载任务，仅保存最后一次下载后的路径
        PrefsStore.putString2(StringDecoder.decode(new byte[]{}, 133), urlStr, filePath);
        if (autoOpen){
            FileOpener.openFile(getApplicationContext(), file);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        super.onStopped();
        Logger.d(StringDecoder2.decode(new byte[]{}, 42), StringDecoder2.decode(new byte[]{}, 40));
        // Cancelling makes the pending request or the body read fail with an IOException, which
        // then goes through the failure paths in startDownload.
        if (null != call){
            call.cancel();
        }
    }

    @Override
    public ListenableFuture<Result> startWork() {
        // getFuture runs runDownload immediately with a completer; the future settles when the
        // download callback calls set or setException, and the returned object only labels the
        // future.
        return CallbackToFutureAdapter.getFuture(this::runDownload);
    }

    private Object runDownload(final CallbackToFutureAdapter.Completer<Result> completer) {
        Callback callback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                completer.set(Result.success());
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Failures complete the future exceptionally instead of returning a Result value.
                completer.setException(e);
            }
        };
        //传递参数
        Data data = getInputData();
        String urlStr = data.getString(StringDecoder.decode(new byte[]{}, 52));
        String savePath = data.getString(StringDecoder.decode(new byte[]{}, 120));
        // Defaults when keys are absent: no notification, icons 1, taskId -1, autoOpen true;
        // missing string keys yield null.
        boolean showNotification = data.getBoolean(StringDecoder2.decode(new byte[]{}, 178),false);
        int icon = data.getInt(StringDecoder2.decode(new byte[]{}, 59),1);
        int iconLarge = data.getInt(StringDecoder.decode(new byte[]{}, 53),1);
        long taskId = data.getLong(StringDecoder2.decode(new byte[]{}, 51),-1L);
        boolean autoOpen = data.getBoolean(StringDecoder.decode(new byte[]{}, 47),true);
        String notificationId = data.getString(StringDecoder.decode(new byte[]{}, 246));
        String title = data.getString(StringDecoder2.decode(new byte[]{}, 217));
        startDownload(urlStr, savePath,taskId,notificationId,title,showNotification,autoOpen,icon,iconLarge,callback);
        return callback;
    }
}
