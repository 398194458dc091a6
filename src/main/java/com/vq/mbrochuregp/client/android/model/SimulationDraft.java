/*
 * Saved state of a loan simulation, stored in the SimulationDraft table. It implements
 * Serializable, so a draft can be passed in an intent or bundle.
 */
package com.vq.mbrochuregp.client.android.model;

import com.vq.template.android.db.Exclude;
import com.vq.template.android.db.Ignore;
import com.vq.template.android.db.PrimaryKey;
import com.vq.template.android.db.Table;

import java.io.Serializable;
import java.util.Date;

@Table(name = "SimulationDraft")
public class SimulationDraft implements Serializable
{
	/**
	 * The static constants 1 and 2 name the two simulation kinds and carry Ignore and Exclude.
	 * simulationType is a plain int that defaults to 0, which matches neither constant.
	 */
	@Ignore
	@Exclude
	public static final int SIMULATION_KREDIT = 1;
	
	@Ignore
	@Exclude
	public static final int SIMULATION_BUDGET = 2;
	
	public int simulationType;
	
	/**
	 * Unlike every other model here, this key is auto-incremented, so a new draft can leave
	 * simulationId null.
	 */
	@PrimaryKey(autoIncrement = true)
	public Long simulationId;
	
	public String customerName;
	public String customerPhone;
	public String loanType;
	
	/**
	 * Most amounts start at 0, so arithmetic on a fresh draft does not unbox null. targetTdp,
	 * dpPercent, targetAngsuran and totalFirstPay start null, however, and need a check before
	 * use.
	 */
	public Double otr = 0d;
	public Double dp = 0d;
	public Double targetTdp;
	public Double dpPercent;
	public Double residual = 0d;
	public Double ph = 0d;
	public Double provisi = 0d;
	public Double cpPlus = 0d;

	public Double rate1 = 0d;
	public Double rate2 = 0d;

	public Integer tenor1 = 0;
	public Integer tenor2= 0;

	public Double biayaAdmin = 0d;
	public Double biayaFiducia = 0d;
	public Double angsuran1 = 0d;
	public Double angsuran2 = 0d;
	public Double totalPremiAsuransi = 0d;
	public Double totalPh = 0d;
	public Double targetAngsuran;
	public Double totalFirstPay;
	public String simulationDescription;
	
	public Long tipeAsuransiId;
	public String typePaket;
	public String usingPurpose;
	public String kondisiKenderaan;
	public String kendCategory;

	public Long productId;

	public Long zoneId;

	public Date date;

	public Double insuranceFee = 0d;
	public Double insuranceFeeCpPLus = 0d;
	
	public String emailAddress;
	public Integer tipePencarian;
}
