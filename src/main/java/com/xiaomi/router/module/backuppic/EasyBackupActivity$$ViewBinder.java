/*
 * Binds the activity's annotated view fields to views looked up by ID in a source, and returns an
 * unbinder that clears them again. bind asks the Finder for each required view, casts it to the
 * field's type where the field is typed, and assigns it. The unbinder from createUnbinder keeps
 * the target until unbind nulls each bound field and drops its own reference, so a second unbind
 * throws IllegalStateException.
 */
package com.xiaomi.router.module.backuppic;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class EasyBackupActivity$$ViewBinder<T extends EasyBackupActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup. If a required view is absent, Butter Knife's
        // findRequiredView throws, so this half-built unbinder is never returned.
        BackupViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.progress_animation, "field 'mProgressView'");
        target.mProgressView = finder.castView(view,
                R.id.progress_animation, "field 'mProgressView'");
        view = finder.findRequiredView(source, R.id.backup_detail, "field 'mBackingUpDetail'");
        // mBackingUpDetail is declared as a plain View, so the found view is assigned without a
        // cast.
        target.mBackingUpDetail = view;
        view = finder.findRequiredView(source, R.id.backingup_file, "field 'mBackingUpFile'");
        target.mBackingUpFile = finder.castView(view,
                R.id.backingup_file, "field 'mBackingUpFile'");
        view = finder.findRequiredView(source, R.id.last_backup_time, "field 'mCenteredText'");
        target.mCenteredText = finder.castView(view,
                R.id.last_backup_time, "field 'mCenteredText'");
        view = finder.findRequiredView(source, R.id.cancel_backup, "field 'mCancelBackup'");
        target.mCancelBackup = finder.castView(view,
                R.id.cancel_backup, "field 'mCancelBackup'");
        view = finder.findRequiredView(source, R.id.auto_backup_switcher, "field 'mSwitchButton'");
        target.mSwitchButton = finder.castView(view,
                R.id.auto_backup_switcher, "field 'mSwitchButton'");
        view = finder.findRequiredView(source, R.id.backup_directories, "field 'mBackupDirectories'");
        target.mBackupDirectories = finder.castView(view,
                R.id.backup_directories, "field 'mBackupDirectories'");
        view = finder.findRequiredView(source, R.id.backup_directory_location, "field 'mBackupLocationName'");
        target.mBackupLocationName = finder.castView(view,
                R.id.backup_directory_location, "field 'mBackupLocationName'");
        view = finder.findRequiredView(source, R.id.backup_progress, "field 'progressText'");
        target.progressText = finder.castView(view,
                R.id.backup_progress, "field 'progressText'");
        return unbinder;
    }

    /**
     * Protected so that a binder subclass can return an unbinder which clears more fields.
     */
    protected BackupViewUnbinder<T> createUnbinder(T target) {
        return new BackupViewUnbinder<>(target);
    }

    protected static class BackupViewUnbinder<T extends EasyBackupActivity>
            implements Unbinder {
        private T target;

        protected BackupViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target reference doubles as the bound flag. It is null after the first unbind,
            // so a repeated call fails here instead of clearing the fields a second time.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            T t = target;

            clearFields(t);
            target = null;
        }

        /**
         * Must reset the same fields that bind assigns. A new binding needs a matching null
         * assignment here.
         */
        protected void clearFields(T target) {
            target.mProgressView = null;
            target.mBackingUpDetail = null;
            target.mBackingUpFile = null;
            target.mCenteredText = null;
            target.mCancelBackup = null;
            target.mSwitchButton = null;
            target.mBackupDirectories = null;
            target.mBackupLocationName = null;
            target.progressText = null;
        }
    }
}
