/*
 * Keeps analytics events waiting to be sent in a JSON array, mirrored to a file in the app's files
 * directory so they survive restarts. init loads the URL and the file. saveEvent appends an event
 * and rewrites the file. upload starts one background send of at most 30 events, and after an HTTP
 * 200 those events are dropped from the head of the array and the file is rewritten. All access to
 * pending goes through this object's lock.
 */
package app.db;

import android.content.Context;

import app.device.DeviceInfo;
import app.executor.BackgroundExecutor;
import app.http.ApiResponse;
import app.http.HttpClientManager;
import app.util2.Logger;
import app.util2.SettingsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上传：待上传事件保存在应用文件中，按批发送到统计服务器，成功后删除已发送的事件
 */
public class EventUploader {
    public static final String TAG = "EventUploader";
    public static final String URL_KEY = "analytics.upload.url";
    /**
     * Upper bound on events per request. Larger backlogs are sent over later upload calls.
     */
    public static final int BATCH_SIZE = 30;
    public static EventUploader instance;

    public File file;
    public String uploadUrl = "";
    public JSONArray pending = new JSONArray();
    /**
     * Set while a send is running, so a second upload call does not start an overlapping one.
     */
    public boolean uploading = false;

    public static EventUploader getInstance() {
        if (instance == null) {
            instance = new EventUploader();
        }
        return instance;
    }

    /**
     * Must run before upload can send: until then uploadUrl is empty, and file is null so nothing
     * is saved to disk. An unreadable or malformed file is only logged, and pending keeps its
     * current contents.
     */
    public synchronized void init(Context context) {
        uploadUrl = SettingsStore.create(context).getText(URL_KEY, "");
        file = new File(context.getFilesDir(), "analytics_events.json");
        try {
            if (file.exists()) {
                pending = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            Logger.error(TAG, "pending events unreadable: " + e);
        }
    }

    /**
     * data must be a JSON object string. Invalid text is logged under name and not stored. Each
     * stored event rewrites the whole file.
     */
    public synchronized void saveEvent(String name, String data) {
        try {
            pending.put(new JSONObject(data));
            save();
        } catch (JSONException e) {
            Logger.error(TAG, name + ": " + e);
        }
    }

    public synchronized int getPendingCount() {
        return pending.length();
    }

    /**
     * Does nothing while a send runs, when nothing is pending, or when no URL is set.
     */
    public synchronized void upload() {
        if (uploading || pending.length() == 0 || uploadUrl.isEmpty()) {
            return;
        }
        // The flag is set under the lock before the task is submitted, so a call made before the
        // task starts still returns early.
        uploading = true;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadBatch();
                } finally {
                    // Cleared in finally, so a failed send does not block later uploads.
                    synchronized (EventUploader.this) {
                        uploading = false;
                    }
                }
            }
        });
    }

    /**
     * Runs on a worker thread. The batch is copied under the lock, but the HTTP call happens
     * outside it, so saveEvent is not blocked during the request.
     */
    public void uploadBatch() {
        JSONObject body = new JSONObject();
        JSONArray batch = new JSONArray();
        try {
            synchronized (this) {
                for (int i = 0; i < pending.length() && i < BATCH_SIZE; i++) {
                    batch.put(pending.get(i));
                }
            }
            body.put("device", DeviceInfo.getInstance().info);
            body.put("events", batch);
        } catch (JSONException e) {
            Logger.error(TAG, e.toString());
            return;
        }
        ApiResponse response = HttpClientManager.getInstance().postJson(uploadUrl, body.toString());
        Logger.info(TAG, "uploaded " + batch.length() + " events: " + response.code);
        // Only a 200 removes events, and it removes from the head exactly as many as were sent.
        // Events added during the request were appended at the end, so they stay. Example: with 45
        // pending, 30 are sent and 15 remain for the next call. Any other code keeps all 45 to
        // send again.
        if (response.code == 200) {
            synchronized (this) {
                for (int i = 0; i < batch.length(); i++) {
                    pending.remove(0);
                }
                save();
            }
        }
    }

    /**
     * Overwrites the file with the whole current array. Before init the file is null and events
     * live only in memory.
     */
    public void save() {
        if (file == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pending.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error(TAG, "pending events not saved: " + e);
        }
    }
}
