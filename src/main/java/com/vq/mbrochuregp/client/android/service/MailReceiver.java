package com.vq.mbrochuregp.client.android.service;

import android.content.Intent;

/**
 * Sends the mail of a SEND_MAIL_SERVICE request off the UI thread and answers with
 * SEND_MAIL_SERVICE_STAT, whose boolean "status" tells whether it went.
 */
class MailReceiver extends DownloadReceiver {

	MailReceiver(DataService dataService) {
		super(dataService);
	}

	@Override
	boolean handle(Intent intent, Intent answer) throws Exception {
		answer.setAction("SEND_MAIL_SERVICE_STAT");
		dataService.mailService.send(intent.getExtras());
		return true;
	}
}
