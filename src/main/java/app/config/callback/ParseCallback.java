/*
 * Callback that receives a parsed ConfigInfo together with its ConfigResult.
 */
package app.config.callback;

import app.config.ConfigInfo;
import app.core.config.model.ConfigResult;

public interface ParseCallback {
	public void onParsed(ConfigInfo configInfo, ConfigResult result);
}
