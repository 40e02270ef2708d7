package com.valdania.obd;

import java.util.HashMap;

/**
 * Make and model year from a 17 character VIN: the make from its world manufacturer identifier
 * (the first three characters, or the first two), the year from its tenth character.
 */
public class VINDecode {
	public static final String UNKNOWN = "Unknown";
	/**
	 * Year codes in order from 1980 (A) to 2009 (9); the cycle repeats from 2010.
	 */
	private static final String YEAR_CODES = "ABCDEFGHJKLMNPRSTVWXY123456789";
	private static final HashMap<String, String> MAKES = new HashMap<String, String>();
	static {
		String[] makes = {"1G", "Chevrolet", "1G1", "Chevrolet", "1GC", "Chevrolet", "1G6", "Cadillac",
				"1GM", "Pontiac", "2G", "General Motors", "1F", "Ford", "2F", "Ford", "3F", "Ford",
				"1L", "Lincoln", "1C", "Chrysler", "1J", "Jeep", "1D", "Dodge", "1H", "Honda", "JH", "Honda",
				"2H", "Honda", "JT", "Toyota", "4T", "Toyota", "5T", "Toyota", "2T", "Toyota", "JTH", "Lexus",
				"1N", "Nissan", "JN", "Nissan", "JM", "Mazda", "JF", "Subaru", "4S", "Subaru", "JA", "Mitsubishi",
				"JS", "Suzuki", "KM", "Hyundai", "5N", "Hyundai", "KN", "Kia", "WDB", "Mercedes-Benz",
				"WDD", "Mercedes-Benz", "4J", "Mercedes-Benz", "WBA", "BMW", "WBS", "BMW", "5U", "BMW",
				"WAU", "Audi", "WA1", "Audi", "WVW", "Volkswagen", "WV1", "Volkswagen", "WV2", "Volkswagen",
				"3VW", "Volkswagen", "WP0", "Porsche", "YV", "Volvo", "VF1", "Renault", "VF3", "Peugeot",
				"VF7", "Citroen", "ZFA", "Fiat", "ZAR", "Alfa Romeo", "SAJ", "Jaguar", "SAL", "Land Rover",
				"SCC", "Lotus", "5YJ", "Tesla"};
		for (int i = 0; i < makes.length; i += 2)
			MAKES.put(makes[i], makes[i + 1]);
	}

	public String getMake(String vin) {
		if (vin == null || vin.length() < 3)
			return UNKNOWN;
		String make = MAKES.get(vin.substring(0, 3).toUpperCase());
		if (make == null)
			make = MAKES.get(vin.substring(0, 2).toUpperCase());
		return make == null ? UNKNOWN : make;
	}

	/**
	 * A letter in the seventh position marks the cycle from 2010, a digit the one from 1980.
	 */
	public String getYear(String vin) {
		if (vin == null || vin.length() != 17)
			return UNKNOWN;
		int ind = YEAR_CODES.indexOf(Character.toUpperCase(vin.charAt(9)));
		if (ind < 0)
			return UNKNOWN;
		int year = 1980 + ind;
		if (Character.isLetter(vin.charAt(6)))
			year += 30;
		return Integer.toString(year);
	}
}
