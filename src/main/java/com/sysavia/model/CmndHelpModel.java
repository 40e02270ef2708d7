/*
 * Serves command records and mode PIDs from an ElmCmndHelper. The helper is opened once in the
 * constructor, so both queries run against an already-open source.
 */
package com.sysavia.model;

import com.sysavia.models.BasicModelInterface;
import com.valdania.service.sqlite.ElmCmndHelper;
import com.valdania.service.sqlite.ElmCmndRecord;

import java.io.IOException;
import java.util.ArrayList;

public class CmndHelpModel implements CmndHelpModelInt, BasicModelInterface {
	private static final String TAG = CmndHelpModel.class.getSimpleName();

	private ElmCmndHelper mDataHelper;

	public CmndHelpModel(ElmCmndHelper cmndhelper) {
		this.mDataHelper = cmndhelper;
		// An IOException from open becomes an unchecked IllegalStateException carrying only its
		// message, so construction fails instead of returning an unopened model.
		try {
			this.mDataHelper.open();
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	@Override
	public ArrayList<ElmCmndRecord> getCmnds() {
		return mDataHelper.getCmndsByType(null);
	}

	public ArrayList<String> getModes() {
		return mDataHelper.getModePids();
	}
}
