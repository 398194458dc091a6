/*
 * onReceive hands each intent to DataService.runInBackground. The runnable calls handle, which
 * maps the action to one DataService member and sets the answer's action, and then broadcasts the
 * answer locally. An exception from handle is logged and its message attached, and the answer
 * still goes out with status false. MailReceiver replaces only handle and keeps this envelope.
 */
package com.vq.mbrochuregp.client.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.model.MCustomer;
import com.vq.mbrochuregp.client.android.repository.ProfileRepository;

/**
 * Runs each download and master-data request of DataService off the UI thread and answers it
 * with its status broadcast, whose boolean "status" tells whether it succeeded.
 */
class DownloadReceiver extends BroadcastReceiver {
	private static final String TAG = "DownloadReceiver";

	/**
	 * Package-private so that subclasses can reach the services; it also serves as the Context for
	 * broadcasting.
	 */
	final DataService dataService;

	DownloadReceiver(DataService dataService) {
		this.dataService = dataService;
	}

	@Override
	public void onReceive(Context context, final Intent intent) {
		dataService.runInBackground(new Runnable() {
			@Override
			public void run() {
				Intent answer = new Intent();
				// Stays false when handle throws, so the failure path reports false.
				boolean status = false;
				try {
					status = handle(intent, answer);
				} catch (Exception e) {
					Log.e(TAG, intent.getAction() + " failed", e);
					answer.putExtra("message", e.getMessage());
				}
				answer.putExtra("status", status);
				// Sent on every path, success or failure, through the app-local broadcast manager.
				LocalBroadcastManager.getInstance(dataService).sendBroadcast(answer);
			}
		});
	}

	/**
	 * Does the request's work and names the answer; false or an exception means it failed.
	 */
	boolean handle(Intent intent, Intent answer) throws Exception {
		// A null action makes this switch throw NullPointerException, which run catches and
		// reports as a failure.
		switch (intent.getAction()) {
		case "DWLD_PROFILE_FILE":
			answer.setAction("DWLD_PROFILE_FILE_STAT");
			String name = intent.getStringExtra("DWLD_PROFILE_FILE_NAME");
			// The name is echoed so that a listener can tell which file's download finished.
			answer.putExtra("DWLD_PROFILE_FILE_NAME", name);
			dataService.profileLoader.download(name, intent.getIntExtra("DWLD_PROFILE_FILE_PRIORITY", 0));
			return true;
		case "DWLD_BANNER_FILE":
			answer.setAction("DWLD_BANNER_FILE_STAT");
			dataService.profileLoader.downloadBanner();
			return true;
		case "GET_PRODUCT_PROFILE":
			answer.setAction("KEY_PRODUCT_PROFILE_STAT");
			dataService.productService.fetch();
			return true;
		case "CHECK_PROD_PROFILE_STAT":
			answer.setAction("KEY_PRODUCT_PROFILE_STAT");
			// Shares its answer action with GET_PRODUCT_PROFILE, and succeeds only when at least
			// one header is stored.
			return !new ProfileRepository().getProfileHeaders().isEmpty();
		case "GET_PARAM_MASTER":
			answer.setAction("GET_PARAM_MASTER_STATUS");
			dataService.paramService.fetch();
			return true;
		case "SAVE_GCM_ID":
			answer.setAction("SAVE_GCM_STATUS");
			// saveGcmId fetches and stores the unique id first when no customer row exists.
			dataService.uniqueIdService.saveGcmId(dataService, App.preferences.getString("gcmId", ""));
			return true;
		case "GET_PROMO_CODE":
			answer.setAction("GET_PROMO_CODE_STATUS");
			answer.putExtra("promotionCode", dataService.promoService.request(
					(MCustomer) intent.getSerializableExtra("PROMOTION_CUST_DATA"),
					(Double) intent.getSerializableExtra("CUST_OTR"),
					intent.getStringExtra("KONDISI_KENDARAAN")));
			return true;
		case "GET_UNIQUEID":
			answer.setAction("GET_UNIQUEID_STATUS");
			dataService.uniqueIdService.fetch(dataService);
			return true;
		case "DWLD_LOGO_FILE":
			answer.setAction("DWLD_LOGO_FILE_STAT");
			dataService.logoService.download(intent.getStringExtra("DWLD_LOGO_FILE_NAME"));
			return true;
		default:
			return false;
		}
	}
}
