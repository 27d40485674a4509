/*
 * Builds a dialog from an inflated layout that holds a text field plus close and submit image
 * buttons. onCreate builds the views, sets the width to 90% of the screen and lets a touch outside
 * cancel the dialog. Each click fades the tapped view in. Submit then passes non-empty text to
 * OnSubmitListener or shows a toast, while close dismisses the dialog. The listener is read at
 * click time, so setListener can be called before or after show.
 */
package ad.sdk.manager;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.tz.ssgz.mig.R;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

public class InputDialog extends Dialog implements View.OnClickListener {
    public ImageView closeButton;
    public EditText inputField;
    public ImageView submitButton;
    /**
     * When this is null, submit only plays the animation and the text goes nowhere.
     */
    public OnSubmitListener listener;
    public LayoutInflater inflater;


    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initViews() {
        Context context = getContext(); // 获取Context
        String pkgName = context.getPackageName(); // 获取应用的包名

        inflater = (LayoutInflater) context.getSystemService(AltStringDecoder.decode(new byte[]{}, 0xaa));
        // The layout is inflated with a null parent, so the root's layout_* attributes are
        // dropped, and setWidthRatio sizes the window instead.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.n8n, null);

        // 通过 findViewById 方法获取布局中的控件
        closeButton = (ImageView) layout.findViewById(R.id.oti);
        inputField = (EditText) layout.findViewById(R.id.mk7);
        submitButton = (ImageView) layout.findViewById(R.id.bak);

        // 为按钮设置监听器
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // 设置对话框的内容视图为我们刚刚创建并配置好的布局
        setContentView(layout);

        // 设置对话框的背景为透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    public void setListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every click, close included, animates the view's alpha from 0 to 1 over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1f);
        animator.setDuration(300);
        animator.start();

        if(v.getId() == R.id.bak) {
            String username = inputField.getText().toString();
            // isEmpty only rejects zero-length text, so input made of spaces is still submitted.
            if (TextUtils.isEmpty(username)) {
                Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, 0x3a), Toast.LENGTH_SHORT).show();
            } else {
                if (listener != null) {
                    // The dialog stays open after a submit, so the listener must dismiss it if
                    // that is wanted.
                    listener.onSubmit(username);
                }
            }
        }else if(v.getId() == R.id.oti) {
            dismiss();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // This runs after initViews has set the content. For example, a 1080 px wide screen gives
        // a 972 px wide dialog.
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }
    public void setWidthRatio(float widthRatio) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        double screenWidth = displayMetrics.widthPixels;

        // The cast truncates, so 1081 px at 0.9 (972.9) becomes 972.
        int width = (int) (screenWidth*widthRatio);

        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);
    }

    public interface OnSubmitListener {
        void onSubmit(String username);

    }
}
