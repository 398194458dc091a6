package com.vq.mbrochuregp.client.android.loan;

/**
 * When each installment falls due: ADVANCE at the start of each month (the first one at the
 * start of the loan), ARREAR at its end.
 */
public enum PaymentTiming
{
	ADVANCE, ARREAR
}
