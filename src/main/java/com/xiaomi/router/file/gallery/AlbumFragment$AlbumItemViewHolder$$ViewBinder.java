/*
 * Fills an album cell holder's thumbnail, name, checkbox and video tag fields from its item view
 * by resource id. It also supplies an unbinder that sets the same four fields back to null. The
 * unbinder is created before any lookup, and each findRequiredView call fails if its id is absent,
 * naming the field from the given text.
 */
package com.xiaomi.router.file.gallery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class AlbumFragment$AlbumItemViewHolder$$ViewBinder<T extends AlbumFragment.AlbumItemViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        Unbinder unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.album_thumb, "field 'mAlbumThumb'");
        target.mAlbumThumb = finder.castView(view, R.id.album_thumb, "field 'mAlbumThumb'");
        view = finder.findRequiredView(source, R.id.album_name, "field 'mAlbumName'");
        target.mAlbumName = finder.castView(view, R.id.album_name, "field 'mAlbumName'");
        view = finder.findRequiredView(source, R.id.file_list_item_selector, "field 'mCheckBox'");
        target.mCheckBox = finder.castView(view, R.id.file_list_item_selector, "field 'mCheckBox'");
        // The video tag field is a plain View, so it skips castView.
        target.mVideoTagView = finder.findRequiredView(source, R.id.file_image_video_bar, "field 'mVideoTagView'");
        return unbinder;
    }

    protected AlbumFragment$AlbumItemViewHolder$$ViewBinder.AlbumItemViewHolderUnbinder<T> createUnbinder(T target) {
        return new AlbumFragment$AlbumItemViewHolder$$ViewBinder.AlbumItemViewHolderUnbinder<T>(target);
    }

    protected static class AlbumItemViewHolderUnbinder<T extends AlbumFragment.AlbumItemViewHolder> implements Unbinder {
        private T target;

        protected AlbumItemViewHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Clearing the target after the first unbind makes any second call throw instead of
            // touching the holder again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Nulls exactly the four fields that bind sets, so a field added to bind needs a matching
         * line here.
         */
        protected void unbind(T target) {
            target.mAlbumThumb = null;
            target.mAlbumName = null;
            target.mCheckBox = null;
            target.mVideoTagView = null;
        }
    }
}
