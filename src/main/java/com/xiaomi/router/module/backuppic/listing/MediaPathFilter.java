/*
 * Path filter that accepts a file only when DcimPaths.isFileInDcim passes and its absolute path
 * falls within one of the included roots. The constructor makes the roots absolute once, and with
 * no roots every path is rejected.
 */
package com.xiaomi.router.module.backuppic.listing;

import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class MediaPathFilter implements MediaFileRetriever.PathFilter {

	private Collection<String> includedRoots;

	public MediaPathFilter(Collection<String> includedFolders) {
		if(CollectionUtils.isEmpty(includedFolders)) {
			return;
		}

		includedRoots = new ArrayList<String>(CollectionUtils.size(includedFolders));

		for(String folder : includedFolders) {
			String folderPath = new File(folder).getAbsolutePath();
			includedRoots.add(folderPath);
		}
	}

	@Override
	public boolean accept(String path) {
		Collection<String> possibleContainers = this.includedRoots;
		if(CollectionUtils.isEmpty(possibleContainers)) {
			return false;
		}

		File file = new File(path);

		if(!DcimPaths.isFileInDcim(file)) {
			return false;
		}

		String filePath = file.getAbsolutePath();

		// only files directly inside one of the roots are accepted
		for(String container : possibleContainers) {
			// Example: root /sdcard/DCIM accepts /sdcard/DCIM/a.jpg but rejects
			// /sdcard/DCIM/x/a.jpg, because the rest after the root holds a separator.
			if(filePath.startsWith(container.endsWith(File.separator) ? container : container + File.separator)
					&& !hasSeparatorAfter(filePath, container.length() + 1)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Scans from fromIndex to the end of the string for a separator; an index at or past the end
	 * counts as having none.
	 */
	private boolean hasSeparatorAfter(String filePath, int fromIndex) {
		int len = filePath.length();
		if(fromIndex >= len) {
			return false;
		}

		for(int i=fromIndex;i<len;++i) {
			char c = filePath.charAt(i);
			if (c == File.separatorChar) {
				RouterLog.debug("%s, intercepted for there is separator in %s", filePath, filePath.substring(fromIndex));
				return true;
			}
		}

		return false;
	}
}
