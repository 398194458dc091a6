/*
 * Table row holding a named text message, keyed by a textId that is supplied rather than
 * auto-incremented.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

@Table(name = "MTextMessage")
public class MTextMessage
{
	@PrimaryKey(autoIncrement = false)
	public Long textId;
	public String textName;
	public String textMessage;
}
