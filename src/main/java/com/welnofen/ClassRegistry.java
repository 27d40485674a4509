/*
 * Holds a fixed list of class literals naming activities, modules, adapters and helpers across the
 * program, including ComponentRegistry and UmengEventReporter. Nothing in this class reads the
 * list; it exposes it through one public instance field for other code to use.
 */
package com.welnofen;

import com.startup.StartupModule;
import com.plugin.base.PluginModule;
import com.config.loader.ConfigModule;
import com.account.AccountModule;
import com.privacy.PrivacyModule;
import com.share.ShareModule;
import com.push.PushModule;
import com.update.UpdateModule;
import com.network.NetworkModule;
import com.config.RemoteConfig;
import com.wechat.config.WxConfig;
import com.auth.VivoAuthActivity;
import com.ep.ql.AnalyticsManager;
import com.nativebridge.NativeBridge;
import com.settings.ui.SettingsActivity;
import com.brarivan.SdkBridge;
import com.talmetec.AnalyticsReporter;
import com.ads.adapter.MediationAdapter;
import com.h.m.OrderPayChannel;
import com.browser.WebBrowser;
import com.state.SdkStateHolder;
import com.feedback.FeedbackModule;
import com.device.info.DeviceInfoHelper;
import com.crash.CrashModule;
import com.permission.PermissionModule;
import com.launcher.Launcher;
import com.analytics2.UmengAnalytics;
import com.register.RegisterActivity;
import com.storage.StorageModule;
import com.layout.AspectLayout;
import com.download.DownloadModule;
import com.game.host.GameActivity;
import com.quanerel.DeeplinkActivity;
import com.modules.ModuleRegistry;
import com.o.pj.AbstractAdPlugin;
import com.ohtils.NativeLog;
import com.fenvarex.ComponentRegistry;
import com.quavatec.UmengEventReporter;
import com.session.SessionModule;
import com.audio.AudioModule;
import com.threads.ThreadUtils;
import com.talvelia.AnalyticsAdapter;
import com.dialog.DialogActivity;
import com.login.LoginActivity;
import com.report.ReportModule;
import com.cache.CacheModule;
import com.resource.ResourceModule;
import com.image.ImageModule;
import com.ralmevio.AgreementActivity;
import com.timer.TimerModule;
import com.score.ScoreModule;
import com.location.LocationModule;
import com.register2.RegisterActivity2;
import com.velnelin.web.WebViewActivity2;
import com.game.web.MainActivity;
import com.x.zuo.StatsAdapter;
import com.xfjsxw.NoticeActivity;
import com.quanenix.RoundedImageView;
import com.web.WebActivity;
import com.moduleregistry.ServiceRegistry;
import com.evsarix.ServiceProvider;
import com.callback.NativeCallbackBridge;
import com.video.VideoModule;

/**
 * With no constructor or methods of its own, the default constructor builds the array each time a
 * ClassRegistry is created, so each instance holds a separate array.
 */
public class ClassRegistry {

	/**
	 * Evaluating a class literal loads the class but does not run its static initializer, so
	 * building this array does not, for example, fill ComponentRegistry.components. The field is
	 * neither static nor final, so callers can replace the array or its entries. Callers see the
	 * classes in the order given here. Every listed class must be present at runtime when the
	 * array is built, or NoClassDefFoundError is thrown.
	 */
	public Class[] clzz = {
           SettingsActivity.class,
           MediationAdapter.class,
           StatsAdapter.class,
           AnalyticsManager.class,
           UmengAnalytics.class,
           PluginModule.class,
           WxConfig.class,
           OrderPayChannel.class,
           AbstractAdPlugin.class,
           ConfigModule.class,
           AspectLayout.class,
           UpdateModule.class,
           ImageModule.class,
           ReportModule.class,
           RoundedImageView.class,
           DeeplinkActivity.class,
           WebViewActivity2.class,
           WebBrowser.class,
           NoticeActivity.class,
           FeedbackModule.class,
           MainActivity.class,
           WebActivity.class,
           RegisterActivity.class,
           RegisterActivity2.class,
           LoginActivity.class,
           GameActivity.class,
           DialogActivity.class,
           AccountModule.class,
           VivoAuthActivity.class,
           AgreementActivity.class,
           NetworkModule.class,
           VideoModule.class,
           ServiceRegistry.class,
           TimerModule.class,
           Launcher.class,
           PushModule.class,
           PrivacyModule.class,
           ResourceModule.class,
           ServiceProvider.class,
           StartupModule.class,
           UmengEventReporter.class,
           ComponentRegistry.class,
           ModuleRegistry.class,
           AudioModule.class,
           AnalyticsAdapter.class,
           CacheModule.class,
           CrashModule.class,
           SessionModule.class,
           ShareModule.class,
           PermissionModule.class,
           SdkStateHolder.class,
           NativeLog.class,
           NativeBridge.class,
           AnalyticsReporter.class,
           ScoreModule.class,
           NativeCallbackBridge.class,
           StorageModule.class,
           LocationModule.class,
           DownloadModule.class,
           RemoteConfig.class,
           DeviceInfoHelper.class,
           ThreadUtils.class,
           SdkBridge.class
    };
}
