/*
 * Supplies the AppLauncher implementation, a new DefaultAppLauncher on each call.
 */
package app.intent.launch;

public class AppLauncherFactory {

	public static AppLauncher create() {
		return new DefaultAppLauncher();
	}
}
