/*
 * Canned adapter replies for instruction tests; each is a complete multi-line response ending at
 * the ">" prompt. The *_TESTS arrays are paired by index with *_RESULTS arrays holding the value
 * the instruction under test must return, where null means no result is expected.
 */
package com.valdania.obd.test;

public class OBDTestStrings {

	/**
	 * Segmented reply: a header line, then lines labelled "0:", "1:" and "2:" that together carry
	 * one payload.
	 */
	public static final String VINID_STYLE1 = "014\r0: 49 02 01 4A 4D 31\r1: 42 4B 31 34 34 37 36\r2: 31 34 34 39 32 33 33\r\r>\r";
	/**
	 * Short reply with no labelled segments; its expected result is null.
	 */
	public static final String VINID_STYLE2 = "7F 09 12 \r\r>\r";
	public static final String NO_DATA = "NO DATA \r\r>";
	public static final String[] VINID_TESTS = new String[] {VINID_STYLE1, VINID_STYLE2, NO_DATA}; 
	public static final String[] VINID_RESULTS = new String[] {"JM1BK144761449233", null, null};
	/**
	 * Used for both commands in the no-connection test, which expects a null result.
	 */
	public static final String UNABLE_TO_CONNECT = "SEARCHING...\rUNABLE TO CONNECT\r\r>\r";
	
	/**
	 * Echoes the command and SEARCHING... before four lines whose third byte counts up from 01 to
	 * 04.
	 */
	public static final String CALID_STYLE1 = "0904\rSEARCHING...\r49 04 01 31 31 31 31 \r49 04 02 35 33 33 32 \r49 04 03 37 39 30 32 \r49 04 04 30 30 30 31 \r\r>\r";
	/**
	 * One reply holding two segmented blocks, each under its own "013" header.
	 */
	public static final String CALID_STYLE2 = "013 \r0: 49 04 01 4C 33 32 \r1: 47 45 43 30 30 30 4C \r2: 33 58 41 30 31 30 00 \r013 \r0: 49 04 01 4C 33 32 \r1: 45 54 42 30 30 30 4C \r2: 33 58 41 30 31 30 00 \r\r>";
	/**
	 * Lines arrive interleaved with repeated sequence bytes, and one line has a leading space.
	 */
	public static final String CALID_STYLE3 = "49 04 01 30 35 30 33 \r49 04 02 34 30 31 34 \r49 04 01 30 35 30 33 \r49 04 03 41 41 00 00 \r 49 04 02 33 36 36 34 \r49 04 03 41 43 00 00 \r49 04 04 00 00 00 00 \r49 04 04 00 00 00 00 \r\r>";
	public static final String[] CALID_TESTS = new String[] {CALID_STYLE1, CALID_STYLE2, CALID_STYLE3, NO_DATA};
	/**
	 * Each expected calibration string starts with the literal "CALIBID"; the last entry pairs
	 * with NO_DATA and so is null.
	 */
	public static final String[] CALID_RESULTS = new String[]{"CALIBID1111533279020001", "CALIBIDL32GEC000L3XA010", "CALIBID05034014AA", null};
	
	public static final String CMD0100_AUDI_S60 = "41 00 88 18 00 11 \r41 00 BE 1F A8 11 \r\r>";
	public static final String CMD0100_KIA = "SEARCHING...\r41 00 80 00 00 00 \r41 00 BE 3E B8 13 \r\r>\r";
	public static final String CMD0100_MERCEDES = "41 00 BE 1F F8 10 \r\r>";
	public static final String CMD0100_MAZDA = "SEARCHING...\t\r41 00 BE 3F AC 13 \r41 00 98 1E 80 11 \r\r>";
	/**
	 * The replies differ in framing: a leading SEARCHING... with or without a tab, and either one
	 * or two "41 00" lines.
	 */
	public static final String[] CMD0100_TESTS = new String[] {CMD0100_AUDI_S60, CMD0100_KIA, CMD0100_MERCEDES, CMD0100_MAZDA};
	/**
	 * Expected values are written in the bracketed, comma-separated form that a Java list's
	 * toString produces.
	 */
	public static final String[] CMD0100_RESULTS = new String[]{"[1, 3, 4, 5, 6, 7, 12, 13, 14, 15, 16, 17, 19, 21, 28, 32]",
	                                                            "[1, 3, 4, 5, 6, 7, 11, 12, 13, 14, 15, 17, 19, 20, 21, 28, 31, 32]",
	                                                            "[1, 3, 4, 5, 6, 7, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 28]",
	                                                            "[1, 3, 4, 5, 6, 7, 11, 12, 13, 14, 15, 16, 17, 19, 21, 22, 28, 31, 32]"};
	
	public static final String CMD0120_KIA = "41 20 80 07 E0 15 \r\r>";
	public static final String CMD0120_MERCEDES = "41 20 80 00 00 00 \r\r>";
}
