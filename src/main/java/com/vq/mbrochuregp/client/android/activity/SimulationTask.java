package com.vq.mbrochuregp.client.android.activity;

import android.content.Intent;

import com.vq.mbrochuregp.client.android.R;

/**
 * The budget simulation of SimulationBudgetActivity, run off the UI thread; back on it, the
 * progress dialog closes and, when the simulation ran, the results open in SimulasiResultActivity
 * as a search by installment or by first payment.
 */
class SimulationTask implements Runnable
{
	/**
	 * The id of the view that started the simulation.
	 */
	public int viewId;

	private final SimulationBudgetActivity activity;

	SimulationTask(SimulationBudgetActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		final boolean done = activity.runSimulation();
		activity.handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				activity.progressDialog.dismiss();
				if (done)
				{
					Intent intent = new Intent(activity, SimulasiResultActivity.class);
					intent.putExtra("result", activity.results);
					intent.putExtra("data", activity.draft);
					intent.putExtra("type", activity.draft.tipePencarian == R.id.rbSearchAngsuran
							? "SIMULASI_BUDGET_ANG" : "SIMULASI_BUDGET_TDP");
					activity.startActivity(intent);
				}
			}
		});
	}
}
