/*
 * Sends analytics events and runs remote queries in the background. fetchRemote posts to a URL on
 * the background executor and, from inside that task, hands the callback the response message on a
 * 200 or an empty string otherwise. setReportLevel moves a shared static level forward only and
 * records the time of the first accepted level. For levels 1 to 3 it sends a stage event carrying
 * the CPU ABI and a rounded elapsed time, plus a session duration event when a stored value reads
 * 0. All event paths go through reportEvent into sendReport, which copies the parameters before
 * passing them to the SDK.
 */
package app.reporting.core;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talmetec.AnalyticsReporter;

import app.executor.BackgroundExecutor;
import app.http.ApiClient;
import app.http.ApiResponse;
import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;
import app.util2.KvStore;
import app.util2.Logger;
import app.util2.SessionTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计报表工具。
 * 
 * 功能概述：
 * - 执行远端查询，并通过回调返回结果；
 * - 维护当前进度级别(progress)，按需发送渐进式埋点；
 * - 计算耗时并进行粒度化上报；
 * - 在特定等级下仅上报一次会话时长；
 */
public final class StatsReporter {
  // 当前已达到/上报的进度级别（用于避免重复上报）
  public static int reportLevel = -1;
  // 首次开始上报的时间基准
  public static long startTime = 0;

  /**
   * 远端查询回调接口。
   */
  public interface ResultCallback {
    /**
     * 查询结果回调。
     * @param val 结果字符串（失败时为空字符串）
     */
    void onResult(String val);
  }

