/*
 * Connects a TaskListAdapter.TaskViewHolder to its item layout. bind looks up each required view
 * by resource id, casts it to the field's type and stores it on the holder. It then puts a
 * debounced click listener on the item layout that forwards clicks to the holder's onClick. The
 * returned ViewUnbinder keeps the holder and that layout so that unbind can clear every view field
 * and drop the listener.
 */
package com.xiaomi.router.mili.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class TaskListAdapter$TaskViewHolder$$ViewBinder<T extends TaskListAdapter.TaskViewHolder>
		implements ViewBinder<T> {
	@Override public Unbinder bind(Finder finder, final T target,
			Object source) {
		// The unbinder is created before the lookups so it can record the clicked layout. The
		// clicked layout is not a field on the holder, so it is kept only here.
		ViewUnbinder<T> unbinder = createBinding(target);
		View view;
		view = finder.findRequiredView(source, R.id.item_task_iv, "field 'taskIv'");
		target.taskIv = (ImageView) finder.castView(view, R.id.item_task_iv, "field 'taskIv'");
		view = finder.findRequiredView(source, R.id.item_task_name_tv, "field 'nameTv'");
		target.nameTv = (TextView) finder.castView(view, R.id.item_task_name_tv, "field 'nameTv'");
		view = finder.findRequiredView(source, R.id.item_task_desc_tv, "field 'descTv'");
		target.descTv = (TextView) finder.castView(view, R.id.item_task_desc_tv, "field 'descTv'");
		view = finder.findRequiredView(source, R.id.item_task_ready_layout, "field 'readyBtnLayout'");
		target.readyBtnLayout = view;
		view = finder.findRequiredView(source, R.id.item_task_ready_tv, "field 'readyTv'");
		target.readyTv = (TextView) finder.castView(view, R.id.item_task_ready_tv, "field 'readyTv'");
		view = finder.findRequiredView(source, R.id.item_task_ready_iv, "field 'readyIv'");
		target.readyIv = (ImageView) finder.castView(view, R.id.item_task_ready_iv, "field 'readyIv'");
		view = finder.findRequiredView(source, R.id.item_task_finished_tv, "field 'finishedTv'");
		target.finishedTv = (TextView) finder.castView(view, R.id.item_task_finished_tv, "field 'finishedTv'");
		view = finder.findRequiredView(source, R.id.item_task_disable_layout, "field 'disableBtnLayout'");
		target.disableBtnLayout = view;
		view = finder.findRequiredView(source, R.id.item_task_disable_tv, "field 'disableTv'");
		target.disableTv = (TextView) finder.castView(view, R.id.item_task_disable_tv, "field 'disableTv'");
		view = finder.findRequiredView(source, R.id.item_task_disable_iv, "field 'disableIv'");
		target.disableIv = (ImageView) finder.castView(view, R.id.item_task_disable_iv, "field 'disableIv'");
		// findRequiredView is used here too, so a layout without the item container fails at bind
		// time rather than silently losing clicks.
		view = finder.findRequiredView(source, R.id.item_task_layout, "method 'onClick'");
		unbinder.itemLayout = view;
		// DebouncingOnClickListener only calls doClick for the first of several clicks that arrive
		// close together, so one quick double tap starts a task action once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		return unbinder;
	}

	protected ViewUnbinder<T> createBinding(T target) {
		return new ViewUnbinder<>(target);
	}

	protected static class ViewUnbinder<T extends TaskListAdapter.TaskViewHolder>
			implements Unbinder {
		private T target;

		/**
		 * This is the view that got the click listener. unbind needs it to detach the listener,
		 * because the holder has no field for it.
		 */
		View itemLayout;

		protected ViewUnbinder(T target) {
			this.target = target;
		}

		@Override public final void unbind() {
			// target is set to null after the first unbind, so a second call fails with this
			// exception instead of clearing the fields again.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		protected void unbind(T target) {
			target.taskIv = null;
			target.nameTv = null;
			target.descTv = null;
			target.readyBtnLayout = null;
			target.readyTv = null;
			target.readyIv = null;
			target.finishedTv = null;
			target.disableBtnLayout = null;
			target.disableTv = null;
			target.disableIv = null;

			// Dropping the listener releases the anonymous listener's reference to the holder
			// along with the view fields.
			itemLayout.setOnClickListener(null);
		}
	}
}
