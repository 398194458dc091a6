package com.vq.mbrochuregp.client.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The developer's logo on AboutActivity opens the developer's web page.
 */
class AboutLogoClickListener implements View.OnClickListener
{
	private final AboutActivity activity;

	AboutLogoClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com")));
	}
}
