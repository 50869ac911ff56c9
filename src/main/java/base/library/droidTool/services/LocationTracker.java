/*
 * Reads the device position from the network and GPS providers, using a DroidTool context.
 * Construction at once checks which providers are on, registers this object for updates from each
 * enabled one and seeds location from their last known fixes. Later fixes arrive through
 * onLocationChanged. The coordinate getters refresh from the current location on each call, so
 * they follow the latest update. isLocationEnabled records whether any provider was on,
 * askToOnLocation lets the user open the location settings, and stopUsingLocation ends the
 * updates.
 */
package base.library.droidTool.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.SweetAlert;

import ege.education.savethechildren.bangladesh.R;

public class LocationTracker extends Service implements LocationListener {

    /**
     * Taken from DroidTool rather than the service's own context; every system call, toast and
     * activity start uses it.
     */
    private final Context con;
    boolean isGPSOn = false;
    boolean isNetWorkEnabled = false;
    public boolean isLocationEnabled = false;
    Location location;
    double latitude;
    double longitude;
    /**
     * Passed to requestLocationUpdates as the minimum move in metres; the next constant is the
     * minimum interval in milliseconds, 1000 * 1 = one second.
     */
    private static final long MIN_DISTANCE_TO_REQUEST_LOCATION = 1;
    private static final long MIN_TIME_FOR_UPDATES = 1000 * 1;

    LocationManager locationManager;
    DroidTool dt;

    public LocationTracker(DroidTool dt) {
        this.dt = dt;
        con = this.dt.c;
        checkIfLocationAvailable();
    }

    /**
     * Returns the last known fix, with GPS preferred over network, or null. It returns null when
     * neither provider has a cached fix, none is enabled, or an exception is thrown and swallowed,
     * such as a SecurityException without location permission. Each call registers this listener
     * again for every enabled provider.
     */
    public Location checkIfLocationAvailable() {

        try {
            locationManager = (LocationManager) con.getSystemService(LOCATION_SERVICE);

            isGPSOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetWorkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, only a toast is shown and location keeps any earlier value.
            if (!isGPSOn && !isNetWorkEnabled) {
                isLocationEnabled = false;
                Toast.makeText(con, con.getString(R.string.no_location), Toast.LENGTH_SHORT).show();
            } else {
                isLocationEnabled = true;

                if (isNetWorkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_FOR_UPDATES,
                            MIN_DISTANCE_TO_REQUEST_LOCATION,
                            this);
                    if (locationManager != null) {
                        location =
                                locationManager.getLastKnownLocation(
                                        LocationManager.NETWORK_PROVIDER);

                        // With no cached fix, latitude and longitude keep their previous values,
                        // which are 0.0 on first use.
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }

                // Runs after the network block, so a GPS last fix, when one exists, overwrites
                // location. Otherwise the network values are kept.
                if (isGPSOn) {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_FOR_UPDATES,
                            MIN_DISTANCE_TO_REQUEST_LOCATION,
                            this);
                    if (locationManager != null) {
                        Location gpsLocation =
                                locationManager.getLastKnownLocation(
                                        LocationManager.GPS_PROVIDER);
                        if (gpsLocation != null) {
                            location = gpsLocation;
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }


            }
        } catch (Exception ignored) {

        }

        return location;
    }

    /**
     * Before any fix this returns the stored field, 0.0 by default; after one, it mirrors the
     * latest location, including fixes that onLocationChanged delivered after construction.
     */
    public double getLatitude() {
        if (location != null) {
            latitude = location.getLatitude();
        }
        return latitude;
    }

    /**
     * Follows the same refresh rule as getLatitude.
     */
    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }
        return longitude;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Only location is replaced here; the latitude and longitude fields catch up on the next
     * getter call.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {
        this.location = location;
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {

    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Shows a warning; unless the user cancels it, the system location settings screen is opened
     * from the DroidTool context.
     */
    public void askToOnLocation() {

        dt.alert.showWarning(dt.gStr(R.string.no_gps_title), dt.gStr(R.string.gps_not_enable));

        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCanceled) {

                if (!isCanceled) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    con.startActivity(intent);
                }

            }
        });
    }

    /**
     * Does nothing if checkIfLocationAvailable failed before it obtained the manager; otherwise it
     * removes this listener from every provider and stops the service.
     */
    public void stopUsingLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            stopSelf();
        }
    }
}
