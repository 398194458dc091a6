package com.vq.mbrochuregp.client.android.activity;

/**
 * The delayed search of SearchActivity: runs the current criteria.
 */
class SearchRunnable implements Runnable
{
	private final SearchActivity activity;

	SearchRunnable(SearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.loadResults(activity.activityId, activity.criteria);
	}
}
