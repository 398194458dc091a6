/*
 * Table row keyed by the loanType string itself, not a numeric id. It holds a caraByr text setting
 * for each charge component of that loan type.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

@Table(name = "MComponentPH")
public class MComponentPH
{
 	@PrimaryKey(autoIncrement = false)
 	public String loanType;
 	public String caraByrAdmin;
 	public String caraByrAsuransi;
 	public String caraByrCpPlus;
 	public String caraByrFidusia;
 	public String caraByrInsFee;
 	public String caraByrInsFeeCpPlus;
 	public String caraByrProvisi;
}
