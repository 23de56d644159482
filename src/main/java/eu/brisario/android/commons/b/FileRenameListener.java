/*
 * Callback an activity gets with the old and new File after a rename.
 */
package eu.brisario.android.commons.b;

import java.io.File;

public interface FileRenameListener {
    void onFileRenamed(File from, File to);
}
