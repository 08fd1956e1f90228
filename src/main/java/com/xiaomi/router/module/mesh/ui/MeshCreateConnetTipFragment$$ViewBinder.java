/*
 * Sets the connect-tip fragment's title and description TextViews from their ids and returns an
 * unbinder that nulls both fields; unbinding a second time throws IllegalStateException.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MeshCreateConnetTipFragment$$ViewBinder<T extends MeshCreateConnetTipFragment> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		ConnetTipUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.mesh_connect_guide_title, "field 'mTipsTitleTv'");
		target.mTipsTitleTv = finder.castView(view, R.id.mesh_connect_guide_title, "field 'mTipsTitleTv'");
		view = finder.findRequiredView(source, R.id.mesh_connect_guide_desc, "field 'mTipsDescTv'");
		target.mTipsDescTv = finder.castView(view, R.id.mesh_connect_guide_desc, "field 'mTipsDescTv'");
		return unbinder;
	}
	
	/**
	 * Subclasses can override this to return an unbinder that clears extra fields.
	 */
	protected ConnetTipUnbinder<T> createUnbinder(T target) {
		return new ConnetTipUnbinder<>(target);
	}
	
	protected static class ConnetTipUnbinder<T extends MeshCreateConnetTipFragment> implements Unbinder {
		private T target;
		protected ConnetTipUnbinder(T target) {
			this.target = target;
		}
		
		@Override
		public final void unbind() {
			// target becomes null after the first unbind, so a repeat call fails here.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			clearFields(target);
			target = null;
		}
		
		protected void clearFields(T target) {
			target.mTipsTitleTv = null;
			target.mTipsDescTv = null;
		}
	}
}
