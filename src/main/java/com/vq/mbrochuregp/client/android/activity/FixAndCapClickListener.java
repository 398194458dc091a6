package com.vq.mbrochuregp.client.android.activity;

import android.view.View;

import com.vq.mbrochuregp.client.android.model_nondb.SimulationResult;

/**
 * The fix and cap link of a result row: opens the brochure page for the result's tenor.
 */
class FixAndCapClickListener implements View.OnClickListener
{
	private final SimulasiResultActivity activity;
	private final SimulationResult result;

	FixAndCapClickListener(SimulasiResultActivity activity, SimulationResult result)
	{
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void onClick(View v)
	{
		activity.showFixAndCapImage(result);
	}
}
