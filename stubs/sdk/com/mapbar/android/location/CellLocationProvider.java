/*
 * Stand-in for Mapbar's location SDK (no registry serves it): passes on Android's own
 * location updates to its listeners.
 */
package com.mapbar.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CellLocationProvider implements LocationListener {
	private Context context;
	private List<LocationListener> listeners = new ArrayList<LocationListener>();

	public CellLocationProvider(Context context) {
		this.context = context;
	}

	public void addLocationListener(LocationListener listener) {
		listeners.add(listener);
	}

	public void enableLocation() {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getAllProviders()) {
			try {
				lm.requestLocationUpdates(provider, 60000, 0, this,
						Looper.getMainLooper());
			} catch (RuntimeException e) {
				// the provider is not allowed
			}
		}
	}

	public void disableLocation() {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		lm.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		for (LocationListener l : listeners) {
			l.onLocationChanged(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		for (LocationListener l : listeners) {
			l.onStatusChanged(provider, status, extras);
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		for (LocationListener l : listeners) {
			l.onProviderEnabled(provider);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		for (LocationListener l : listeners) {
			l.onProviderDisabled(provider);
		}
	}
}
