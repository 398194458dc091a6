/*
 * Table row for an ins polis type that can be offered as a combo item.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.component.ComboItem;
import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

@Table(name = "MInsPolisType")
public class MInsPolisType implements ComboItem
{
	
	@PrimaryKey(autoIncrement = false)
	public Long insPolisTypeId;
	public String insPolisTypeName;

	/**
	 * The combo id is the numeric insPolisTypeId and the shown text is the name, so a selection
	 * maps straight back to the row key.
	 */
	@Override
	public Object getComboItemId()
	{
		return insPolisTypeId;
	}

	@Override
	public String getItemDesc()
	{
		return insPolisTypeName;
	}
}
