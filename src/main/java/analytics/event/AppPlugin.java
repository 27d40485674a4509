package analytics.event;

import android.app.Application;

public abstract class AppPlugin {
    public abstract boolean initApp(Application app);
}
