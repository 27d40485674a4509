package app.intent.launch;

import android.content.Context;

public interface AppLauncher {
	/**
	 * 通过 URI 或包名启动目标应用
	 *
	 * @param context     上下文
	 * @param uri         URI scheme（可选）
	 * @param packageName 目标应用包名（可选）
	 * @return 是否启动成功
	 */
	boolean launch(Context context, String uri, String packageName);
}
