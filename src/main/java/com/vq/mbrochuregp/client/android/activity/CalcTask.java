package com.vq.mbrochuregp.client.android.activity;

import android.content.Intent;

/**
 * The credit simulation of SimulationKreditActivity, run off the UI thread; back on it, the
 * progress dialog closes and the results open in SimulasiResultActivity. A calculation that
 * stopped with a message (no results) opens nothing.
 */
class CalcTask implements Runnable
{
	/**
	 * The id of the view that started the calculation.
	 */
	public int viewId;

	private final SimulationKreditActivity activity;

	CalcTask(SimulationKreditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.calculateSimulation();
		activity.handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				activity.progressDialog.dismiss();
				if (!activity.results.isEmpty())
				{
					Intent intent = new Intent(activity, SimulasiResultActivity.class);
					intent.putExtra("result", activity.results);
					intent.putExtra("data", activity.draft);
					intent.putExtra("type", "SIMULASI_KREDIT");
					activity.startActivity(intent);
				}
			}
		});
	}
}
