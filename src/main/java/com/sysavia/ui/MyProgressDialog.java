/*
 * Keeps at most one "Loading..." spinner dialog for the whole process, in a static field. show()
 * creates and shows a dialog only when none is held, and hide() dismisses it and clears the field
 * so that a later show() builds a new one.
 */
package com.sysavia.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

public class MyProgressDialog {
	/**
	 * Shared by every caller; null means that no dialog is held, either because none was shown or
	 * because showing it failed.
	 */
	private static ProgressDialog mProgressDlg;
	
	public MyProgressDialog() {}

	public static void show(Activity act) {
		if (mProgressDlg == null) {
			showWaitingDlg(act, "Loading...");
		}
	}
	
	public static void hide() {		
		if (mProgressDlg != null) {
			try {
				// A dismiss error is swallowed so that the field is still cleared below; otherwise
				// the field would stay set and every later show() would do nothing.
				mProgressDlg.dismiss();
			} catch(Exception e) {
				
			}
			mProgressDlg = null;
		}
	}

	private static void showWaitingDlg(Activity act, String msg) {
		try {
			if (mProgressDlg == null) {
				mProgressDlg=new ProgressDialog(act);
				mProgressDlg.setMessage(msg);
				mProgressDlg.setIndeterminate(true);
				mProgressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// Not cancelable, so the dialog stays up until hide() is called.
				mProgressDlg.setCancelable(false);
				mProgressDlg.show();
			}
		} catch(Exception e) {
			Log.d("ProgressDialog","ERROR: "+e.toString());
			mProgressDlg = null; //not shown, so the next show() tries again
		}
	}
	
}
