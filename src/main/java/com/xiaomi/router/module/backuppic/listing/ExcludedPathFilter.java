/*
 * Path filter that rejects any path at or under one of a set of excluded folders and accepts every
 * other path. The constructor makes each folder absolute once, so accept compares absolute forms
 * on both sides.
 */
package com.xiaomi.router.module.backuppic.listing;

import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class ExcludedPathFilter implements MediaFileRetriever.PathFilter {
    /**
     * Stays null when the constructor gets no folders, and then accept passes every path.
     */
    private Collection<String> excludedRoots;

	public ExcludedPathFilter(Collection<String> excludedFolders) {
		if(CollectionUtils.isEmpty(excludedFolders)) {
			return;
		}

		excludedRoots = new ArrayList<String>(CollectionUtils.size(excludedFolders));

		for(String folder : excludedFolders) {
			String folderPath = new File(folder).getAbsolutePath();
			excludedRoots.add(folderPath);
		}
	}

	@Override
	public boolean accept(String path) {
        Collection<String> excludedRoots = this.excludedRoots;
        if (CollectionUtils.isEmpty(excludedRoots)) {
            return true;
        }

		for (String ignoredDirectory : excludedRoots) {
			File file = new File(path);
            String filePath = file.getAbsolutePath();
			// This is a prefix test on absolute paths. A separator is required after the root
			// unless the path equals the root.
			String rootPrefix = ignoredDirectory.endsWith(File.separator) ? ignoredDirectory : ignoredDirectory + File.separator;
			// Example: root /a/b rejects /a/b and /a/b/c.jpg but accepts /a/bc.jpg, because the
			// prefix ends with the separator.
			if (filePath.equals(ignoredDirectory) || filePath.startsWith(rootPrefix)) {
				return false;
			}
		}

		return true;
	}
}
