/*
 * Narrows MediaPathFilter to paths that also have an extension listed in
 * MediaFileRetriever.IMAGE_EXTENSIONS.
 */
package com.xiaomi.router.module.backuppic.listing;

import java.util.Collection;

public class ImageFilter extends MediaPathFilter{

	public ImageFilter(Collection<String> includedFolders) {
		super(includedFolders);
	}

	@Override
	public boolean accept(String path) {
		return super.accept(path) && DcimPaths.isMediaFolder(path);
	}
}
