/*
 * Table row describing a banner by its link, its file path and the startPeriod to endPeriod dates
 * it covers.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

import java.util.Date;

@Table(name = "MBanner")
public class MBanner
{
	@PrimaryKey(autoIncrement = false)
	public Long bannerId;
	public String bannerLink;
	public String bannerFilePath;
	public Date startPeriod;
	public Date endPeriod;
}
