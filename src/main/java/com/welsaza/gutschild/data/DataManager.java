/*
 * Keeps one shared set of offer, person and plate properties in memory and mirrors them to a
 * key:value text file in the app's data directory. The first getInstance call loads that file,
 * routing each line to one of the three sets by key prefix, or creates an empty file if none
 * exists. After that the manager listens to all three sets, and each change notification rewrites
 * the whole file. When the vehicle type changes to motorcycle, the single plate and third plate
 * options are cleared before that save. getSelectedProducts turns the current choices into product
 * keys for PriceManager.
 */
package com.welsaza.gutschild.data;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/*
 * Holds the offer, license plate and personal data as singleton and
 * stores them in a data file whenever a property changes.
 */
public class DataManager extends Properties implements Properties.OnPropertyChangedListener {

	private final static String TEMP_FILE_NAME = "temp.txt";
	private final static String DATA_FILE = Environment.getDataDirectory() + File.separator + "data"
			                                    + File.separator + "de.welsaza.gutschild" + File.separator + TEMP_FILE_NAME;
	
	private static DataManager singleton = null;
	
	private OfferData offerData = new OfferData();
	private LicensePlate licensePlate = new LicensePlate();
	private PersonalData person = new PersonalData();

	private File file;
	
	public static DataManager getInstance() {
		if (singleton == null) {
			// The constructor reads or creates the data file, so the first call does file I/O.
			singleton = new DataManager();
		}
		
		return singleton;
	}
	
	private DataManager() {
		file = new File(DATA_FILE);
		if (file.exists()) {
			readDataFile(file);
		} else {
			prepareNewDataFile(file);
		}
		// Listeners are attached only after loading, so the put calls made by readDataFile happen
		// before this manager is registered on any set.
		licensePlate.setOnPropertyChangedListener(this);
		person.setOnPropertyChangedListener(this);
		offerData.setOnPropertyChangedListener(this);
	}

	@Override
	public void onPropertyChanged(String key) {
		// Motorcycles have neither the single plate nor the third plate option.
		if (LicensePlate.VEHICLE_TYPE.equals(key)) {
			LicensePlate.VehicleType vehicleType = licensePlate.getVehicleType();
			if (vehicleType == LicensePlate.VehicleType.MOTORCYCLE) {
				offerData.setSinglePlate(false);
				offerData.setThirdPlate(false);
			}
		}
		// Each notified change rewrites the file with all three sets, not only the changed key.
		saveData(file);
	}
	
	private void prepareNewDataFile(File file) {
		try {
			file.createNewFile();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void readDataFile(File file) {
		
		BufferedReader in = null;
		String line;
		String key;
		String value;
		try {
			in = new BufferedReader(new FileReader(file));
			line = in.readLine();
			
			// each line is stored as "key:value"
			while (line != null) {
				// A line without a colon is the rest of a value that held a line break, and is
				// skipped.
				if (line.indexOf(':') < 0) {
					line = in.readLine();
					continue;
				}
				// Only the first colon splits the line, so a value may hold colons:
				// offer_registration_doc_path:/a:b gives the key offer_registration_doc_path and
				// the value /a:b.
				key = line.substring(0, line.indexOf(':'));
				value = line.substring(line.indexOf(':') + 1, line.length());
				
				// Routing is by prefix; a key matching none of the three prefixes is dropped.
				if (key.startsWith(OfferData.PREFIX)) {
					offerData.put(key, value);
				}
				
				if (key.startsWith(PersonalData.PREFIX)) {
					person.put(key, value);
				}
				
				if (key.startsWith(LicensePlate.PREFIX)) {
					licensePlate.put(key, value);
				}
				line = in.readLine();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
			
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void saveData(File file) {
		
		final String LINE_SEPARATOR = System.getProperty("line.separator");
		
		FileWriter out;
		try {
			// FileWriter without append truncates, so each save replaces the file with the current
			// state.
			out = new FileWriter(file);
			Set<Map.Entry<String, String>> set = offerData.getEntrySet();
			for (Map.Entry<String, String> entry : set) {
				out.write(entry.getKey() + ":" + entry.getValue() + LINE_SEPARATOR);
			}
			
			set = person.getEntrySet();
			for (Map.Entry<String, String> entry : set) {
				out.write(entry.getKey() + ":" + entry.getValue() + LINE_SEPARATOR);
			}
			
			set = licensePlate.getEntrySet();
			for (Map.Entry<String, String> entry : set) {
				out.write(entry.getKey() + ":" + entry.getValue() + LINE_SEPARATOR);
			}
			
			out.flush();
			out.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public OfferData getOfferData() {
		return offerData;
	}

	public LicensePlate getLicensePlate() {
		return licensePlate;
	}

	public PersonalData getPerson() {
		return person;
	}
	
	public ArrayList<String> getSelectedProducts() {
		
		ArrayList<String> retVal = new ArrayList<String>();
		// An unset vehicle type reads as CAR, so an empty store yields car products.
		boolean isCarPlate = licensePlate.getVehicleType() == LicensePlate.VehicleType.CAR;
		
		// Example: a car with single plate off, extras on and third plate off gives CAR_PLATE_SET,
		// CAR_PLATE_HOLDER_SET and CAR_PLATE_SCREWS. A motorcycle gives just its plate and its
		// screws, whatever the offer flags are.
		if (isCarPlate) {
			
			boolean carPlateSet = !offerData.isSinglePlate();
			
			if (carPlateSet) {
				retVal.add(PriceManager.PRODUCT_CAR_PLATE_SET);
				if (offerData.isWithExtras()) {
					retVal.add(PriceManager.PRODUCT_CAR_PLATE_HOLDER_SET);
				}
				if (offerData.isThirdPlate()) {
					retVal.add(PriceManager.PRODUCT_CAR_THIRD_PLATE);
				}
			} else {
				retVal.add(PriceManager.PRODUCT_CAR_SINGLE_PLATE);
				if (offerData.isWithExtras()) {
					retVal.add(PriceManager.PRODUCT_CAR_PLATE_HOLDER_SINGLE);
				}
			}
			
			retVal.add(PriceManager.PRODUCT_CAR_PLATE_SCREWS);
		} else {
			retVal.add(PriceManager.PRODUCT_MOTORCYCLE_PLATE);
			retVal.add(PriceManager.PRODUCT_MOTORCYCLE_PLATE_SCREWS);
		}
		
		return retVal;
	}
}
