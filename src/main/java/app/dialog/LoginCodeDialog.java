/*
 * Runs a login check that asks for a username and an identity-card code, submits them through
 * ReportClient and stores the level returned by the server. initLevel reads the stored level and,
 * while it is below 18, starts a background thread that either waits for AppConfig flags and calls
 * startVerification, or calls waitForCode. Both methods poll RemoteConfig every two seconds and
 * pass the result to handleCode, which builds showPopup on the main thread. A successful submit
 * saves the new level, and a level under 18 triggers fetchRemoteConfig, which may show a tip
 * dialog that schedules ExitDialogWorker or ends the process. All of this shares one singleton's
 * fields: the two dialogs, level, codes, maxRetries, flag and cancelable.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.talmetec.AnalyticsReporter;
import com.device.info.DeviceInfoHelper;
import com.config.RemoteConfig;
import com.tz.ssgz.mig.R;

import app.config.remote2.AppConfig;
import app.reporting.core.SdkManager;
import app.config3.StartupManager;
import app.update.settings.UpdateSettings;
import app.ui.dialog.worker.ExitDialogWorker;
import app.ui.dialog.worker.TimeFormatter;

import app.util2.HandlerUtils;
import app.util2.HashUtil;
import app.util2.KvStore;
import app.util2.Logger;
import app.util2.MainThreadRunner;
import app.util2.PayloadEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import app.display.DensityUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LoginCodeDialog {
    /**
     * Created lazily by getInstance and then used both from background polling threads and from UI
     * callbacks, so every method works on this one object's fields.
     */
    public static LoginCodeDialog instance;
    /**
     * Filled by loadXmlConfig from one XML element and matched against the device id in
     * containsCode; stays null until such an element is read.
     */
    public String[] codes;
    /**
     * The view fields are reassigned each time showPopup inflates a new layout, and
     * initConfirmButton reads them, so it must run after they are set.
     */
    public EditText codeInput;
    public RelativeLayout bottomBar;
    public Button confirmButton;
    /**
     * Number kept in KvStore as a decimal string; a value of 18 or more stops initLevel and
     * startCountdown from starting any further checks.
     */
    public int level;
    /**
     * Attempt index at which startVerification may substitute its fallback value; it stays 0
     * unless the XML sets it, and 0 makes the first attempt eligible.
     */
    public int maxRetries;
    /**
     * Tip dialog from showDialog; showDialog dismisses the previous one before building a new one,
     * so at most one is referenced here.
     */
    public Dialog messageDialog;
    /**
     * Login popup from showPopup; showPopup, showExitDialog and showDialog all dismiss the current
     * one before showing their own dialog.
     */
    public Dialog popupDialog;
    public EditText usernameInput;
    /**
     * When true, waitForCode and startVerification replace the polled value with a fixed constant
     * before choosing what to do.
     */
    public boolean flag = false;
    /**
     * When true, handleCode shows no popup; set only through setCancelable2.
     */
    public boolean cancelable;

    static {
        // Runs the decoder once when the class loads; the returned value is not kept.
        StringDecoder.decode(new byte[]{}, 121);
    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static LoginCodeDialog getInstance() {
        if (instance == null) {
            instance = new LoginCodeDialog();
        }
        return instance;
    }

    /**
     * Shows the full-screen login popup for the given code, which decides how the close button
     * behaves, then wires the confirm button and stretches the window over the whole screen.
     */
    public void showPopup(final String code) {
        Dialog dialog = this.popupDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Activity currentActivity = SdkManager.getSharedInstance().getCurrentActivity();
        if (currentActivity == null) {
            // With no current activity nothing is shown, though any earlier popup has already been
            // dismissed above.
            return;
        }
        // Activity.isDestroyed exists only from API 17, so the version test must come first; on
        // older devices no popup is shown at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
            AppConfig.getInstance().applyImmersiveMode(currentActivity);
            Dialog newDialog = new Dialog(currentActivity, R.style.FullScreenDialog);
            this.popupDialog = newDialog;
            // Neither back nor an outside touch can close the popup; it goes away only through the
            // close button paths, a successful submit, or another dialog dismissing it.
            newDialog.setCancelable(false);
            this.popupDialog.setCanceledOnTouchOutside(false);
            RelativeLayout relativeLayout = (RelativeLayout) currentActivity.getLayoutInflater().inflate(R.layout.dialog_login_code, null);
            this.usernameInput = (EditText) relativeLayout.findViewById(R.id.et_username);
            this.codeInput = (EditText) relativeLayout.findViewById(R.id.et_code);
            this.confirmButton = (Button) relativeLayout.findViewById(R.id.btn_confirm);
            this.bottomBar = (RelativeLayout) relativeLayout.findViewById(R.id.rl_loading);
            this.popupDialog.setContentView(relativeLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ScrollView scrollView = (ScrollView) relativeLayout.findViewById(R.id.sv_content);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int screenWidth = currentActivity.getResources().getDisplayMetrics().widthPixels;
            int shortSide = currentActivity.getResources().getDisplayMetrics().heightPixels;
            // shortSide ends up as the smaller of width and height, so the layout fits in both
            // orientations.
            if (shortSide > screenWidth) {
                shortSide = screenWidth;
            }
            // content takes 90% of the shorter screen side, capped by 750dp
            int contentWidth = (int) (shortSide * 0.9d);
            int maxWidth = DensityUtil.dpToPx(currentActivity, 750.0f);
            // Example: a shorter side of 1080 px gives 972; with 750 dp equal to 1500 px that
            // stays 972, while a shorter side of 2000 px gives 1800, which exceeds 1500 and
            // becomes 1350, that is 90% of the cap.
            if (contentWidth > maxWidth) {
                contentWidth = (int) (maxWidth * 0.9d);
            }
            Logger.i(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 133) + contentWidth);
            layoutParams.width = contentWidth;
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            scrollView.setLayoutParams(layoutParams);
            ImageView closeButton = (ImageView) relativeLayout.findViewById(R.id.tv_colse);
            // Hidden by default, so a code that matches none of the three branches below leaves
            // the popup with no close button and no listener on it.
            closeButton.setVisibility(View.GONE);
            // For this code, tapping close reports an event and ends the whole process through
            // System.exit.
            if (code.equals(StringDecoder2.decode(new byte[]{}, 161))) {
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HandlerUtils.post2(new Runnable() {
                            @Override
                            public void run() {
                                AnalyticsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 115));
                            }
                        });
                        ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300L).start();
                        System.exit(0);
                    }
                });
            } else if (code.equals(StringDecoder2.decode(new byte[]{}, 124))) {
                closeButton.setVisibility(View.GONE);
            } else if (code.equals(StringDecoder2.decode(new byte[]{}, 120))) {
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HandlerUtils.post2(new Runnable() {
                            @Override
                            public void run() {
                                AnalyticsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 130));
                            }
                        });
                        ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300L).start();
                        String deviceId = DeviceInfoHelper.getOrCreateDeviceId();
                        // A device id containing the marker gets the exit message with isExit
                        // true, so its confirm ends the process; any other id gets the close
                        // message and its confirm only dismisses the tip.
                        if (!TextUtils.isEmpty(deviceId) && deviceId.contains(StringDecoder.decode(new byte[]{}, 111))) {
                            LoginCodeDialog.this.showExitDialog(currentActivity, currentActivity.getResources().getString(R.string.exit_message), true);
                        } else {
                            LoginCodeDialog.this.showExitDialog(currentActivity, currentActivity.getResources().getString(R.string.close_message), false);
                        }
                    }
                });
            }
            // The window attributes are changed after show so the full-screen width and height
            // override the size the dialog took when shown.
            this.popupDialog.show();
            AnalyticsReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 128));
            // Wired on every build because the confirm button is a new view each time the layout
            // is inflated.
            initConfirmButton();
            final Window window = this.popupDialog.getWindow();
            final WindowManager.LayoutParams attributes = window.getAttributes();
            int fullWidth = currentActivity.getResources().getDisplayMetrics().widthPixels;
            int fullHeight = currentActivity.getResources().getDisplayMetrics().heightPixels;
            attributes.width = fullWidth;
            attributes.height = fullHeight;
            window.setAttributes(attributes);
            if (this.popupDialog.isShowing()) {
                // startCountdown acts only when passed false, so this call just logs.
                startCountdown(true);
            }
        }
    }

    /**
     * Validates the inputs locally, shows the loading bar and submits through ReportClient, then
     * routes each outcome to a toast, an analytics event or, on success, saving the level and
     * closing the popup.
     */
    public final void initConfirmButton() {
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = LoginCodeDialog.this.usernameInput.getText().toString().trim();
                String inputCode = LoginCodeDialog.this.codeInput.getText().toString().trim();
                // Checks run in order and the first failure shows its toast and stops, so an empty
                // username is reported before anything about the code.
                if (username.length() == 0) {
                    LoginCodeDialog.this.showToast(StringDecoder2.decode(new byte[]{}, 45));
                    return;
                }
                if (inputCode.length() == 0) {
                    LoginCodeDialog.this.showToast(StringDecoder.decode(new byte[]{}, 242));
                    return;
                }
                // checkIdCard returns a success string or an error message; any value other than
                // the success string is shown to the user as the toast text.
                if (!IdCardValidator.checkIdCard(inputCode).equals(StringDecoder.decode(new byte[]{}, 43))) {
                    LoginCodeDialog.this.showToast(IdCardValidator.checkIdCard(inputCode));
                    AnalyticsReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 152));
                    return;
                }
                LoginCodeDialog.this.bottomBar.setVisibility(View.VISIBLE);
                // The loading bar is hidden after six seconds or by the finally block below,
                // whichever runs first.
                LoginCodeDialog.this.bottomBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginCodeDialog.this.bottomBar.setVisibility(View.GONE);
                    }
                }, 6000L);
                ReportClient.getInstance().fetchSignedResult(username, inputCode, new ReportClient.ResultListener() {
                    @Override
                    public void onResult(String resultData, final int status) {
                        try {
                            // An empty result is split three ways: no network, a non-200 status,
                            // or status 200 with no body; each gets its own toast and event.
                            if (TextUtils.isEmpty(resultData)) {
                                if (LoginCodeDialog.this.isNetworkAvailable()) {
                                    if (status != 200) {
                                        Logger.d(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 134));
                                        LoginCodeDialog.getInstance().showToast(StringDecoder2.decode(new byte[]{}, 236));
                                        HandlerUtils.post2(new Runnable() {
                                            @Override
                                            public void run() {
                                                Map<String, String> mapParams = new HashMap<>();
                                                mapParams.put(StringDecoder2.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 69));
                                                AnalyticsReporter.trackEvent(StringDecoder.decode(new byte[]{}, 90), mapParams);
                                            }
                                        });
                                    } else {
                                        Logger.d(StringDecoder2.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 211));
                                        LoginCodeDialog.this.showToast(StringDecoder2.decode(new byte[]{}, 111));
                                        HandlerUtils.post2(new Runnable() {
                                            @Override
                                            public void run() {
                                                Map<String, String> mapParams = new HashMap<>();
                                                mapParams.put(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 17));
                                                AnalyticsReporter.trackEvent(StringDecoder2.decode(new byte[]{}, 123), mapParams);
                                            }
                                        });
                                    }
                                } else {
                                    Logger.d(StringDecoder2.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 246));
                                    LoginCodeDialog.this.showToast(StringDecoder2.decode(new byte[]{}, 27));
                                    HandlerUtils.post2(new Runnable() {
                                        @Override
                                        public void run() {
                                            Map<String, String> mapParams = new HashMap<>();
                                            mapParams.put(StringDecoder.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 232));
                                            AnalyticsReporter.trackEvent(StringDecoder2.decode(new byte[]{}, 61), mapParams);
                                        }
                                    });
                                }
                            } else {
                                // A body that is not valid JSON throws JSONException, which is
                                // handled by the catch below.
                                JSONObject jsonObject = new JSONObject(resultData);
                                Logger.d(StringDecoder2.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 49) + resultData);
                                if (jsonObject.has(StringDecoder.decode(new byte[]{}, 5))) {
                                    final int resultCode = jsonObject.getInt(StringDecoder.decode(new byte[]{}, 138));
                                    // A result code of 0 plus a payload field is the success path;
                                    // the payload string goes through PayloadEncoder.decode and is
                                    // parsed as its own JSON object.
                                    if (resultCode == 0 && jsonObject.has(StringDecoder2.decode(new byte[]{}, 6))) {
                                        JSONObject payload = new JSONObject(PayloadEncoder.decode(jsonObject.getString(StringDecoder2.decode(new byte[]{}, 139))));
                                        if (payload.has(StringDecoder.decode(new byte[]{}, 161))) {
                                            LoginCodeDialog.this.level = payload.getInt(StringDecoder.decode(new byte[]{}, 38));
                                            LoginCodeDialog.this.saveLevel(payload.getInt(StringDecoder.decode(new byte[]{}, 251)));
                                            // A level under 18 triggers fetchRemoteConfig on this
                                            // callback's thread, which may schedule a tip dialog
                                            // about a time limit.
                                            if (LoginCodeDialog.this.level < 18) {
                                                LoginCodeDialog.this.fetchRemoteConfig();
                                            }
                                        }
                                        // The popup is cancelled on success whether or not the
                                        // payload held a level, and it is done through
                                        // MainThreadRunner because dialogs must be touched on the
                                        // UI thread.
                                        MainThreadRunner.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LoginCodeDialog.this.popupDialog.cancel();
                                                AnalyticsReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 231));
                                                LoginCodeDialog.this.showToast(StringDecoder2.decode(new byte[]{}, 193));
                                            }
                                        });
                                    } else if (jsonObject.has(StringDecoder.decode(new byte[]{}, 168))) {
                                        Logger.d(StringDecoder.decode(new byte[]{}, 111), jsonObject.getString(StringDecoder2.decode(new byte[]{}, 5)));
                                        LoginCodeDialog.this.showToast(StringDecoder2.decode(new byte[]{}, 155));
                                        HandlerUtils.post2(new Runnable() {
                                            @Override
                                            public void run() {
                                                Map<String, String> mapParams = new HashMap<>();
                                                mapParams.put(StringDecoder.decode(new byte[]{}, 6), "" + resultCode);
                                                AnalyticsReporter.trackEvent(StringDecoder.decode(new byte[]{}, 10), mapParams);
                                            }
                                        });
                                    }
                                } else {
                                    Logger.d(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 171));
                                    LoginCodeDialog.this.showToast(StringDecoder.decode(new byte[]{}, 160));
                                    HandlerUtils.post2(new Runnable() {
                                        @Override
                                        public void run() {
                                            Map<String, String> mapParams = new HashMap<>();
                                            mapParams.put(StringDecoder2.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 64));
                                            AnalyticsReporter.trackEvent(StringDecoder2.decode(new byte[]{}, 74), mapParams);
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            // A parse error is reported differently depending on whether a network
                            // connection is present.
                            if (LoginCodeDialog.this.isNetworkAvailable()) {
                                Logger.d(StringDecoder.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 223));
                                LoginCodeDialog.this.showToast(StringDecoder.decode(new byte[]{}, 88));
                                HandlerUtils.post2(new Runnable() {
                                    @Override
                                    public void run() {
                                        Map<String, String> mapParams = new HashMap<>();
                                        mapParams.put(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 143));
                                        AnalyticsReporter.trackEvent(StringDecoder2.decode(new byte[]{}, 190), mapParams);
                                    }
                                });
                            } else {
                                Logger.d(StringDecoder.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 122));
                                LoginCodeDialog.this.showToast(StringDecoder2.decode(new byte[]{}, 193));
                                HandlerUtils.post2(new Runnable() {
                                    @Override
                                    public void run() {
                                        Map<String, String> mapParams = new HashMap<>();
                                        mapParams.put(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 111));
                                        AnalyticsReporter.trackEvent(StringDecoder.decode(new byte[]{}, 131), mapParams);
                                    }
                                });
                            }
                        } finally {
                            // Runs after every outcome, including a JSONException, and goes
                            // through post so the view is changed on the UI thread.
                            LoginCodeDialog.this.bottomBar.post(new Runnable() {
                                @Override
                                public void run() {
                                    LoginCodeDialog.this.bottomBar.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Replaces the popup with a small tip; with isExit true confirming ends the process, otherwise
     * confirming leaves neither the tip nor the popup on screen.
     */
    public final void showExitDialog(Context context, String tipText, final boolean isExit) {
        Dialog dialog = this.popupDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        final Dialog exitDialog = new Dialog(context, R.style.TipDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        ((TextView) contentView.findViewById(R.id.tv_title)).setText(context.getResources().getString(R.string.exit_title));
        ((TextView) contentView.findViewById(R.id.tv_message)).setText(tipText);
        ((TextView) contentView.findViewById(R.id.tv_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f, 300.0f).start();
                if (isExit) {
                    exitDialog.dismiss();
                    System.exit(0);
                } else {
                    exitDialog.dismiss();
                }
            }
        });
        exitDialog.setContentView(contentView);
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.show();
        Window window = exitDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The tip takes 80% of the screen width, for example 864 px on a 1080 px wide screen, and
        // its height wraps the content.
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8d);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /**
     * Reads the stored level and, if it is below 18, starts the check on a new thread because both
     * branches block while polling.
     */
    public void initLevel(Context context) throws InterruptedException {
        // Integer.parseInt throws NumberFormatException if the stored string is not a number, and
        // that exception leaves this method before any thread is started.
        this.level = Integer.parseInt(KvStore.getString(StringDecoder2.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 8)));
        Logger.d(StringDecoder2.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 175) + this.level);
        Log.v(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 28));
        int currentLevel = this.level;
        if (currentLevel >= 18) {
            return;
        }
        if (currentLevel < 18) {
            // Both startVerification and waitForCode sleep in loops, so they run off the caller's
            // thread.
            new Thread() {
                @Override
                public void run() {
                    // A level of 0 or less means no level has been saved yet: a Timer checks the
                    // AppConfig flags after 1 s and then every 2 s.
                    if (LoginCodeDialog.this.level <= 0) {
                        final Timer timer = new Timer();
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                Log.v(StringDecoder2.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 234));
                                boolean adEnabled = AppConfig.getInstance().isAdEnabled();
                                boolean logEnabled = AppConfig.getInstance().isLogEnabled();
                                // Verification starts when ads are enabled, or when ads are off
                                // but logging is on; with both off the task returns and the timer
                                // tries again 2 s later.
                                if (!adEnabled) {
                                    if (logEnabled) {
                                        LoginCodeDialog.this.startVerification();
                                        timer.cancel();
                                        return;
                                    }
                                    return;
                                }
                                // startVerification blocks the timer thread until it finishes, and
                                // only then is the timer cancelled, so the check runs at most once
                                // per timer.
                                LoginCodeDialog.this.startVerification();
                                timer.cancel();
                            }
                        }, 1000L, 2000L);
                    } else {
                        // A positive level below 18 skips the flag wait and polls the remote value
                        // directly.
                        LoginCodeDialog.this.waitForCode();
                    }
                }
            }.start();
        }
    }

    /**
     * Loads codes and maxRetries from an XML asset; which asset it reads and whether that asset is
     * decoded first depend on a name read from UpdateSettings.
     */
    public void loadXmlConfig() {
        Context application = SdkManager.getSharedInstance().getApplication();
        try {
            String raw = UpdateSettings.getInstance().readRaw(StringDecoder.decode(new byte[]{}, 173));
            InputStream input;
            // An empty name or the default name opens a fixed asset and parses it as plain XML
            // without any decoding.
            if (TextUtils.isEmpty(raw) || raw.equals(StringDecoder2.decode(new byte[]{}, 81))) {
                input = application.getAssets().open(StringDecoder.decode(new byte[]{}, 33));
            } else {
                InputStreamReader inputStreamReader = new InputStreamReader(application.getAssets().open(raw));
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuffer stringBuffer = new StringBuffer();
                while (true) {
                    // Lines are joined without separators, so the text passed to HashUtil.decode
                    // has no line breaks.
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    } else {
                        stringBuffer.append(line);
                    }
                }
                bufferedReader.close();
                // the asset content is decoded twice before parsing
                String decoded = new String(HashUtil.decode(new String(HashUtil.decode(stringBuffer.toString()))));
                // The twice-decoded text is turned into bytes with the named charset so the XML
                // parser can read it from memory.
                Logger.d(StringDecoder2.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 145) + decoded);
                input = new ByteArrayInputStream(decoded.getBytes(StringDecoder2.decode(new byte[]{}, 38)));
            }
            Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input).getDocumentElement();
            if (documentElement == null) {
                return;
            }
            NodeList nodeList = documentElement.getChildNodes();
            if (nodeList == null) {
                return;
            }
            for (int index = 0; index < nodeList.getLength(); index++) {
                // Node type 1 is an element in the DOM API, so text, comment and other nodes
                // between elements are skipped.
                if (nodeList.item(index).getNodeType() == 1) {
                    String nodeName = nodeList.item(index).getNodeName();
                    String textContent = nodeList.item(index).getTextContent();
                    if (!TextUtils.isEmpty(nodeName) && nodeName.equals(StringDecoder2.decode(new byte[]{}, 233))) {
                        if (!TextUtils.isEmpty(textContent)) {
                            // Text without the separator becomes a single entry; text with it is
                            // split into the whole array.
                            if (!textContent.contains(StringDecoder.decode(new byte[]{}, 49))) {
                                if (this.codes == null) {
                                    this.codes = new String[1];
                                }
                                // An existing array is reused, so only its first entry is
                                // replaced; for example [a, b, c] becomes [x, b, c] when the
                                // element holds just x.
                                this.codes[0] = textContent;
                            } else {
                                this.codes = textContent.split(StringDecoder2.decode(new byte[]{}, 95));
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(nodeName) && nodeName.equals(StringDecoder.decode(new byte[]{}, 6)) && !TextUtils.isEmpty(textContent)) {
                        // Text that is not a number throws here; the catch below then ends the
                        // loop, so any later elements are never read.
                        this.maxRetries = Integer.parseInt(textContent);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * When the popup is not showing, re-reads the stored level after 30 seconds
     * and restarts the check for levels below 18.
     */
    public final void startCountdown(boolean shown) {
        Log.v(StringDecoder.decode(new byte[]{}, 245), shown + StringDecoder.decode(new byte[]{}, 154));
        // With false, waits 30 s and then reads the stored level again, so a level saved during
        // that time can stop the checks.
        if (!shown) {
            // CountDownTimer needs a Looper: start it on the main thread
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    new CountDownTimer(30000L, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            LoginCodeDialog loginCodeDialog = LoginCodeDialog.this;
                            // Like initLevel, a stored value that is not a number makes parseInt
                            // throw here.
                            loginCodeDialog.level = Integer.parseInt(KvStore.getString(StringDecoder2.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 50)));
                            if (LoginCodeDialog.this.level >= 18) {
                                return;
                            }
                            if (LoginCodeDialog.this.level < 18) {
                                // A new thread is needed because startVerification and waitForCode
                                // both sleep while polling.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        if (LoginCodeDialog.this.level <= 0) {
                                            LoginCodeDialog.this.startVerification();
                                        } else {
                                            LoginCodeDialog.this.waitForCode();
                                        }
                                    }
                                }.start();
                            }
                            cancel();
                        }
                    }.start();
                }
            });
        }
    }

    /**
     * Can be called from any thread; the toast is built through MainThreadRunner and is centered
     * on the active context.
     */
    public void showToast(final String message) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(SdkManager.getSharedInstance().getActiveContext(), message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Exact, case-sensitive match against each entry; codes must not be null, which
     * startVerification checks before calling.
     */
    public boolean containsCode(String value) {
        for (int index = 0; index < this.codes.length; index++) {
            if (value.equals(this.codes[index])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands the code to the UI thread because showPopup creates views, and skips it entirely while
     * cancelable is true.
     */
    public void handleCode(final String code) {
        Logger.d(StringDecoder.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 65));
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!LoginCodeDialog.this.cancelable) {
                    LoginCodeDialog.this.showPopup(code);
                }
            }
        });
    }

    /**
     * Shows a non-cancelable tip whose confirm either schedules a delayed ExitDialogWorker under
     * workTag or ends the process, depending on whether delaySeconds is positive.
     */
    public final void showDialog(Context context, String tipText, final String workTag, final int delaySeconds) {
        Dialog popup = this.popupDialog;
        if (popup != null) {
            popup.dismiss();
        }
        Dialog previousMessage = this.messageDialog;
        if (previousMessage != null) {
            previousMessage.dismiss();
        }
        this.messageDialog = new Dialog(context, R.style.TipDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        ((TextView) contentView.findViewById(R.id.tv_message)).setText(tipText);
        ((TextView) contentView.findViewById(R.id.tv_title)).setText(context.getResources().getString(R.string.tip_title));
        TextView confirmText = (TextView) contentView.findViewById(R.id.tv_confirm);
        // The reported event carries 1 for a delayed limit and 0 for an immediate one.
        if (delaySeconds > 0) {
            Logger.d(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 222));
            Map<String, Object> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, 176), 1);
            AnalyticsReporter.reportEventWithParams(StringDecoder2.decode(new byte[]{}, 116), map);
        } else {
            Logger.d(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 29));
            Map<String, Object> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, 143), 0);
            AnalyticsReporter.reportEventWithParams(StringDecoder2.decode(new byte[]{}, 31), map);
        }
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f, 300.0f).start();
                if (delaySeconds > 0) {
                    OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ExitDialogWorker.class).addTag(workTag).setInitialDelay(delaySeconds, TimeUnit.SECONDS).build();
                    // KEEP means that if work with this name is already pending the new request is
                    // dropped, so tapping again does not restart the delay; for example, a delay
                    // of 600 schedules the worker to run no sooner than 600 s later.
                    WorkManager.getInstance().enqueueUniqueWork(workTag, ExistingWorkPolicy.KEEP, workRequest);
                    if (LoginCodeDialog.this.messageDialog != null) {
                        LoginCodeDialog.this.messageDialog.dismiss();
                    }
                    if (LoginCodeDialog.this.popupDialog != null) {
                        LoginCodeDialog.this.popupDialog.cancel();
                    }
                    LoginCodeDialog.this.showToast(StringDecoder2.decode(new byte[]{}, 111));
                    return;
                }
                if (LoginCodeDialog.this.messageDialog != null) {
                    LoginCodeDialog.this.messageDialog.dismiss();
                }
                if (LoginCodeDialog.this.popupDialog != null) {
                    LoginCodeDialog.this.popupDialog.cancel();
                }
                // With no delay, confirming closes both dialogs and ends the process at once.
                System.exit(0);
            }
        });
        // In startup mode 1 the title also acts as an exit button.
        if (StartupManager.getInstance().getMode() == 1) {
            contentView.findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginCodeDialog.this.messageDialog != null) {
                        LoginCodeDialog.this.messageDialog.dismiss();
                    }
                    if (LoginCodeDialog.this.popupDialog != null) {
                        LoginCodeDialog.this.popupDialog.cancel();
                    }
                    System.exit(0);
                }
            });
        }
        this.messageDialog.setContentView(contentView);
        this.messageDialog.setCancelable(false);
        this.messageDialog.setCanceledOnTouchOutside(false);
        this.messageDialog.show();
        Window window = this.messageDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Same sizing as showExitDialog: 80% of the screen width, with the height wrapping the
        // content.
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8d);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /**
     * Returns false when there is no active network, and otherwise reports whether that network is
     * connected.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) SdkManager.getSharedInstance().getApplication().getSystemService(StringDecoder2.decode(new byte[]{}, 118))).getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isConnected();
        }
        return false;
    }

    /**
     * Stored as a decimal string so that initLevel and startCountdown can read it back with
     * Integer.parseInt.
     */
    public final void saveLevel(int newLevel) {
        this.level = newLevel;
        KvStore.putString(StringDecoder.decode(new byte[]{}, 106), "" + newLevel);
    }

    public void setCancelable2(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Proceeds only when the remote value is non-empty and equals one constant; it then requests a
     * signed URL and, from a field of the JSON reply, shows a tip dialog about the time limit.
     */
    public void fetchRemoteConfig() {
        final String config = RemoteConfig.requestConfig(StringDecoder2.decode(new byte[]{}, 134));
        if (!TextUtils.isEmpty(config)) {
            if (!config.equals(StringDecoder2.decode(new byte[]{}, 94))) {
                return;
            }
            // The signed URL is also passed to showDialog as the unique work name, so pending
            // exits are grouped by that URL.
            final String signedUrl = DeviceInfoHelper.computeSignature(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 184));
            OkHttpClient httpClient = new OkHttpClient();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(signedUrl);
            httpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure only shows a toast; no retry is made.
                    LoginCodeDialog.this.showToast(StringDecoder2.decode(new byte[]{}, 205));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Non-successful responses are ignored without any message to the user.
                    if (response != null && response.isSuccessful()) {
                        // The body can be read only once, so it is kept in a local for both
                        // logging and parsing.
                        String body = response.body().string();
                        Logger.i(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 137) + body);
                        if (!TextUtils.isEmpty(body)) {
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                if (!jsonObject.isNull(StringDecoder.decode(new byte[]{}, 164))) {
                                    // A positive delay builds a message from a prefix, the
                                    // formatted duration and a suffix; zero or less uses the fixed
                                    // time limit message.
                                    final int delaySeconds = jsonObject.getInt(StringDecoder.decode(new byte[]{}, 219));
                                    Logger.i(StringDecoder.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 101) + delaySeconds);
                                    MainThreadRunner.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Context activeContext = SdkManager.getSharedInstance().getActiveContext();
                                            if (delaySeconds > 0) {
                                                String message = StringDecoder2.decode(new byte[]{}, 93) + TimeFormatter.formatDuration2(delaySeconds) + StringDecoder.decode(new byte[]{}, 12);
                                                showDialog(activeContext, message, signedUrl, delaySeconds);
                                            } else {
                                                showDialog(activeContext, activeContext.getString(R.string.time_limit_message), signedUrl, delaySeconds);
                                            }
                                        }
                                    });
                                } else {
                                    LoginCodeDialog.this.showToast(StringDecoder2.decode(new byte[]{}, 194));
                                }
                            } catch (JSONException e) {
                                LoginCodeDialog.this.showToast(StringDecoder2.decode(new byte[]{}, 170));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Blocks the calling thread, calling RemoteConfig every two seconds with no attempt limit
     * until it returns a non-empty value, so it must not run on the UI thread.
     */
    public void waitForCode() {
        try {
            String config = "";
            // poll every two seconds until the remote value is available
            while (true) {
                config = RemoteConfig.requestConfig(StringDecoder2.decode(new byte[]{}, 196));
                if (!TextUtils.isEmpty(config)) {
                    break;
                } else {
                    Thread.sleep(2000L);
                }
            }
            Logger.d(StringDecoder.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 204) + config);
            if (this.flag) {
                config = StringDecoder.decode(new byte[]{}, 174);
            }
            // Unless the value equals one constant, the popup code is read from a second remote
            // key rather than taken from this value.
            if (!config.equals(StringDecoder.decode(new byte[]{}, 184))) {
                handleCode(RemoteConfig.requestConfig(StringDecoder.decode(new byte[]{}, 130)));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks while polling RemoteConfig; it calls loadXmlConfig first so that codes and maxRetries
     * are ready for the fallback test.
     */
    public void startVerification() {
        loadXmlConfig();
        String deviceId = DeviceInfoHelper.getOrCreateDeviceId();
        Logger.d(StringDecoder.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 154) + this.maxRetries);
        Logger.d(StringDecoder2.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 205) + this.codes);
        long attempts = 0;
        try {
            String config = "";
            // poll every two seconds; after maxRetries attempts a listed device id gets a fallback value
            while (true) {
                config = RemoteConfig.requestConfig(StringDecoder.decode(new byte[]{}, 140));
                Logger.d(StringDecoder2.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 54) + config);
                // The test uses ==, so the fallback is tried at exactly one attempt: with
                // maxRetries 3, attempts 0 to 2 just poll and sleep, attempt 3 substitutes the
                // value only if the result is still empty and the device id is listed, and after
                // that polling goes on without the fallback.
                if (attempts == this.maxRetries && TextUtils.isEmpty(config) && !TextUtils.isEmpty(deviceId) && this.codes != null && containsCode(deviceId)) {
                    config = StringDecoder.decode(new byte[]{}, 146);
                }
                if (!TextUtils.isEmpty(config)) {
                    break;
                }
                Thread.sleep(2000L);
                attempts++;
            }
            if (this.flag) {
                config = StringDecoder2.decode(new byte[]{}, 49);
            }
            // One constant defers the decision through startCountdown(false), which checks again
            // 30 s later; any other value is passed on to handleCode as the popup code.
            if (!config.equals(StringDecoder.decode(new byte[]{}, 125))) {
                handleCode(config);
            } else {
                startCountdown(false);
            }
        } catch (Exception e) {
        }
    }
}
