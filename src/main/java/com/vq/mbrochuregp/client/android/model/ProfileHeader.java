/*
 * Table row for an activity with a name, a description and help text, keyed by a supplied
 * activityId.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

@Table(name = "ProfileHeader")
public class ProfileHeader
{
	@PrimaryKey(autoIncrement = false)
	public Long activityId;
	public String activityName;
	public String activityDesc;
	public String helpContent;
	
	/**
	 * The three-argument constructor leaves helpContent null, and the empty one leaves every field
	 * null.
	 */
	public ProfileHeader(){}
	
	public ProfileHeader(Long activityId, String activityName, String activityDesc){
		this.activityId = activityId;
		this.activityName = activityName;
		this.activityDesc = activityDesc;
	}
}
