/*
 * Builds a borderless, transparent launch dialog that shows a message, an optional percentage, an
 * icon, a close button and two optional action buttons. The constructor runs initView, which looks
 * up every layout and view by resource name at run time. If the main layout is found, it is
 * inflated and sized to the screen's orientation; otherwise a simpler wrap-content layout is used.
 * A stored preference picks how the two inner panels are stacked. After construction, the two
 * listener setters show or hide their buttons and supply the action, while setProgress and
 * setTitle update views that initView assigns only in its fallback branch.
 */
package app.config.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.ssgz.mig.R;

import app.util2.Logger;
import app.util2.PrefsStore;
import app.display.DensityUtil;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.text.DecimalFormat;

/**
 * A Dialog whose views are public fields filled in by initView; any field the chosen branch does
 * not assign stays null.
 */
public class LaunchParams extends Dialog {
	public ImageView progressImage;
	public TextView progressText;
	public ImageView closeButton;
	public TextView titleText;
	public TextView messageText;
	public TextView percentText;
	public View leftButton;
	public View rightButton;
	public LinearLayout contentLayout;
	public LinearLayout bottomPanel;
	public LinearLayout panelLayout;
	public ImageView iconImage;
	/**
	 * Resource ids resolved by name in initView, where 0 means the name was not found. They also
	 * serve as RelativeLayout anchors for the BELOW rules in the stacking step.
	 */
	public int bottomLayoutId;
	public int contentLayoutId;
	/**
	 * Read from PrefsStore with default 0. Only values 0 and 1 change the panel stacking; any
	 * other value keeps the XML arrangement.
	 */
	public int layoutMode;
	/**
	 * Null until set. The button click handlers installed in initView read these fields at click
	 * time, so a listener set later takes effect without re-registering.
	 */
	public View.OnClickListener leftClickListener = null;
	public View.OnClickListener rightClickListener = null;

	/**
	 * percent is shown only when above zero and string only when non-empty. string must not be
	 * null, since both branches of initView read its length.
	 */
	public LaunchParams(Context context, int percent, String string) {
		super(context);
		this.initView(context, percent, string);
	}

	/**
	 * A null listener hides the button (8 is View.GONE) and a non-null one shows it (0 is
	 * View.VISIBLE). This relies on leftButton having been assigned by initView.
	 */
	public void setLeftClickListener(View.OnClickListener object) {
		int visibilit = 8;
		if (object != null) {
			visibilit = 0;
		}
		this.leftButton.setVisibility(visibilit);
		this.leftClickListener = object;
	}

	/**
	 * Works like the left setter: visibility follows whether a listener is given, and the stored
	 * listener is what the handler installed in initView forwards to.
	 */
	public void setRightClickListener(View.OnClickListener object) {
		int visibilit = 8;
		if (object != null) {
			visibilit = 0;
		}
		this.rightButton.setVisibility(visibilit);
		this.rightClickListener = object;
	}

