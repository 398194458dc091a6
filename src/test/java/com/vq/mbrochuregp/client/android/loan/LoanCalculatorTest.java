/*
 * Checks LoanCalculator's annuity installment, its fix-and-cap split into two rate periods, and
 * its rounding against figures worked out by hand.
 */
package com.vq.mbrochuregp.client.android.loan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Figures computed by hand from the annuity formula: 1,000,000 at 1 % a month.
 */
public class LoanCalculatorTest
{
	@Test
	public void installmentByTiming()
	{
		// Paid at period end: 1,000,000 × 0.01 / (1 − 1.01^−12) = 88,848.79.
		assertEquals(88848.79, LoanCalculator.calculateInstallment(PaymentTiming.ARREAR, 0d, 1000000, 12, 0.01, false), 0.01);
		// In advance the arrear figure is divided by 1.01 (88,848.79 / 1.01 = 87,969.10); a null
		// second argument gives the same result as 0.
		assertEquals(87969.10, LoanCalculator.calculateInstallment(PaymentTiming.ADVANCE, null, 1000000, 12, 0.01, false), 0.01);
		// 200,000 due at the end is worth 200,000 / 1.01^12 ≈ 177,489.85 now, which leaves
		// 822,510.15 to spread.
		assertEquals(73079.03, LoanCalculator.calculateInstallment(PaymentTiming.ARREAR, 200000d, 1000000, 12, 0.01, false), 0.01);
		// The true flag rounds to whole units, so the tolerance is 0.
		assertEquals(88849, LoanCalculator.calculateInstallment(PaymentTiming.ARREAR, 0d, 1000000, 12, 0.01, true), 0);
	}

	@Test
	public void zeroRateSplitsEvenly()
	{
		assertEquals(100, LoanCalculator.calculateInstallment(PaymentTiming.ARREAR, 0d, 1200, 12, 0, false), 1e-9);
		// At zero rate timing makes no difference: (1200 − 120) / 12 = 90.
		assertEquals(90, LoanCalculator.calculateInstallment(PaymentTiming.ADVANCE, 120d, 1200, 12, 0, false), 1e-9);
	}

	@Test
	public void fixAndCap()
	{
		LoanResult arrear = LoanCalculator.calculateFixAndCap(PaymentTiming.ARREAR, null, 1000000, 12, 12, 0.01, 0.02, false);
		// Installment 1 spreads 1,000,000 over all 24 months at 1 %, the residual is what the last
		// 12 of those payments are worth at 1 %, and installment 2 spreads that residual over 12
		// months at 2 %.
		assertEquals(47073.47, arrear.installment1, 0.01);
		assertEquals(529815.58, arrear.residual, 0.01);
		assertEquals(50099.15, arrear.installment2, 0.01);

		LoanResult advance = LoanCalculator.calculateFixAndCap(PaymentTiming.ADVANCE, null, 1000000, 12, 12, 0.01, 0.02, false);
		// Each advance installment is the arrear one divided by its own period's rate: 47,073.47 /
		// 1.01 and 50,099.15 / 1.02.
		assertEquals(46607.40, advance.installment1, 0.01);
		assertEquals(529815.58, advance.residual, 0.01);
		assertEquals(49116.81, advance.installment2, 0.01);

		LoanResult sameRate = LoanCalculator.calculateFixAndCap(PaymentTiming.ADVANCE, null, 1000000, 12, 12, 0.01, 0.01, false);
		assertEquals(sameRate.installment1, sameRate.installment2, 1e-6);
	}

	@Test
	public void roundsHalfUp()
	{
		// In binary, 2.675 sits just under 2.675, yet 2.68 is expected; −2.5 gives −3 where
		// Math.round would give −2.
		assertEquals(2.68, LoanCalculator.round(2.675, 2), 0);
		assertEquals(-3, LoanCalculator.round(-2.5, 0), 0);
	}
}
