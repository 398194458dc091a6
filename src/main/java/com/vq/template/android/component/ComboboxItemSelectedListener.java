/*
 * Forwards each spinner selection with the combobox itself as the view and the spinner position,
 * unchanged, as the index.
 */
package com.vq.template.android.component;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the spinner's selection on to the combobox's OnComboboxSelectedListener, if one is set.
 */
public class ComboboxItemSelectedListener implements AdapterView.OnItemSelectedListener {

	private Combobox<?>	combobox;

	public ComboboxItemSelectedListener(Combobox<?> combobox) {
		this.combobox = combobox;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (combobox.onSelectedListener != null)
			combobox.onSelectedListener.onComboSelected(combobox, combobox.getSelectedItem(), position);
	}

	/**
	 * A cleared selection is not passed on, so the listener hears only actual picks.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