	/**
	 * f is a fraction: 0.456 becomes 45 after multiplying by 100 and truncating with the int cast,
	 * placed between two decoded strings. Zero or negative values, or a missing progressText,
	 * leave the views unchanged; within this class progressText is assigned only in the fallback
	 * branch.
	 */
	public void setProgress(float f) {
		if (f > 0.0f && this.progressText != null) {
			this.progressText.setText(StringDecoder2.decode(new byte[] {}, 140) + ((int) (f * 100.0f))
					+ StringDecoder2.decode(new byte[] {}, 68));
			this.progressText.setVisibility(View.VISIBLE);
			if (this.progressImage != null) {
				this.progressImage.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void setTitle(CharSequence charSequence) {
		// Empty titles are ignored and the base Dialog title is never set; a null argument would
		// throw on length(). titleText is assigned only by the fallback branch.
		if (charSequence.length() > 0 && this.titleText != null) {
			this.titleText.setText(charSequence);
		}
	}

	public void initView(Context context, int percent, String string) {
		TextView messageText2;
		Resources resources;
		// getIdentifier returns 0 when no resource has this name and type, and that result selects
		// between the two branches below.
		int contentLayoutResId = this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[] {}, 192), StringDecoder2.decode(new byte[] {}, 131), this.getContext().getPackageName());
		// Read before either branch so that both the stacking rule and the log line see the same
		// value.
		this.layoutMode = PrefsStore.getInt(StringDecoder2.decode(new byte[] {}, 86), StringDecoder2.decode(new byte[] {}, 148), 0);
		String loggerMsg = StringDecoder2.decode(new byte[] {}, 217) + this.layoutMode
				+ StringDecoder.decode(new byte[] {}, 145) + percent;
		Logger.putString2(StringDecoder.decode(new byte[] {}, 240), loggerMsg);
		if (contentLayoutResId > 0) {
			String packageName;
			Resources resources10;
			String packageName10;

			// Inflated without a parent, so the root's own XML layout params are dropped;
			// setContentView later supplies MATCH_PARENT params.
			RelativeLayout oContentView = (RelativeLayout) ((LayoutInflater) LayoutInflater.from(this.getContext())).inflate(contentLayoutResId, null);

			Resources resources2 = this.getContext().getResources();
			String packageName2 = this.getContext().getPackageName();
			int panelLayoutResId = resources2.getIdentifier(StringDecoder.decode(new byte[] {}, 145), StringDecoder.decode(new byte[] {}, 234), packageName2);
			Resources resources3 = this.getContext().getResources();
			String packageName3 = this.getContext().getPackageName();
			int iconResId = resources3.getIdentifier(StringDecoder2.decode(new byte[] {}, 60), StringDecoder.decode(new byte[] {}, 93), packageName3);

			panelLayout = (LinearLayout) oContentView.findViewById(panelLayoutResId);
			iconImage = (ImageView) oContentView.findViewById(iconResId);

			Resources resources4 = this.getContext().getResources();
			String packageName4 = this.getContext().getPackageName();
			messageText = (TextView) oContentView.findViewById(resources4.getIdentifier(StringDecoder.decode(new byte[] {}, 34), StringDecoder2.decode(new byte[] {}, 182), packageName4));

			Resources resources5 = this.getContext().getResources();
			String packageName5 = this.getContext().getPackageName();
			percentText = (TextView) oContentView.findViewById(resources5.getIdentifier(StringDecoder2.decode(new byte[] {}, 44), StringDecoder2.decode(new byte[] {}, 63), packageName5));

			Resources resources6 = this.getContext().getResources();
			String packageName6 = this.getContext().getPackageName();
			leftButton = oContentView.findViewById(resources6.getIdentifier(StringDecoder2.decode(new byte[] {}, 243), StringDecoder2.decode(new byte[] {}, 198), packageName6));

			Resources resources7 = this.getContext().getResources();
			String packageName7 = this.getContext().getPackageName();
			rightButton = oContentView.findViewById(resources7.getIdentifier(StringDecoder.decode(new byte[] {}, 55), StringDecoder2.decode(new byte[] {}, 179), packageName7));

			Resources resources8 = this.getContext().getResources();
			String packageName8 = this.getContext().getPackageName();
			closeButton = (ImageView) oContentView.findViewById(resources8.getIdentifier(StringDecoder2.decode(new byte[] {}, 246), StringDecoder.decode(new byte[] {}, 66), packageName8));

			Resources resources9 = this.getContext().getResources();
			packageName10 = this.getContext().getPackageName();
			bottomLayoutId = resources9.getIdentifier(StringDecoder.decode(new byte[] {}, 171), StringDecoder2.decode(new byte[] {}, 93), packageName10);

			resources10 = this.getContext().getResources();
			packageName = this.getContext().getPackageName();
			contentLayoutId = resources10.getIdentifier(StringDecoder2.decode(new byte[] {}, 170), StringDecoder2.decode(new byte[] {}, 250), packageName);

			// contentLayout is the view with id bottomLayoutId, and bottomPanel is the one with id
			// contentLayoutId. The mode rules below anchor each view to the other's id, so keep
			// these pairings in step if either lookup changes.
			contentLayout = (LinearLayout) oContentView.findViewById(bottomLayoutId);
			bottomPanel = (LinearLayout) oContentView.findViewById(contentLayoutId);
			
			// The stored layout mode decides which of the two panels is stacked below the other
			if (layoutMode == 0) {

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Mode 0 puts bottomPanel under contentLayout with a 10dp gap, and mode 1 reverses
				// the order. Only the panel being moved gets new params; the other keeps its XML
				// params.
				params.addRule(RelativeLayout.BELOW, bottomLayoutId);
				params.topMargin = DensityUtil.dpToPx(context, 10);
				bottomPanel.setLayoutParams(params);
			} else if (layoutMode == 1) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						-1, -2);
				params.addRule(RelativeLayout.BELOW, contentLayoutId);
				params.topMargin = DensityUtil.dpToPx(context, 10);
				contentLayout.setLayoutParams(params);
			}

			if (percent > 0) {
				// percent is divided by 100 before formatting, so 50 is passed as 0.5. The pattern
				// and the appended suffix come from decoded strings.
				DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[] {}, 166));
				if (percentText != null) {
					String str = df.format(percent / 100d) + StringDecoder2.decode(new byte[] {}, 158);
					percentText.setText(str);
				}
			}

			if (string.length() > 0 && messageText != null) {
				messageText.setText(string);
				// These settings let a long message scroll as a marquee, with -1 repeating it
				// indefinitely. Focus is requested because a marquee runs only while its view is
				// focused or selected.
				messageText.setHorizontallyScrolling(true);
				messageText.setMarqueeRepeatLimit(-1);
				messageText.setClickable(true);
				messageText.setFocusableInTouchMode(true);
				messageText.requestFocus();
				messageText2 = messageText;
				// Tapping the message requests focus again, so the marquee can resume after
				// another view has taken focus.
				messageText2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View object) {
						LaunchParams.this.messageText.setClickable(true);
						LaunchParams.this.messageText.setFocusableInTouchMode(true);
						LaunchParams.this.messageText.requestFocus();
					}
				});
			}
			// These three handlers assume the inflated layout contains all three views. The left
			// and right handlers forward to whatever listener is stored at click time.
			closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View object) {
					LaunchParams.this.dismiss();
				}
			});
			leftButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View object) {
					if (LaunchParams.this.leftClickListener != null) {
						LaunchParams.this.leftClickListener.onClick(object);
					}
				}
			});
			rightButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View object) {
					if (LaunchParams.this.rightClickListener != null) {
						LaunchParams.this.rightClickListener.onClick(object);
					}
				}
			});
			
			DisplayMetrics displayMetrics = new DisplayMetrics();
			// getWindow is already usable here because the Dialog constructor creates the window;
			// the display's pixel size decides the orientation and the sizes below.
			this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			final int screenWidth = displayMetrics.widthPixels;
			final int screenHeight = displayMetrics.heightPixels;
			// tmpHeight is the icon strip height and contentHeight the preferred panel height,
			// both converted from dp values.
			final int tmpHeight = DensityUtil.dpToPx(this.getContext(), 60.0f); 
			final int contentHeight = DensityUtil.dpToPx(this.getContext(), 350.0f);
			String msg = StringDecoder2.decode(new byte[] {}, 71) + contentHeight
					+ StringDecoder.decode(new byte[] {}, 227) + screenWidth
					+ StringDecoder2.decode(new byte[] {}, 219) + screenHeight;
			Logger.putString2(StringDecoder2.decode(new byte[] {}, 36), msg);
			// Width greater than height is treated as landscape, so a square screen takes the
			// portrait branch.
			if (screenWidth > screenHeight) {
				// Landscape: the panel is limited to the screen height
				int ch;
				// ch is the smaller of the two values: contentHeight 700 and screenHeight 600 give
				// ch 600.
				if (contentHeight > screenHeight)
					ch = screenHeight;
				else
					ch = contentHeight;
				// The panel is nearly square. With ch 600 and tmpHeight 120, it is 480 wide and
				// 480 minus the 10dp value tall.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ch - tmpHeight,
						ch - tmpHeight - DensityUtil.dpToPx(this.getContext(), 10.0f));
				params.bottomMargin = tmpHeight * -1;
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				panelLayout.setLayoutParams(params);
				Logger.putString2(StringDecoder.decode(new byte[] {}, 222), StringDecoder.decode(new byte[] {}, 112) + ch);
				Logger.putString2(StringDecoder.decode(new byte[] {}, 23), StringDecoder.decode(new byte[] {}, 117)
						+ tmpHeight);
				// The icon width is ch less the 70dp value on each side. With ch 600 and a 70dp
				// value of 140, it is 320 wide.
				final int pad = DensityUtil.dpToPx(getContext(),70.0f);
				RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(
						ch - pad * 2,
						tmpHeight);
				// The negative bottom margin lets the icon, anchored above the panel id, overlap
				// the panel's top edge by 34dp.
				clp.bottomMargin = DensityUtil.dpToPx(this.getContext(), -34.0f);
				clp.topMargin = DensityUtil.dpToPx(this.getContext(), 10.0f);
				clp.addRule(RelativeLayout.ABOVE, panelLayoutResId);
				clp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				iconImage.setLayoutParams(clp);
				final int ss = DensityUtil.dpToPx(this.getContext(), 40.0f);
				// The close button is a 40dp square placed to the right of the icon; in portrait
				// it keeps its XML params.
				RelativeLayout.LayoutParams clp1 = new RelativeLayout.LayoutParams(ss, ss);
				clp1.addRule(RelativeLayout.RIGHT_OF, iconResId);
				clp1.leftMargin = DensityUtil.dpToPx(this.getContext(), 10.0f);
				clp1.topMargin = DensityUtil.dpToPx(this.getContext(), 18.0f);
				closeButton.setLayoutParams(clp1);
			} else {
				// side margins of 30dp
				final int pad = DensityUtil.dpToPx(this.getContext(), 30.0f);
				// In portrait the panel height is contentHeight, with no clamping to the screen.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
				params.rightMargin = pad;
				params.leftMargin = pad;
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				panelLayout.setLayoutParams(params);

				// side margins of 70dp
				final int pad2 = DensityUtil.dpToPx(this.getContext(),70.0f);
				RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, tmpHeight);
				clp.rightMargin = pad2;
				clp.leftMargin = pad2;
				// The icon overlaps the panel's top by 22dp, less than the 34dp used in landscape.
				clp.bottomMargin = DensityUtil.dpToPx(this.getContext(), -22.0f);
				clp.addRule(RelativeLayout.ABOVE, panelLayoutResId);
				clp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				iconImage.setLayoutParams(clp);
			}
			
			// Android requires requestWindowFeature before setContentView; if the order is
			// reversed, the call throws.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(oContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			Window window = this.getWindow();
			if (window != null) {
				// A transparent, undimmed, full-screen window lets the inflated RelativeLayout
				// cover the display, so CENTER_IN_PARENT centres the panel on the screen.
				window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				window.getDecorView().setPadding(0, 0, 0, 0);
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				window.setDimAmount(0.0f);
			}
		} else {
			// Layout resource not found: fall back to the plain dialog layout
			String packageName = context.getPackageName();
			// The window is centred and set to wrap content, so this dialog takes only the size of
			// its layout.
			Window window = this.getWindow();
			WindowManager.LayoutParams window2 = window.getAttributes();
			window.setGravity(Gravity.CENTER);
			window2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			window2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(window2);
			Resources resources10 = context.getResources();
			String packageName10 = context.getPackageName();
			int l = resources10.getIdentifier(StringDecoder2.decode(new byte[] {}, 248),
					StringDecoder.decode(new byte[] {}, 134), packageName10);
			ViewGroup contentViewss = (ViewGroup) LayoutInflater.from(context).inflate(l, null);
			// R.id.dex is the only view looked up by a compile-time id; every other view is found
			// by name.
			TextView tt = (TextView) contentViewss.findViewById(R.id.dex);
			tt.setText(StringDecoder.decode(new byte[] {}, 255));
			// Every this.findViewById lookup after this call searches this content view, so the
			// call must stay before them.
			this.setContentView(contentViewss);
			int l2 = context.getResources().getIdentifier(StringDecoder2.decode(new byte[] {}, 100),
					StringDecoder2.decode(new byte[] {}, 15), packageName);
			this.getWindow().setBackgroundDrawableResource(l2);
			TextView textView;
			if (percent > 0) {
				DecimalFormat decimalFormat = new DecimalFormat(StringDecoder2.decode(new byte[] {}, 24));
				resources = context.getResources();
				packageName = context.getPackageName();
				l = resources.getIdentifier(StringDecoder2.decode(new byte[] {}, 140), StringDecoder.decode(
						new byte[] {}, 28), packageName);
				if ((textView = (TextView) this.findViewById(l)) != null) {
					// Uses the same percent/100 conversion as the primary branch, with its own
					// pattern and suffix.
					String percentString = decimalFormat.format(percent / 100d) + StringDecoder2.decode(new byte[] {}, 112);
					textView.setText(percentString);
				}
			}
			if (string.length() > 0) {
				resources = context.getResources();
				packageName = context.getPackageName();
				l = resources.getIdentifier(StringDecoder.decode(new byte[] {}, 121), StringDecoder2.decode(
						new byte[] {}, 215), packageName);
				if ((textView = (TextView) this.findViewById(l)) != null) {
					textView.setHorizontallyScrolling(true);
					textView.setMarqueeRepeatLimit(-1);
					textView.setClickable(true);
					textView.setFocusableInTouchMode(true);
					textView.requestFocus();
					textView.setText(string);
				}
			}
			resources = context.getResources();
			packageName = context.getPackageName();
			l = resources.getIdentifier(StringDecoder.decode(new byte[] {}, 227), StringDecoder.decode(new byte[] {}, 91),
					packageName);
			// Kept in fields so that setProgress can fill them in after construction.
			progressText = (TextView) this.findViewById(l);
			resources = context.getResources();
			packageName = context.getPackageName();
			l = resources.getIdentifier(StringDecoder2.decode(new byte[] {}, 186), StringDecoder.decode(new byte[] {}, 41),
					packageName);
			progressImage = (ImageView) this.findViewById(l);
			resources = context.getResources();
			packageName = context.getPackageName();
			l = resources.getIdentifier(StringDecoder2.decode(new byte[] {}, 38), StringDecoder.decode(new byte[] {}, 136),
					packageName);
			ImageButton imageButton;
			if ((imageButton = (ImageButton) this.findViewById(l)) != null) {
				ImageButton imageButton2 = imageButton;
				imageButton2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View object) {
						LaunchParams.this.dismiss();
					}
				});
			}
			resources = context.getResources();
			packageName = context.getPackageName();
			l = resources.getIdentifier(StringDecoder.decode(new byte[] {}, 25), StringDecoder2.decode(
					new byte[] {}, 60), packageName);
			this.leftButton = this.findViewById(l);
			if (this.leftButton != null) {
				View view = this.leftButton;
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View object) {
						if (LaunchParams.this.leftClickListener != null) {
							LaunchParams.this.leftClickListener.onClick(object);
						}
					}
				});
			}
			// Both action buttons start hidden until a listener is passed to the matching setter.
			this.leftButton.setVisibility(View.GONE);
			resources = context.getResources();
			packageName = context.getPackageName();
			l = resources.getIdentifier(StringDecoder.decode(new byte[] {}, 180), StringDecoder.decode(
					new byte[] {}, 155), packageName);
			this.rightButton = this.findViewById(l);
			if (this.rightButton != null) {
				this.rightButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View object) {
						if (LaunchParams.this.rightClickListener != null) {
							LaunchParams.this.rightClickListener.onClick(object);
						}
					}
				});
			}
			this.rightButton.setVisibility(View.GONE);
			Resources resources1 = context.getResources();
			packageName = context.getPackageName();
			l = resources1.getIdentifier(StringDecoder2.decode(new byte[] {}, 204), StringDecoder.decode(
					new byte[] {}, 130), packageName);
			// This is the target of setTitle; it stays null if the layout has no view with this
			// name.
			this.titleText = (TextView) this.findViewById(l);
		}
	}
}
