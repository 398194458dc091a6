/*
 * Table row keyed by biayaAdminId that stores, per productId and vehicleCondition, an adminValue
 * for each year count from 1 to 10.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

@Table(name = "MBiayaAdmin")
public class MBiayaAdmin
{
	@PrimaryKey(autoIncrement = false)
	public Long biayaAdminId;
	public Long productId;
	public String vehicleCondition;
	
	/**
	 * Each year count has its own nullable column, so a reader must pick the field by number, and
	 * there is no column past ten.
	 */
	public Double adminValue1Year;
	public Double adminValue2Year;
	public Double adminValue3Year;
	public Double adminValue4Year;
	public Double adminValue5Year;
	public Double adminValue6Year;
	public Double adminValue7Year;
	public Double adminValue8Year;
	public Double adminValue9Year;
	public Double adminValue10Year;
	

}
