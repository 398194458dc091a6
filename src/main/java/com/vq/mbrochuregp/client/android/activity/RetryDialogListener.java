package com.vq.mbrochuregp.client.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.vq.mbrochuregp.client.android.service.DataService;

/**
 * The retry dialog of LauncherActivity: retry clears the four startup flags and starts DataService
 * again, whose KEY_SERVICE_STARTED makes the launcher ask for the startup data again; cancel
 * leaves.
 */
class RetryDialogListener implements DialogInterface.OnClickListener
{
	private final LauncherActivity activity;

	RetryDialogListener(LauncherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			activity.paramMasterReady = null;
			activity.productProfileReady = null;
			activity.uniqueIdReady = null;
			activity.logoReady = null;
			activity.progressLayout.setVisibility(View.VISIBLE);
			activity.startService(new Intent(activity, DataService.class));
		}
		else
		{
			activity.finish();
		}
	}
}
