package com.vq.mbrochuregp.client.android;

import java.util.Locale;

public class AppConfig
{
	/**
	 * Indonesian: '.' groups thousands and ',' separates decimals.
	 */
	public static Locale locale = new Locale("in", "ID");

	/**
	 * The server's base URL, ending with "/"; the system property "mbrochure.server" points it
	 * elsewhere.
	 */
	public static String serverUrl = System.getProperty("mbrochure.server", "http://localhost:8480/");
}
