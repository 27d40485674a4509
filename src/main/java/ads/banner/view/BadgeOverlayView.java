/*
 * Builds a banner overlay whose three child regions are positioned from a JSON layout read from
 * remote configuration. init creates the views and binds them by id to a ViewBinder stored in
 * loader. isReady reads the config, places this view at the bounding box of the three rectangles
 * and each child at its offset inside that box, then attaches and fills the button row. isReady
 * dereferences fields that only init assigns, so init must run first. addOverlayView and
 * applyBitmap add full-size, centred content into overlayLayout.
 */
package ads.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tz.ssgz.mig.R;

import app.util2.Logger;

import ads.banner.view2.ViewBinder;
import ads.nativead.AdInfo;
import ads.banner.view2.BaseOverlayView;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.config.RemoteConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BadgeOverlayView extends BaseOverlayView {
    /**
     * Region placed at the group rectangle; it holds the button row, overlay views and bitmaps.
     */
    public FrameLayout overlayLayout;
    /**
     * Horizontal row pinned to the lower-right corner of overlayLayout and filled by
     * populateLayout in isReady.
     */
    public LinearLayout buttonRow;
    /**
     * Sized and coloured by the first array element; stays transparent unless the config supplies
     * a colour.
     */
    public View backgroundView;
    /**
     * Sized and coloured by the second array element, or by the first when there is no second;
     * bound as the button in init.
     */
    public TextView textView;
    /**
     * Wrap-content holder of the three regions; the ViewBinder is built over it.
     */
    public FrameLayout container;

    public BadgeOverlayView(Context context, AdInfo adsViewMain) {
        super(context, adsViewMain);
        Logger.debug(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 35)+adsViewMain);
    }

    @Override
    public boolean isReady() {
        try {
            JSONObject allAds;
            String addJson = RemoteConfig.getConfigValue(StringDecoder2.decode(new byte[]{}, 6));
            allAds = new JSONObject(addJson);
            Logger.debug(StringDecoder.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 186) + addJson);
            JSONObject groupAd = allAds.optJSONObject(StringDecoder.decode(new byte[]{}, 147));
            JSONArray allAdViews = allAds.optJSONArray(StringDecoder.decode(new byte[]{}, 190));
            // The layout block runs only when the array is non-empty and the group object exists;
            // otherwise the children keep default params, yet the row is still attached and true
            // is returned.
            if (allAdViews != null && allAdViews.length() > 0 && groupAd != null) {
                // Element 0 gives the rectangle and colour of backgroundView, while the optional
                // element 1 gives those of textView.
                JSONObject titleAd =allAdViews.optJSONObject(0);
                JSONObject picAd = null;
                if (allAdViews.length() > 1) {
                    picAd = allAdViews.optJSONObject(1);
                    if (picAd != null){
                        String colorString = picAd.optString(StringDecoder.decode(new byte[]{}, 177));
                        // The colour is applied only when the string is non-empty and contains the
                        // decoded marker; otherwise the transparent colour set in init stays.
                        if (!TextUtils.isEmpty(colorString) && colorString.contains(StringDecoder2.decode(new byte[]{}, 61))) {
                            textView.setBackgroundColor(Color.parseColor(colorString));
                        }
                    }
                }
                String colorString = titleAd.optString(StringDecoder2.decode(new byte[]{}, 160));
                if (!TextUtils.isEmpty(colorString) && colorString.contains(StringDecoder.decode(new byte[]{}, 234))) {
                    backgroundView.setBackgroundColor(Color.parseColor(colorString));
                }
                // Any missing key reads as 0 through optInt.
                int titleLeft = titleAd.optInt(StringDecoder.decode(new byte[]{}, 217));
                int titleTop = titleAd.optInt(StringDecoder2.decode(new byte[]{}, 204));
                int titleWidth = titleAd.optInt(StringDecoder2.decode(new byte[]{}, 176));
                int titleHeight= titleAd.optInt(StringDecoder.decode(new byte[]{}, 193));
                // from here on the width and height hold the right and bottom edges
                titleWidth+=titleLeft;
                titleHeight+=titleTop;
                int picLeft, picTop,picWidth,picHeight;
                if (picAd != null) {
                    picLeft = picAd.optInt(StringDecoder2.decode(new byte[]{}, 231));
                    picTop = picAd.optInt(StringDecoder2.decode(new byte[]{}, 120));
                    picWidth = picAd.optInt(StringDecoder.decode(new byte[]{}, 137));
                    picHeight = picAd.optInt(StringDecoder2.decode(new byte[]{}, 140));
                    picWidth+=picLeft;
                    picHeight+=picTop;
                } else {
                    // Without a second element, textView copies the title rectangle, so it exactly
                    // overlaps backgroundView and cannot widen the bounding box.
                    picLeft = titleLeft;
                    picTop = titleTop;
                    picWidth = titleWidth;
                    picHeight = titleHeight;
                }
                int buttonLeft = groupAd.optInt(StringDecoder2.decode(new byte[]{}, 135));
                int buttonTop = groupAd.optInt(StringDecoder.decode(new byte[]{}, 111));
                int buttonWidth = groupAd.optInt(StringDecoder2.decode(new byte[]{}, 26));
                int buttonHeight = groupAd.optInt(StringDecoder2.decode(new byte[]{}, 239));
                buttonWidth+=buttonLeft;
                buttonHeight+=buttonTop;
                // bounding box of all three parts
                int x=Math.min(Math.min(titleLeft, picLeft), buttonLeft);
                int y=Math.min(Math.min(titleTop, picTop), buttonTop);
                int finalWidth=Math.max(Math.max(titleWidth, picWidth), buttonWidth)-x;
                int finalHeight=Math.max(Math.max(titleHeight, picHeight), buttonHeight)-y;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(finalWidth, finalHeight);
                lp.topMargin = y;
                lp.leftMargin = x;
                this.setLayoutParams(lp);
                // Child margins are taken relative to x and y because the children sit inside this
                // view, which is already offset by x and y; in the example backgroundView gets
                // margins 0,0 and overlayLayout gets top 40, left 70.
                FrameLayout.LayoutParams lpText = new FrameLayout.LayoutParams(titleWidth - titleLeft, titleHeight - titleTop);
                lpText.topMargin = titleTop - y;
                lpText.leftMargin = titleLeft - x;
                backgroundView.setLayoutParams(lpText);

                FrameLayout.LayoutParams lpShape = new FrameLayout.LayoutParams(picWidth - picLeft, picHeight - picTop);
                lpShape.topMargin = picTop - y;
                lpShape.leftMargin = picLeft - x;
                textView.setLayoutParams(lpShape);

                FrameLayout.LayoutParams lpButton = new FrameLayout.LayoutParams(buttonWidth - buttonLeft, buttonHeight - buttonTop);
                lpButton.topMargin = buttonTop - y;
                lpButton.leftMargin = buttonLeft - x;
                this.overlayLayout.setLayoutParams(lpButton);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FrameLayout.LayoutParams buttonLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // A second call would add buttonRow to a parent it already has, which Android rejects, so
        // this method runs once per instance.
        this.overlayLayout.addView(buttonRow, buttonLp);
        populateLayout(buttonRow);
        // Registers the three regions in the inherited views list.
        views.add(backgroundView);
        views.add(overlayLayout);
        views.add(textView);
        return true;
    }

    @Override
    public void addOverlayView(View view) {
        // Added views fill overlayLayout and are drawn above anything added to it earlier.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        this.overlayLayout.addView(view, lp);
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        ImageView image = new ImageView(this.getContext());
        // FIT_CENTER scales the bitmap to fit overlayLayout while keeping its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setId(R.id.wnq);
        image.setImageBitmap(bitmap);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        this.overlayLayout.addView(image, lp);
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, 91);
    }

    @Override
    public void init() {
        overlayLayout = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        textView=new TextView(getContext());
        container = new FrameLayout(getContext());
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);

        // Add order sets drawing order: textView is drawn on top, backgroundView in the middle and
        // overlayLayout at the bottom.
        container.addView(overlayLayout);
        container.addView(backgroundView);
        container.addView(textView);
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        overlayLayout.setId(R.id.jdo);
        backgroundView.setId(R.id.p29);
        textView.setId(R.id.fqr);
        // Both start transparent so that only a configured colour makes them visible.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        textView.setBackgroundColor(Color.TRANSPARENT);
        buttonRow.setId(R.id.ohs);
        // The binder is built after every id is assigned; fqr (textView) is bound as the button,
        // jdo (overlayLayout) as the container and ohs (buttonRow) as the layout.
        ViewBinder binder = new ViewBinder(container);
        binder.bindButton(R.id.fqr);
        binder.bindContainer(R.id.jdo);
        binder.bindLayout(R.id.ohs);
        loader = binder;
    }
}
