/*
 * Serializable holder for a simulation's outputs: two instalment amounts and a total for each of
 * the ADDB and ADDM variants, plus loan type, a flag and a tenor.
 */
package com.vq.mbrochuregp.client.android.model_nondb;

import java.io.Serializable;

public class SimulationResult implements Serializable {

	public Double angsuran1ADDB;
	public Double angsuran2ADDB;
	public Double angsuran1ADDM;
	public Double angsuran2ADDM;
	
	public Double totalTdpADDM;
	public Double totalTdpADDB;
	
	public String loanType;
	public Boolean isFixAndCap;
	public Integer tenor;
}
