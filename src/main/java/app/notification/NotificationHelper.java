/*
 * Posts and updates one notification per string identifier. showNotification hashes the identifier
 * into a notification id, records it in notifyIds, builds either a custom-layout progress
 * notification or a standard one, stores the builder in builders and posts it. updateProgress and
 * showDownloadComplete look up the builder and id by the same identifier, change the builder and
 * post it again under that id, so the existing notification is replaced. cancelDownload drops the
 * identifier from notifyIds, builders and downloadedFiles. The builder, notification and
 * remoteViews fields hold whatever was built last, and getInstance hands out one lazily created
 * shared helper.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.tz.ssgz.mig.R;
import com.receiver.NotificationReceiver;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper  {
    /**
     * Drawable used as small icon and large icon by both builders, and as the layout image in
     * progress notifications.
     */
    public int iconResId = R.drawable.fot;
    public RemoteViews remoteViews;
    public NotificationCompat.Builder builder;
    public Notification notification ;
    public NotificationManager notificationManager;
    /**
     * Filled by showDownloadComplete and keyed by identifier; read by getFile and cleared per
     * identifier by cancelDownload.
     */
    public HashMap<String, File> downloadedFiles;
    public static NotificationHelper instance;
    public Context context;
    /**
     * Identifier to notification id, kept as a decimal string; the update and cancel methods turn
     * it back into an int with Integer.parseInt.
     */
    public HashMap<String, String> notifyIds;
    /**
     * Identifier to the builder made for it, so later updates change and re-post that same builder
     * instead of building a new one.
     */
    public HashMap<String, NotificationCompat.Builder> builders = new HashMap<>();
    public NotificationHelper(Context context) {
        // The system service is looked up by a decoded name and cast to NotificationManager; every
        // post, cancel and channel creation below goes through it.
        this.notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 171));
        this.context = context;
        notifyIds = new HashMap<>();
        downloadedFiles = new HashMap<>();
    }

    /**
     * Creates the helper with the given Context on the first call only; later calls return that
     * instance and ignore their argument.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * A null or empty identifier returns before anything is recorded or posted.
     */
    public void showNotification(String title, String text, String identifier, int progress, int dtype) {
        if (TextUtils.isEmpty(identifier)) {
            return;
        }

        //用identifier的hash值作为通知id
        int id = toNotificationId(identifier);
        // The same identifier always hashes to the same id, so showing it again reuses its id and
        // its channel.
        notifyIds.put(identifier, String.valueOf(id));

        // dtype 2 builds the custom progress layout and any value except 3 builds the standard
        // notification; 3 returns without building or posting, though the id has already been
        // recorded in notifyIds.
        if (dtype == 2) {
            builder = buildProgressNotification(context, id, title, text, identifier, iconResId, progress);
        } else if (dtype != 3) {
            builder = buildNotification(context, id, title, text, identifier, iconResId, progress);
        } else {
            return;
        }
        // The builder is kept under the identifier so updateProgress and showDownloadComplete can
        // modify it later.
        builders.put(identifier, builder);
        notification = builder.build();
        // Cancels whatever is already posted under this id before posting the fresh notification.
        cancelNotification(id);
        notificationManager.notify(id, notification);
    }

    public File getFile(String identify) {
        return downloadedFiles.get(identify);
    }

    /**
     * Uses the identifier's bytes in the platform default charset. computeHash already keeps the
     * value below 2^28, and the mask is the int literal -1 widened to all 64 bits, so the cast
     * yields that same non-negative value.
     */
    public final int toNotificationId(String identifier) {
        long hash = computeHash(identifier.getBytes());

        // Truncate the hash to an int
        return (int) (hash & 0xFFFFFFFF);
    }

    /**
     * Four bits are shifted in per byte and any bits at position 28 or higher are folded back and
     * cleared, so the result is always in 0..2^28-1. Example for "ab" (0x61, 0x62): after the
     * first byte hash is 0x61, after the second 0x610 + 0x62 = 0x672, which is 1650, with no
     * overflow to fold.
     */
    public long computeHash(byte[] data) {
        long hash = 0L;
        int i = 0;
        int s = data.length;

        while (i < s) {
            // The & 0xFF reads each byte as unsigned, so bytes above 0x7F add 128..255 instead of
            // a negative amount.
            hash = ((hash << 4) + (data[i] & 0xFF));
            // Keeps only the bits at position 28 and above, the complement of 0x0FFFFFFF.
            long high = ~0xFFFFFFFL & hash;

            if (high != 0) {
                // The overflow bits are mixed in 24 places lower, then the next xor clears them
                // from the top, leaving hash below 2^28 after each byte.
                hash ^= (high >> 24);
                hash ^= high;
            }
            i++;
        }
        return hash;
    }

    /**
     * Nothing happens, not even recording the file, when no builder exists for the identifier or
     * no manager is available.
     */
    public void showDownloadComplete(File file, String identify) {
        NotificationCompat.Builder builder = builders.get(identify);
        RemoteViews remoteViews = builder == null ? null : builder.getContentView();
        if (notificationManager != null && builder != null) {
            // Only builders from buildProgressNotification return a custom content view; standard
            // ones take the else branch and update their text and built-in bar.
            if (remoteViews != null) {
                // 更新RemoteViews以显示完成状态
                remoteViews.setViewVisibility(R.id.rba, View.GONE);
                remoteViews.setTextViewText(R.id.tm_,StringDecoder2.decode(new byte[]{}, 19)); // 设置标题
                remoteViews.setViewVisibility(R.id.sdq, View.VISIBLE);
                // The hidden bar is also set to 100 of 100.
                remoteViews.setProgressBar(R.id.rba, 100, 100, false);
            } else {
                builder.setContentText(StringDecoder2.decode(new byte[]{}, 2));
                builder.setProgress(100, 100, false);
            }

            // Fallback id string from a decoded constant, used only when notifyIds has no entry
            // for the identifier; it is posted only if non-empty and must then parse as an int.
            String notifyIdStr = StringDecoder.decode(new byte[]{}, 90);
            if (notifyIds != null && !TextUtils.isEmpty(identify) && notifyIds.containsKey(identify)) {
                notifyIdStr = notifyIds.get(identify);
            }

            if (!TextUtils.isEmpty(notifyIdStr)) {
                notificationManager.notify(Integer.parseInt(notifyIdStr) , builder.build());
            }
            downloadedFiles.put(identify, file);
        }
    }

    /**
     * progress is a percentage on a bar whose maximum is 100. With no builder for the token the
     * method does nothing.
     */
    public void updateProgress(int progress,String token) {
        NotificationCompat.Builder builder = builders.get(token);
        RemoteViews remoteViews = builder == null ? null : builder.getContentView();
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                // Shows the bar again and hides sdq, undoing showDownloadComplete's layout if a
                // finished item receives progress.
                remoteViews.setViewVisibility(R.id.rba, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.sdq, View.GONE);
                remoteViews.setProgressBar(R.id.rba, 100, progress, false);
            }  else {
                // The text is the number followed by a decoded suffix; progress 42 gives "42" plus
                // that suffix.
                builder.setContentText(progress + StringDecoder.decode(new byte[]{}, 6));
                builder.setProgress(100, progress, false);
                // At 100 or above the text becomes a decoded message, while the bar keeps the
                // value passed in.
                if (progress >= 100) {
                    builder.setContentText(StringDecoder2.decode(new byte[]{}, 123));
                }
            }

            // Without the id stored by showNotification the builder is changed but not posted
            // again.
            String id = notifyIds.get(token);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.notify(Integer.parseInt(id), builder.build());
            }
        }
    }

    /**
     * The notifyIds entry removed here is the one keyed by the id's decimal string; builders and
     * downloadedFiles are left unchanged.
     */
    public void cancelNotification(int id) {
        if (notificationManager != null) {
            notificationManager.cancel(id);
            notifyIds.remove(String.valueOf(id));
        }
    }

    /**
     * Cancels the notification only if an id was stored, but drops the builder and recorded file
     * either way; the whole method is skipped when no manager exists.
     */
    public void cancelDownload(String identify) {
        if (notificationManager != null) {
            String id = notifyIds.get(identify);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.cancel(Integer.parseInt(id));
                notifyIds.remove(identify);
            }
            builders.remove(identify);
            downloadedFiles.remove(identify);
        }
    }

    /**
     * Builds but does not post a standard notification. Its channel id is the notification id as
     * text, so each identifier gets its own channel, and a tap sends a broadcast to
     * NotificationReceiver carrying progress, id and identifier as extras.
     */
    public final NotificationCompat.Builder buildNotification(Context context, int id, String title, String text, String identifier, int iconResId, int progress) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[]{}, 181)); // 自定义意图的动作
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 25), progress); // 传递进度信息
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 57), id); // 传递通知id
        intent.putExtra(StringDecoder.decode(new byte[]{}, 120), identifier); // 传递identifier

        // Using the id as request code keeps one PendingIntent per notification;
        // FLAG_UPDATE_CURRENT puts the newest extras into it when the same id is rebuilt.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels exist only from API 26. This one is made silent and without vibration, and
        // creating it again with an existing id only updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(text);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title) //通知标题
                .setContentText(text) //通知描述
                .setSmallIcon(iconResId) //小图标
                .setWhen(System.currentTimeMillis()) //通知发送时间
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResId)) //大图标
                .setContentIntent(pendingIntent) // 设置PendingIntent，用于响应通知的点击事件
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(8)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC) // 设置通知的可见性为公开
                .setOngoing(true) // 设置通知为持续性通知，不可滑动删除
                .setOnlyAlertOnce(true) // 仅在第一次收到通知时弹出，更新时不弹出
                .setAutoCancel(true); // 点击通知后自动取消
        return builder;
    }

    /**
     * Like buildNotification, but the content is the layout ahg with image gwv, title tm_, text
     * sdq and the bar rba that the update methods toggle. The new RemoteViews also replaces the
     * shared remoteViews field, which therefore holds the last one built.
     */
    public final NotificationCompat.Builder buildProgressNotification(Context context, int id, String title, String text, String identifier, int iconResId, int progress) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.ahg);
        remoteViews.setImageViewResource(R.id.gwv, iconResId);
        remoteViews.setTextViewText(R.id.tm_, title);
        remoteViews.setTextViewText(R.id.sdq, text);

        // 创建点击事件的PendingIntent
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[]{}, 237)); // 自定义意图的动作
        intent.putExtra(StringDecoder.decode(new byte[]{}, 49), progress); // 传递进度信息
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 255), id); // 传递通知id
        intent.putExtra(StringDecoder.decode(new byte[]{}, 40), identifier); // 传递identifier

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(text);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title) //通知标题
                .setContentText(text) //通知描述
                .setSmallIcon(iconResId) //小图标
                .setWhen(System.currentTimeMillis()) //通知发送时间
                .setChannelId(String.valueOf(id))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResId)) //大图标
                .setContentIntent(pendingIntent) // 设置PendingIntent，用于响应通知的点击事件
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC) // 设置通知的可见性为公开
                .setOngoing(true) // 设置通知为持续性通知，不可滑动删除
                .setAutoCancel(true); // 点击通知后自动取消
        return builder;
    }
}
