package eu.brisario.photoco;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.MimeTypeMap;

import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.constants.ExifTagConstants;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import javax.imageio.ImageIO;

/**
 * Test photos made on the spot, and the host's part of a scan: the MIME map that a device has and
 * the app's own scan-path setting.
 */
public final class TestPhotos {

	private TestPhotos() {
	}

	/**
	 * Writes a small JPEG; date ("yyyy:MM:dd HH:mm:ss") and position go into its EXIF when given.
	 */
	public static File jpeg(File file, String date, Double latitude, Double longitude) throws Exception {
		file.getParentFile().mkdirs();
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(Math.abs(file.getName().hashCode()) % 0xffffff));
		g.fillRect(0, 0, 64, 48);
		g.dispose();
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", plain);
		try (OutputStream out = new FileOutputStream(file)) {
			if (date == null && latitude == null) {
				out.write(plain.toByteArray());
			} else {
				TiffOutputSet exif = new TiffOutputSet();
				if (date != null) {
					exif.getOrCreateExifDirectory().add(ExifTagConstants.EXIF_TAG_DATE_TIME_ORIGINAL, date);
				}
				if (latitude != null) {
					exif.setGPSInDegrees(longitude, latitude);
				}
				new ExifRewriter().updateExifMetadataLossless(plain.toByteArray(), out, exif);
			}
		}
		return file;
	}

	/**
	 * The device's MIME map for the file kinds used here, and the given folders as the only saved
	 * scan paths (what the media directories screen stores).
	 */
	public static void hostScanDirs(Context context, File... dirs) {
		MimeTypeMap map = MimeTypeMap.getSingleton();
		shadowOf(map).addExtensionMimeTypeMapping("jpg", "image/jpeg");
		shadowOf(map).addExtensionMimeTypeMapping("mp4", "video/mp4");
		Set<String> paths = new HashSet<>();
		for (File dir : dirs) {
			paths.add(dir.getPath());
		}
		context.getSharedPreferences("ScanPaths", 0).edit().putStringSet("optionalScanPaths", paths).commit();
	}
}
