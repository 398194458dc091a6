package com.vq.mbrochuregp.client.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * DWLD_PROFILE_FILE_STAT: reloads the rows of SearchActivity, so a downloaded page opens on its
 * next tap.
 */
class SearchDownloadReceiver extends BroadcastReceiver
{
	private final SearchActivity activity;

	SearchDownloadReceiver(SearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		activity.loadResults(activity.activityId, activity.criteria);
	}
}
