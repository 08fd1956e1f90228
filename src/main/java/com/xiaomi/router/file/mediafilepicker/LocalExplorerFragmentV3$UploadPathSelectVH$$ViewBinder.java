/*
 * Binds the four views of the upload-path dialog holder by id onto the holder's fields and wires
 * two clickable views to its handlers. The returned unbinder keeps those two views so it can
 * detach their listeners and null every bound field. Unbinding works once; a second call throws
 * IllegalStateException.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class LocalExplorerFragmentV3$UploadPathSelectVH$$ViewBinder<T extends LocalExplorerFragmentV3.UploadPathSelectVH> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// The unbinder is created first so each clickable view can be stored on it as soon as it
		// is found.
		UploadPathSelectVHUnbinder<T> unbinder = createUnbinder(target);
		View view;

		target.fileUpdateToPath = finder.castView((View) finder.findRequiredView(source, R.id.file_update_to_path, "field 'fileUpdateToPath'"), R.id.file_update_to_path, "field 'fileUpdateToPath'");

		// findRequiredView fails at bind time if the id is absent; the description string names
		// the field and method for that error.
		view = finder.findRequiredView(source, R.id.file_upload_to_path_selector, "field 'fileUploadToPathSelector' and method 'onSelectPathClicked'");
		target.fileUploadToPathSelector = finder.castView(view, R.id.file_upload_to_path_selector, "field 'fileUploadToPathSelector'");
		unbinder.pathSelectorView = view;
		// The debouncing listener drops rapid repeat clicks before forwarding to the holder's
		// path-picker handler.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onSelectPathClicked(view);
			}
		});

		view = finder.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onUploadBtnClick'");
		target.btnAction = finder.castView(view, R.id.btn_action, "field 'btnAction'");
		unbinder.btnActionView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onUploadBtnClick();
			}
		});

		// This container is only bound as a field; it gets no listener, so the unbinder does not
		// keep it.
		view = finder.findRequiredView(source, R.id.file_upload_path_selector_container, "field 'fileUploadPathSelectorContainer'");
		target.fileUploadPathSelectorContainer = finder.castView(view, R.id.file_upload_path_selector_container, "field 'fileUploadPathSelectorContainer'");

		return unbinder;
	}

	/** Creates the unbinder implementation to create and return an instance of the inner unbinder class. */
	protected UploadPathSelectVHUnbinder<T> createUnbinder(T target) {
		return new UploadPathSelectVHUnbinder<>(target);
	}

	/** Unbinds the views and click listeners bound to an UploadPathSelectVH. */
	protected static class UploadPathSelectVHUnbinder<T extends LocalExplorerFragmentV3.UploadPathSelectVH> implements Unbinder {
		private T target;

		View pathSelectorView;

		View btnActionView;

		protected UploadPathSelectVHUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// target doubles as the "still bound" flag: it is nulled after the first unbind, so a
			// second call ends up here.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbindViews(target);

			target = null;
		}

		/** Unbind all views. Override to perform any additional work. */
		protected void unbindViews(T target) {
			target.fileUpdateToPath = null;

			// Listeners are removed through the stored views because the target's fields are
			// nulled next.
			pathSelectorView.setOnClickListener(null);
			target.fileUploadToPathSelector = null;

			btnActionView.setOnClickListener(null);
			target.btnAction = null;

			target.fileUploadPathSelectorContainer = null;
		}
	}
}
