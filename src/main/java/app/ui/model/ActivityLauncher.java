/*
 * Opens app screens through one shared launcher: launchWithContent wraps a url and optional
 * content in a PageItem for PageActivity, and openPage passes label, title and url as separate
 * extras to WebViewActivity2.
 */
package app.ui.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.page.PageActivity;
import com.velnelin.web.WebViewActivity2;

import app.singleton.SingletonBase;
import app.util2.HandlerUtils;
import app.util2.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ActivityLauncher extends SingletonBase {
    public static ActivityLauncher shared() {
        return (ActivityLauncher) SingletonBase.getInstance(ActivityLauncher.class);
    }


    public void launchWithContent(Context context,String url,String content) {



        // The intent is built and started inside the Runnable handed to HandlerUtils.post2, so it
        // happens when that Runnable runs, not during this call.
        HandlerUtils.post2(    new Runnable() {
            @Override
            public void run() {
                Intent intent;
                PageItem pageItem = new PageItem();
                intent = new Intent(context, PageActivity.class);

                pageItem.url =url;
                pageItem.content = content;

                // The whole PageItem travels as one Parcelable extra and is rebuilt on the other
                // side through PageItem.CREATOR.
                intent.putExtra(StringDecoder2.decode(new byte[]{},95), pageItem);
                context.startActivity(intent);
            }
        });
    }

    public void launchSimple(Context context,String url) {
        launchWithContent(context,url,null);
    }

    public void openPage(Context context,String label,String title,String url) {



        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which
        // this intent lacks, so that case only logs a warning with the label appended.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebViewActivity2.class);
            intent.putExtra(StringDecoder.decode(new byte[]{},178), label);
            intent.putExtra(StringDecoder2.decode(new byte[]{},200), title);

            intent.putExtra(StringDecoder.decode(new byte[]{},148), url);
            context.startActivity(intent);
        } else {
            Logger.warn(StringDecoder.decode(new byte[]{},210),StringDecoder2.decode(new byte[]{},168)+label);
        }
    }
}
