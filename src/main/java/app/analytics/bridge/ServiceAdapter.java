/*
 * Implements AnalyticsService, marked with @ServiceImpl, by forwarding to the AnalyticsManager
 * singleton. Each method fetches the instance, and all but warmUp pass their arguments on to the
 * matching manager call, such as onActivityPause to activityOnPause. The adapter holds no state of
 * its own.
 */
package app.analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ep.ql.AnalyticsManager;
import com.razerdp.annotations.modules.ServiceImpl;

import app.analytics.sdk.base.service.api.AnalyticsService;

import java.util.HashMap;

@ServiceImpl
public class ServiceAdapter implements AnalyticsService {
    
    @Override
    public void attachBaseContext(Application application, Context base) {
        // Both the application and its base context are passed on to the manager.
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, base);
    }
    
    @Override
    public void trackEvent(Context context, String key, HashMap<String, String> attributeWithKeyValue) {
        AnalyticsManager.getInstance().event(context, key, attributeWithKeyValue);
    }
    
    @Override
    public void init(Context applicationContext) {
        AnalyticsManager.getInstance().init(applicationContext);
    }
    
    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }
    
    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }
    
    @Override
    public void warmUp() {
        // getInstance is called only for its effect, and the returned instance is discarded.
        AnalyticsManager.getInstance();
    }
    
    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }
    
    @Override
    public void onAppCreate(Application activity) {
        // The parameter named activity is the Application, and it is passed on as such.
        AnalyticsManager.getInstance().applicationOnCreate(activity);
    }
}
