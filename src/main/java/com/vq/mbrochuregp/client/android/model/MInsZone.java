/*
 * Table row for an insurance zone that can be offered as a combo item, keyed by zoneId.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.component.ComboItem;
import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

@Table(name = "MInsZone")
public class MInsZone implements ComboItem
{

	@PrimaryKey(autoIncrement = false)
	public Long zoneId;
	public String zoneName;
	public String zoneDesc;

	@Override
	public Object getComboItemId()
	{
		return zoneId;
	}

	/**
	 * Shows the name followed by the description in parentheses with no space. For example,
	 * zoneName "A" and zoneDesc "B" give "A(B)", and a null desc gives "A(null)".
	 */
	@Override
	public String getItemDesc()
	{

		return zoneName + "(" + zoneDesc + ")";
	}
}
