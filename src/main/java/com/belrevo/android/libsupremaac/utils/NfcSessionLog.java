/*
 * Records strings with monotonic timestamps in two parallel lists, one entry per index, but only
 * once a session has begun with the marker string, which also clears earlier entries.
 */
package com.belrevo.android.libsupremaac.utils;

import android.os.SystemClock;

import java.util.ArrayList;

public class NfcSessionLog {

	public ArrayList timestamps;
	public ArrayList dataLog;
	public static NfcSessionLog instance = null;
	public static String startNfcConnectionMarker = "##########START_NFC_CONNECTION#######";

	public static String nfcDataBuildTag = "NFC_DATA_BUILD";

	public static NfcSessionLog getInstance(){
		if(instance == null){
			instance = new NfcSessionLog();
		}
		return instance;
	}

	public NfcSessionLog(){
		// The capacity of 1000 is only the starting size; the lists grow without a limit.
		timestamps  = new ArrayList(1000);
		dataLog = new ArrayList(1000);
	}

	// Entries are recorded only after a session was started with the marker string (compared by reference)
	public synchronized boolean addData(String data){
		if(timestamps.size() > 0 || (data == startNfcConnectionMarker)){
			if(data == startNfcConnectionMarker){
				timestamps.clear();
				dataLog.clear();
			}
			// elapsedRealtime counts from boot, so gaps between entries are unaffected by changes
			// to the wall clock.
			Long currentTime = SystemClock.elapsedRealtime();
			timestamps.add(currentTime);
			dataLog.add(data);
			return  true;
		}
		return false;
	}
}
