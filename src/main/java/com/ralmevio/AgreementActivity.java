/*
 * Shows an agreement screen and records whether the user accepts or declines it, finishing the
 * activity either way. onCreate builds the layout from AppConfig (labels, age image, footer text)
 * and the intent's company index, and sends every button click to onClick, which tells buttons
 * apart by their integer view tags. Clickable ranges in the footer text open RemoteConfig dialogs,
 * and getAgreementFlag decides whether close and negative clicks decline at once or first open the
 * confirmation dialog from showCancelDialog. Accepting or declining updates DbHelper and its
 * updateInfo before finish().
 */
package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.tz.ssgz.mig.R;

import app.util2.DeviceUtils;
import app.util2.Logger;
import sdk.storage.DbHelper;
import sdk.storage.widget.FixedWidthDialog;
import app.config.remote2.AppConfig;
import app.reporting.core.StatsReporter;
import app.net.config.RemoteConfig;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import app.host.BaseActivity;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Made INVISIBLE while the confirmation dialog is up, and made VISIBLE again when that dialog
     * is dismissed without leaving the activity.
     */
    private View rootView = null;

    /** 年龄等不适标签显示 */
    public int flag = 0;
    private ImageView ageAppropriateTips;

    /**
     * Read from the intent in onCreate, defaulting to 0. The spans read it when clicked, not when
     * they are built, so they always pass its current value to RemoteConfig.
     */
    public int companyIndex = 0;
    /**
     * Assigned in showCancelDialog before the dialog's listeners can run, so those listeners can
     * cancel it through this field.
     */
    private Dialog cancelDialog;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;

    private final String TAG = StringDecoder.decode(new byte[]{}, 73);

    /**
     * Builds the footer text with fixed character ranges. Type 0 colours [7,13) and [14,20) and,
     * when footer text exists, [21,29). Type 1 uses [2,6), [7,11) and [12,18). The chosen resource
     * string must be at least as long as the ranges used, or setSpan throws.
     */
    private SpannableStringBuilder createSpannableString(int type) {
        String footTxt = AppConfig.getInstance().getFooterText();
        String spannableStr = TextUtils.isEmpty(footTxt) ? getResources().getString(R.string.s6o) : getResources().getString(R.string.ymi);
        int spanLen = 6, company1Start = 7, company2Start = 14, company3Start = 21, company3Len = 8;
        // Type 1 is the shorter variant shown inside the confirmation dialog built by
        // createMyDialog.
        if (type == 1) {
            company1Start = 2;
            company2Start = 7;
            company3Start = 12;
            spanLen = 4;
            company3Len = 6;
            spannableStr = TextUtils.isEmpty(footTxt) ? getResources().getString(R.string.bsz) : getResources().getString(R.string.ax1);
        }

        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        spanStr.append(spannableStr);

        // With no footer text only two ranges are coloured. The third range is styled and
        // clickable only when footer text exists.
        if (TextUtils.isEmpty(footTxt)) {
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 191))), company1Start, company1Start + spanLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 213))), company2Start, company2Start + spanLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }else {
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 115))), company1Start, company1Start + spanLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 67))), company2Start, company2Start + spanLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 119))), company3Start, company3Start + company3Len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The first range opens the fallback dialog for companyIndex. updateDrawState drops the
        // underline and sets its own link colour.
        ClickableSpan simpleClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                StatsReporter.reportKey(StringDecoder.decode(new byte[]{}, 62));
                RemoteConfig.obtain().showFallbackDialog(AgreementActivity.this,companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 45)));
                ds.setUnderlineText(false);
            }
        };
        spanStr.setSpan(simpleClick, company1Start, company1Start + spanLen, 0);

        ClickableSpan singleClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RemoteConfig.obtain().showSecondaryDialog(AgreementActivity.this,companyIndex);
                StatsReporter.reportKey(StringDecoder2.decode(new byte[]{}, 84));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 78)));
                ds.setUnderlineText(false);
            }
        };
        spanStr.setSpan(singleClick, company2Start, company2Start + spanLen, 0);

        // The third link exists only with footer text, matching the third colour span set above.
        if (!TextUtils.isEmpty(footTxt)) {
            ClickableSpan listClick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RemoteConfig.obtain().showPrimaryDialog(AgreementActivity.this,companyIndex);
                    StatsReporter.reportKey(StringDecoder.decode(new byte[]{}, 169));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 215)));
                    ds.setUnderlineText(false);
                }
            };
            spanStr.setSpan(listClick, company3Start, company3Start + company3Len, 0);
        }

        return spanStr;
    }

    /**
     * A config value of -1 becomes 6, so the default behaves like the strictest case. It shows the
     * negative button, and both close and negative open the confirmation dialog.
     */
    private int getAgreementFlag() {
        int isAgreement = RemoteConfig.obtain().getConfigIdValue();
        if (isAgreement == -1) {
            isAgreement = 6;
        }
        return isAgreement;
    }

    /** 退出 */
    private void closeDialog() {
        // Declining also clears any pending updateInfo before the activity ends.
        DbHelper.getInstance(this).setDeclined();
        if (DbHelper.getInstance(this).updateInfo != null) {
            DbHelper.getInstance(this).updateInfo.clear();
        }
        finish();
    }

    /**
     * The title argument is not shown. The confirm button gets the msg text and the refuse button
     * gets the btnPositive text. A listener is attached only when it is non-null, so passing null
     * leaves that view without a click handler.
     */
    private Dialog createMyDialog(Context context, String title, String msg, String btnPositive, OnClickListener btnPositiveListen, OnClickListener btnNegativeListen, OnClickListener closeListen) {
        Dialog dialog = new FixedWidthDialog(context, 330.0F, -2.0F, R.layout.k_p, R.style.o8c);
        dialog.setContentView(R.layout.k_p);
        TextView hint = (TextView) dialog.findViewById(R.id.klf);
        Button confirm = dialog.findViewById(R.id.biu);
        Button refuse = dialog.findViewById(R.id.tqf);
        ImageView close = (AppCompatImageView) dialog.findViewById(R.id.ova);
        hint.setMovementMethod(LinkMovementMethod.getInstance());
        // The dialog shows the type 1 footer text. LinkMovementMethod must be set so that its
        // ClickableSpans react to taps.
        hint.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        confirm.setText(msg);
        refuse.setText(btnPositive);
        if (btnPositiveListen != null) {
            confirm.setOnClickListener(btnPositiveListen);
        }
        if (btnNegativeListen != null) {
            refuse.setOnClickListener(btnNegativeListen);
        }
        if (closeListen != null) {
            close.setOnClickListener(closeListen);
        }
        return dialog;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false, so this activity never consumes touch events that reach it.
        return false;
    }

    /** 拦截返回键 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming BACK means the screen can only be left through accept or decline.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Targeting API 28 or later while running on API 26–27 only logs and leaves the
        // orientation unrequested. Every other case applies the configured orientation.
        if (getApplicationInfo().targetSdkVersion >= 28
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger.log(StringDecoder.decode(new byte[]{}, 108),
                    StringDecoder2.decode(new byte[]{}, 132));
        } else {
            setRequestedOrientation(AppConfig.getInstance().getStyle());
        }

        // Fullscreen is applied before super.onCreate and setContentView.
        AppConfig.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fwa);
        rootView = findViewById(R.id.kon);

        // The window spans the full width, wraps its content's height and stays centred.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView m4_tag = findViewById(R.id.jqn);
        TextView t4_tag = findViewById(R.id.v3p);
        TextView mww_tag = findViewById(R.id.lwd);
        // All three labels start hidden. Each tag string can turn on any of them, and several tags
        // may turn on the same label.
        m4_tag.setVisibility(View.GONE);
        t4_tag.setVisibility(View.GONE);
        mww_tag.setVisibility(View.GONE);
        String[] tags = AppConfig.getInstance().getTags();
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < AppConfig.getInstance().getTags().length; i++) {
                String tag = AppConfig.getInstance().getTags()[i];
                if (tag.contains(StringDecoder.decode(new byte[]{}, 49))) {
                    t4_tag.setVisibility(View.VISIBLE);
                    t4_tag.setText(getResources().getString(R.string.qlw) + getResources().getString(R.string.mxw));
                }
                if (tag.contains(StringDecoder.decode(new byte[]{}, 123))) {
                    m4_tag.setVisibility(View.VISIBLE);
                    m4_tag.setText(getResources().getString(R.string.rgz) + getResources().getString(R.string.t99));
                }
                if (tag.contains(StringDecoder2.decode(new byte[]{}, 130))) {
                    mww_tag.setVisibility(View.VISIBLE);
                    mww_tag.setText(getResources().getString(R.string.u9z) + getResources().getString(R.string.qgj));
                }
            }
        }else {
            t4_tag.setVisibility(View.VISIBLE);
            t4_tag.setText(getResources().getString(R.string.qlw) + getResources().getString(R.string.mxw));
        }

        companyIndex = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 172), 0);

        TextView textView = findViewById(R.id.ahe);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Uses the type 0 footer layout. companyIndex is already read at this point, though the
        // spans read it only when clicked.
        textView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        // The tags 1 (close), 3 (negative) and 2 (positive) are the case values onClick switches
        // on. The age image has no tag and goes through onClick's untagged branch.
        closeBtn = findViewById(R.id.n1x);
        closeBtn.setTag(1);

        nagativeBtn = findViewById(R.id.tg4);
        nagativeBtn.setTag(3);

        positiveBtn = findViewById(R.id.xfg);
        positiveBtn.setTag(2);

        ageAppropriateTips = findViewById(R.id.d1f);

        Logger.log(StringDecoder.decode(new byte[]{}, 40),
                StringDecoder2.decode(new byte[]{}, 32) + AppConfig.getInstance().getLayoutType());

        // Layout types 1 to 3 each show the image with a different drawable, and any other value
        // hides it. flag is kept for resolveLabel in onClick.
        flag = AppConfig.getInstance().getLayoutType();
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.t79));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.fe));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.whm));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        int agreementFlag = getAgreementFlag();
        // The negative button is shown only for flags 4, 5 and 6, including -1 after
        // getAgreementFlag maps it to 6.
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils.setImmersiveMode(this);
        StatsReporter.reportKey(StringDecoder.decode(new byte[]{}, 247));
    }

    /** 取消 */
    private void showCancelDialog(int flag) {
        StatsReporter.reportKey(StringDecoder.decode(new byte[]{}, 198));
        cancelDialog = createMyDialog(this,"",
                getString(R.string.ioz),
                getString(R.string.ke0),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm takes the same accept path as the positive button, after closing
                        // this dialog.
                        StatsReporter.reportKey(StringDecoder2.decode(new byte[]{}, 80));
                        cancelDialog.cancel();
                        DbHelper.getInstance(AgreementActivity.this).setAccepted();
                        if (DbHelper.getInstance(AgreementActivity.this).updateInfo != null) {
                            DbHelper.getInstance(AgreementActivity.this).updateInfo.refresh();
                        }
                        AgreementActivity.this.finish();
                    }
                },
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportKey(StringDecoder.decode(new byte[]{}, 139));
                        // For flags 3 and 6, refusing declines and finishes. For example, a config
                        // value of -1 maps to 6 and refusing exits, while flag 5 just returns to
                        // the agreement screen.
                        if (flag == 3 || flag == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportKey(StringDecoder.decode(new byte[]{}, 126));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        // Neither BACK nor an outside tap can dismiss the dialog, so one of its three views must
        // be used.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // The cast works because every tag set in onCreate is an Integer.
            int tag = (int) v.getTag();
            switch (tag) {
                case 1:
                    StatsReporter.reportKey(StringDecoder2.decode(new byte[]{}, 162));
                    int agreementFlag = getAgreementFlag();
                    // Close opens the confirmation for flags 2, 3, 5 and 6 and declines at once
                    // for any other flag. Negative (case 3) asks only for 5 and 6.
                    if (agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    StatsReporter.reportKey(StringDecoder.decode(new byte[]{}, 231));
                    DbHelper.getInstance(this).setAccepted();
                    if (DbHelper.getInstance(this).updateInfo != null) {
                        DbHelper.getInstance(this).updateInfo.refresh();
                    }
                    finish();
                    break;
                case 3:
                    StatsReporter.reportKey(StringDecoder2.decode(new byte[]{}, 3));
                    int agreementState = getAgreementFlag();
                    if (agreementState == 5 || agreementState == 6) {
                        showCancelDialog(agreementState);
                    } else {
                        closeDialog();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Only the age image reaches this branch. Its label comes from the layout type, and an
            // empty label shows nothing.
            if (v.getId() == R.id.d1f) {
                String txt = AppConfig.getInstance().resolveLabel(this, flag);
                if (!TextUtils.isEmpty(txt)) {
                    AppConfig.getInstance().showTextDialog(this, txt);
                }
            }
        }
    }
}
