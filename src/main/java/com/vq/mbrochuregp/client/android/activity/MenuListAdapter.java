/*
 * Fits simulation menu items into Android's built-in one-line row, reusing a recycled row when the
 * list offers one and filling its text from the item's text1.
 */
package com.vq.mbrochuregp.client.android.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vq.mbrochuregp.client.android.model.SimpleListItem2;

/**
 * The rows of the simulation menu, each showing its text1.
 */
class MenuListAdapter extends ArrayAdapter<SimpleListItem2>
{
	private final SimulationMenuActivity activity;

	MenuListAdapter(Context context, SimulationMenuActivity activity)
	{
		super(context, android.R.layout.simple_list_item_1);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			// Inflating against the parent with attachToRoot false gives the row its layout
			// parameters without adding it; the list adds the row itself.
			view = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView text1 = (TextView) view.findViewById(android.R.id.text1);
		text1.setText(getItem(position).text1);
		return view;
	}
}
