package com.vq.mbrochuregp.client.android;

public class AppConstants
{
	/**
	 * Folder of the downloaded files, ending with "/"; App sets it from the app's files folder.
	 */
	public static String DATA_DIR;

	public static final Long PRODUCT_ID = 1L;
	/**
	 * The CP Plus cover type, and the customer age matched within a rate's umurCust range.
	 */
	public static final Long CP_PLUS_RATE_KEY = 1L;
	public static final Integer CP_PLUS_RATE_GROUP = 30;

	public static final String[] LOAN_TYPES = {"ADDM", "ADDB"};

	public static final String GCM_SENDER_ID = "mbrochuregp";

	public static final String LOGO_FILE = "logo.png";
}
