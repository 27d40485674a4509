/*
 * Chooses one activity to handle an intent and pins the intent to that activity's package.
 * resolveActivity sorts the matches by display name. It prefers one decoded package, then the
 * first match whose filter lists the data host, then a second decoded package, then the first
 * sorted match. matchesAuthority performs the host check.
 */
package app.intent.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentResolver {
	/**
	 *  检查intent，并将结果匹配的包名加到intent中
	 * @param intent
	 * @param context
	 */
	public static void resolvePackage(Intent intent, Context context) {
		// An intent with no scheme, or one that matches no activity, is left unchanged.
		if (intent!=null && intent.getScheme()!=null) {
			ResolveInfo resolveInfo = resolveActivity(intent, context);
			if (resolveInfo==null) {
				return;
			}
			intent.setPackage(resolveInfo.activityInfo.packageName);
		}
	}

	public static ResolveInfo resolveActivity(Intent intent, Context context) {
		PackageManager pm = context.getPackageManager();
		// GET_RESOLVED_FILTER fills ResolveInfo.filter, which matchesAuthority reads.
		List<ResolveInfo> apps = pm.queryIntentActivities(intent,PackageManager.GET_RESOLVED_FILTER);
		if (apps==null) {
			return null;
		}
		// A single match is returned directly, without sorting.
		if (apps.size()==1) {
			return apps.get(0);
		} else if(apps.size()>1){
			// Sorting makes the final fallback the match whose label sorts first, not the first in
			// query order.
			Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
			ResolveInfo defResInfo= null;
			ResolveInfo fallback = null;
			for (ResolveInfo resInfo :apps) {
				// If a package appears more than once, the last one in sorted order is kept.
				if (TextUtils.equals(resInfo.activityInfo.packageName,StringDecoder.decode(new byte[]{}, 72))) {
					fallback=resInfo;
				}else if(TextUtils.equals(resInfo.activityInfo.packageName,StringDecoder2.decode(new byte[]{}, 175))){
					defResInfo= resInfo;
				}
			}
			if (defResInfo!=null) {
				return defResInfo;
			}
			ResolveInfo app = null;
			for (ResolveInfo resInfo :apps) {
				if (matchesAuthority(intent,resInfo)) {
					app = resInfo;
					break;
				}
			}
			if (app!=null) {
				return app;
			}
			if(fallback!=null){
				return fallback;
			}
		} else {
			return null;
		}
		// Reached only when there are several matches and no preferred package or matching host
		// applies.
		return apps.get(0);
	}

	public static boolean matchesAuthority(Intent intent,ResolveInfo resolveInfo) {
		Uri data = intent.getData();
		if (data==null) {
			return false;
		}
		// A filter that accepts the authority counts only if one of its authority entries has a
		// host exactly equal to the URI host. TextUtils.equals treats two nulls as equal.
		if (resolveInfo.filter.hasDataAuthority(data)) {
			Iterator<IntentFilter.AuthorityEntry> authorities = resolveInfo.filter.authoritiesIterator();
			while (authorities!=null && authorities.hasNext()) {
				IntentFilter.AuthorityEntry entry = authorities.next();
				if (TextUtils.equals(entry.getHost(),data.getHost())) {
					return true;
				}
			}
		}
		return false;
	}

}
