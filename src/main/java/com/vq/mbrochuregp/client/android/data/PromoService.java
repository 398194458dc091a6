/*
 * Posts the customer as JSON, together with otr and kondisi, to the server's "promo" path and
 * returns the code the server answers with.
 */
package com.vq.mbrochuregp.client.android.data;

import com.vq.mbrochuregp.client.android.model.MCustomer;
import com.vq.template.android.util.JsonMapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Asks the server for a promotion code for the customer's simulation.
 */
public class PromoService
{
	public String request(MCustomer customer, Double otr, String kondisi) throws IOException, JSONException
	{
		JSONObject request = new JSONObject();
		request.put("customer", JsonMapper.toJson(customer));
		request.put("otr", otr);
		request.put("kondisi", kondisi);
		// getString throws JSONException when the answer has no promotionCode, so a missing code
		// fails instead of returning null.
		return new JSONObject(ServerConnection.post("promo", request.toString())).getString("promotionCode");
	}
}
