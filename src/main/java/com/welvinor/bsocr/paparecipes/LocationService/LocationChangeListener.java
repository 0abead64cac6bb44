/*
 * Receives fixes for BSLocationService; a fix that isBetterLocation prefers over the service's
 * lastLocation becomes the new lastLocation, is copied into ApplicationClass's static coordinates
 * and is broadcast with Latitude, Longitude and Provider extras. Rejected fixes are only logged.
 */
package com.welvinor.bsocr.paparecipes.LocationService;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.welvinor.bsocr.paparecipes.ApplicationClass;
import com.welvinor.bsocr.log.Logger;

public class LocationChangeListener implements LocationListener {

	final BSLocationService service;

	public LocationChangeListener(BSLocationService service) {
		this.service = service;
	}

	@Override
	public void onLocationChanged(Location loc) {
		Logger.logError("HCI_SERVICE", "Location changed");
		// The first fix is always accepted, as lastLocation starts null.
		if (service.isBetterLocation(loc, service.lastLocation)) {
			service.lastLocation = loc;
			Logger.logError("HCI_SERVICE", "loc.getLatitude() " + loc.getLatitude() + ", loc.getLongitude() " + loc.getLongitude());

			ApplicationClass.latitude = loc.getLatitude();
			ApplicationClass.longitude = loc.getLongitude();

			// The same intent object is reused, so these puts replace the previous fix's values
			// before sending.
			service.broadcastIntent.putExtra("Latitude", loc.getLatitude());
			service.broadcastIntent.putExtra("Longitude", loc.getLongitude());
			service.broadcastIntent.putExtra("Provider", loc.getProvider());

			service.sendBroadcast(service.broadcastIntent);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
}
