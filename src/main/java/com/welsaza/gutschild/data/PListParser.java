/*
 * Flattens a property list whose root dictionary is keyed by single letters A to Z, each holding
 * an array, into one list. Each present letter adds its int code, followed by its string entries
 * with ';' replaced by spaces. The same strings are collected in the static cities list, which is
 * reset on each call.
 */
package com.welsaza.gutschild.data;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;

import java.io.File;
import java.util.ArrayList;

public class PListParser {
	
	
	private static ArrayList<String> cityCodes;
	private static ArrayList<String> cities;
	
	public static ArrayList<Object> parsePList(String filePath) {
		ArrayList<Object> values = new ArrayList<Object>();
		cities = new ArrayList<String>();
		try {
			File file = new File(filePath);
			NSDictionary obj = (NSDictionary) PropertyListParser.parse(file);
			for(int i = 'A'; i <= 'Z'; i++) {
				char charAt = (char) i;
				NSObject[] parameters = null;
				try {
					// A letter with no entry makes the cast or getArray fail, leaving parameters
					// null so the letter is skipped.
					parameters = ((NSArray) obj.objectForKey(charAt + "")).getArray();
				}
				catch (Exception e) {
					// there is no entry for this character -> go to next
				}
				if(parameters != null) {
					// Boxed as an Integer, e.g. 'B' adds 66, so callers must tell letter markers
					// apart from the String entries.
					values.add(i);		// add int of character
					for(NSObject param : parameters) {
						if(param.getClass().equals(NSString.class)) {
							NSString city = (NSString) param;
							String formattedString = city.toString().replace(';', ' ');
							values.add(formattedString);
							cities.add(formattedString);
						}
					}
				}
			}
		} catch (Exception e) {
			// On a parse failure the entries collected so far are still returned.
			e.printStackTrace();
		}
		return values;
	}
	
	public static ArrayList<String> getCityCodes() {
		return cityCodes;
	}
	
	public static ArrayList<String> getCities() {
		return cities;
	}

}
