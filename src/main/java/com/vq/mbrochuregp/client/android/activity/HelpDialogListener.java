package com.vq.mbrochuregp.client.android.activity;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Closes a help dialog.
 */
class HelpDialogListener implements DialogInterface.OnClickListener
{
	/**
	 * @param context the screen that shows the help
	 */
	HelpDialogListener(Context context)
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
