/*
 * Table row pairing a fidusiaValue with a ph range whose start and end each carry a comparison
 * operator stored as text.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

@Table(name = "MBiayaFidusia")
public class MBiayaFidusia
{
	@PrimaryKey(autoIncrement = false)
	public Long biayaFidusiaId;
	public Double fidusiaValue;
	public String rangePhStartOperator;
	public Double rangePhStart;
	public String rangePhEndOperator;
	public Double rangePhEnd;
}
