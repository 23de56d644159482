package eu.brisario.photoco;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The host's geocoder for tests: west of longitude 0 is "Lisbon, Portugal", east of it "Rome,
 * Italy"; every request is counted.
 */
@Implements(Geocoder.class)
public class TestGeocoder {
	public static int requests;

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		requests++;
		Address address = new Address(Locale.US);
		address.setLocality(longitude < 0 ? "Lisbon" : "Rome");
		address.setCountryName(longitude < 0 ? "Portugal" : "Italy");
		List<Address> result = new ArrayList<>();
		result.add(address);
		return result;
	}
}
