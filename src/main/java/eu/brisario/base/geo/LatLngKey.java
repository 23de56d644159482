package eu.brisario.base.geo;

/**
 * A latitude and longitude in degrees; equality and hash follow both values.
 */
public class LatLngKey {
	private static final double EARTH_RADIUS_METRES = 6371000d;
	private static final double METRES_PER_MILE = 1609.344d;
	private final double latitude;
	private final double longitude;

	public LatLngKey(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Central angle between the two points in radians (haversine formula).
	 */
	public static double distance(LatLngKey a, LatLngKey b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
				* Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	/**
	 * Distance over the earth's surface in metres.
	 */
	public static double metricDistance(LatLngKey a, LatLngKey b) {
		return distance(a, b) * EARTH_RADIUS_METRES;
	}

	/**
	 * Distance over the earth's surface in miles.
	 */
	public static double imperialDistance(LatLngKey a, LatLngKey b) {
		return metricDistance(a, b) / METRES_PER_MILE;
	}

	@Override
	public int hashCode() {
		long lat = Double.doubleToLongBits(latitude);
		long lng = Double.doubleToLongBits(longitude);
		return 31 * (int) (lat ^ (lat >>> 32)) + (int) (lng ^ (lng >>> 32));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		LatLngKey other = (LatLngKey) obj;
		return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
				&& Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude);
	}
}
