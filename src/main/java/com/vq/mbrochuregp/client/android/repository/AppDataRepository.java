package com.vq.mbrochuregp.client.android.repository;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.model.Lookup;
import com.vq.mbrochuregp.client.android.model.MBiayaAdmin;
import com.vq.mbrochuregp.client.android.model.MBiayaFidusia;
import com.vq.mbrochuregp.client.android.model.MBiayaProvisi;
import com.vq.mbrochuregp.client.android.model.MComponentPH;
import com.vq.mbrochuregp.client.android.model.MCpPlusRate;
import com.vq.mbrochuregp.client.android.model.MCustomer;
import com.vq.mbrochuregp.client.android.model.MInsPolisType;
import com.vq.mbrochuregp.client.android.model.MInsRate;
import com.vq.mbrochuregp.client.android.model.MInsZone;
import com.vq.mbrochuregp.client.android.model.MParamConfig;
import com.vq.mbrochuregp.client.android.model.MRate;
import com.vq.mbrochuregp.client.android.model.MTextMessage;
import com.vq.template.android.component.ComboItem;

import java.util.List;

/**
 * Reads the master data that the parameter download stores in App.db.
 */
public class AppDataRepository
{
	/**
	 * The device's one customer row, or null before the unique id is stored.
	 */
	public MCustomer getCustomer()
	{
		return App.db.queryFirst(MCustomer.class, null, null);
	}

	public List<Lookup> getLookups(String type)
	{
		return App.db.query(Lookup.class, "lookupType=?", new String[] { type }, "lookupId");
	}

	/**
	 * The insurance types that some MInsRate row offers for the vehicle condition.
	 */
	public List<MInsPolisType> getInsPolisTypes(String condition)
	{
		return App.db.query(MInsPolisType.class,
				"insPolisTypeId IN (SELECT polisId FROM MInsRate WHERE vehicleCondition=?)",
				new String[] { condition }, "insPolisTypeId");
	}

	/**
	 * The zones that some MInsRate row offers for the vehicle condition and insurance type.
	 */
	public List<MInsZone> getInsZones(String condition, Long polisId)
	{
		return App.db.query(MInsZone.class,
				"zoneId IN (SELECT zoneId FROM MInsRate WHERE vehicleCondition=? AND polisId=?)",
				new String[] { condition, String.valueOf(polisId) }, "zoneId");
	}

	public ComboItem getItem(long zoneId)
	{
		return App.db.queryFirst(MInsZone.class, "zoneId=?", new String[] { String.valueOf(zoneId) });
	}

	public String getInsuranceTypeDesc(Long id)
	{
		MInsPolisType type = App.db.queryFirst(MInsPolisType.class, "insPolisTypeId=?",
				new String[] { String.valueOf(id) });
		return type == null ? null : type.insPolisTypeName;
	}

	/**
	 * The insurance rate of the keys whose OTR range holds otr, or null.
	 */
	public MInsRate getInsRate(Long zoneId, Long polisId, Long productId, String purpose, String condition, double otr)
	{
		List<MInsRate> rows = App.db.query(MInsRate.class,
				"zoneId=? AND polisId=? AND productId=? AND usingPurpose=? AND vehicleCondition=?",
				new String[] { String.valueOf(zoneId), String.valueOf(polisId), String.valueOf(productId), purpose,
						condition }, "insRateId");
		for (MInsRate row : rows)
		{
			if (holds(otr, row.rangeOtrStartOperator, row.rangeOtrStart)
					&& holds(otr, row.rangeOtrEndOperator, row.rangeOtrEnd))
			{
				return row;
			}
		}
		return null;
	}

	/**
	 * The CP Plus rate of the cover type whose umurCust range holds the customer's age, or null.
	 */
	public MCpPlusRate getCpPlusRate(Long coverTypeId, Integer age)
	{
		List<MCpPlusRate> rows = App.db.query(MCpPlusRate.class, "coverTypeId=?",
				new String[] { String.valueOf(coverTypeId) }, "cpplusRateId");
		for (MCpPlusRate row : rows)
		{
			if (holds(age, row.umurCustStartOperator, row.umurCustStart)
					&& holds(age, row.umurCustEndOperator, row.umurCustEnd))
			{
				return row;
			}
		}
		return null;
	}

