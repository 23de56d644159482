package eu.brisario.media.metadata;

import com.drew.lang.GeoLocation;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.GpsDirectory;

import eu.brisario.base.geo.LatLngKey;

import java.util.Date;
import java.util.TimeZone;

/**
 * Location and date of a photo from metadata read by metadata-extractor.
 */
public final class MetadataUtils {
	private MetadataUtils() {
	}

	/**
	 * The GPS location, or null when there is no GPS directory or it holds no usable location.
	 */
	public static LatLngKey getLocation(Metadata metadata) {
		GpsDirectory gps = metadata.getFirstDirectoryOfType(GpsDirectory.class);
		if (gps == null) {
			return null;
		}
		GeoLocation location = gps.getGeoLocation();
		if (location == null) {
			return null;
		}
		return new LatLngKey(location.getLatitude(), location.getLongitude());
	}

	/**
	 * The EXIF DateTimeOriginal read in the given zone. When it is missing, DateTimeDigitized and
	 * then the IFD0 DateTime are tried. Null when none is there.
	 */
	public static Date getDate(Metadata metadata, TimeZone timeZone) {
		Date date = null;
		ExifSubIFDDirectory exif = metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class);
		if (exif != null) {
			date = exif.getDate(ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL, timeZone);
			if (date == null) {
				date = exif.getDate(ExifSubIFDDirectory.TAG_DATETIME_DIGITIZED, timeZone);
			}
		}
		if (date == null) {
			ExifIFD0Directory ifd0 = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
			if (ifd0 != null) {
				date = ifd0.getDate(ExifIFD0Directory.TAG_DATETIME, timeZone);
			}
		}
		return date;
	}
}
