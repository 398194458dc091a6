/*
 * Table row for a customer profile with contact details, device imei, platform and an Integer
 * subscribe value. It implements Serializable, so it can be placed in an intent or bundle.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

import java.io.Serializable;
import java.util.Date;

@Table(name = "MCustomer")
public class MCustomer implements Serializable
{
	@PrimaryKey(autoIncrement = false)
	public Long custId;
	public String custName;
	public Date custDob;
	public String custEmail;
	public String custPhone;
	public String custImei;
	public String mobilePlatform;
	public Integer subscribe;
}
