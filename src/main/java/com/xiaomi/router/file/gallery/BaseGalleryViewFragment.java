/*
 * Lets a gallery child fragment report its visibility to a parent GalleryFragment through
 * updateActivation; with any other parent, or none, the call does nothing.
 */
package com.xiaomi.router.file.gallery;

import androidx.fragment.app.Fragment;

import com.xiaomi.router.main.BaseFragment;

public class BaseGalleryViewFragment extends BaseFragment {

    public void dispatchVisibility(boolean show) {
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof GalleryFragment) {
            ((GalleryFragment) parent).updateActivation(show);
        }
    }
}
