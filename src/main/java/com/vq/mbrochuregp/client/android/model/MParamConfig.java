/*
 * Table row holding a named configuration parameter as a paramName and paramValue text pair.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

@Table(name = "MParamConfig")
public class MParamConfig
{
	@PrimaryKey(autoIncrement = false)
	public Long paramId;
	public String paramName;
	public String paramValue;
}
