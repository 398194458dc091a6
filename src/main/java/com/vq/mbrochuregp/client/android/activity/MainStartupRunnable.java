package com.vq.mbrochuregp.client.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.AppConfig;
import com.vq.mbrochuregp.client.android.model.MClientVersion;
import com.vq.template.android.util.DialogUtil;

/**
 * The deferred startup work of MainActivity: asks DataService for the banner and, once after each
 * launch (checkAppUpdate, set by LauncherActivity), offers the update when the server's client
 * version is newer than this app's version code.
 */
class MainStartupRunnable implements Runnable
{
	private final MainActivity activity;

	MainStartupRunnable(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.broadcastAction("DWLD_BANNER_FILE");

		if (App.preferences.getInt("checkAppUpdate", 0) == 1)
		{
			App.preferences.put("checkAppUpdate", 0);
			final MClientVersion version = App.db.queryFirst(MClientVersion.class, "clientPlatform = ?",
					new String[] { "ANDROID" });
			if (version != null && version.currentClientVersion != null
					&& version.currentClientVersion > SimulasiResultActivity.getAppVersionCode(activity))
			{
				DialogUtil.showConfirmDialog(activity, "Update Aplikasi",
						"Versi baru aplikasi tersedia. Unduh sekarang?", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								if (which == DialogInterface.BUTTON_POSITIVE)
								{
									activity.startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse(AppConfig.serverUrl + version.downloadUrl)));
								}
								else
								{
									dialog.dismiss();
								}
							}
						}, true);
			}
		}
	}
}
