/*
 * Reads application meta-data values and the version name. The `ApplicationInfo` and `PackageInfo`
 * are cached in static fields on the first successful lookup, so later calls skip the package
 * manager.
 */
package com.jaltano.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ManifestUtils {
	private static ApplicationInfo applicationInfo;
	private static PackageInfo packageInfo;

	public static ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}

	public ManifestUtils() {
		super();

	}

	public static String getVersionName() {
		if (packageInfo != null) {
			return packageInfo.versionName;
		}
		return "";
	}

	public static String get(String key) {
		return get(null, key);
	}

	public static String get(Context context, String key) {
		String value = "";
		try {
			if (applicationInfo == null || packageInfo == null) {
					// Without a caller context it falls back to the SDK app context; if that is
					// also null, nothing is cached, the meta-data access below throws and the
					// result is "".
					context = context != null ? context : SdkManager.getInstance().getAppContext();
			    if (context != null) {
					applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
					packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				}
			}
			// A missing key becomes ""; non-string meta-data goes through `String.valueOf`, so an
			// integer 5 returns "5".
			value = getApplicationInfo().metaData.get(key) == null ? "" : String.valueOf(getApplicationInfo().metaData.get(key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
