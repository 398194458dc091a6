package com.vq.template.android.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the combobox's search dialog: every item, or those that the last search matched.
 * Keeps its own copy of the items, which setItems replaces.
 */
public class ComboboxPopupAdapter extends BaseAdapter implements Filterable {

	private Combobox<?>		combobox;
	private List<Object>	items;
	private List<Object>	shownItems;

	public ComboboxPopupAdapter(Combobox<?> combobox, List<?> items) {
		this.combobox = combobox;
		setItems(items);
	}

	/**
	 * Null leaves the list empty. Any search is cleared.
	 */
	public void setItems(List<?> items) {
		this.items = items == null ? new ArrayList<Object>() : new ArrayList<Object>(items);
		shownItems = this.items;
	}

	@Override
	public int getCount() {
		return shownItems.size();
	}

	@Override
	public Object getItem(int position) {
		return shownItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: View.inflate(combobox.getContext(), android.R.layout.simple_list_item_1, null));
		view.setText(((ComboItem) getItem(position)).getItemDesc());
		return view;
	}

	/**
	 * Keeps the items whose text contains the search text, ignoring case; blank text keeps all.
	 */
	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
				List<Object> matches = new ArrayList<Object>();
				for (Object item : items) {
					if (text.length() == 0 || ((ComboItem) item).getItemDesc().toLowerCase().contains(text))
						matches.add(item);
				}
				FilterResults results = new FilterResults();
				results.values = matches;
				results.count = matches.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				shownItems = (List<Object>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
