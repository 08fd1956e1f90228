/*
 * Base for gallery child fragments that forwards activation changes to an enclosing
 * GalleryFragment and does nothing under any other parent.
 */
package com.xiaomi.router.file.gallery;

import androidx.fragment.app.Fragment;

import com.xiaomi.router.main.LazyPermissionFragment;

public class GalleryChildFragment extends LazyPermissionFragment {

    public void updateActivation(boolean activate) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof GalleryFragment) {
            ((GalleryFragment) parentFragment).onChildSelectionChanged(activate);
        }
    }

}
