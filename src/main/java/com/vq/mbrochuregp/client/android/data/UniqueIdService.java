package com.vq.mbrochuregp.client.android.data;

import android.content.Context;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.model.MCustomer;
import com.vq.mbrochuregp.client.android.repository.AppDataRepository;
import com.vq.template.android.util.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The device's customer id from the server, and the push registration sent with it.
 */
public class UniqueIdService
{
	/**
	 * Asks the server for the device's id and stores the customer under it, unless stored already.
	 */
	public Long fetch(Context context) throws IOException, JSONException
	{
		String imei = DeviceUtil.getImei(context);
		JSONObject request = new JSONObject();
		request.put("custImei", imei);
		request.put("mobilePlatform", "ANDROID");
		JSONObject answer = new JSONObject(ServerConnection.post("uniqueid", request.toString()));
		Long custId = answer.getLong("custId");
		if (App.db.queryFirst(MCustomer.class, "custId=?", new String[] { String.valueOf(custId) }) == null)
		{
			MCustomer customer = new MCustomer();
			customer.custId = custId;
			customer.custImei = imei;
			customer.mobilePlatform = "ANDROID";
			App.db.saveCustomer(customer);
		}
		return custId;
	}

	/**
	 * On a first start the registration may come before the unique id: it is asked for then.
	 */
	public void saveGcmId(Context context, String gcmId) throws IOException, JSONException
	{
		MCustomer customer = new AppDataRepository().getCustomer();
		JSONObject request = new JSONObject();
		request.put("custId", customer != null ? customer.custId : fetch(context));
		request.put("gcmId", gcmId);
		ServerConnection.post("gcm", request.toString());
	}
}
