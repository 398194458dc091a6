package com.vq.mbrochuregp.client.android.loan;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Annuity installments. Rates are monthly fractions (12 % a year = 0.01) and terms are in months.
 */
public class LoanCalculator
{
	/**
	 * The even installment that pays principal down to futureValue (null = 0) in the given months;
	 * roundResult rounds it to whole currency.
	 */
	public static double calculateInstallment(PaymentTiming timing, Double futureValue, double principal, int months,
			double monthlyRate, boolean roundResult)
	{
		double fv = futureValue == null ? 0 : futureValue.doubleValue();
		double installment;
		if (monthlyRate == 0)
		{
			installment = (principal - fv) / months;
		}
		else
		{
			installment = monthlyRate * (principal - fv / Math.pow(1 + monthlyRate, months))
					/ (1 - Math.pow(1 + monthlyRate, -months));
			if (timing == PaymentTiming.ADVANCE)
			{
				installment = installment / (1 + monthlyRate);
			}
		}
		return roundResult ? round(installment, 0) : installment;
	}

	/**
	 * A fix & cap loan: installment1 at rate1 as if over the whole term, the balance left after
	 * months1 of them, and installment2 paying that balance at rate2 over months2.
	 */
	public static LoanResult calculateFixAndCap(PaymentTiming timing, Double futureValue, double principal,
			int months1, int months2, double rate1, double rate2, boolean roundResult)
	{
		LoanResult result = new LoanResult();
		result.installment1 = calculateInstallment(timing, futureValue, principal, months1 + months2, rate1,
				roundResult);
		double balance = principal;
		for (int i = 0; i < months1; i++)
		{
			if (timing == PaymentTiming.ADVANCE)
			{
				balance = (balance - result.installment1) * (1 + rate1);
			}
			else
			{
				balance = balance * (1 + rate1) - result.installment1;
			}
		}
		result.residual = balance;
		result.installment2 = calculateInstallment(timing, futureValue, balance, months2, rate2, roundResult);
		return result;
	}

	/**
	 * value rounded half up to the given number of decimals.
	 */
	public static double round(double value, int digits)
	{
		return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).doubleValue();
	}
}
