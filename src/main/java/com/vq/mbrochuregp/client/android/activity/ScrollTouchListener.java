package com.vq.mbrochuregp.client.android.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the form's scroll view takes the focus from the fields (so they save their values);
 * returning false lets the touch still scroll.
 */
class ScrollTouchListener implements View.OnTouchListener
{
	/**
	 * @param context the screen of the form
	 */
	ScrollTouchListener(Context context)
	{
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		v.requestFocusFromTouch();
		return false;
	}
}
