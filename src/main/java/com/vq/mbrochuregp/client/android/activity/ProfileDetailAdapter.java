/*
 * Fits brochure pages into Android's built-in two-line row and reuses recycled rows. The id that
 * the list passes to click listeners is the page's menuId, not its position.
 */
package com.vq.mbrochuregp.client.android.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vq.mbrochuregp.client.android.model.ProfileDetail;

/**
 * The rows of brochure pages (DynamicMenuActivity, SearchActivity): the menu name, with its
 * description below when it has one. The row id is the page's menuId.
 */
class ProfileDetailAdapter extends ArrayAdapter<ProfileDetail>
{
	private final Activity activity;

	ProfileDetailAdapter(Context context, Activity activity)
	{
		super(context, android.R.layout.simple_list_item_2);
		this.activity = activity;
	}

	@Override
	public long getItemId(int position)
	{
		// Item clicks therefore receive the page's menuId, which callers can use to find the page
		// without looking at the position.
		return getItem(position).menuId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			view = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ProfileDetail detail = getItem(position);
		TextView text1 = (TextView) view.findViewById(android.R.id.text1);
		TextView text2 = (TextView) view.findViewById(android.R.id.text2);
		text1.setText(detail.menuName);
		text2.setText(detail.menuDesc);
		// Visibility is set in both branches because rows are recycled. A row that hid the
		// description for one page must show it again for the next. A null or empty description
		// collapses the second line.
		text2.setVisibility(detail.menuDesc != null && !detail.menuDesc.isEmpty() ? View.VISIBLE : View.GONE);
		return view;
	}
}
