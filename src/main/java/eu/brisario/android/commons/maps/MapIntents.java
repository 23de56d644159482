package eu.brisario.android.commons.maps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a position in the Google Maps app: as a place on the map, in Street View, or as the
 * destination of turn-by-turn navigation.
 */
public class MapIntents {

    public static void viewInGoogleMaps(Context context, double latitude, double longitude) {
        // The q parameter puts a pin on the position, e.g. "geo:48.85,2.35?q=48.85,2.35".
        view(context, "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude);
    }

    public static void viewInStreetView(Context context, double latitude, double longitude) {
        view(context, "google.streetview:cbll=" + latitude + "," + longitude);
    }

    public static void startNavigation(Context context, double latitude, double longitude) {
        view(context, "google.navigation:q=" + latitude + "," + longitude);
    }

    private static void view(Context context, String uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
