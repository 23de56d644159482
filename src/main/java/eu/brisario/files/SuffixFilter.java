/*
 * Accepts directory entries whose lowercased name ends with the stored suffix, so a suffix like
 * ".jpg" also matches "A.JPG".
 */
package eu.brisario.files;

import java.io.File;
import java.io.FilenameFilter;

public class SuffixFilter implements FilenameFilter {

    String suffix;
    
    public SuffixFilter(String suffix) {
        this.suffix = suffix;
    }
    
    @Override
    public boolean accept(File dir, String name) {
        return name.toLowerCase().endsWith(suffix);
    }

}
