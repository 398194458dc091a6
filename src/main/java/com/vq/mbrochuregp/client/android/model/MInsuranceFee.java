/*
 * Table row storing an insuranceFee amount tagged with an insuranceFeeType text, keyed by
 * insuranceFeeId.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

@Table(name = "MInsuranceFee")
public class MInsuranceFee
{
	@PrimaryKey(autoIncrement = false)
	public Long insuranceFeeId;
	public String insuranceFeeType;
	public Double insuranceFee;
}
