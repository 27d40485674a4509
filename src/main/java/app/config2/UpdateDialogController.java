/*
 * Decides whether and how to show an update prompt and then builds it as a fixed-width,
 * non-cancelable dialog. run() either defers to ResultRunnable when the update is not forced, or
 * reads the numeric type from DbHelper.downloadManager(owner) to choose between enabling logging,
 * delegating to DbHelper.showIconDialog, or inflating its own layout. For types 1 and 2 it checks
 * whether a previously downloaded file still exists, records that in launchParams, and wires the
 * buttons to listeners that receive this controller, the views and the type. Logging is switched
 * back on when the dialog is dismissed.
 */
package app.config2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmetec.AnalyticsReporter;
import com.tz.ssgz.mig.R;

import app.display.DensityUtil;
import app.config.remote2.AppConfig;
import app.util2.HandlerUtils;
import app.util2.PrefsStore;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateDialogController implements Runnable {

    /**
     * Source of the download manager data; passed back into the DbHelper static helpers and to
     * every listener through this controller.
     */
    public final DbHelper owner;
    public final boolean forceUpdate;
    public final Activity activity;
    public final LaunchParams launchParams;

    /**
     * Expects activity to be live, because run() uses its resources, package manager and window.
     */
    public UpdateDialogController(DbHelper owner, boolean forceUpdate, Activity activity, LaunchParams launchParams) {
        this.owner = owner;
        this.forceUpdate = forceUpdate;
        this.activity = activity;
        this.launchParams = launchParams;
    }
    @Override
    public void run() {
        // A non-forced update never builds a dialog here; ResultRunnable is posted to run 2000 ms
        // later instead.
        if (!forceUpdate) {
            HandlerUtils.postDelayed2(new ResultRunnable(this), 2000L);
            return;
        }
        // Both the manager and its type must be present, otherwise nothing is shown.
        if (DbHelper.downloadManager(owner) == null || DbHelper.downloadManager(owner).getType() == null) {
            return;
        }
        // parseInt expects the type to be a decimal integer string.
        final int type = Integer.parseInt(DbHelper.downloadManager(owner).getType());
        // Type 0 only re-enables logging and shows no dialog.
        if (type == 0) {
            AppConfig.getInstance().setLogEnabled(true);
            return;
        }
        Resources resource = activity.getResources();
        String pkName = activity.getPackageName();
        final int iconId = resource.getIdentifier(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 55), pkName);
        // getIdentifier returns 0 when the resource is missing, so a positive id means the icon
        // variant exists and DbHelper.showIconDialog handles the prompt instead.
        if (iconId > 0) {
            DbHelper.showIconDialog(owner, activity, iconId, launchParams, type);
            return;
        }
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.uwy, null);
        ImageView img = (ImageView) linearLayout.findViewById(R.id.ihd);
        TextView tvTittle = (TextView) linearLayout.findViewById(R.id.tv_tittle);
        TextView tvDesc = (TextView) linearLayout.findViewById(R.id.tv_desc);
        TextView tvLeftBtn = (TextView) linearLayout.findViewById(R.id.tv_left_btn);
        TextView tvRightBtn = (TextView) linearLayout.findViewById(R.id.tv_right_btn);
        ProgressBar bar = (ProgressBar) linearLayout.findViewById(R.id.tv_bar);

        final Dialog dialog = new Dialog(activity, R.style.y_r);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // For example, 300dp at a density of 3 gives 900px, and on a 720px-wide screen the next
        // check lowers this to 648px.
        int width = DensityUtil.dpToPx(activity, 300.0f);
        // Shrink the dialog to 90% of the screen width if 300dp does not fit
        if (dialog.getWindow() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width2 = metrics.widthPixels;
            if (width > width2) {
                width = (width2 * 9) / 10;
            }
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        dialog.setContentView(linearLayout, layoutParams);
        // The header image is the app's own launcher icon.
        img.setImageDrawable(activity.getPackageManager().getApplicationIcon(activity.getApplicationInfo()));
        tvTittle.setText(StringDecoder2.decode(new byte[]{}, 19));
        // Lets a long update message scroll inside its TextView.
        tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvDesc.setText(DbHelper.downloadManager(owner).getMessage());
        if (type == 1) {
            final String name = launchParams.getFilePath();
            final String filePath = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 187), name, "");
            // The saved path is looked up using launchParams.getFilePath() as the key, and it
            // counts only if that file still exists on disk. Otherwise the state is marked as not
            // downloaded and the label reflects whether a download is in progress.
            if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                if (launchParams.isDownloading() ) {
                    launchParams.setDownloaded(false);
                    tvLeftBtn.setText(StringDecoder2.decode(new byte[]{}, 88));
                } else {
                    launchParams.setDownloaded(false);
                    tvLeftBtn.setText(StringDecoder.decode(new byte[]{}, 55));
                }
            } else {
                launchParams.setDownloaded(true);
                tvLeftBtn.setText(StringDecoder.decode(new byte[]{}, 21));
                // The tag carries the existing file path so the click listener can reach it
                // without looking it up again.
                tvLeftBtn.setTag(filePath);
                bar.setProgress(100);
            }
            tvLeftBtn.setOnClickListener(new ButtonClickListener(this, tvLeftBtn, tvTittle, bar, type));
            tvRightBtn.setText(StringDecoder2.decode(new byte[]{}, 104));
            tvRightBtn.setOnClickListener(new DialogOkClickListener(this, type));
        } else if (type != 2) {
            return;
        } else {
            String name2 = launchParams.getFilePath();
            String filePath2 = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 52), name2, "");
            if (TextUtils.isEmpty(filePath2) || !new File(filePath2).exists()) {
                if (launchParams.isDownloading()) {
                    tvLeftBtn.setText(StringDecoder2.decode(new byte[]{}, 186));
                    launchParams.setDownloaded(false);
                } else {
                    tvLeftBtn.setText(StringDecoder2.decode(new byte[]{}, 122));
                    launchParams.setDownloaded(false);
                }
            } else {
                bar.setProgress(100);
                tvLeftBtn.setText(StringDecoder.decode(new byte[]{}, 0));
                launchParams.setDownloaded(true);
                tvLeftBtn.setTag(filePath2);
            }
            // Type 2 listeners get the dialog itself, unlike type 1, so they can close it
            // directly.
            tvLeftBtn.setOnClickListener(new DialogActionClickListener(this, dialog, tvLeftBtn, bar, type));
            tvRightBtn.setText(StringDecoder.decode(new byte[]{}, 224));
            tvRightBtn.setOnClickListener(new DialogCloseClickListener(this, type, dialog));
        }
        Map<String, Object> params = new HashMap<>();
        // The analytics event records which type was shown.
        params.put(StringDecoder2.decode(new byte[]{}, 27), Integer.valueOf(type));
        AnalyticsReporter.reportEventWithParams(StringDecoder.decode(new byte[]{}, 166), params);
        dialog.show();
        // The listener is attached after show(), and dismissal turns logging back on just as type
        // 0 does.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog2) {
                AppConfig.getInstance().setLogEnabled(true);
            }
        });
    }
}
