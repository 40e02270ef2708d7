/*
 * Decodes monitor-status responses given as strings of binary digits and keeps a table of sensor
 * descriptions keyed by PID. The static methods right-align a response in 32 characters and read
 * single bits by byte and bit number. They then either check the bits for a pass or fail result or
 * turn them into a JSON array of test names, each with a flag; getBTestName and getCTestName
 * supply the names. The singleton instance builds its Sensor list once, in its constructor, and
 * getSensor reads that list by position.
 */
package com.valdania.utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class OBDUtils {
	/**
	 * A bit is read as set only where the character equals this one; padding spaces and any other
	 * character count as clear.
	 */
	private static char CHAR_ONE = '1';
	/**
	 * Holds the one instance that getInstance creates lazily; it stays null until the first call.
	 */
	private static OBDUtils _instance;
	/**
	 * Filled by fillupSensors in the constructor with 138 entries, whose list positions equal
	 * their ids from 0x00 through 0x87. The field is public, so callers can replace or change the
	 * list.
	 */
	public ArrayList<Sensor> Sensors;

	/**
	 * Private, so instances come only from getInstance; the sensor list is complete before the
	 * instance is returned.
	 */
	private OBDUtils() {
		fillupSensors();
	}

	/**
	 * The first call constructs the instance and fills the sensor list; later calls return the
	 * same object without rebuilding it.
	 */
	public static OBDUtils getInstance() {
		if (_instance == null) {
			_instance = new OBDUtils();
		}
		return _instance;
	}

	/**
	 * Bytes count from the left in 8-character groups and bits from the right within a byte, so
	 * bit 7 of byte 0 is index 0 and bit 0 of byte 1 is index 15 (8 + 7 - 0). Callers pass a
	 * 32-character padded string, so byteN 0 to 3 with bitN 0 to 7 stays in range.
	 */
	private static boolean getBitValue(String binStr, int byteN, int bitN) {
		return binStr.charAt((byteN * 8) + (7 - bitN)) == CHAR_ONE;
	}

	/**
	 * Names the tests behind bits 0 to 2 of byte 1; any other bit number gives "unknown".
	 */
	public static String getBTestName(int bitN) {
		String name = "unknown";
		switch (bitN) {
		case 0:
			name = "Misfire";
			break;
		case 1:
			name = "Fuel System";
			break;
		case 2:
			name = "Components";
			break;
		}
		return name;
	}

	/**
	 * Names the tests behind bits 0 to 7 of byte 2, whose results getTestArray reads from the same
	 * bits of byte 3; any other bit number gives "unknown".
	 */
	public static String getCTestName(int bitN) {
		String name = "unknown";
		switch (bitN) {
		case 0:
			name = "Catalyst";
			break;
		case 1:
			name = "Heated Catalyst";
			break;
		case 2:
			name = "Evaporative System";
			break;
		case 3:
			name = "Secondary Air System";
			break;
		case 4:
			name = "A/C Refrigerant";
			break;
		case 5:
			name = "Oxygen Sensor";
			break;
		case 6:
			name = "Oxygen Sensor Heater";
			break;
		case 7:
			name = "EGR System";
			break;
		}
		return name;
	}

	/**
	 * Right-aligns the string in a 32-character field with leading spaces, so "101" becomes 29
	 * spaces then "101" and its last character is bit 0 of byte 3. A string longer than 32 is
	 * returned unchanged, and positions then count from its own left end.
	 */
	private static String getPaddedString(String str) {
		return String.format("%1$32s", str);
	}

	public static boolean parseInternalTests(String response) {
		// Works on a copy so the first and last characters can be stripped before padding; an
		// empty or one-character response makes deleteCharAt throw
		// StringIndexOutOfBoundsException.
		StringBuilder sb = new StringBuilder();
		sb.append(response);
		sb.deleteCharAt(0);
		sb.deleteCharAt(sb.length() - 1);
		String binStr = getPaddedString(sb.toString());
		// A set bit 7 of byte 0 fails the check at once, before any pair is looked at.
		if (getBitValue(binStr, 0, 7)) {
			return false;
		}
		// Fails when any of bits 0 to 2 in byte 1 is set together with its partner four places up,
		// for example bits 0 and 4, which are indexes 15 and 11.
		for (int i = 0; i < 3; i++) {
			if (getBitValue(binStr, 1, i) && getBitValue(binStr, 1, i + 4)) {
				return false;
			}
		}
		// Fails when a bit is set at the same position in both byte 2 and byte 3.
		for (int i = 0; i < 8; i++) {
			if (getBitValue(binStr, 2, i) && getBitValue(binStr, 3, i)) {
				return false;
			}
		}
		// Reached only when bit 7 of byte 0 is clear and none of the checked pairs has both bits
		// set.
		return true;
	}

	/**
	 * Unlike parseInternalTests, this pads the response as given without removing its first and
	 * last characters.
	 */
	public static JSONArray getTestArray(String response) {
		String binStr = getPaddedString(response);
		int bitN;
		// Each element is a two-item array holding a test name and a boolean that is true when the
		// paired bit is clear.
		JSONArray resultArray = new JSONArray();
		try {
			// Only tests whose bit 0 to 2 in byte 1 is set are listed, and the flag reads bit bitN
			// + 4 of the same byte. For example, bits 1 and 5 both set give ["Fuel System",
			// false].
			for (bitN = 0; bitN < 3; bitN++) {
				if (getBitValue(binStr, 1, bitN)) {
					JSONArray nameStatusArray = new JSONArray();
					nameStatusArray.put(0, getBTestName(bitN));
					nameStatusArray.put(1, !getBitValue(binStr, 1, bitN + 4));
					// Putting at index length() appends, so entries keep the order of their bit
					// numbers.
					resultArray.put(resultArray.length(), nameStatusArray);
				}
			}
			// Byte 2 selects which of the eight tests to list, and the bit at the same position in
			// byte 3 gives the flag, negated.
			for (bitN = 0; bitN < 8; bitN++) {
				if (getBitValue(binStr, 2, bitN)) {
					JSONArray nameStatusArray = new JSONArray();
					nameStatusArray.put(0, getCTestName(bitN));
					nameStatusArray.put(1, !getBitValue(binStr, 3, bitN));
					resultArray.put(resultArray.length(), nameStatusArray);
				}
			}
		} catch (Exception e) {
			// stop and return the tests collected so far
		}
		// The array is empty when no selecting bit is set in byte 1 or byte 2.
		return resultArray;
	}

	/**
	 * Adds one entry per id from 0x00 through 0x87 in order, then 0xA0 and 0xC0. That order is
	 * what lets getSensor index by id, so inserting or removing a line shifts every later lookup.
	 */
	private void fillupSensors() {
		Sensors = new ArrayList<Sensor>();

		// Arguments are description, id, units, rate and byte count. Descriptions keep their
		// leading and trailing spaces, which getString copies into its output.
		Sensors.add(new Sensor("          Supported PIDs", 0x00, "", 0, 4));
		Sensors.add(new Sensor("Status Since DTC Cleared", 0x01, "", 100, 4));
		Sensors.add(new Sensor("DTC Causing Freeze Frame", 0x02, "", 0, 2));
		Sensors.add(new Sensor("      Fuel System Status", 0x03, "", 10, 2));
		Sensors.add(new Sensor("   Calculated Load Value", 0x04, "", 0, 1));
		Sensors.add(new Sensor("     Coolant Temperature", 0x05, "C", 100, 1));
		Sensors.add(new Sensor("    Short Term Fuel Trim Bank 1", 0x06, "%", 0, 1));
		Sensors.add(new Sensor("     Long Term Fuel Trim Bank 1", 0x07, "%", 0, 1));
		Sensors.add(new Sensor("    Short Term Fuel Trim Bank 2", 0x08, "%", 0, 1));
		Sensors.add(new Sensor("     Long Term Fuel Trim Bank 2", 0x09, "%", 0, 1));
		Sensors.add(new Sensor("      Fuel Rail Pressure", 0x0A, "", 0, 1));
		Sensors.add(new Sensor("Intake Manifold Pressure", 0x0B, "kPa", 0, 1));
		Sensors.add(new Sensor("              Engine RPM", 0x0C, "", 0, 2));
		Sensors.add(new Sensor("           Vehicle Speed", 0x0D, "MPH", 0, 1));
		Sensors.add(new Sensor("          Timing Advance", 0x0E, "degrees", 0, 1));
		Sensors.add(new Sensor("         Intake Air Temp", 0x0F, "C", 100, 1));
		Sensors.add(new Sensor("     Air Flow Rate (MAF)", 0x10, "lb/min", 0, 2));
		Sensors.add(new Sensor("       Throttle Position", 0x11, "%", 0, 1));
		Sensors.add(new Sensor("    Secondary Air Status", 0x12, "", 0, 1));
		Sensors.add(new Sensor("  Location of O2 sensors", 0x13, "", 0, 1));
		Sensors.add(new Sensor("        O2 Sensor: 1 - 1", 0x14, "V", 0, 2));
		Sensors.add(new Sensor("        O2 Sensor: 1 - 2", 0x15, "V", 0, 2));
		Sensors.add(new Sensor("        O2 Sensor: 1 - 3", 0x16, "%", 0, 2));
		Sensors.add(new Sensor("        O2 Sensor: 1 - 4", 0x17, "%", 0, 2));
		Sensors.add(new Sensor("        O2 Sensor: 2 - 1", 0x18, "%", 0, 2));
		Sensors.add(new Sensor("        O2 Sensor: 2 - 2", 0x19, "%", 0, 2));
		Sensors.add(new Sensor("        O2 Sensor: 2 - 3", 0x1A, "%", 0, 2));
		Sensors.add(new Sensor("        O2 Sensor: 2 - 4", 0x1B, "%", 0, 2));
		Sensors.add(new Sensor("         OBD Designation", 0x1C, "", 0, 1));
		Sensors.add(new Sensor("  Location of O2 sensors", 0x1D, "", 0, 1));
		Sensors.add(new Sensor("        Aux input status", 0x1E, "", 0, 1));
		Sensors.add(new Sensor(" Time Since Engine Start", 0x1F, "min", 0, 2));
		Sensors.add(new Sensor("Supported PIDs", 0x20, "", 0, 4));
		Sensors.add(new Sensor("  Engine Run with MIL on", 0x21, "km", 0, 2));
		Sensors.add(new Sensor("Fuel Rail Pressure (relative to manifold vacuum)", 0x22, "", 0, 2));
		Sensors.add(new Sensor("Fuel Rail Pressure (diesel, or gasoline direct inject)", 0x23, "", 0, 2));
		Sensors.add(new Sensor("O2S1_WR_lambda(1): Equivalence Ratio Voltage", 0x24, "", 0, 4));
		Sensors.add(new Sensor("O2S2_WR_lambda(1): Equivalence Ratio Voltage", 0x25, "", 0, 4));
		Sensors.add(new Sensor("O2S3_WR_lambda(1): Equivalence Ratio Voltage", 0x26, "", 0, 4));
		Sensors.add(new Sensor("O2S4_WR_lambda(1): Equivalence Ratio Voltage", 0x27, "", 0, 4));
		Sensors.add(new Sensor("O2S5_WR_lambda(1): Equivalence Ratio Voltage", 0x28, "", 0, 4));
		Sensors.add(new Sensor("O2S6_WR_lambda(1): Equivalence Ratio Voltage", 0x29, "", 0, 4));
		Sensors.add(new Sensor("O2S7_WR_lambda(1): Equivalence Ratio Voltage", 0x2A, "", 0, 4));
		Sensors.add(new Sensor("O2S8_WR_lambda(1): Equivalence Ratio Voltage", 0x2B, "", 0, 4));
		Sensors.add(new Sensor("Commanded EGR", 0x2C, "", 0, 1));
		Sensors.add(new Sensor("EGR Error", 0x2D, "", 0, 1));
		Sensors.add(new Sensor("Commanded evaporative purge", 0x2E, "", 0, 1));
		Sensors.add(new Sensor("Fuel level input", 0x2F, "%", 100, 1));
		Sensors.add(new Sensor("# of warm-ups since codes cleared", 0x30, "", 0, 1));
		Sensors.add(new Sensor("Distance traveled since codes cleared", 0x31, "", 0, 2));
		Sensors.add(new Sensor("Evap. System Vapor Pressure", 0x32, "", 0, 2));
		Sensors.add(new Sensor("Barometric pressure", 0x33, "", 0, 1));
		Sensors.add(new Sensor("O2S1_WR_lambda(1): Equivalence Ratio Current", 0x34, "", 0, 4));
		Sensors.add(new Sensor("O2S2_WR_lambda(1): Equivalence Ratio Current", 0x35, "", 0, 4));
		Sensors.add(new Sensor("O2S3_WR_lambda(1): Equivalence Ratio Current", 0x36, "", 0, 4));
		Sensors.add(new Sensor("O2S4_WR_lambda(1): Equivalence Ratio Current", 0x37, "", 0, 4));
		Sensors.add(new Sensor("O2S5_WR_lambda(1): Equivalence Ratio Current", 0x38, "", 0, 4));
		Sensors.add(new Sensor("O2S6_WR_lambda(1): Equivalence Ratio Current", 0x39, "", 0, 4));
		Sensors.add(new Sensor("O2S7_WR_lambda(1): Equivalence Ratio Current", 0x3A, "", 0, 4));
		Sensors.add(new Sensor("O2S8_WR_lambda(1): Equivalence Ratio Current", 0x3B, "", 0, 4));
		Sensors.add(new Sensor("Catalyst Temperature Bank 1, Sensor 1", 0x3C, "", 0, 2));
		Sensors.add(new Sensor("Catalyst Temperature Bank 2, Sensor 1", 0x3D, "", 0, 2));
		Sensors.add(new Sensor("Catalyst Temperature Bank 1, Sensor 2", 0x3E, "", 0, 2));
		Sensors.add(new Sensor("Catalyst Temperature Bank 2, Sensor 2", 0x3F, "", 0, 2));
		Sensors.add(new Sensor(" PIDs supported [41 - 60] ", 0x40, "", 0, 4));
		Sensors.add(new Sensor(" Monitor status this drive cycle ", 0x41, "", 0, 4));
		Sensors.add(new Sensor(" Control module voltage ", 0x42, "", 0, 2));
		Sensors.add(new Sensor(" Absolute load value ", 0x43, "", 0, 2));
		Sensors.add(new Sensor(" Command equivalence ratio ", 0x44, "", 0, 2));
		Sensors.add(new Sensor(" Relative throttle position ", 0x45, "", 0, 1));
		Sensors.add(new Sensor(" Ambient air temperature ", 0x46, "", 0, 1));
		Sensors.add(new Sensor(" Absolute throttle position B ", 0x47, "", 0, 1));
		Sensors.add(new Sensor(" Absolute throttle position C ", 0x48, "", 0, 1));
		Sensors.add(new Sensor(" Accelerator pedal position D ", 0x49, "", 0, 1));
		Sensors.add(new Sensor(" Accelerator pedal position E ", 0x4A, "", 0, 1));
		Sensors.add(new Sensor(" Accelerator pedal position F ", 0x4B, "", 0, 1));
		Sensors.add(new Sensor(" Commanded throttle actuator ", 0x4C, "", 0, 1));
		Sensors.add(new Sensor(" Time run with MIL on ", 0x4D, "", 0, 2));
		Sensors.add(new Sensor(" Time since trouble codes cleared ", 0x4E, "", 0, 2));
		Sensors.add(new Sensor(" Maximum value for equivalence ratio, oxygen sensor voltage, oxygen sensor current, and intake manifold absolute pressure ", 0x4F, "", 0, 4));
		Sensors.add(new Sensor(" Maximum value for air flow rate from mass air flow sensor ", 0x50, "", 0, 4));
		Sensors.add(new Sensor(" Fuel Type ", 0x51, "", 0, 1));
		Sensors.add(new Sensor(" Ethanol fuel % ", 0x52, "", 0, 1));
		Sensors.add(new Sensor(" Absolute Evap system Vapor Pressure ", 0x53, "", 0, 2));
		Sensors.add(new Sensor(" Evap system vapor pressure ", 0x54, "", 0, 2));
		Sensors.add(new Sensor(" Short term secondary oxygen sensor trim bank 1 and bank 3 ", 0x55, "", 0, 2));
		Sensors.add(new Sensor(" Long term secondary oxygen sensor trim bank 1 and bank 3 ", 0x56, "", 0, 2));
		Sensors.add(new Sensor(" Short term secondary oxygen sensor trim bank 2 and bank 4 ", 0x57, "", 0, 2));
		Sensors.add(new Sensor(" Long term secondary oxygen sensor trim bank 2 and bank 4 ", 0x58, "", 0, 2));
		Sensors.add(new Sensor(" Fuel rail pressure (absolute) ", 0x59, "", 0, 2));
		Sensors.add(new Sensor(" Relative accelerator pedal position ", 0x5A, "", 0, 1));
		Sensors.add(new Sensor(" Hybrid battery pack remaining life ", 0x5B, "", 0, 1));
		Sensors.add(new Sensor(" Engine oil temperature ", 0x5C, "", 0, 1));
		Sensors.add(new Sensor(" Fuel injection timing ", 0x5D, "", 0, 2));
		Sensors.add(new Sensor(" Engine fuel rate ", 0x5E, "", 0, 2));
		Sensors.add(new Sensor(" Emission requirements to which vehicle is designed ", 0x5F, "", 0, 1));
		Sensors.add(new Sensor(" PIDs supported [61 - 80] ", 0x60, "", 0, 4));
		Sensors.add(new Sensor(" Driver's demand engine - percent torque ", 0x61, "", 0, 1));
		Sensors.add(new Sensor(" Actual engine - percent torque ", 0x62, "", 0, 1));
		Sensors.add(new Sensor(" Engine reference torque ", 0x63, "", 0, 2));
		Sensors.add(new Sensor(" Engine percent torque data ", 0x64, "", 0, 5));
		Sensors.add(new Sensor(" Auxiliary input / output supported ", 0x65, "", 0, 2));
		Sensors.add(new Sensor(" Mass air flow sensor ", 0x66, "", 0, 5));
		Sensors.add(new Sensor(" Engine coolant temperature ", 0x67, "", 0, 3));
		Sensors.add(new Sensor(" Intake air temperature sensor ", 0x68, "", 0, 7));
		Sensors.add(new Sensor(" Commanded EGR and EGR Error ", 0x69, "", 0, 7));
		Sensors.add(new Sensor(" Commanded Diesel intake air flow control and relative intake air flow position ", 0x6A, "", 0, 5));
		Sensors.add(new Sensor(" Exhaust gas recirculation temperature ", 0x6B, "", 0, 5));
		Sensors.add(new Sensor(" Commanded throttle actuator control and relative throttle position ", 0x6C, "", 0, 5));
		Sensors.add(new Sensor(" Fuel pressure control system ", 0x6D, "", 0, 6));
		Sensors.add(new Sensor(" Injection pressure control system ", 0x6E, "", 0, 5));
		Sensors.add(new Sensor(" Turbocharger compressor inlet pressure ", 0x6F, "", 0, 3));
		Sensors.add(new Sensor(" Boost pressure control ", 0x70, "", 0, 9));
		Sensors.add(new Sensor(" Variable Geometry turbo (VGT) control ", 0x71, "", 0, 5));
		Sensors.add(new Sensor(" Wastegate control ", 0x72, "", 0, 5));
		Sensors.add(new Sensor(" Exhaust pressure ", 0x73, "", 0, 5));
		Sensors.add(new Sensor(" Turbocharger RPM ", 0x74, "", 0, 5));
		Sensors.add(new Sensor(" Turbocharger temperature ", 0x75, "", 0, 7));
		Sensors.add(new Sensor(" Turbocharger temperature ", 0x76, "", 0, 7));
		Sensors.add(new Sensor(" Charge air cooler temperature (CACT) ", 0x77, "", 0, 5));
		Sensors.add(new Sensor(" Exhaust Gas temperature (EGT) Bank 1 ", 0x78, "", 0, 9));
		Sensors.add(new Sensor(" Exhaust Gas temperature (EGT) Bank 2 ", 0x79, "", 0, 9));
		Sensors.add(new Sensor(" Diesel particulate filter (DPF) ", 0x7A, "", 0, 7));
		Sensors.add(new Sensor(" Diesel particulate filter (DPF) ", 0x7B, "", 0, 7));
		Sensors.add(new Sensor(" Diesel Particulate filter (DPF) temperature ", 0x7C, "", 0, 9));
		Sensors.add(new Sensor(" NOx NTE control area status ", 0x7D, "", 0, 1));
		Sensors.add(new Sensor(" PM NTE control area status ", 0x7E, "", 0, 1));
		Sensors.add(new Sensor(" Engine run time ", 0x7F, "", 0, 13));
		Sensors.add(new Sensor(" PIDs supported [81 - A0] ", 0x80, "", 0, 4));
		Sensors.add(new Sensor(" Engine run time for Auxiliary Emissions Control Device(AECD) ", 0x81, "", 0, 21));
		Sensors.add(new Sensor(" Engine run time for Auxiliary Emissions Control Device(AECD) ", 0x82, "", 0, 21));
		Sensors.add(new Sensor(" NOx sensor ", 0x83, "", 0, 5));
		// These four entries pass 0 as the byte count.
		Sensors.add(new Sensor(" Manifold surface temperature ", 0x84, "", 0, 0));
		Sensors.add(new Sensor(" NOx reagent system ", 0x85, "", 0, 0));
		Sensors.add(new Sensor(" Particulate matter (PM) sensor ", 0x86, "", 0, 0));
		Sensors.add(new Sensor(" Intake manifold absolute pressure ", 0x87, "", 0, 0));
		// The ids jump here, so these two entries sit at list positions 136 and 137, not at 0xA0
		// and 0xC0.
		Sensors.add(new Sensor(" PIDs supported [A1 - C0] ", 0xA0, "", 0, 4));
		Sensors.add(new Sensor(" PIDs supported [C1 - E0] ", 0xC0, "", 0, 4));

	}

	/**
	 * An inner, non-static class, so each Sensor is tied to an enclosing OBDUtils, and
	 * fillupSensors creates them from the instance. All fields are final and set once in the
	 * constructor.
	 */
	public class Sensor {
		private final int mId;
		private final String mDescription;
		private final String mUnits;
		private final int mRate;
		private final int mByteNumber;

		public Sensor(String description, int id, String units, int rate,
				int bytes) {
			this.mId = id;
			this.mDescription = description;
			this.mUnits = units;
			this.mRate = rate;
			this.mByteNumber = bytes;
		}

		public String getDescription() {
			return this.mDescription;
		}

		public String getUnits() {
			return this.mUnits;
		}

		public int getRate() {
			return this.mRate;
		}

		public int getByteNumber() {
			return this.mByteNumber;
		}

		/**
		 * Joins description, result and units with single spaces. For example, "     Coolant
		 * Temperature", "90" and "C" give "     Coolant Temperature 90 C"; with empty units the
		 * output ends in a space.
		 */
		public String getString(String result) {
			return this.mDescription + " " + result + " " + this.mUnits;
		}
	}

	/**
	 * Looks up by list position, not by comparing ids. So pid 0x0C returns the Engine RPM entry,
	 * 136 and 137 return the 0xA0 and 0xC0 entries, and any pid below 0 or above 137 throws
	 * IndexOutOfBoundsException.
	 */
	public Sensor getSensor(int pid) {
		return Sensors.get(pid);
	}

}
