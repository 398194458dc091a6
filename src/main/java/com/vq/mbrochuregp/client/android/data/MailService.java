/*
 * Builds one JSON request from the extras that SendEmailActivity packed and posts it to the
 * server's "mail" path. A failed post comes back as an IOException from ServerConnection.
 */
package com.vq.mbrochuregp.client.android.data;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Sends the simulation that SendEmailActivity put into the request to the server's mail.
 */
public class MailService
{
	public void send(Bundle extras) throws IOException, JSONException
	{
		JSONObject request = new JSONObject();
		request.put("custId", extras.get("custId"));
		request.put("to", extras.getString("sendmailAdress"));
		request.put("name", extras.getString("sendmailCustname"));
		request.put("flagPromo", extras.getString("flagPromo"));
		request.put("promotionCode", extras.getString("promotionCode"));
		// The simulation and results extras hold JSON text and are parsed here. A malformed string
		// throws JSONException before anything is sent, and the parsed values are nested as
		// objects rather than strings.
		request.put("simulation", new JSONObject(extras.getString("sendmailSimContent")));
		request.put("results", new JSONArray(extras.getString("simulasiResult")));
		request.put("version", extras.getString("simulasiVersion"));
		ServerConnection.post("mail", request.toString());
	}
}
