/*
 * Table row giving cpPlus cover rates for a coverTypeId and a customer age band, with one rate for
 * each year count from 1 to 10.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

@Table(name = "MCpPlusRate")
public class MCpPlusRate
{
	@PrimaryKey(autoIncrement = false)
	public Long cpplusRateId;
	public Long coverTypeId;
	
	/**
	 * The age band uses Integer bounds, each paired with its own operator string, unlike the
	 * Double otr and ph ranges in the other tables here.
	 */
	public String umurCustStartOperator;
	public Integer umurCustStart;
	public String umurCustEndOperator;
	public Integer umurCustEnd;
	
	public Double rateCover1year;
	public Double rateCover2year;
	public Double rateCover3year;
	public Double rateCover4year;
	public Double rateCover5year;
	public Double rateCover6year;
	public Double rateCover7year;
	public Double rateCover8year;
	public Double rateCover9year;
	public Double rateCover10year;
}
