/*
 * Table row matched by productId, vehicleCondition and an otr range with operator-tagged bounds.
 * It gives provisi terms for each year count from 1 to 10.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

@Table(name = "MBiayaProvisi")
public class MBiayaProvisi
{
	@PrimaryKey(autoIncrement = false)
	public Long biayaProvisiId;
	public Long productId;
	public String vehicleCondition;
	/**
	 * Each bound is kept beside its operator string, so the comparison used at each end comes from
	 * the row, not from a fixed rule.
	 */
	public String rangeOtrStartOperator;
	public Double rangeOtrStart;
	public String rangeOtrEndOperator;
	public Double rangeOtrEnd;
	
	/**
	 * Each year has a Float rate and a Double value. Because the two types differ, combining them
	 * in arithmetic widens the rate to double, with float precision already lost.
	 */
	public Float provisiRate1year;
	public Double provisiValue1year;
	
	public Float provisiRate2year;
	public Double provisiValue2year;
	
	public Float provisiRate3year;
	public Double provisiValue3year;
	
	public Float provisiRate4year;
	public Double provisiValue4year;
	
	public Float provisiRate5year;
	public Double provisiValue5year;
	
	public Float provisiRate6year;
	public Double provisiValue6year;
	
	public Float provisiRate7year;
	public Double provisiValue7year;
	
	public Float provisiRate8year;
	public Double provisiValue8year;
	
	public Float provisiRate9year;
	public Double provisiValue9year;
	
	public Float provisiRate10year;
	public Double provisiValue10year;
	

}
