/*
 * Narrows MediaPathFilter to paths that MediaFileRetriever.isVideoFile also accepts.
 */
package com.xiaomi.router.module.backuppic.listing;

import java.util.Collection;

public class VideoFilter extends MediaPathFilter{

	public VideoFilter(Collection<String> includedFolders) {
		super(includedFolders);
	}

	@Override
	public boolean accept(String path) {
		return super.accept(path) && DcimPaths.isDcimMedia(path);
	}
}
