/*
 * Base fragment that casts the application context to App in onCreate and keeps it in a public
 * field, so subclasses can read it from onCreate onward.
 */
package com.vq.mbrochuregp.client.android.activity.template;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.vq.mbrochuregp.client.android.App;

public class TemplateFragment extends Fragment
{
	public App app;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		app = (App) getActivity().getApplicationContext();

		super.onCreate(savedInstanceState);
	}
}
