package com.vq.template.android.component;

/**
 * An item that a Combobox can list.
 */
public interface ComboItem {

	Object getComboItemId();

	/**
	 * The text shown for the item, which the popup search also matches.
	 */
	String getItemDesc();
}
