/*
 * Finds the device's coordinates and maps a coordinate to the index of the nearest district.
 * getLatLong first runs checkLocationPermission, which may ask for permission. It then reads the
 * cached fix from the network provider and then from GPS. If neither gives a fix, it returns {0,
 * 0} and may show a dialog that sends the user to the location settings. setLocalCo stores a found
 * fix in the shared static localCo under the name "Local", and isLocalCoSet lets later calls skip
 * the lookup. get_closestDistrictIdx narrows the districts to a longitude band, picks the nearest
 * one by latitude and returns its index.
 */
package absc;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.Context.LOCATION_SERVICE;
import static android.content.Context.MODE_PRIVATE;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static android.provider.Settings.Secure.LOCATION_MODE_OFF;

import lorviTo.Package.Pan_Location;
import lorviTo.Package.Util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.provider.Settings.SettingNotFoundException;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class MyLocation extends Pan_Location {
    /**
     * Shared by every instance: the reference is final but setLocalCo changes its fields. It
     * starts at (0, 0, ""), and isLocalCoSet counts it as set only once it is named "Local" with
     * non-zero lat and lon.
     */
    public static final LocationCo localCo = new LocationCo(0, 0, "");

    /**
     * Only set to true in this class, either below API 23 or once a location permission is held.
     * Once true, checkLocationPermission returns true without asking again.
     */
    public static boolean location_permitted;

    /**
     * Below Android P it reads Secure.LOCATION_MODE. From P on it asks
     * LocationManager.isLocationEnabled, which exists only from API 28.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Starts at OFF, so a missing setting reports location as disabled.
            int locationMode = LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Secure.LOCATION_MODE);
            } catch (SettingNotFoundException ignored) {}

            return (locationMode != LOCATION_MODE_OFF);
        } else{
            LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            return locationManager.isLocationEnabled();
        }
    }

    /**
     * Shows a dialog the user cannot dismiss by tapping outside it. "Yes" opens the system
     * location-source settings and "No" only closes the dialog.
     */
    public final void ask2EnableGPS_location(final Context context) {
        AlertDialog.Builder gpsBuilder = new Builder(context);
        gpsBuilder.setMessage("Enable Location with GPS").setCancelable(false)
            .setPositiveButton( "Yes", (dialog, which) -> {
                Intent i = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                context.startActivity(i);
            })
            .setNegativeButton("No ", (dialog, which) -> dialog.cancel());

        // The opt-out button is offered only when this is neither the first run nor an update. It
        // stores DontAskGpsAgain = true, which getLatLong reads before calling this method.
        if(!BsCalendar.is1stRun() && !BsCalendar.isUpdate())
            gpsBuilder.setNeutralButton("Don't AskAgain",  (dialog, which) -> context.getSharedPreferences("BsCalendar", MODE_PRIVATE).edit().putBoolean("DontAskGpsAgain", true).apply());

        gpsBuilder.create().show();
    }

    /**
     * From API 23, if neither permission is held, it requests both with code 999. The request
     * answers later through the Activity callback, so this call returns location_permitted
     * unchanged, which is false unless an earlier call set it. The context must be an Activity, or
     * the cast throws ClassCastException.
     */
    public final boolean checkLocationPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            if (!isLocationPermitted(context)) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},999);
            } else
                location_permitted= true;
        } else
            location_permitted= true;

        return location_permitted;
    }

    /**
     * Returns {lat, lon}. It falls back to {0, 0} when permission is missing, location is off,
     * both providers are off, or no provider has a cached fix.
     */
    public final double[] getLatLong(Context context) {
        double DEFAULT_LAT = 0, DEFAULT_LON = 0;
        if (checkLocationPermission(context)) {
            final LocationManager manager = (LocationManager)context.getSystemService(LOCATION_SERVICE);
            boolean network_enabled = manager.isProviderEnabled(NETWORK_PROVIDER );
            boolean gps_enabled = manager.isProviderEnabled(GPS_PROVIDER );

            // True when system location is off or both providers are disabled. In that case no
            // provider is read.
            boolean cannotFindLocation = (!isLocationEnabled(context) || (!network_enabled && !gps_enabled));

            if(!cannotFindLocation) {
                android.location.Location location;
                // The network provider is tried before GPS. getLastKnownLocation returns only a
                // cached fix, which can be null, so the first non-null one wins.
                if (network_enabled) {
                    location  = manager.getLastKnownLocation(NETWORK_PROVIDER );
                    if (location != null)
                        return new double[]{location.getLatitude(), location.getLongitude()};
                }

                if (gps_enabled) {
                    location = manager.getLastKnownLocation(GPS_PROVIDER );
                    if (location != null)
                        return new double[]{location.getLatitude(), location.getLongitude()};
                }
            }

            // also ask when the network gave no location and GPS is off
            if(cannotFindLocation || !gps_enabled) {
                // Example: GPS is enabled but has no cached fix. Then cannotFindLocation is false
                // and !gps_enabled is false, so no dialog appears. When the preference was never
                // written, it reads as false and the dialog is shown.
                if (!context.getSharedPreferences("BsCalendar", MODE_PRIVATE).getBoolean("DontAskGpsAgain", false))
                    ask2EnableGPS_location(context);
            }
        }

        // This zero pair is also what setLocalCo(Context) treats as a failed lookup.
        return new double[]{DEFAULT_LAT, DEFAULT_LON};
    }

    /**
     * Below API 18, or when myLoc is outside the bounding box, it returns getKtmCoIndex().
     * Otherwise the nearest district is matched back to its index by name.
     */
    public int get_closestDistrictIdx(Context context, LocationCo myLoc) {
        // Half-width, in degrees, of the longitude band around myLoc that a district must fall in
        // to be considered.
        final double lonRange = 0.75;

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            return getKtmCoIndex();

        // check myLoc arg is in nepal only
        if (myLoc.lat < npExtremeLatCo[0].lat || myLoc.lat > npExtremeLatCo[1].lat || myLoc.lon < npExtremeLonCo[0].lon || myLoc.lon > npExtremeLonCo[1].lon) {
            Util.showToast(context, "Lat-Lon  " + myLoc + " Out of Nepal Range! \n So Ktm selected.");
            return getKtmCoIndex();
        }

        // The array is sorted in place by longitude, so the scan below can stop at the first
        // district east of the band.
        LocationCo[] districtCoClone = getDistrictCo();

        Arrays.sort(districtCoClone, new compareByLon());
        ArrayList<LocationCo> nearCoList = new ArrayList<>();

        // Example with myLoc.lon = 85.3: a district at 84.6 (difference 0.7) is kept, one at 84.5
        // is skipped and the scan goes on, and one at 86.1 (0.8 east) ends the loop.
        for (LocationCo districtCo : districtCoClone) {

            if (Math.abs(districtCo.lon - myLoc.lon) <= lonRange)
                nearCoList.add(districtCo);
            else
            if (districtCo.lon - myLoc.lon > lonRange)
                break;
        }

        // Ascending latitude lets one pass find the last district south of myLoc and the first one
        // at or north of it.
        Collections.sort(nearCoList, new compareByLat());

        // If every near district lies below myLoc, stopAbove keeps its start at lat 90, and when
        // none lies below, stopBelow keeps lat 0: both are farther than any district, so the
        // comparison then picks the other one.
        LocationCo stopBelow = new LocationCo(), stopAbove = new LocationCo(90, 0);
        for (LocationCo nearCo : nearCoList) {
            if (nearCo.lat < myLoc.lat)
                stopBelow = nearCo;
            else {
                stopAbove = nearCo;
                break;
            }
        }

        // Only latitude distance is compared, and a tie keeps stopBelow. Example with myLoc.lat =
        // 27.7, below at 27.5 (0.2) and above at 27.8 (0.1): stopAbove is chosen.
        LocationCo closestCo = stopBelow;
        if (myLoc.lat - stopBelow.lat > stopAbove.lat - myLoc.lat)
            closestCo = stopAbove;

        // Linear search over indices 0 to 77 (78 entries). It returns the first index whose name
        // equals the chosen district's name.
        for (int i = 0; i <= 77; i++) {
            if (closestCo.name.equals(getDistrictCo(i).name)) {
                return i;
            }
        }

        // Reached only when no index matched the name.
        return 0;
    }

    /**
     * Requires both fine and coarse permission, while isLocationPermitted accepts either one.
     */
    public boolean isBothLocationPermitted(Context context) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                (context.checkSelfPermission (Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        context.checkSelfPermission (ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED));
    }

    /**
     * Uses zero as the "unset" marker, so a fix with a coordinate of exactly 0 never counts as
     * set.
     */
    public boolean isLocalCoSet() {
        return (MyLocation.localCo.name.equals("Local") && MyLocation.localCo.lat != 0 && MyLocation.localCo.lon != 0);
    }

    /**
     * True only when system location is on, both permissions are held, and at least one of the two
     * providers is enabled.
     */
    public boolean isLocationAccessible(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        return (isLocationEnabled(context) && isBothLocationPermitted(context) && (locationManager.isProviderEnabled( NETWORK_PROVIDER ) || locationManager.isProviderEnabled( GPS_PROVIDER )));
    }

    /**
     * Either permission is enough here, and checkLocationPermission uses this to decide whether to
     * request.
     */
    public final boolean isLocationPermitted(Context context) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission (ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || context.checkSelfPermission (ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns at once if localCo already holds a "Local" fix. Otherwise it looks up the position
     * and stores it.
     */
    public void setLocalCo(Context context) {
        if(isLocalCoSet())
            return;

        double[] latLong = getLatLong(context);

        // Rejects the result if either coordinate is 0, which includes the {0, 0} fallback from
        // getLatLong.
        if(latLong[0] != 0 && latLong[1] != 0)
            setLocalCo(latLong , "Local");
        else
            Util.console_showToast(context,"Unable to find Location !");
    }

    /**
     * latLong must have at least two entries. Without a name argument the old name is kept, so
     * isLocalCoSet stays false unless the name was already "Local".
     */
    public final void setLocalCo(double[] latLong, String... name) {
        MyLocation.localCo.lat = latLong[0];
        MyLocation.localCo.lon = latLong[1];
        if (name.length > 0)
            MyLocation.localCo.name = name[0];
    }
}
