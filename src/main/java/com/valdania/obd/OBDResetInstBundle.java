/*
 * Builds a bundle of the three AT instructions Z, E0 and SP0, each stored under its own command
 * text as its key.
 */
package com.valdania.obd;

import com.valdania.io.InstructionBundleImpl;

public class OBDResetInstBundle extends InstructionBundleImpl {
	
	public OBDResetInstBundle() {
		addStringInstruction(new OBDAtInstruction("Z"),"Z");
		addStringInstruction(new OBDAtInstruction("E0"),"E0");
		addStringInstruction(new OBDAtInstruction("SP0"),"SP0");
	}

}
