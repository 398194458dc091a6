package com.vq.mbrochuregp.client.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * Sends the mail of a SEND_MAIL_SERVICE request off the UI thread and answers with
 * SEND_MAIL_SERVICE_STAT, whose boolean "status" tells whether it went.
 */
class MailReceiver extends BroadcastReceiver {
	private static final String TAG = "MailReceiver";

	private final DataService dataService;

	MailReceiver(DataService dataService) {
		this.dataService = dataService;
	}

	@Override
	public void onReceive(Context context, final Intent intent) {
		dataService.runInBackground(new Runnable() {
			@Override
			public void run() {
				boolean status = false;
				try {
					dataService.mailService.send(intent.getExtras());
					status = true;
				} catch (Exception e) {
					Log.e(TAG, "Sending the mail failed", e);
				}
				Intent answer = new Intent("SEND_MAIL_SERVICE_STAT");
				answer.putExtra("status", status);
				LocalBroadcastManager.getInstance(dataService).sendBroadcast(answer);
			}
		});
	}
}
