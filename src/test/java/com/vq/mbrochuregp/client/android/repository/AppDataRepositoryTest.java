/*
 * Seeds database tables with hand-built rows under Robolectric and checks AppDataRepository's
 * lookups. These cover range-operator matching for fiducia fees and CP-plus rates, the insurance
 * type, zone and rate cascade filtered by vehicle condition, and the admin, provisi and fiducia
 * fee lookups. Each test writes the rows it needs through seed before it queries the repository.
 */
package com.vq.mbrochuregp.client.android.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.model.MBiayaAdmin;
import com.vq.mbrochuregp.client.android.model.MBiayaFidusia;
import com.vq.mbrochuregp.client.android.model.MBiayaProvisi;
import com.vq.mbrochuregp.client.android.model.MCpPlusRate;
import com.vq.mbrochuregp.client.android.model.MInsPolisType;
import com.vq.mbrochuregp.client.android.model.MInsRate;
import com.vq.mbrochuregp.client.android.model.MInsZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppDataRepositoryTest
{
	private final AppDataRepository repository = new AppDataRepository();

	@SafeVarargs
	private static <T> void seed(Class<T> table, T... rows)
	{
		// Rows are written through App.db, the store the repository reads; rangeOperators calls
		// this once per case, always with id 1.
		App.db.replaceAll(table, Arrays.asList(rows));
	}

	/**
	 * Builds a fiducia fee row that applies when the amount passes the start check and the end
	 * check, each made of an operator and a bound.
	 */
	private static MBiayaFidusia fidusia(long id, String startOp, Double start, String endOp, Double end, double fee)
	{
		MBiayaFidusia row = new MBiayaFidusia();
		row.biayaFidusiaId = id;
		row.rangePhStartOperator = startOp;
		row.rangePhStart = start;
		row.rangePhEndOperator = endOp;
		row.rangePhEnd = end;
		row.fidusiaValue = fee;
		return row;
	}

	/**
	 * Each operator at both bounds of 100..200; a null bound leaves its side open.
	 */
	@Test
	public void rangeOperators()
	{
		// Columns are start operator, end operator, amount, and whether a fee is expected, with
		// bounds fixed at 100 and 200; for example "=" at the start matches only 100, and "<" with
		// ">" rejects 150 because 150 is not below 100.
		Object[][] cases = {
				{ ">", "<", 100d, false }, { ">", "<", 150d, true }, { ">=", "<", 100d, true }, { ">=", "<", 99d, false },
				{ ">", "<", 200d, false }, { ">", "<=", 200d, true }, { "<", ">", 150d, false },
				{ "=", null, 100d, true }, { "=", null, 101d, false }, { null, "=", 200d, true },
				{ null, "<=", -5d, true }, { ">=", null, 1e12, true }, { ">=", "<=", 250d, false } };
		for (Object[] c : cases)
		{
			seed(MBiayaFidusia.class, fidusia(1, (String) c[0], 100d, (String) c[1], 200d, 50000));
			Double fee = repository.getFiduciaFee((Double) c[2]);
			// The message names the failing case; only whether a fee was found is checked, not its
			// amount.
			assertEquals(Arrays.toString(c), c[3], fee != null);
		}

		MCpPlusRate young = new MCpPlusRate(), old = new MCpPlusRate();
		// Young covers ages from 17 up to but not including 40 and old covers ages from 40 up, so
		// ages 39 and 40 test the shared boundary.
		young.cpplusRateId = 1L; young.coverTypeId = 7L; young.umurCustStartOperator = ">="; young.umurCustStart = 17;
		young.umurCustEndOperator = "<"; young.umurCustEnd = 40;
		old.cpplusRateId = 2L; old.coverTypeId = 7L; old.umurCustStartOperator = ">="; old.umurCustStart = 40;
		seed(MCpPlusRate.class, young, old);
		assertEquals(Long.valueOf(1), repository.getCpPlusRate(7L, 39).cpplusRateId);
		assertEquals(Long.valueOf(2), repository.getCpPlusRate(7L, 40).cpplusRateId);
		// Cover type 8 has no row at any age.
		assertNull(repository.getCpPlusRate(8L, 30));
	}

	@Test
	public void insuranceCascade()
	{
		MInsPolisType allRisk = new MInsPolisType(), tlo = new MInsPolisType();
		allRisk.insPolisTypeId = 1L; allRisk.insPolisTypeName = "All Risk";
		tlo.insPolisTypeId = 2L; tlo.insPolisTypeName = "TLO";
		seed(MInsPolisType.class, allRisk, tlo);
		MInsZone west = new MInsZone(), east = new MInsZone();
		west.zoneId = 1L; west.zoneName = "I";
		east.zoneId = 2L; east.zoneName = "II";
		seed(MInsZone.class, west, east);
		// Both NEW rates use policy type 1, in zones 1 and 2; the USED rate uses type 2 in zone 2.
		seed(MInsRate.class, rate(1, "NEW", 1L, 1L, 500d), rate(2, "NEW", 1L, 2L, 600d), rate(3, "USED", 2L, 2L, 700d));

		// Two NEW rates but one type: types are listed once, not once per rate.
		assertEquals(1, repository.getInsPolisTypes("NEW").size());
		assertEquals(Long.valueOf(2), repository.getInsPolisTypes("USED").get(0).insPolisTypeId);
		assertEquals(2, repository.getInsZones("NEW", 1L).size());
		assertEquals(Long.valueOf(2), repository.getInsZones("USED", 2L).get(0).zoneId);
		// A USED vehicle with policy type 1 has no rate, so no zone is offered.
		assertEquals(0, repository.getInsZones("USED", 1L).size());
		assertEquals("TLO", repository.getInsuranceTypeDesc(2L));
		assertEquals(2L, repository.getItem(2).getComboItemId());

		// Rate 2 is the only NEW one in zone 2 with policy type 1, and 600 meets its ">=" 600
		// start; rate 1 would also pass the OTR check but lies in zone 1.
		assertEquals(Long.valueOf(2), repository.getInsRate(2L, 1L, 9L, "Passenger", "NEW", 600).insRateId);
		// An OTR of 50 falls below the 600 start.
		assertNull(repository.getInsRate(2L, 1L, 9L, "Passenger", "NEW", 50));
	}

	/**
	 * Every rate is for product 9 and "Passenger" use, with an OTR range open upward from
	 * otrStart.
	 */
	private static MInsRate rate(long id, String condition, Long polisId, Long zoneId, Double otrStart)
	{
		MInsRate row = new MInsRate();
		row.insRateId = id;
		row.productId = 9L;
		row.usingPurpose = "Passenger";
		row.vehicleCondition = condition;
		row.polisId = polisId;
		row.zoneId = zoneId;
		row.rangeOtrStartOperator = ">=";
		row.rangeOtrStart = otrStart;
		return row;
	}

	@Test
	public void feeLookups()
	{
		MBiayaAdmin admin = new MBiayaAdmin();
		admin.biayaAdminId = 1L; admin.productId = 9L; admin.vehicleCondition = "NEW"; admin.adminValue3Year = 750000d;
		seed(MBiayaAdmin.class, admin);
		// The tenor picks the column: 3 reads adminValue3Year, and a tenor of 4 gives null
		// although product and condition match.
		assertEquals(750000d, repository.getAdminFee(9L, 3, "NEW"), 0);
		assertNull(repository.getAdminFee(9L, 3, "USED"));
		assertNull(repository.getAdminFee(9L, 4, "NEW"));

		MBiayaProvisi provisi = new MBiayaProvisi();
		provisi.biayaProvisiId = 1L; provisi.productId = 9L; provisi.vehicleCondition = "NEW";
		provisi.rangeOtrStartOperator = ">"; provisi.rangeOtrStart = 0d;
		provisi.provisiValue1year = 100000d; provisi.provisiRate1year = 5f;
		provisi.provisiRate2year = 2.5f;
		seed(MBiayaProvisi.class, provisi);
		// Tenor 1 returns the fixed 100,000; tenor 2 has only a rate, so it returns 2.5 % of the
		// last argument: 800,000 × 0.025 = 20,000.
		assertEquals(100000d, repository.getProvisi(9L, 1000, 1, "NEW", 800000), 0);
		assertEquals(20000d, repository.getProvisi(9L, 1000, 2, "NEW", 800000), 1e-6);
		assertNull(repository.getProvisi(9L, 1000, 3, "NEW", 800000));
		// An OTR of 0 fails the ">" 0 start, so nothing matches.
		assertNull(repository.getProvisi(9L, 0, 1, "NEW", 800000));

		// The bands meet at 1,000,000: the first ends with "<", so exactly 1e6 falls in the
		// second, open-ended band.
		seed(MBiayaFidusia.class, fidusia(1, ">=", 0d, "<", 1e6, 50000), fidusia(2, ">=", 1e6, null, null, 90000));
		assertEquals(50000d, repository.getFiduciaFee(999999), 0);
		assertEquals(90000d, repository.getFiduciaFee(1e6), 0);
	}
}
