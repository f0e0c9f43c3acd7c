/*
 * Lazily created singleton that loads product prices from the "prices.csv" asset into a map once,
 * on the first getInstance call, and answers lookups by the product-key constants. Each non-empty
 * line has the form "KEY;price". Unknown products yield NaN, which shows as "unbekannt" in strings
 * and turns any sum containing it into NaN. Later getInstance calls ignore their AssetManager
 * argument.
 */
package com.welsaza.gutschild.data;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class PriceManager {

	public static final String PRODUCT_CAR_SINGLE_PLATE = "CAR_SINGLE_PLATE";
	public static final String PRODUCT_CAR_PLATE_SET = "CAR_PLATE_SET";
	public static final String PRODUCT_CAR_PLATE_HOLDER_SINGLE = "CAR_PLATE_HOLDER_SINGLE";
	public static final String PRODUCT_CAR_PLATE_HOLDER_SET = "CAR_PLATE_HOLDER_FOR_SET";
	public static final String PRODUCT_CAR_PLATE_SCREWS = "CAR_PLATE_SCREWS";
	public static final String PRODUCT_CAR_THIRD_PLATE = "CAR_THIRD_PLATE";
	public static final String PRODUCT_MOTORCYCLE_PLATE = "MOTORCYCLE_PLATE";
	public static final String PRODUCT_MOTORCYCLE_PLATE_SCREWS = "MOTORCYCLE_PLATE_SCREWS";
	
	private static final String PRICES_PATH	= "sdcard/prices.csv";
	
	private HashMap<String, Float> productToPrice;
	
	private static PriceManager singleton;
	
	private PriceManager(AssetManager assetManager) {
		productToPrice = this.readPriceList(PRICES_PATH, assetManager);
	}
	
	public static PriceManager getInstance(AssetManager assetManager) {
		if(singleton == null) {
			singleton = new PriceManager(assetManager);
		}
		return singleton;
	}

	private HashMap<String, Float> readPriceList(String filePath, AssetManager assetManager){
		HashMap<String, Float> productToPrice = new HashMap<String, Float>();
		BufferedReader br = null;
		try {
			InputStream in = assetManager.open("prices.csv");
			br = new BufferedReader(new InputStreamReader(in));
			String line = br.readLine();
			while(line != null) {
				if(line.length() == 0) {
			    	line = br.readLine();
			    	continue;
			    }
				// Splits at the first ';', e.g. "CAR_SINGLE_PLATE;12.5" maps to 12.5; a non-empty
				// line without ';' or with a non-numeric price throws an unchecked exception that
				// escapes the constructor.
				String product = line.substring(0, line.indexOf(";"));
			    float price = Float.parseFloat(line.substring(line.indexOf(";") + 1, line.length()));
			    productToPrice.put(product, price);
				
				line = br.readLine();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if(br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return productToPrice;
	}
	
	public float getPrice(String product) {
		Float price = productToPrice.get(product);
		if(price == null) {
			Log.w(PriceManager.class.getSimpleName(), "Price for product '" + product + "' not found.");
		}
		// NaN instead of null lets callers test with Float.isNaN and keeps the return type
		// primitive.
		return price != null ? price : Float.NaN;
	}
	
	public String getPriceString(String product) {
		float price = getPrice(product);
		// Formatting uses the default locale, so a German locale prints 12.5 as "12,50 €".
		return Float.isNaN(price) ? "unbekannt" : String.format("%.2f €", price);
	}
	
	public float getSumPrice(ArrayList<String> products) {
		// An empty list gives 0, and a single unknown product makes the whole sum NaN, since NaN
		// plus any number is NaN.
		float retVal = 0;
		for(String product : products) {
			float price = this.getPrice(product);
			retVal += price;
		}
		return retVal;
	}
}
