package eu.brisario.base.exif;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;

import java.io.File;
import java.io.IOException;

/**
 * Reads single EXIF values from image files with metadata-extractor.
 */
public final class ExifUtils {
	private ExifUtils() {
	}

	/**
	 * The EXIF orientation (normally 1 to 8) of the first IFD0 directory, or null when the file
	 * has none. A file whose metadata cannot be parsed throws IOException.
	 */
	public static Integer readOrientation(File file) throws IOException {
		Metadata metadata;
		try {
			metadata = ImageMetadataReader.readMetadata(file);
		} catch (ImageProcessingException e) {
			throw new IOException(e);
		}
		ExifIFD0Directory directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
		if (directory == null) {
			return null;
		}
		return directory.getInteger(ExifIFD0Directory.TAG_ORIENTATION);
	}
}
