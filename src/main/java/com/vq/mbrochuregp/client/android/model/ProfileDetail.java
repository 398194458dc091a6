/*
 * Table row for a menu entry with an uploaded file name, an active period, a fileDownloaded flag,
 * help text and a fixAndCap value.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

import java.util.Date;

@Table(name = "profileDetail")
public class ProfileDetail
{
	@PrimaryKey(autoIncrement = false)
	public Long menuId;
	public String menuName;
	public String menuDesc;
	public String filenameUpload;
	public Date startPeriod;
	public Date endPeriod;
	public Boolean fileDownloaded;
	/**
	 * parentId and activityId are plain Long values with no declared link, so any parent or header
	 * relation is kept by the code that fills them.
	 */
	public Long parentId;
	public Long activityId;
	public Integer sequence;
	public String helpContent;
	public Integer fixAndCap;
	
}
