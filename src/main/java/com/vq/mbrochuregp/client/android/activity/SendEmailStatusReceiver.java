package com.vq.mbrochuregp.client.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vq.template.android.util.DialogUtil;

/**
 * SEND_MAIL_SERVICE_STAT: closes the progress dialog and says whether the mail went.
 */
class SendEmailStatusReceiver extends BroadcastReceiver
{
	private final SendEmailActivity activity;

	SendEmailStatusReceiver(SendEmailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Null when the answer is to a request of an earlier instance of the screen.
		if (activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
		if (intent.getBooleanExtra("status", false))
		{
			DialogUtil.showMessage(activity, "Email berhasil dikirim.");
		}
		else
		{
			DialogUtil.showMessage(activity, "Email gagal dikirim. Silahkan coba lagi.");
		}
	}
}
