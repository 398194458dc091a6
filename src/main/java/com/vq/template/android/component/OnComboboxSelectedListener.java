package com.vq.template.android.component;

import android.view.View;

/**
 * Told when a Combobox's selection changes. view is the combobox, itemSelected its selected item
 * (null on the blank row) and index the adapter row.
 */
public interface OnComboboxSelectedListener {

	void onComboSelected(View view, Object itemSelected, int index);
}
