/*
 * Tells whether the last element of a file's path is a symbolic link.
 */
package eu.brisario.files;

import java.io.File;
import java.io.IOException;

public class SymlinkCheck {

    public static boolean isSymbolicLink(File f) throws IOException {
        File canon;
        if (f.getParent() == null) {
            canon = f;
        } else {
            File canonDir = f.getParentFile().getCanonicalFile();
            canon = new File(canonDir, f.getName());
        }
        // The parent directory is resolved first, so any difference between the canonical and
        // absolute paths comes from the name itself.
        return !canon.getCanonicalFile().equals(canon.getAbsoluteFile());
    }

}
