/*
 * Table row matched by productId, usingPurpose, an otr range, vehicleCondition, zoneId and
 * polisId. It gives a customerRate for each year count from 1 to 10.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

@Table(name = "MInsRate")
public class MInsRate
{
	@PrimaryKey(autoIncrement = false)
	public Long insRateId;
	public Long productId;
	
	public String usingPurpose;
	/**
	 * Each range bound is paired with an operator string, so whether an end is inclusive is set
	 * per row rather than in code.
	 */
	public String rangeOtrStartOperator;
	public Double rangeOtrStart;
	public String rangeOtrEndOperator;
	public Double rangeOtrEnd;
	public String vehicleCondition;
	public Long zoneId;
	public Long polisId; //tipe polis asuransi
	
	public Double customerRate1year;
	public Double customerRate2year;
	public Double customerRate3year;
	public Double customerRate4year;
	public Double customerRate5year;
	public Double customerRate6year;
	public Double customerRate7year;
	public Double customerRate8year;
	public Double customerRate9year;
	public Double customerRate10year;
	

}
