/*
 * Handles a once-per-date counter report, reads a remote on/off switch and sends analytics events.
 * Keys, patterns and log texts all come from decoded strings. report compares today's formatted
 * date with a stored one. When they differ, it logs two stored counts, zeroes two counters and
 * stores the date. isEnabled parses a remote config response as JSON, and trackEvent logs a
 * non-empty map and forwards it to AnalyticsManager with the SDK's active context.
 */
package ad.sdk.bridge.stats.report;

import android.content.Context;
import android.text.TextUtils;

import com.ep.ql.AnalyticsManager;
import com.config.RemoteConfig;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.util2.KvStore;
import app.util2.Logger;
import app.reporting.core.SdkManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 统计上报
 *
 */
public class StatsReporter {

	/**
	 * 保存的日期与当前日期不同时，记录两个计数并清零，再保存当前日期
	 */
	public static void report() {
		SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 89));
		String time = sdf.format(new Date());
		String savedTime = KvStore.getString(StringDecoder2.decode(new byte[]{}, 108),
				"");
		// A date that was never saved reads as the empty string, so it differs from a non-empty
		// formatted date and the branch runs.
		if (!time.equals(savedTime)) {
			// Missing counts default to 0, so the logged message then shows zeros.
			int firstCount = KvStore.getInt(StringDecoder.decode(new byte[]{}, 182),
					0);
			int secondCount = KvStore.getInt(StringDecoder2.decode(new byte[]{}, 251), 0);
			String msg = StringDecoder.decode(new byte[]{}, 31) + firstCount + StringDecoder2.decode(new byte[]{}, 109) + secondCount;
			Logger.debug(StringDecoder2.decode(new byte[]{}, 174), msg);
			KvStore.putInt(StringDecoder.decode(new byte[]{}, 12), 0);
			KvStore.putInt(StringDecoder.decode(new byte[]{}, 55), 0);
			// The date is formatted again instead of reusing time, so the saved value reflects the
			// moment of saving.
			time = sdf.format(new Date());
			KvStore.putString(StringDecoder.decode(new byte[]{}, 24), time);
			Logger.debug(StringDecoder.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 131));
		}
	}

	/**
	 * 判断远程参数中的开关是否开启
	 *
	 * @return 开关值为1时返回true
	 */
	public static boolean isEnabled() {
		String response = RemoteConfig.requestConfig(StringDecoder2.decode(new byte[]{}, 128));
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);
				// A response without the checked key counts as disabled.
				if (!json.has(StringDecoder.decode(new byte[]{}, 110))) {
					return false;
				}
				int statsEnabled = json.getInt(StringDecoder.decode(new byte[]{}, 201));
				Logger.error(StringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 249) + statsEnabled);
				// Only exactly 1 enables the switch; 0, 2 or any other integer disables it.
				return statsEnabled == 1;
			} catch (JSONException e) {
				// Malformed JSON or a value that is not an integer falls through to the final
				// false.
				e.printStackTrace();
			}
		} else Logger.error(StringDecoder2.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 193));
		return false;
	}

	/**
	 * 记录事件
	 *
	 * @param data 参数数据
	 */
	public static void trackEvent(HashMap<String, String> data) {
		// A null or empty map is ignored, so an event without parameters is never sent.
		if (data != null && data.size() > 0) {
			String msg = StringDecoder2.decode(new byte[]{}, 39) + data;
			Logger.debug(StringDecoder.decode(new byte[]{}, 76), msg);
			Context context = SdkManager.getSharedInstance().getActiveContext();
			// Every event uses the same decoded event name, with the map entries as its
			// parameters.
			AnalyticsManager.getInstance().event(context, StringDecoder.decode(new byte[]{}, 244), data);
		}
	}
}