	public MRate getRate(Long productId, String loanType, String condition)
	{
		return App.db.queryFirst(MRate.class, "productId=? AND loanType=? AND vehicleCondition=?",
				new String[] { String.valueOf(productId), loanType, condition });
	}

	public MComponentPH getComponentPH(String loanType)
	{
		return App.db.queryFirst(MComponentPH.class, "loanType=?", new String[] { loanType });
	}

	/**
	 * adminValue{tenor}Year of the product's row, or null when there is no row or no such column.
	 */
	public Double getAdminFee(Long productId, int tenor, String condition)
	{
		MBiayaAdmin row = App.db.queryFirst(MBiayaAdmin.class, "productId=? AND vehicleCondition=?",
				new String[] { String.valueOf(productId), condition });
		Number value = field(row, "adminValue" + tenor + "Year");
		return value == null ? null : value.doubleValue();
	}

	/**
	 * The fixed provisi value of the tenor when the row has one, else that share (provisiRate %)
	 * of ph; null when no row's OTR range holds otr.
	 */
	public Double getProvisi(Long productId, double otr, int tenor, String condition, double ph)
	{
		List<MBiayaProvisi> rows = App.db.query(MBiayaProvisi.class, "productId=? AND vehicleCondition=?",
				new String[] { String.valueOf(productId), condition }, "biayaProvisiId");
		for (MBiayaProvisi row : rows)
		{
			if (holds(otr, row.rangeOtrStartOperator, row.rangeOtrStart)
					&& holds(otr, row.rangeOtrEndOperator, row.rangeOtrEnd))
			{
				Number value = field(row, "provisiValue" + tenor + "year");
				if (value != null)
				{
					return value.doubleValue();
				}
				Number rate = field(row, "provisiRate" + tenor + "year");
				return rate == null ? null : ph * rate.doubleValue() / 100;
			}
		}
		return null;
	}

	/**
	 * The fiducia fee of the row whose PH range holds totalPh, or null.
	 */
	public Double getFiduciaFee(double totalPh)
	{
		for (MBiayaFidusia row : App.db.query(MBiayaFidusia.class, null, null, "biayaFidusiaId"))
		{
			if (holds(totalPh, row.rangePhStartOperator, row.rangePhStart)
					&& holds(totalPh, row.rangePhEndOperator, row.rangePhEnd))
			{
				return row.fidusiaValue;
			}
		}
		return null;
	}

	public String getParameterText(String name)
	{
		MTextMessage text = App.db.queryFirst(MTextMessage.class, "textName=?", new String[] { name });
		return text == null ? null : text.textMessage;
	}

	public int getParameterInt(String name, int defaultValue)
	{
		String value = paramValue(name);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public Double getDoubleParameter(String name)
	{
		String value = paramValue(name);
		return value == null ? null : Double.valueOf(value.trim());
	}

	private String paramValue(String name)
	{
		MParamConfig param = App.db.queryFirst(MParamConfig.class, "paramName=?", new String[] { name });
		return param == null ? null : param.paramValue;
	}

	/**
	 * Whether "value operator bound" holds for one bound of a range; a null bound or operator
	 * leaves that side open.
	 */
	static boolean holds(double value, String operator, Number bound)
	{
		if (operator == null || bound == null)
		{
			return true;
		}
		int cmp = Double.compare(value, bound.doubleValue());
		switch (operator.trim())
		{
			case ">":
				return cmp > 0;
			case ">=":
				return cmp >= 0;
			case "<":
				return cmp < 0;
			case "<=":
				return cmp <= 0;
			case "=":
				return cmp == 0;
			default:
				return false;
		}
	}

	/**
	 * The numeric column of that name on the row (tenor columns are read by name), or null.
	 */
	private static Number field(Object row, String name)
	{
		try
		{
			return row == null ? null : (Number) row.getClass().getField(name).get(row);
		}
		catch (ReflectiveOperationException e)
		{
			return null;
		}
	}
}
