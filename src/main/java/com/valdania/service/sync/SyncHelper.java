/*
 * Process-wide holder for the sync account: it creates or finds the account, schedules a repeating
 * alarm that fires DataSyncReceiver, and asks the system to sync that account on the provider
 * authority. requestSync creates the account lazily from the stored user name, so no sync is
 * requested until a name is set.
 */
package com.valdania.service.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valdania.appdata.AppData;

public class SyncHelper {

	public static final String ACCOUNT_TYPE = "sysavia.co";
	public static final String ACCOUNT_SERVICE = "service";
	public static final String AUTHORITY = "com.sysavia.provider";
	public static final String KEY_SYNC_REQUEST = "com.example.android.datasync.KEY_SYNC_REQUEST";
	public static final long MILLISECONDS_PER_SECOND = 1000L;
	public static final long SECONDS_PER_MINUTE = 60L;
	public static final long SYNC_INTERVAL_IN_MINUTES = 60L;
	/**
	 * 60 minutes * 60 seconds * 1000 ms = 3,600,000 ms, one hour between alarms.
	 */
	public static final long SYNC_INTERVAL = SYNC_INTERVAL_IN_MINUTES *
            SECONDS_PER_MINUTE *
            MILLISECONDS_PER_SECOND;
	
	private static final String TAG = "SyncHelper";
	
	private static SyncHelper _inst = null;
	
	private Account mAccount = null;
	
	/**
	 * Lazily created single instance, so the cached account is shared by every caller.
	 */
	public static SyncHelper getInstance() {
		if(_inst == null) {
			_inst = new SyncHelper();
		}
		return _inst;
	}
	
	public Account setAccount(Context c, String username) {
		Account account = new Account(username, ACCOUNT_TYPE);
		AccountManager am = AccountManager.get(c);
		// A newly added account is marked syncable and auto-syncing; if adding fails, e.g. because
		// it already exists, the first account of this type is reused, and mAccount is left
		// unchanged when there is none.
		if(am.addAccountExplicitly(account, null, null)) {
			ContentResolver.setIsSyncable(account, AUTHORITY, 1);
            ContentResolver.setSyncAutomatically(account, AUTHORITY, true);
            mAccount = account;
		} else {
			Account[] accarr = am.getAccountsByType(SyncHelper.ACCOUNT_TYPE);
		    if(accarr.length > 0) mAccount = accarr[0];
		}
		return mAccount;
	}
	
	public Account getAccount() {
		return mAccount;
	}
	
	public void startPeriodic(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, DataSyncReceiver.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so calling this
		// again replaces the alarm instead of adding a second one.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		// The first alarm is due now; inexact repeating lets the system batch later ones around
		// the one-hour interval, and RTC_WAKEUP wakes the device for them.
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				SYNC_INTERVAL, pi);
	} 
	
	public void requestSync(Context c) {
		// delayed account setting
		if(mAccount == null) {
			String name = AppData.getInstance().getUserInfoStore().getName();
			// Without a user name no account can be made, so the request is dropped.
			if(name == null || name.equals("")){
				return;
			}
			setAccount(c, name);
		}
		
		// setAccount can still leave the account null, so this check stays.
		if(mAccount != null) {
			Bundle bundle = new Bundle();
			ContentResolver.requestSync(mAccount, AUTHORITY, bundle);
		}
	}
	
}
