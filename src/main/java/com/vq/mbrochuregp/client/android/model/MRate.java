/*
 * Table row giving rate values for a productId, vehicleCondition and loanType combination, with a
 * single rate for each year count from 1 to 4.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

@Table(name = "MRate")
public class MRate
{
	@PrimaryKey(autoIncrement = false)
	public Long rateId;
	public Long productId;
	public String vehicleCondition;
	public String loanType;
	public Double rateValue1year;
	public Double rateValue2year;
	public Double rateValue3year;
	public Double rateValue4year;
	
	/**
	 * From five years up, each year count holds two rate values, each paired with an Integer
	 * tenor, instead of one rate. Code reading this row therefore needs one path for years 1 to 4
	 * and another for years 5 to 10.
	 */
	public Double rateValue5year1;
	public Integer tenor5years1;
	public Double rateValue5year2;
	public Integer tenor5years2;
	
	public Double rateValue6year1;
	public Integer tenor6years1;
	public Double rateValue6year2;
	public Integer tenor6years2;
	
	public Double rateValue7year1;
	public Integer tenor7years1;
	public Double rateValue7year2;
	public Integer tenor7years2;
	
	public Double rateValue8year1;
	public Integer tenor8years1;
	public Double rateValue8year2;
	public Integer tenor8years2;
	
	public Double rateValue9year1;
	public Integer tenor9years1;
	public Double rateValue9year2;
	public Integer tenor9years2;
	
	public Double rateValue10year1;
	public Integer tenor10years1;
	public Double rateValue10year2;
	public Integer tenor10years2;

	

}
