/*
 * Lazily created singleton that forwards events and a string listener to StatsTracker and runs the
 * startup sequence.
 */
package sdk.bridge;

import app.config.remote.RemoteConfig;
import app.config.remote.RemoteConfigManager;
import app.tracker.StatsTracker;
import app.tracker.StringCallback;

import java.util.HashMap;

public class SdkBridge {
  public static SdkBridge instance;

  public static SdkBridge getInstance() {
    if (instance == null) {
      instance = new SdkBridge();
    }
    return instance;
  }

  public void forwardParams(String eventName, HashMap<String, String> params) {
    StatsTracker.getInstance().onEvent(eventName, params);
  }

  public void setListener(StringCallback listener) {
    StatsTracker.getInstance().setListener(listener);
  }

  /**
   * The steps run in a fixed order: usage state is loaded first, then remote config is
   * initialized, then its listener is registered. Any throwable stops the remaining steps and is
   * only printed.
   */
  public void init() {
    try {
      StatsTracker.getInstance().loadUsageState();
      RemoteConfigManager.getInstance().initialize();
      RemoteConfig.getInstance().registerListener();
    } catch (Throwable e) { e.printStackTrace(); }
  }

}
