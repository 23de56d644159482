/*
 * Keeps the user's scan and ignore directory sets in a private SharedPreferences file and merges
 * them with defaults computed at call time. getScanPaths and getIgnorePaths return the union of a
 * default based on the external storage state and the saved set. A set never written falls back to
 * detected storage roots for scanning and to a fixed list of system directories for ignoring. The
 * getters return fresh HashSets, so callers may modify them before writing them back.
 */
package app.scandirs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class ScanPaths {

    /**
     * Operation codes for PathEditDialog: the plain codes add an entry, the SAVE_AS codes replace
     * the original path.
     */
    static final int SAVE_SCAN_DIR = 1;
    static final int SAVE_AS_SCAN_DIR = 2;
    public static final int SAVE_IGNORE_DIR = 3;
    static final int SAVE_AS_IGNORE_DIR = 4;
    private static String prefKeyScanPaths = "optionalScanPaths";
    private static String prefKeyIgnorePaths = "optionalIgnorePaths";

    /**
     * Example: storage mounted at /sdcard and nothing saved gives /sdcard plus every path
     * detectStoragePaths finds.
     */
    public static Set getScanPaths(Context context) {
        Set scanPaths = defaultScanPaths();
        scanPaths.addAll(getSavedScanPaths(context));
        return scanPaths;
    }

    public static Set getIgnorePaths(Context context) {
        Set ignorePaths = defaultIgnorePaths();
        ignorePaths.addAll(getSavedIgnorePaths(context));
        return ignorePaths;
    }

    /**
     * apply writes asynchronously. Reads always wrap the stored set in a new HashSet.
     */
    static void setScanPaths(Context context, Set scanPaths) {
        getPreferences(context).edit().putStringSet(prefKeyScanPaths, scanPaths).apply();
    }

    static void setIgnorePaths(Context context, Set ignorePaths) {
        getPreferences(context).edit().putStringSet(prefKeyIgnorePaths, ignorePaths).apply();
    }

    /**
     * Removing the key, rather than storing an empty set, makes later reads return the fallback
     * again.
     */
    static void resetIgnorePaths(Context context) {
        getPreferences(context).edit().remove(prefKeyIgnorePaths).apply();
    }

    static void resetScanPaths(Context context) {
        getPreferences(context).edit().remove(prefKeyScanPaths).apply();
    }

    /**
     * Only a mounted external storage directory, read-write or read-only, becomes a default;
     * otherwise the set is empty.
     */
    static Set defaultScanPaths() {
        Set scanDirs = new HashSet();
        String externalStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState)) {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                scanDirs.add(file.getPath());
            }
        }
        return scanDirs;
    }

    /**
     * The fallback is recomputed on every read while no set is saved, so it follows the storage
     * detected at that moment.
     */
    static Set getSavedScanPaths(Context context) {
        return new HashSet(getPreferences(context).getStringSet(prefKeyScanPaths, detectStoragePaths()));
    }

    static Set getSavedIgnorePaths(Context context) {
        return new HashSet(getPreferences(context).getStringSet(prefKeyIgnorePaths, systemIgnorePaths()));
    }

    /**
     * Mirror of defaultScanPaths: the external storage directory is ignored by default only when
     * it is not mounted, read-write or read-only.
     */
    static Set defaultIgnorePaths() {
        Set ignoreDirs = new HashSet();
        String externalStorageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(externalStorageState)
                && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState)) {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                ignoreDirs.add(file.getAbsolutePath());
            }
        }
        return ignoreDirs;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("ScanPaths", Context.MODE_PRIVATE);
    }

    /**
     * Collects filesystem roots (on Unix-like systems File.listRoots gives /). It adds each
     * existing directory from the colon-separated EXTERNAL_STORAGE and SECONDARY_STORAGE
     * variables, skipping empty segments and non-directories. Example: "/storage/sdcard1::/x" adds
     * /storage/sdcard1 and /x only if they exist, and never the empty middle entry.
     */
    private static Set detectStoragePaths() {
        Set storagePaths = new HashSet();
        File[] roots = File.listRoots();
        if (roots != null) {
            for (File root : roots) {
                storagePaths.add(root.getPath());
            }
        }
        String emulated = System.getenv("EXTERNAL_STORAGE");
        if (emulated != null) {
            for (String path : emulated.split(":")) {
                if (!path.isEmpty()) {
                    File file = new File(path);
                    if (file.isDirectory()) {
                        storagePaths.add(file.getPath());
                    }
                }
            }
        }
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (secondary != null) {
            for (String path : secondary.split(":")) {
                if (!path.isEmpty()) {
                    File file = new File(path);
                    if (file.isDirectory()) {
                        storagePaths.add(file.getPath());
                    }
                }
            }
        }
        return storagePaths;
    }

    /**
     * Fixed list of system directories that serves as the ignore fallback until the user saves an
     * ignore set. A new set is built on each call.
     */
    private static Set systemIgnorePaths() {
        Set ignorePaths = new HashSet<>();
        ignorePaths.add("/acct");
        ignorePaths.add("/boot");
        ignorePaths.add("/cache");
        ignorePaths.add("/data");
        ignorePaths.add("/dev");
        ignorePaths.add("/factory");
        ignorePaths.add("/firmware");
        ignorePaths.add("/mnt/shell/emulated");
        ignorePaths.add("/oem");
        ignorePaths.add("/proc");
        ignorePaths.add("/recovery");
        ignorePaths.add("/res");
        ignorePaths.add("/storage/emulated/legacy");
        ignorePaths.add("/sys");
        ignorePaths.add("/system");
        return ignorePaths;
    }
}
