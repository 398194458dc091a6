package com.vq.mbrochuregp.client.android.activity.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

/**
 * The base of the app's screens.
 */
public class BaseActivity extends FragmentActivity
{
	/**
	 * The screen itself, set in onCreate.
	 */
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
	}

	public void setContentLayout(int layoutResId)
	{
		setContentView(layoutResId);
	}

	/**
	 * Sends a local broadcast of the given action, without extras.
	 */
	public void broadcastAction(String action)
	{
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
	}

	/**
	 * Receives every click that a screen passes on with super.onClick; it does nothing itself.
	 */
	public void onClick(View view)
	{
	}
}
