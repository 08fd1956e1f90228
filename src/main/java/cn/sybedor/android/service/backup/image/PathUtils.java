/*
 * String helpers for slash-separated paths: joining a parent and a child with exactly one slash,
 * and taking a file's directory.
 */
package cn.sybedor.android.service.backup.image;

public final class PathUtils {
	/**
	 * Both arguments must be non-empty. If remote already contains parent anywhere, it is returned
	 * unchanged; otherwise "/sd/" and "/x.jpg" give "/sd/x.jpg".
	 */
	public static String joinPath(String parent, String remote) {
		if (remote.indexOf(parent) == -1) {
			// TODO 这里没对“..”做处理，暂时不管
			if (parent.charAt(parent.length() - 1) == '/') {
				parent = parent.substring(0, parent.length() - 1);
			}
			if (remote.charAt(0) == '/') {
				remote = remote.substring(1);
			}
			remote = new StringBuilder(parent).append("/").append(remote)
					.toString();
		}
		return remote;
	}

	public static String getParentDir(String filePath) {
		// Keeps the trailing slash, so "/a/b.jpg" gives "/a/"; a path with no slash gives "".
		return filePath.substring(0, filePath.lastIndexOf("/") + 1);
	}
}
