package com.vq.mbrochuregp.client.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vq.mbrochuregp.client.android.App;
import com.vq.template.android.util.DialogUtil;

/**
 * GET_PROMO_CODE_STATUS: closes the progress dialog; the code from the server is stored as
 * "currentPromotionCode" and shown, or the reason it failed is shown.
 */
class PromoCodeStatusReceiver extends BroadcastReceiver
{
	private final PromotionCodeActivity activity;

	PromoCodeStatusReceiver(PromotionCodeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Null when the answer is to a request of an earlier instance of the screen.
		if (activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
		if (intent.getBooleanExtra("status", false))
		{
			String code = intent.getStringExtra("promotionCode");
			App.preferences.put("currentPromotionCode", code);
			DialogUtil.showMessage(activity, "Kode Promosi", "Kode promosi Anda: " + code);
		}
		else
		{
			DialogUtil.showMessage(activity, intent.getStringExtra("message"));
		}
	}
}
