package com.vq.mbrochuregp.client.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * The exit confirmation of MainActivity: yes leaves the app through LauncherActivity's EXIT_APP
 * extra, no closes the dialog.
 */
class ExitDialogListener implements DialogInterface.OnClickListener
{
	private final MainActivity activity;

	ExitDialogListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			Intent intent = new Intent(activity, LauncherActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("EXIT_APP", true);
			activity.startActivity(intent);
			activity.finish();
		}
		else
		{
			dialog.dismiss();
		}
	}
}
