/* Stand-in for the Baidu location SDK (com.baidu.location): a plain GPS client over Android's own
 * LocationManager. start() hands every registered listener the newest last-known fix of the GPS
 * and network providers, and keeps listening to them (every scanSpan ms, or for one fix when
 * scanSpan < 1000) until stop(). When the option asks for an address, POIs or a description, the
 * fix is first completed from android.location.Geocoder (the one getGeocoder(context) returns) on a
 * background thread. Fixes reach the
 * listeners on the main thread. Coordinates are the device's WGS84 values (coorType "wgs84"); no
 * conversion to Baidu's bd09 is made. Without location permission a TypeServerError fix is
 * delivered, and with no enabled provider a TypeCriteriaException fix. */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocationClient {
    private static volatile boolean agreePrivacy;
    private static final ExecutorService GEOCODER_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "location-geocoder");
        t.setDaemon(true);
        return t;
    });

    private static Geocoder sharedGeocoder;
    private static Context geocoderContext;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final List<BDLocationListener> oldListeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private volatile BDLocation lastLocation;
    private int session;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!started) {
                return;
            }
            if (option.getScanSpan() < 1000) {
                removeUpdates();
            }
            process(location, session);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** Records the user's consent to the location privacy policy; asked before any client works. */
    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    /** The Geocoder every client of this app uses to turn a fix into an address. */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sharedGeocoder == null || geocoderContext != app) {
            sharedGeocoder = new Geocoder(app, Locale.getDefault());
            geocoderContext = app;
        }
        return sharedGeocoder;
    }

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public LocationClient(Context context, LocationClientOption option) {
        this(context);
        setLocOption(option);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !oldListeners.contains(listener)) {
            oldListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        oldListeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /** The last fix handed to the listeners, or null. */
    public BDLocation getLastKnownLocation() {
        return lastLocation;
    }

    /** Wi-Fi hotspot detection is not offered: always false. */
    public boolean requestHotSpotState() {
        return false;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        session++;
        if (!agreePrivacy) {
            deliverError(BDLocation.TypeServerError, "privacy policy not agreed", session);
            return;
        }
        List<String> providers = enabledProviders();
        if (providers == null) {
            return;
        }
        long minTime = Math.max(option.getScanSpan(), 1000);
        try {
            for (String provider : providers) {
                locationManager().requestLocationUpdates(provider, minTime, 0f, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            deliverError(BDLocation.TypeServerError, "no location permission", session);
            return;
        }
        deliverLastKnown(providers, session);
    }

    public void stop() {
        started = false;
        session++;
        removeUpdates();
    }

    public void restart() {
        stop();
        start();
    }

    /** Asks for a fix now (the newest last-known one); 0 when asked, 1 when not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        List<String> providers = enabledProviders();
        if (providers != null) {
            deliverLastKnown(providers, session);
        }
        return 0;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The enabled providers that the option allows, or null after delivering an error fix. */
    private List<String> enabledProviders() {
        LocationManager lm = locationManager();
        if (lm == null) {
            deliverError(BDLocation.TypeCriteriaException, "no location service", session);
            return null;
        }
        List<String> wanted = new ArrayList<>();
        LocationClientOption.LocationMode mode = option.getLocationMode();
        if (mode == LocationClientOption.LocationMode.Device_Sensors
                || (option.isOpenGps() && mode != LocationClientOption.LocationMode.Battery_Saving)) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != LocationClientOption.LocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        List<String> enabled = new ArrayList<>();
        for (String p : wanted) {
            try {
                if (lm.isProviderEnabled(p)) {
                    enabled.add(p);
                }
            } catch (IllegalArgumentException ignored) {
                // The device has no such provider.
            }
        }
        if (enabled.isEmpty()) {
            deliverError(BDLocation.TypeCriteriaException, "no enabled location provider", session);
            return null;
        }
        return enabled;
    }

    private void deliverLastKnown(List<String> providers, int forSession) {
        Location best = null;
        try {
            for (String p : providers) {
                Location l = locationManager().getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            deliverError(BDLocation.TypeServerError, "no location permission", forSession);
            return;
        }
        if (best != null) {
            process(best, forSession);
        }
        // With no last-known fix the listener registered in start() brings the first one.
    }

    private void removeUpdates() {
        LocationManager lm = locationManager();
        if (lm != null) {
            lm.removeUpdates(updates);
        }
    }

    private void process(Location location, final int forSession) {
        final BDLocation fix = toBDLocation(location);
        final LocationClientOption opt = option;
        if ((opt.isNeedAddress() || opt.isNeedLocationPoiList() || opt.isNeedLocationDescribe())
                && Geocoder.isPresent()) {
            GEOCODER_THREAD.execute(() -> {
                addAddress(fix, opt);
                deliver(fix, forSession);
            });
        } else {
            deliver(fix, forSession);
        }
    }

    private BDLocation toBDLocation(Location l) {
        BDLocation b = new BDLocation();
        boolean gps = LocationManager.GPS_PROVIDER.equals(l.getProvider());
        b.setLocType(gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        b.setLocTypeDescription(gps ? "GPS location successful" : "network location successful");
        long time = l.getTime() > 0 ? l.getTime() : System.currentTimeMillis();
        b.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time)));
        b.setLatitude(l.getLatitude());
        b.setLongitude(l.getLongitude());
        b.setCoorType("wgs84");
        if (l.hasAccuracy()) b.setRadius(l.getAccuracy());
        if (l.hasAltitude()) b.setAltitude(l.getAltitude());
        if (l.hasSpeed()) b.setSpeed(l.getSpeed() * 3.6f);
        if (l.hasBearing()) b.setDirection(l.getBearing());
        Bundle extras = l.getExtras();
        if (gps) {
            if (extras != null && extras.containsKey("satellites")) {
                b.setSatelliteNumber(extras.getInt("satellites"));
            }
            if (l.hasAccuracy()) {
                float a = l.getAccuracy();
                b.setGpsAccuracyStatus(a <= 10 ? BDLocation.GPS_ACCURACY_GOOD
                        : a <= 50 ? BDLocation.GPS_ACCURACY_MID : BDLocation.GPS_ACCURACY_BAD);
            }
        }
        return b;
    }

    /** Fills the address parts from the first Geocoder answer (left empty if there is none). */
    private void addAddress(BDLocation b, LocationClientOption opt) {
        List<Address> found;
        try {
            found = getGeocoder(context).getFromLocation(b.getLatitude(), b.getLongitude(), 1);
        } catch (Exception e) {
            return;
        }
        if (found == null || found.isEmpty()) {
            return;
        }
        Address a = found.get(0);
        b.setCountryCode(a.getCountryCode());
        b.setCountry(a.getCountryName());
        b.setProvince(a.getAdminArea());
        b.setCity(a.getLocality());
        b.setDistrict(a.getSubLocality());
        b.setStreet(a.getThoroughfare());
        b.setStreetNumber(a.getSubThoroughfare());
        StringBuilder line = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
            line.append(i == 0 ? "" : ", ").append(a.getAddressLine(i));
        }
        b.setAddrStr(line.length() > 0 ? line.toString() : null);
        String place = a.getPremises() != null ? a.getPremises() : a.getFeatureName();
        if (place != null && opt.isNeedLocationDescribe()) {
            b.setLocationDescribe("Near " + place);
        }
        if (place != null && opt.isNeedLocationPoiList()) {
            b.setPoiList(Collections.singletonList(new Poi("", place, 1.0)));
        }
    }

    private void deliverError(int type, String description, int forSession) {
        BDLocation b = new BDLocation();
        b.setLocType(type);
        b.setLocTypeDescription(description);
        b.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        deliver(b, forSession);
    }

    /** Hands the fix to the listeners on the main thread, unless stop() came first. */
    private void deliver(final BDLocation fix, final int forSession) {
        main.post(() -> {
            if (!started || forSession != session) {
                return;
            }
            lastLocation = fix;
            for (BDAbstractLocationListener l : listeners) {
                l.onReceiveLocation(fix);
            }
            for (BDLocationListener l : oldListeners) {
                l.onReceiveLocation(fix);
            }
        });
    }
}
