/*
 * Drives LauncherActivity's startup through local broadcasts. One action sends out four requests.
 * Each of four answers records its result in a flag it shares with the activity and then calls
 * checkNavigation, which reads those flags to decide whether to move on.
 */
package com.vq.mbrochuregp.client.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.AppConstants;

/**
 * The startup statuses of LauncherActivity. KEY_SERVICE_STARTED asks DataService for the master
 * data, the brochure tables, the unique id and the logo; each answer sets its flag from the
 * boolean extra "status" and lets checkNavigation decide.
 */
class LauncherStatusReceiver extends BroadcastReceiver
{
	private final LauncherActivity activity;

	LauncherStatusReceiver(LauncherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// A missing "status" extra counts as failure, so an answer without it still sets its flag
		// to false and lets checkNavigation react.
		boolean status = intent.getBooleanExtra("status", false);

		if ("KEY_SERVICE_STARTED".equals(action))
		{
			LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
			manager.sendBroadcast(new Intent("GET_PARAM_MASTER"));
			manager.sendBroadcast(new Intent("GET_PRODUCT_PROFILE"));
			manager.sendBroadcast(new Intent("GET_UNIQUEID"));
			// The logo request goes through the activity's own helper with the file name, rather
			// than as a bare action like the other three.
			activity.broadcastLogoDownload(AppConstants.LOGO_FILE);
		}
		else if ("GET_PARAM_MASTER_STATUS".equals(action))
		{
			activity.paramMasterReady = status;
			activity.checkNavigation();
		}
		else if ("KEY_PRODUCT_PROFILE_STAT".equals(action))
		{
			activity.productProfileReady = status;
			activity.checkNavigation();
		}
		else if ("GET_UNIQUEID_STATUS".equals(action))
		{
			activity.uniqueIdReady = status;
			activity.checkNavigation();
		}
		else if ("DWLD_LOGO_FILE_STAT".equals(action))
		{
			activity.logoReady = status;
			// The logo is decoded from App.logoPath even when the download failed, so a file kept
			// from an earlier start can still show. With no readable file, the decode gives null
			// and the view shows no image.
			activity.logoView.setImageBitmap(BitmapFactory.decodeFile(App.logoPath));
			activity.checkNavigation();
		}
		else if ("SAVE_GCM_STATUS".equals(action))
		{
			// The result of saving the push id is only logged; it sets no flag and takes no part
			// in navigation.
			Log.e("LauncherActivity", "GCM id saved: " + status);
		}
	}
}
