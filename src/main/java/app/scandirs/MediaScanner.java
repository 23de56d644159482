/*
 * Walks the given scan roots for image and video files and reconciles them with the media records
 * stored under one database node. updateMedia canonicalizes the roots and ignore paths and
 * collects every qualifying file with collectMediaFiles. It then walks the stored records: records
 * whose file is gone are removed, matching ones are re-read, and files with no record are inserted
 * afterwards. insertImage and insertVideo do the writes, and skipNewFiles limits them: images
 * without a location and all videos are then not written.
 */
package app.scandirs;

import android.webkit.MimeTypeMap;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Metadata;
import org.apache.commons.io.FilenameUtils;

import app.core.NodeId;
import app.database.Database;
import app.loader.cursor.ObjectCursor;
import eu.brisario.files.SymlinkCheck;
import eu.brisario.base.geo.LatLngKey;
import eu.brisario.media.metadata.MetadataUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class MediaScanner {

    private final NodeId mediaStore;
    private final Database mediaDatabase;
    private final boolean ready = true;
    private final boolean valid = true;
    private final boolean enabled = true;
    private final boolean skipNewFiles;
    private final boolean includeVideos;

    public MediaScanner(NodeId mediaStore, Database mediaDatabase, boolean skipNewFiles, boolean includeVideos) {
        this.mediaStore = mediaStore;
        this.mediaDatabase = mediaDatabase;
        this.skipNewFiles = skipNewFiles;
        this.includeVideos = includeVideos;
    }

    /**
     * Hidden files are skipped. The path is canonicalized so it has the same form
     * collectMediaFiles produces and updateMedia compares against record data.
     */
    public void addImage(File file) throws IOException {
        if (!file.isHidden()) {
            insertImage(file.getCanonicalPath());
        }
    }

    public void addVideo(File file) throws IOException {
        if (!file.isHidden()) {
            insertVideo(file.getCanonicalPath());
        }
    }

    /**
     * The raw sets must hold String paths; any other element throws ClassCastException. Paths that
     * fail to canonicalize are dropped silently. With incremental false, every matching record is
     * re-read.
     */
    public void updateMedia(Set paths, Set ignore, long since, boolean incremental) {
        Set<String> scanPaths = new HashSet<>();
        for (Object scanPath : paths) {
            try {
                scanPaths.add(new File((String) scanPath).getCanonicalPath());
            } catch (IOException ignored) {
            }
        }
        Set<String> ignoredPaths = new HashSet<>();
        for (Object ignoredPath : ignore) {
            try {
                ignoredPaths.add(new File((String) ignoredPath).getCanonicalPath());
            } catch (IOException ignored) {
            }
        }

        Set<String> mediaFiles = new HashSet<>();
        for (String root : scanPaths) {
            // Each root is walked with every other root added to its ignores. A root nested in
            // another, e.g. /sdcard/DCIM under /sdcard, is then walked only in its own pass.
            Set<String> combinedIgnores = new HashSet<>(ignoredPaths);
            for (String anotherRoot : scanPaths) {
                if (anotherRoot != root) {
                    combinedIgnores.add(anotherRoot);
                }
            }
            mediaFiles.addAll(collectMediaFiles(new File(root), combinedIgnores));
        }

        // A null cursor ends the run before any record is removed or any new file is inserted.
        ObjectCursor cursor = mediaDatabase.queryNode(mediaStore);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            Short type = cursor.getDescriptionType();
            // Only description types 3 and 5 are reconciled: 3 is re-read as an image, 5 as a
            // video, and other types are skipped.
            if (type != null && (type == 3 || type == 5)) {
                byte[] data = cursor.getData();
                // A record with no stored path cannot be matched to a file, so it is removed.
                if (data == null) {
                    mediaDatabase.removeObject(mediaStore, cursor.getObjectId());
                } else {
                    String path = new String(data);
                    // Removing the path marks the file as already recorded, so the loop after the
                    // cursor sees only unrecorded files. A record whose path was not collected
                    // (file deleted, hidden, ignored or outside the roots) is deleted.
                    if (!mediaFiles.remove(path)) {
                        mediaDatabase.removeObject(mediaStore, cursor.getObjectId());
                    } else {
                        boolean scanFile;
                        if (incremental) {
                            // skip records refreshed before 'since' whose file has not changed after the refresh
                            long refreshTime = cursor.getRefreshTime();
                            // Example: since=1000, refreshed at 800, file modified at 700. Both
                            // 800>=1000 and 800<=700 are false, so the file is not re-read; with
                            // the file modified at 900 it is.
                            scanFile = refreshTime >= since
                                    || refreshTime <= (new File(path)).lastModified();
                        } else {
                            scanFile = true;
                        }
                        if (scanFile) {
                            switch (type) {
                                case 3:
                                    insertImage(path);
                                    break;
                                case 5:
                                    insertVideo(path);
                                    break;
                            }
                        }
                    }
                }
            }
        }
        cursor.close();
        // Paths still in mediaFiles had no record. Each is classified again by its extension's
        // MIME type and inserted as an image or a video.
        for (String path : mediaFiles) {
            String mime = getMimeType(FilenameUtils.getExtension(path));
            if (mime != null) {
                if (mime.contains("image")) {
                    insertImage(path);
                } else if (mime.contains("video")) {
                    insertVideo(path);
                }
            }
        }
    }

    private String getMimeType(String extension) {
        if (extension != null && !extension.isEmpty()) {
            if (extension.equalsIgnoreCase("VOB")) {
                return "video/mpeg";
            }
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            return mime.getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
        }
        return null;
    }

    /**
     * Recursively returns canonical paths of media files under dir. The whole directory is skipped
     * when its path is in ignoredPaths, it holds a .nomedia file, it is hidden, it is a symbolic
     * link or the link check fails, or listFiles returns null. The ignore check compares
     * dir.getPath() as built from the parent, so it matches entries written in that same form.
     */
    private Set collectMediaFiles(File dir, Set ignoredPaths) {
        Set<String> mediaFiles = new HashSet<>();
        if (ignoredPaths.contains(dir.getPath())) {
            return mediaFiles;
        }
        if (new File(dir, ".nomedia").exists()) {
            return mediaFiles;
        }
        if (dir.isHidden()) {
            return mediaFiles;
        }
        try {
            if (SymlinkCheck.isSymbolicLink(dir)) {
                return mediaFiles;
            }
        } catch (IOException ex) {
            return mediaFiles;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return mediaFiles;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                try {
                    // Symbolic-link subdirectories are not followed, which also keeps link cycles
                    // from recursing without end.
                    if (SymlinkCheck.isSymbolicLink(child)) {
                        continue;
                    }
                } catch (IOException ignored) {
                    continue;
                }
                mediaFiles.addAll(collectMediaFiles(child, ignoredPaths));
            } else {
                String extension = FilenameUtils.getExtension(child.getName());
                String mime = getMimeType(extension);
                if (mime != null) {
                    boolean mimeImage = mime.contains("image");
                    boolean mimeVideo = mime.contains("video");
                    if (mimeImage || mimeVideo) {
                        // Images always qualify; a video qualifies only when includeVideos is set.
                        // Example: clip.mp4 maps to a video type, so with includeVideos false it
                        // is skipped.
                        if (!mimeVideo || this.includeVideos) {
                            if (!child.isHidden()) {
                                String childPath;
                                try {
                                    // Linked files are skipped. The canonical path is the form
                                    // later matched against stored record data.
                                    if (SymlinkCheck.isSymbolicLink(child)) {
                                        continue;
                                    }
                                    childPath = child.getCanonicalPath();
                                } catch (IOException ignored) {
                                    continue;
                                }
                                mediaFiles.add(childPath);
                            }
                        }
                    }
                }
            }
        }
        return mediaFiles;
    }

    /**
     * Any exception or OutOfMemoryError while reading metadata skips the file without writing a
     * record.
     */
    private void insertImage(String path) {
        File file = new File(path);
        Metadata exif;
        try {
            exif = ImageMetadataReader.readMetadata(file);
        } catch (Exception | OutOfMemoryError ex) {
            return;
        }
        LatLngKey latLng = MetadataUtils.getLocation(exif);
        // With skipNewFiles set, only images whose metadata yields a location are written.
        if (latLng != null || !this.skipNewFiles) {
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            // The metadata date is read in UTC. When none is found, the file's last-modified time
            // is stored instead, and the fourth argument is false rather than true.
            Date date = MetadataUtils.getDate(exif, timeZone);
            if (date != null) {
                mediaDatabase.putPhoto(mediaStore, path, date, true, latLng);
            } else {
                Date fileDate = new Date(file.lastModified());
                mediaDatabase.putPhoto(mediaStore, path, fileDate, false, latLng);
            }
        }
    }

    /**
     * No metadata is read for videos: the last-modified time is stored with false and no location.
     * Nothing is written when skipNewFiles is set.
     */
    private void insertVideo(String path) {
        if (!this.skipNewFiles) {
            File file = new File(path);
            Date fileDate = new Date(file.lastModified());
            mediaDatabase.putVideo(mediaStore, path, fileDate, false, null);
        }
    }
}
