/*
 * Passes visibility changes up to a parent MediaGalleryFragment as placeholder changes; with no
 * parent or another parent type, nothing happens.
 */
package com.xiaomi.router.file.gallery;

import androidx.fragment.app.Fragment;

import com.xiaomi.router.main.BaseFragment;

public class ParentAwareFragment extends BaseFragment {
    public void onVisibilityChanged(boolean visible) {
        Fragment f = getParentFragment();
        if (f != null) {
            if (f instanceof MediaGalleryFragment) {
                ((MediaGalleryFragment) f).onPlaceholderChanged(visible);
            }
        }
    }
}
