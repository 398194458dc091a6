package com.vq.template.android.component;

import android.view.View;
import android.widget.AdapterView;

/**
 * A pick in the search dialog selects that item in the combobox and closes the dialog. The
 * popup's row is mapped back to the item's index, since a search may hide rows.
 */
public class ComboboxItemClickListener implements AdapterView.OnItemClickListener {

	private Combobox<?>	combobox;

	public ComboboxItemClickListener(Combobox<?> combobox) {
		this.combobox = combobox;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = combobox.popupAdapter.getItem(position);
		// setSelection adds the blank row's offset itself.
		combobox.setSelection(combobox.items.indexOf(item));
		combobox.popupDialog.dismiss();
	}
}
