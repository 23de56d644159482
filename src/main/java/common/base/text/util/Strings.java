package common.base.text.util;

/**
 * Folder keys and names taken from '/'-separated file paths.
 */
public final class Strings {

	private Strings() {
	}

	/**
	 * The folder of a file path, "/a/b" for "/a/b/c.jpg"; a path without a separator gives "".
	 */
	public static String parentFolder(String path) {
		int end = path.lastIndexOf('/');
		return end < 0 ? "" : (end == 0 ? "/" : path.substring(0, end));
	}

	/**
	 * The last name of a path, "b" for the folder "/a/b".
	 */
	public static String baseName(String folder) {
		return folder.substring(folder.lastIndexOf('/') + 1);
	}

	/**
	 * The name that describes a file, its last path element.
	 */
	public static String fileName(String path) {
		return baseName(path);
	}
}
