/*
 * Table row recording, for a clientPlatform, the currentClientVersion number and the downloadUrl
 * that goes with it.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

@Table(name = "MClientVersion")
public class MClientVersion
{
	@PrimaryKey(autoIncrement = false)
	public Long recId;
	public String clientPlatform;
	public Integer currentClientVersion;
	public String downloadUrl;
}
