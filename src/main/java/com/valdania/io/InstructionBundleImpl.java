/*
 * Collects instructions with their keys in three parallel lists, then runs them one after another
 * on the same channel and packs each result into one Bundle.
 */
package com.valdania.io;

import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Runs its instructions in insertion order and returns their results in a Bundle under their keys.
 */
public class InstructionBundleImpl implements ChannelInstruction {
	private ArrayList<ChannelInstruction> mInstructions = new ArrayList<ChannelInstruction>();
	private ArrayList<String> mKeys = new ArrayList<String>();
	/**
	 * Entry i of each list describes the same instruction; add is the only writer, so the lists
	 * always have the same length.
	 */
	private ArrayList<Boolean> mIsArray = new ArrayList<Boolean>();

	public void addStringInstruction(ChannelInstruction inst, String key) {
		add(inst, key, false);
	}

	public void addStringArrayInstruction(ChannelInstruction inst, String key) {
		add(inst, key, true);
	}

	private void add(ChannelInstruction inst, String key, boolean isArray) {
		mInstructions.add(inst);
		mKeys.add(key);
		mIsArray.add(isArray);
	}

	@Override
	public Object getResult(BidirectionalChannel channel) throws IOException {
		Bundle res = new Bundle();
		for (int i = 0; i < mInstructions.size(); i++) {
			// An IOException here ends the run and no Bundle is returned. Array entries must yield
			// a String[] and the others a String, or the cast throws. If a key is repeated, the
			// later result overwrites the earlier one.
			Object val = mInstructions.get(i).getResult(channel);
			if (mIsArray.get(i))
				res.putStringArray(mKeys.get(i), (String[]) val);
			else
				res.putString(mKeys.get(i), (String) val);
		}
		return res;
	}
}
