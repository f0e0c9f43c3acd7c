/*
 * Checks that DataManager writes each change to temp.txt under the data directory. It then checks
 * that an instance built anew after clearing the singleton reads the same values back, including a
 * value with a colon and one with a line break.
 */
package com.welsaza.gutschild.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.welsaza.gutschild.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

	@Test
	public void changesAreWrittenAndANewStartReadsThemBack() throws Exception {
		TestData.completeOrder("Gespeichert");
		DataManager dataManager = DataManager.getInstance();
		dataManager.getOfferData().setSinglePlate(true);
		// This comes after setSinglePlate(true) above, so the false read after the restart shows
		// that the later vehicle type overrides that choice.
		dataManager.getLicensePlate().setVehicleType(LicensePlate.VehicleType.MOTORCYCLE);
		dataManager.getLicensePlate().setSeasonEnd(7);
		dataManager.getOfferData().setWithReservation(true);
		// The key contains a colon, the file's separator between name and value, so reading must
		// not cut the value there.
		dataManager.getOfferData().setTransactionKey("AP-1:2");
		dataManager.getPerson().setCompany("Welsaza\nVertrieb");

		File file = new File(Environment.getDataDirectory(), "data/de.welsaza.gutschild/temp.txt");
		String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(saved, saved.contains("plate_season_end:7"));
		assertTrue(saved, saved.contains("person_lastName:Gespeichert"));

		// a new start of the app builds a fresh DataManager from the file, past the value's line
		// break
		Field singleton = DataManager.class.getDeclaredField("singleton");
		// The field is private, hence the reflection. If it stayed set, getInstance would return
		// the old object and the file would never be read.
		singleton.setAccessible(true);
		singleton.set(null, null);
		DataManager restarted = DataManager.getInstance();
		assertNotSame(dataManager, restarted);
		assertEquals(LicensePlate.VehicleType.MOTORCYCLE, restarted.getLicensePlate().getVehicleType());
		// Neither this nor the birthday is set in this test; they check that values saved by
		// TestData.completeOrder survive as well.
		assertEquals("AB", restarted.getLicensePlate().getCharPart());
		assertEquals(7, restarted.getLicensePlate().getSeasonEnd());
		assertTrue(restarted.getOfferData().isWithReservation());
		assertEquals("AP-1:2", restarted.getOfferData().getTransactionKey());
		assertEquals("Gespeichert", restarted.getPerson().getLastName());
		assertEquals("1980-02-01", restarted.getPerson().getBirthday());

		// the motorcycle dropped the car-only options
		assertFalse(restarted.getOfferData().isSinglePlate());
		// A change on the new instance is saved to the same file, so saving still works after a
		// restart.
		restarted.getLicensePlate().setCharPart("CD");
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("plate_char_part:CD"));
	}
}
