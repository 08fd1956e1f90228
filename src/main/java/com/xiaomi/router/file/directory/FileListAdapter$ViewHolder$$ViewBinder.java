/*
 * Binds the eight row views of a FileListAdapter.ViewHolder by resource id and returns an Unbinder
 * that later sets those same fields back to null. bind looks up each view as required and casts it
 * to its field type, and an unbinder can clear its holder only once, because a second unbind
 * throws.
 */
package com.xiaomi.router.file.directory;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class FileListAdapter$ViewHolder$$ViewBinder<T extends FileListAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made first and holds the target. Because createUnbinder is protected, it
        // can be overridden to return a subclass of ViewBinderUnbinder.
        ViewBinderUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails on a missing id instead of returning null, and the quoted field
        // name goes into that error. fileListItem and checkActionArea are plain View fields, so
        // they need no castView step.
        target.fileListItem = (View) finder.findRequiredView(source, R.id.file_list_item, "field 'fileListItem'");
        target.fileIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.file_icon, "field 'fileIcon'"), R.id.file_icon, "field 'fileIcon'");
        target.nameView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.file_name, "field 'nameView'"), R.id.file_name, "field 'nameView'");
        target.descView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.file_directory_desc, "field 'descView'"), R.id.file_directory_desc, "field 'descView'");
        target.infoView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.file_info, "field 'infoView'"), R.id.file_info, "field 'infoView'");
        target.checkActionArea = (View) finder.findRequiredView(source, R.id.file_item_action, "field 'checkActionArea'");
        target.checkBox = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.file_list_item_selector, "field 'checkBox'"), R.id.file_list_item_selector, "field 'checkBox'");
        target.openProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.file_list_open_progress, "field 'openProgress'"), R.id.file_list_open_progress, "field 'openProgress'");
        return unbinder;
    }

    protected ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder<>(target);
    }

    protected static class ViewBinderUnbinder<T extends FileListAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected ViewBinderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means the bindings were already cleared, so this check makes unbind
            // single-use.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            // Dropping the reference after clearing releases the holder and makes a repeated
            // unbind throw.
            this.target = null;
        }

        /**
         * This must null every field that bind sets. A field added to bind but not here stays
         * referenced after unbind.
         */
        protected void clearFields(T finder) {
            finder.fileListItem = null;
            finder.fileIcon = null;
            finder.nameView = null;
            finder.descView = null;
            finder.infoView = null;
            finder.checkActionArea = null;
            finder.checkBox = null;
            finder.openProgress = null;
        }
    }
}
