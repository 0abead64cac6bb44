/*
 * Started service that listens to both the network and GPS providers with one
 * LocationChangeListener and keeps the best fix seen in lastLocation, as judged by
 * isBetterLocation. onCreate prepares one reusable broadcast intent with a fixed action, which the
 * listener fills and sends for each accepted fix; onDestroy unregisters the listener.
 */
package com.welvinor.bsocr.paparecipes.LocationService;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.welvinor.bsocr.log.Logger;

public class BSLocationService extends Service
{
	Intent broadcastIntent;
	public LocationManager locationManager;
	public LocationChangeListener listener;

	public Location lastLocation = null;
	int counter = 0;

	private boolean equalsNullSafe(String a, String b) {
		if (a == null)
			return b == null;
		else {
			return a.equals(b);
		}
	}

	// Decides whether a new fix should replace the current best one (by age, accuracy and provider).
	protected boolean isBetterLocation(Location location, Location currentBestLocation) {
		if (currentBestLocation == null) {
			return true;
		}
		// Times are in milliseconds, so 120000 is two minutes; beyond that window age alone
		// decides.
		long timeDelta = location.getTime() - currentBestLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > 120000;
		boolean isSignificantlyOlder = timeDelta < -120000L;
		boolean isNewer = timeDelta > 0L;
		if (isSignificantlyNewer) {
			return true;
		}
		if (isSignificantlyOlder) {
			return false;
		}

		// The accuracy difference in meters is truncated to int, so 10.7 against 10.2 gives 0 and
		// counts as neither more nor less accurate.
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		boolean isFromSameProvider = equalsNullSafe(location.getProvider(), currentBestLocation.getProvider());
		// && binds tighter than ||: e.g. a fix 30 s newer, 150 m less accurate and from the same
		// provider passes only by the last clause.
		return isMoreAccurate || isNewer && !isLessAccurate || (isNewer && !isSignificantlyLessAccurate && isFromSameProvider);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.logError("HCI_SERVICE", "onBind");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		broadcastIntent = new Intent();
		broadcastIntent.setAction("paparecipe_ocr_service");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.logError("HCI_SERVICE", "DONE");
		locationManager.removeUpdates(listener);
	}

	@Override
	public void onStart(Intent intent, int startId) {

		Logger.logError("HCI_SERVICE", "onStart");
		locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
		// A repeated start replaces the earlier listener, so onDestroy's removal leaves none behind.
		if (listener != null) {
			locationManager.removeUpdates(listener);
		}
		listener = new LocationChangeListener(this);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, listener);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, listener);
	}
}
