package com.vq.template.android.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The spinner's rows: row 0 is blank, item i sits at row i+1. Reads the combobox's own list, so
 * it sees what setData puts there.
 */
public class ComboboxAdapter extends BaseAdapter {

	private Combobox<?>	combobox;
	private List<?>		items;

	public ComboboxAdapter(Combobox<?> combobox, List<?> items) {
		this.combobox = combobox;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : items.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: View.inflate(combobox.getContext(), android.R.layout.simple_spinner_item, null));
		ComboItem item = (ComboItem) getItem(position);
		view.setText(item == null ? "" : item.getItemDesc());
		return view;
	}
}