  /**
   * 在后台执行一次远端查询，结果通过回调返回。
   * @param url 查询地址
   * @param callback 结果回调
   */
  public static void fetchRemote(final String url, final ResultCallback callback) {
    String message = StringDecoder.decode(new byte[] {}, 75) + url;
    Logger.log(StringDecoder.decode(new byte[] {}, 27), message);
    BackgroundExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        // The post carries an empty body and runs inside the task, so the caller never blocks on
        // the network.
        ApiResponse resp = new ApiClient().postJson(url, "");
        // Only code 200 counts as success; any other code, even another 2xx, gives the callback an
        // empty string.
        if (resp.getCode() == 200) {
          String message2 = SecondaryStringDecoder.decode(new byte[] {}, 240)
              + resp.getMessage();
          Logger.log(StringDecoder.decode(new byte[] {}, 244), message2);
          // The callback is optional; a null callback is skipped in both branches.
          if (callback != null) callback.onResult(resp.getMessage());
        } else {
           if (callback != null) callback.onResult("");
           Logger.log(SecondaryStringDecoder.decode(new byte[] {}, 195), StringDecoder.decode(new byte[] {}, 255));
        }
      }
    });
  }

  /**
   * 发送事件埋点到统计 SDK。
   * @param eventName 事件名
   * @param paramMap 事件参数
   * @param needToken 未使用
   */
  public static void sendReport(String eventName, Map<String, String> paramMap, boolean needToken) {
    // 复制参数，防止外部修改影响上报
    Map<String, Object> dupMap = new HashMap<String, Object>();
    // A null map yields an empty parameter set instead of an exception.
    if (paramMap != null) {
      for (String key : paramMap.keySet()) {
        dupMap.put(key, paramMap.get(key));
      }
    }
    String message = StringDecoder.decode(new byte[] {}, 164) + eventName;
    Logger.log(SecondaryStringDecoder.decode(new byte[] {}, 163), message);
    AnalyticsReporter.reportEventWithParams(eventName, dupMap);
  }

  /**
   * 推进到指定进度等级并按需发送阶段性报表。
   * @param level 目标等级
   */
  public static void setReportLevel(int level) {
    // Levels only rise: a repeated or lower level returns with no side effects, so each level is
    // reported at most once while this class stays loaded.
    if (level <= reportLevel) {
      return;
    }
    reportLevel = level;
    // Set only by the first accepted level and never reset here, so the first report's elapsed
    // time is about 0.
    if (startTime == 0) {
      startTime = System.currentTimeMillis();
    }

    String levelCode = "";
    switch (reportLevel) {
      case 1:
        levelCode = StringDecoder.decode(new byte[] {}, 124);
        break;
      case 2:
        levelCode = StringDecoder.decode(new byte[] {}, 103);
        break;
      case 3:
        levelCode = SecondaryStringDecoder.decode(new byte[] {}, 199);
        break;
      // Level 0 or any level above 3 still advances reportLevel but leaves levelCode empty, so
      // nothing is sent.
      default:
        break;
    }

    if (levelCode.length() > 0) {
      final ArrayMap<String, String> paramMap = new ArrayMap<String, String>(1);
      paramMap.put(SecondaryStringDecoder.decode(new byte[] {}, 77), Build.CPU_ABI);
      long elapse = System.currentTimeMillis() - startTime;
      String value = "";
      // 耗时按 100ms 取整，最多 10 分钟，负值记为 -1
      if (elapse <= (10 * 60 * 1000)) {
        if (elapse < 0) {
          elapse = -1;
        } else {
          // Integer division truncates down to a 100 ms step, e.g. 12,345 becomes 12,300.
          elapse = (elapse / 100) * 100;
        }
      } else {
        // Anything over 600,000 ms, such as 700,000, is reported as exactly 600,000.
        elapse = 10 * 60 * 1000;
      }
      // Appending to an empty string turns the long into its decimal text for the map.
      value = value + elapse;
      paramMap.put(SecondaryStringDecoder.decode(new byte[] {}, 153), value);

      // 命中特定等级时额外上报一个事件
      if (levelCode.equals(StringDecoder.decode(new byte[] {}, 67))) {
        // This extra event is sent before the level event and uses the same map instance.
        reportEvent(SecondaryStringDecoder.decode(new byte[] {}, 133), paramMap);
      }
      reportEvent(levelCode, paramMap);

      // 会话时长上报：命中特定等级且本地标记未置位时上报一次
      if (TextUtils.equals(levelCode, SecondaryStringDecoder.decode(new byte[] {}, 24))) {
        int done = KvStore.getInt(SecondaryStringDecoder.decode(new byte[] {}, 123), 0);
        if (done == 0) {
          Map<String, String> params = new HashMap<String, String>();

          // The duration comes from the shared session timer, not from startTime.
          long sessionMillis = SessionTimer.getShared().getElapsedMillis();
          String durationStr = "" + sessionMillis;
          params.put(SecondaryStringDecoder.decode(new byte[] {}, 113), durationStr);

          KvStore.putInt(SecondaryStringDecoder.decode(new byte[] {}, 95), 1);
          reportEvent(SecondaryStringDecoder.decode(new byte[] {}, 224), params);
        }
      }
    }
  }

  /**
   * 使用参数映射上报事件。
   * @param eventName 事件名
   * @param paramMap 参数 Map
   */
  public static void reportEvent(String eventName, Map<String, String> paramMap) {
    // Every helper below ends here, so all events get the parameter copy and logging in
    // sendReport.
    sendReport(eventName, paramMap, false);
  }

  /**
   * 上报单一键值事件。
   * @param key 事件名/键
   * @param value 对应的值
   */
  public static void reportKeyValue(String key, String value) {
    ArrayMap<String, String> paramMap = new ArrayMap<String, String>(1);
    paramMap.put(key, value);
    // The key serves both as the event name and as its single parameter name.
    reportEvent(key, paramMap);
  }

  /**
   * 使用 Key 做为值的快速上报。
   * @param key 事件名/键
   */
  public static void reportKey(String key) {
    // reportKey(k) therefore sends event k with the parameter k=k.
    reportKeyValue(key, key);
  }

  /**
   * 获取首次开始上报的时间基准。
   * @return 时间戳（ms）
   */
  public static long getStartTime() {
    // Returns 0 until setReportLevel first accepts a level.
    return startTime;
  }
}
