/*
 * Connects a ParentControlFilterSelectActivity to its layout for ButterKnife. bind finds the title
 * bar and the three filter rows by id and stores them in the activity's fields. It also attaches
 * click listeners that call onAllow, onForbid and onTimer. The returned ActivityUnbinder keeps the
 * three row views, so unbind can detach those listeners and clear the activity's fields. An
 * unbinder can be used only once.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ParentControlFilterSelectActivity$$ViewBinder<T extends ParentControlFilterSelectActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, T target, Object source) {
		// The unbinder is created first so that each row view can be recorded on it as soon as it
		// is found.
		ActivityUnbinder<T> unbinder = createUnbinder(target);
		target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
		View _noneView;
		// The description string names both the field and the click method; findRequiredView
		// reports it if no view has this id.
		_noneView = finder.findRequiredView(source, R.id.filter_none, "field 'mNone' and method 'onAllow'");
		target.mNone = finder.castView(_noneView, R.id.filter_none, "field 'mNone'");
		unbinder.noneView = _noneView;
		// The debouncing listener keeps a quick double tap from calling onAllow twice in a row.
		_noneView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onAllow();
			}
		});
		View _blackView;
		_blackView = finder.findRequiredView(source, R.id.filter_black, "field 'mBlack' and method 'onForbid'");
		target.mBlack = finder.castView(_blackView, R.id.filter_black, "field 'mBlack'");
		unbinder.blackView = _blackView;
		_blackView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onForbid();
			}
		});
		View _whiteView;
		_whiteView = finder.findRequiredView(source, R.id.filter_white, "field 'mWhite' and method 'onTimer'");
		target.mWhite = finder.castView(_whiteView, R.id.filter_white, "field 'mWhite'");
		unbinder.whiteView = _whiteView;
		_whiteView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onTimer();
			}
		});
		return unbinder;
	}

	protected ActivityUnbinder<T> createUnbinder(T target) {
		return new ActivityUnbinder<>(target);
	}

	protected static class ActivityUnbinder<T extends ParentControlFilterSelectActivity> implements Unbinder {
		private T target;
		View noneView;
		View blackView;
		View whiteView;

		protected ActivityUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// target is set to null after the first unbind, so a second call throws instead of
			// touching cleared fields.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbindViews(target);
			target = null;
		}

		/**
		 * Listeners are removed through the views held by this unbinder rather than through the
		 * target's fields, because those fields are being set to null here.
		 */
		protected void unbindViews(T target) {
			target.mTitleBar = null;
			noneView.setOnClickListener(null);
			target.mNone = null;
			blackView.setOnClickListener(null);
			target.mBlack = null;
			whiteView.setOnClickListener(null);
			target.mWhite = null;
		}
	}
}
