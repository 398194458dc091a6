package com.vq.mbrochuregp.client.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.vq.mbrochuregp.client.android.AppConstants;

import java.io.IOException;

/**
 * Registers the device for push messages off the UI thread, stores the id with
 * LauncherActivity.saveRegistration and then asks DataService to send it to the server
 * (SAVE_GCM_ID), which reads it from the stored "gcmId".
 */
class RegisterGcmTask extends AsyncTask<String, Void, String>
{
	private final LauncherActivity activity;
	private final Context context;

	RegisterGcmTask(LauncherActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params)
	{
		String regId = null;
		try
		{
			regId = GoogleCloudMessaging.getInstance(context).register(AppConstants.GCM_SENDER_ID);
			activity.saveRegistration(context, regId);
		}
		catch (IOException e)
		{
			// No id this time; the next start asks again, since none was stored.
			Log.e("RegisterGcmTask", "Registration failed: " + e.getMessage());
		}
		return regId;
	}

	@Override
	protected void onPostExecute(String regId)
	{
		if (regId != null)
		{
			activity.gcmId = regId;
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("SAVE_GCM_ID"));
		}
	}
}
