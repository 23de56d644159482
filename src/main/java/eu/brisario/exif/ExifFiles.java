package eu.brisario.exif;

import c.a.a.a.a.a.c_2;
import c.a.a.a.a.m;
import c.a.a.a.b.f.b.g;
import c.a.a.a.b.f.b_2;
import c.a.a.a.b.l.a.j;
import c.a.a.a.b.l.d.h;
import c.a.a.a.b.l.d.n;
import c.a.a.a.b.l.q;
import c.a.a.a.d;
import c.a.a.a.e;
import c.a.a.a.f;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ExifFiles {
    
    /**
     * Copies `from` to `to` after passing six `j` tags to `gps.a`. If no `exif` is found, it
     * returns before opening `to`, so no output file is created.
     */
    public static void stripGps(File from, File to) throws d, e, IOException {
        OutputStream out = null;
        
        try {
            b_2 jpeg = (b_2) f.a(from);
            n exif = null;
            q tiff;
            if (jpeg != null && (tiff = jpeg.a()) != null) {
                exif = tiff.c();
            }
            // Unlike setGeotag, no new `n` is built here, so an image without one is left alone.
            if (exif == null) {
                return;
            }
            h gps = exif.e();
            
            gps.a(j.bD_);
            gps.a(j.bE_);
            gps.a(j.bz_);
            gps.a(j.bA_);
            gps.a(j.bB_);
            gps.a(j.bC_);
            
            out = new BufferedOutputStream(new FileOutputStream(to));
            new c.a.a.a.b.f.a.a_2().a(from, out, exif);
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
    public static void setLocation(File from, File to, double latitude, double longitude) throws d, e, IOException {
        setGeotag(from, to, latitude, longitude, null, false);
    }
    
    /**
     * Always writes `to`. When the image has no `exif`, a fresh `n` is created and the location is
     * written into it.
     */
    public static void setGeotag(File from, File to, double latitude, double longitude, Double altitude, boolean creationDate) throws d, e, IOException {
        OutputStream out = null;
        
        try {
            b_2 jpeg = (b_2) f.a(from);
            n exif = null;
            q tiff;
            if (jpeg != null && (tiff = jpeg.a()) != null) {
                exif = tiff.c();
            }
            if (exif == null) {
                exif = new n();
            }
            // Arguments are passed longitude first, latitude second.
            exif.a(longitude, latitude);
            
            // Existing date values are kept. Only absent ones get the current local time in the
            // colon-separated "yyyy:MM:dd HH:mm:ss" pattern, and both get the same string.
            if (creationDate) {
                String formattedDate = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date());
                h exifSubIFD = exif.d();
                if (exifSubIFD.b(h.ag) == null) {
                    exifSubIFD.a(h.ag, formattedDate);
                }
                if (exifSubIFD.b(h.af) == null) {
                    exifSubIFD.a(h.af, formattedDate);
                }
            }
            
            if (altitude != null) {
                h gps = exif.e();
                gps.a(j.bD_);
                // An altitude of exactly zero takes the non-negative branch and gets flag 0.
                if (altitude >= 0d) {
                    gps.a(j.bD_, (byte) 0);
                } else {
                    gps.a(j.bD_, (byte) 1);
                }
                gps.a(j.bE_);
                gps.a(j.bE_, m.a(altitude));
            }
            
            out = new BufferedOutputStream(new FileOutputStream(to));
            new c.a.a.a.b.f.a.a_2().a(from, out, exif);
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
    public static String readCaption(File file) throws d, IOException {
        c.a.a.a.b.f.e meta = new c.a.a.a.b.f.c_2().c(new c_2(file), new HashMap<>());
        if (meta != null) {
            c.a.a.a.b.f.b.j caption = meta.b().a(2, c.a.a.a.b.f.b.b_2.CAPTION_ABSTRACT);
            if (caption != null) {
                // The byte decoding depends on this flag: UTF-8 when set, ISO-8859-1 otherwise.
                boolean modelIIv4 = meta.b().c();
                if (modelIIv4) {
                    return new String(caption.c(),"UTF-8");
                } else {
                    return new String(caption.c(),"ISO-8859-1");                    
                }
            }
        }
        return null;
    }


    /**
     * Rebuilds the field list and writes it to `to`. A null `caption` throws at getBytes. Without
     * readable metadata, the output carries only the fields added here.
     */
    public static void writeCaption(File from, File to, String caption) throws d, e, IOException {
        c_2 imageData = new c_2(from);
        c.a.a.a.b.f.e meta = new c.a.a.a.b.f.c_2().c(imageData, new HashMap<>());
        ArrayList newDirectories = new ArrayList();
        ArrayList<c.a.a.a.b.f.b.j> newFields = new ArrayList<c.a.a.a.b.f.b.j>();
        boolean found_v4 = false;
        boolean found_coder = false;
        if (meta != null) {
            // copy directory list and all fields except caption and character set
            newDirectories.addAll(meta.b().b());
            // Caption and character-set fields are dropped so that exactly one of each is added
            // back below.
            for (c.a.a.a.b.f.b.j next : (List<c.a.a.a.b.f.b.j>) meta.b().a()) {
                if (next.b() == c.a.a.a.b.f.b.b_2.CAPTION_ABSTRACT) {
                    // ignore
                } else if (next.b() == g.CODED_CHARACTER_SET) {
                    // ignore
                } else {
                    if (next.b() == g.MODEL_VERSION) {
                        found_v4 = true;
                    } else if (next.b() == c.a.a.a.b.f.b.b_2.RECORD_VERSION) {
                        found_coder = true;
                    }
                    newFields.add(next);
                }
            }
        }
        // Version fields are added only when absent, so existing values are kept rather than
        // duplicated.
        if (!found_v4) {
            byte[] version = { 0x00, 0x04 };
            newFields.add(new c.a.a.a.b.f.b.j(1, g.MODEL_VERSION, version));
        }
        // coded character set ESC % G, i.e. UTF-8
        byte[] utf8 = { 0x1b, 0x25, 0x47 };
        newFields.add(new c.a.a.a.b.f.b.j(1, g.CODED_CHARACTER_SET, utf8));
        
        if (!found_coder) {
            byte[] version = { 0x00, 0x04 };
            newFields.add(new c.a.a.a.b.f.b.j(2, c.a.a.a.b.f.b.b_2.RECORD_VERSION, version));
        }
        // The caption is always stored as UTF-8 bytes, matching the character-set field added just
        // above.
        newFields.add(new c.a.a.a.b.f.b.j(2, c.a.a.a.b.f.b.b_2.CAPTION_ABSTRACT, caption.getBytes("UTF-8")));
        c.a.a.a.b.f.b.n newIptc = new c.a.a.a.b.f.b.n(newFields, newDirectories);

        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(to));
            new c.a.a.a.b.f.b.m().a(imageData, out, newIptc);
        } finally {
            if (out != null) {
                // There is no catch here, so a failing close propagates to the caller.
                out.close();
            }
        }
    }

    /**
     * Drops every caption field and keeps all others, including the character set. `to` is written
     * even if there was no caption.
     */
    public static void removeCaption(File from, File to) throws d, e, IOException {
        c_2 imageData = new c_2(from);
        c.a.a.a.b.f.e meta = new c.a.a.a.b.f.c_2().c(imageData, new HashMap<>());
        ArrayList newDirectories = new ArrayList();
        ArrayList<c.a.a.a.b.f.b.j> newFields = new ArrayList<c.a.a.a.b.f.b.j>();
        if (meta != null) {
            // copy directory list and all fields except caption
            newDirectories.addAll(meta.b().b());
            for (c.a.a.a.b.f.b.j next : (List<c.a.a.a.b.f.b.j>) meta.b().a()) {
                if (next.b() == c.a.a.a.b.f.b.b_2.CAPTION_ABSTRACT) {
                    // ignore
                } else {
                    newFields.add(next);
                }
            }
        }
        c.a.a.a.b.f.b.n newIptc = new c.a.a.a.b.f.b.n(newFields, newDirectories);

        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(to));
            new c.a.a.a.b.f.b.m().a(imageData, out, newIptc);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
    
}
