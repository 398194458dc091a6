/*
 * Table row for a typed lookup entry that can serve as a combo item, keyed by a lookupId that is
 * supplied rather than auto-incremented.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.component.ComboItem;
import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

@Table(name = "Lookup")
public class Lookup implements ComboItem
{
	@PrimaryKey(autoIncrement = false)
	public String lookupId;
	public String lookupType;
	public String lookupValue;

	/**
	 * The combo id and the shown text are both lookupValue, so a selection yields the value and
	 * never lookupId.
	 */
	@Override
	public Object getComboItemId()
	{
		return lookupValue;
	}

	@Override
	public String getItemDesc()
	{
		return lookupValue;
	}
}
