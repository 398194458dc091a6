package com.vq.mbrochuregp.client.android.loan;

/**
 * A fix & cap loan: the installment of the first period, the installment of the second, and the
 * balance left when the first period ends.
 */
public class LoanResult
{
	public Double installment1;
	public Double installment2;
	public Double residual;
}
