package com.vq.template.android.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceUtil {

	/**
	 * "" when the package cannot be found.
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The phone's IMEI where the app may read it; else the device's ANDROID_ID; else a random id
	 * made once and kept in the preferences.
	 */
	public static String getImei(Context context) {
		String id = null;
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = telephony.getDeviceId();
		} catch (SecurityException e) {
			// Reading the IMEI needs a permission that the app has not been given.
		}
		if (StringUtil.isEmpty(id))
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (StringUtil.isEmpty(id)) {
			Preferences preferences = new Preferences(context);
			id = preferences.getString("deviceId", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				preferences.put("deviceId", id);
			}
		}
		return id;
	}
}
