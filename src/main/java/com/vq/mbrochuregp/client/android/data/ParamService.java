/*
 * Fetches the "master" answer from the server once and refreshes each listed table in App.db from
 * the array named after its class. fetch walks TABLES in order, replace hands each table's rows to
 * replaceAll, and rows does the mapping, which ProductService also uses for the brochure tables.
 */
package com.vq.mbrochuregp.client.android.data;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.model.Lookup;
import com.vq.mbrochuregp.client.android.model.MBanner;
import com.vq.mbrochuregp.client.android.model.MBiayaAdmin;
import com.vq.mbrochuregp.client.android.model.MBiayaFidusia;
import com.vq.mbrochuregp.client.android.model.MBiayaProvisi;
import com.vq.mbrochuregp.client.android.model.MClientVersion;
import com.vq.mbrochuregp.client.android.model.MComponentPH;
import com.vq.mbrochuregp.client.android.model.MCpPlusRate;
import com.vq.mbrochuregp.client.android.model.MInsPolisType;
import com.vq.mbrochuregp.client.android.model.MInsRate;
import com.vq.mbrochuregp.client.android.model.MInsZone;
import com.vq.mbrochuregp.client.android.model.MInsuranceFee;
import com.vq.mbrochuregp.client.android.model.MParamConfig;
import com.vq.mbrochuregp.client.android.model.MRate;
import com.vq.mbrochuregp.client.android.model.MTextMessage;
import com.vq.template.android.util.JsonMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the master tables and replaces them in App.db.
 */
public class ParamService
{
	/**
	 * Each class must match an array key in the master answer by its simple name, such as "MRate",
	 * and must also be registered in AppDatabase.
	 */
	private static final Class<?>[] TABLES = { MParamConfig.class, MTextMessage.class, Lookup.class, MRate.class,
			MInsRate.class, MInsZone.class, MInsPolisType.class, MCpPlusRate.class, MComponentPH.class,
			MBiayaAdmin.class, MBiayaProvisi.class, MBiayaFidusia.class, MInsuranceFee.class,
			MClientVersion.class, MBanner.class };

	public void fetch() throws IOException, JSONException
	{
		JSONObject master = new JSONObject(ServerConnection.get("master"));
		for (Class<?> table : TABLES)
		{
			// Tables are replaced one at a time. If a later table fails, the earlier ones are
			// already replaced, so the store can then hold a mix of new and old tables.
			replace(master, table);
		}
	}

	private static <T> void replace(JSONObject answer, Class<T> table) throws JSONException
	{
		App.db.replaceAll(table, rows(answer, table));
	}

	/**
	 * The rows that the answer lists under the table's class name.
	 */
	static <T> List<T> rows(JSONObject answer, Class<T> table) throws JSONException
	{
		// getJSONArray throws JSONException when the key is missing, so an answer that lacks any
		// table stops fetch. An empty array gives an empty list.
		JSONArray array = answer.getJSONArray(table.getSimpleName());
		List<T> rows = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++)
		{
			// Each element must be a JSON object; JsonMapper turns it into an instance of the
			// table class.
			rows.add(JsonMapper.fromJson(table, array.getJSONObject(i)));
		}
		return rows;
	}
}
