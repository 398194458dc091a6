package com.vq.mbrochuregp.client.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vq.template.android.util.ImageUtil;

/**
 * DWLD_BANNER_FILE_STAT: shows the banner again, now that its file may be on disk.
 */
class BannerStatusReceiver extends BroadcastReceiver
{
	private final MainActivity activity;

	BannerStatusReceiver(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		ImageUtil.loadImage(activity, activity.bannerView);
	}
}
