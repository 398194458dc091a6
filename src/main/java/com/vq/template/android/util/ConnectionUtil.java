package com.vq.template.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtil {

	/**
	 * Null when the active network is connected, else the message to show.
	 */
	public static String getConnectionError(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		if (network != null && network.isConnected())
			return null;
		return "Tidak ada koneksi internet. Periksa koneksi Anda dan coba lagi.";
	}
}
