/*
 * Holds a coordinate pair with an accuracy and a fix time, either of which may be null, and
 * compares positions by all three values.
 */
package eu.brisario.base.geo;

/**
 * Coordinates with an optional accuracy in metres and an optional fix time in milliseconds.
 */
public class Position {
	private final LatLngKey latLng;
	private final Float accuracy;
	private final Long time;

	/**
	 * Both accuracy and time are null, so it equals only positions that also lack both.
	 */
	public Position(LatLngKey latLng) {
		this(latLng, null, null);
	}

	public Position(LatLngKey latLng, Float accuracy, Long time) {
		this.latLng = latLng;
		this.accuracy = accuracy;
		this.time = time;
	}

	public LatLngKey getLatLng() {
		return latLng;
	}

	public Float getAccuracy() {
		return accuracy;
	}

	public Long getTime() {
		return time;
	}

	@Override
	public int hashCode() {
		// A null part adds 0, so positions that equals matches, with null matching only null, get
		// the same hash.
		int result = latLng == null ? 0 : latLng.hashCode();
		result = 31 * result + (accuracy == null ? 0 : accuracy.hashCode());
		return 31 * result + (time == null ? 0 : time.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Position other = (Position) obj;
		// Accuracy compares through Float.equals, so two NaN accuracies match, while 0.0 and -0.0
		// differ.
		return (latLng == null ? other.latLng == null : latLng.equals(other.latLng))
				&& (accuracy == null ? other.accuracy == null : accuracy.equals(other.accuracy))
				&& (time == null ? other.time == null : time.equals(other.time));
	}
}
