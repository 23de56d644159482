package eu.brisario.exif;

import org.apache.commons.imaging.ImageReadException;
import org.apache.commons.imaging.ImageWriteException;
import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.common.RationalNumber;
import org.apache.commons.imaging.common.bytesource.ByteSourceFile;
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.commons.imaging.formats.jpeg.JpegImageParser;
import org.apache.commons.imaging.formats.jpeg.JpegImagingParameters;
import org.apache.commons.imaging.formats.jpeg.JpegPhotoshopMetadata;
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.jpeg.iptc.IptcRecord;
import org.apache.commons.imaging.formats.jpeg.iptc.IptcTypes;
import org.apache.commons.imaging.formats.jpeg.iptc.JpegIptcRewriter;
import org.apache.commons.imaging.formats.jpeg.iptc.PhotoshopApp13Data;
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata;
import org.apache.commons.imaging.formats.tiff.constants.ExifTagConstants;
import org.apache.commons.imaging.formats.tiff.constants.GpsTagConstants;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputDirectory;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ExifFiles {
    
    /**
     * Copies `from` to `to` after removing the six GPS latitude, longitude and altitude tags
     * (GpsTagConstants) from the GPS directory. If no `exif` is found, it
     * returns before opening `to`, so no output file is created.
     */
    public static void stripGps(File from, File to) throws ImageReadException, ImageWriteException, IOException {
        OutputStream out = null;
        
        try {
            JpegImageMetadata jpeg = (JpegImageMetadata) Imaging.getMetadata(from);
            TiffOutputSet exif = null;
            TiffImageMetadata tiff;
            if (jpeg != null && (tiff = jpeg.getExif()) != null) {
                exif = tiff.getOutputSet();
            }
            // Unlike setGeotag, no new TiffOutputSet is built here, so an image without one is left
            // alone.
            if (exif == null) {
                return;
            }
            TiffOutputDirectory gps = exif.getOrCreateGPSDirectory();
            
            gps.removeField(GpsTagConstants.GPS_TAG_GPS_ALTITUDE_REF);
            gps.removeField(GpsTagConstants.GPS_TAG_GPS_ALTITUDE);
            gps.removeField(GpsTagConstants.GPS_TAG_GPS_LATITUDE_REF);
            gps.removeField(GpsTagConstants.GPS_TAG_GPS_LATITUDE);
            gps.removeField(GpsTagConstants.GPS_TAG_GPS_LONGITUDE_REF);
            gps.removeField(GpsTagConstants.GPS_TAG_GPS_LONGITUDE);
            
            out = new BufferedOutputStream(new FileOutputStream(to));
            new ExifRewriter().updateExifMetadataLossless(from, out, exif);
            // Closing here lets a close failure surface as an IOException. The close in finally
            // only covers the error paths, and it discards its own exception so the original one
            // is not masked.
            out.close();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
    
    /**
     * Delegates with no altitude and with the date fields left untouched.
     */
    public static void setLocation(File from, File to, double latitude, double longitude) throws ImageReadException, ImageWriteException, IOException {
        setGeotag(from, to, latitude, longitude, null, false);
    }
    
    /**
     * Always writes `to`. When the image has no `exif`, a fresh TiffOutputSet is created and the
     * location is written into it.
     */
    public static void setGeotag(File from, File to, double latitude, double longitude, Double altitude, boolean creationDate) throws ImageReadException, ImageWriteException, IOException {
        OutputStream out = null;
        
        try {
            JpegImageMetadata jpeg = (JpegImageMetadata) Imaging.getMetadata(from);
            TiffOutputSet exif = null;
            TiffImageMetadata tiff;
            if (jpeg != null && (tiff = jpeg.getExif()) != null) {
                exif = tiff.getOutputSet();
            }
            if (exif == null) {
                exif = new TiffOutputSet();
            }
            // Arguments are passed longitude first, latitude second.
            exif.setGPSInDegrees(longitude, latitude);
            
            // Existing date values are kept. Only absent ones get the current local time in the
            // colon-separated "yyyy:MM:dd HH:mm:ss" pattern, and both get the same string.
            if (creationDate) {
                String formattedDate = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date());
                TiffOutputDirectory exifSubIFD = exif.getOrCreateExifDirectory();
                if (exifSubIFD.findField(ExifTagConstants.EXIF_TAG_DATE_TIME_ORIGINAL) == null) {
                    exifSubIFD.add(ExifTagConstants.EXIF_TAG_DATE_TIME_ORIGINAL, formattedDate);
                }
                if (exifSubIFD.findField(ExifTagConstants.EXIF_TAG_DATE_TIME_DIGITIZED) == null) {
                    exifSubIFD.add(ExifTagConstants.EXIF_TAG_DATE_TIME_DIGITIZED, formattedDate);
                }
            }
            
            if (altitude != null) {
                TiffOutputDirectory gps = exif.getOrCreateGPSDirectory();
                gps.removeField(GpsTagConstants.GPS_TAG_GPS_ALTITUDE_REF);
                // An altitude of exactly zero takes the non-negative branch and gets flag 0.
                if (altitude >= 0d) {
                    gps.add(GpsTagConstants.GPS_TAG_GPS_ALTITUDE_REF, (byte) 0);
                } else {
                    gps.add(GpsTagConstants.GPS_TAG_GPS_ALTITUDE_REF, (byte) 1);
                }
                gps.removeField(GpsTagConstants.GPS_TAG_GPS_ALTITUDE);
                gps.add(GpsTagConstants.GPS_TAG_GPS_ALTITUDE, RationalNumber.valueOf(altitude));
            }
            
            out = new BufferedOutputStream(new FileOutputStream(to));
            new ExifRewriter().updateExifMetadataLossless(from, out, exif);
            out.close();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns null when there is no metadata or no record-2 caption.
     */
    public static String readCaption(File file) throws ImageReadException, IOException {
        JpegPhotoshopMetadata meta = new JpegImageParser().getPhotoshopMetadata(new ByteSourceFile(file), new JpegImagingParameters());
        if (meta != null) {
            for (IptcRecord record : meta.photoshopApp13Data.getRecords()) {
                if (record.iptcType == IptcTypes.CAPTION_ABSTRACT) {
                    // The library has already decoded the bytes by the record-1 coded character
                    // set: UTF-8 when it is ESC % G, ISO-8859-1 otherwise.
                    return record.getValue();
                }
            }
        }
        return null;
    }


    /**
     * Rebuilds the record list and writes it to `to`. A null `caption` throws at getBytes while the
     * IPTC block is written. Without readable metadata, the output carries only the caption added
     * here.
     */
    public static void writeCaption(File from, File to, String caption) throws ImageReadException, ImageWriteException, IOException {
        ByteSourceFile imageData = new ByteSourceFile(from);
        JpegPhotoshopMetadata meta = new JpegImageParser().getPhotoshopMetadata(imageData, new JpegImagingParameters());
        ArrayList newBlocks = new ArrayList();
        ArrayList<IptcRecord> newFields = new ArrayList<IptcRecord>();
        if (meta != null) {
            // copy the non-IPTC block list and all records except caption
            newBlocks.addAll(meta.photoshopApp13Data.getNonIptcBlocks());
            // Caption records are dropped so that exactly one is added back below.
            for (IptcRecord next : meta.photoshopApp13Data.getRecords()) {
                if (next.iptcType == IptcTypes.CAPTION_ABSTRACT) {
                    // ignore
                } else {
                    newFields.add(next);
                }
            }
        }
        // The library writes the record version itself (replacing any copied one) and keeps the
        // coded character set out of the record list: when a value, the caption too, has a
        // character ISO-8859-1 lacks, it writes ESC % G, i.e. UTF-8, into record 1 and encodes
        // every record as UTF-8; otherwise all are ISO-8859-1 with no marker.
        newFields.add(new IptcRecord(IptcTypes.CAPTION_ABSTRACT, caption));
        PhotoshopApp13Data newIptc = new PhotoshopApp13Data(newFields, newBlocks);

        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(to));
            new JpegIptcRewriter().writeIPTC(imageData, out, newIptc);
        } finally {
            if (out != null) {
                // There is no catch here, so a failing close propagates to the caller.
                out.close();
            }
        }
    }

    /**
     * Drops every caption record and keeps all others. The character set is no record here: the
     * library writes UTF-8 (with its ESC % G marker) when a kept value needs it, ISO-8859-1
     * otherwise. `to` is written even if there was no caption.
     */
    public static void removeCaption(File from, File to) throws ImageReadException, ImageWriteException, IOException {
        ByteSourceFile imageData = new ByteSourceFile(from);
        JpegPhotoshopMetadata meta = new JpegImageParser().getPhotoshopMetadata(imageData, new JpegImagingParameters());
        ArrayList newBlocks = new ArrayList();
        ArrayList<IptcRecord> newFields = new ArrayList<IptcRecord>();
        if (meta != null) {
            // copy the non-IPTC block list and all records except caption
            newBlocks.addAll(meta.photoshopApp13Data.getNonIptcBlocks());
            for (IptcRecord next : meta.photoshopApp13Data.getRecords()) {
                if (next.iptcType == IptcTypes.CAPTION_ABSTRACT) {
                    // ignore
                } else {
                    newFields.add(next);
                }
            }
        }
        PhotoshopApp13Data newIptc = new PhotoshopApp13Data(newFields, newBlocks);

        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(to));
            new JpegIptcRewriter().writeIPTC(imageData, out, newIptc);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
    
}
