/*
 * Binds the storage panel's views into a StorageViewController from a root view the caller passes
 * in, as no other constructor exists. The list, color bar, brief text and top container are
 * required. The two arrows, two captions and two disk layouts are optional and stay null when
 * their ids are absent. Taps on whichever disk layouts exist go to onHardDiskClick or
 * onExtDiskClick, and unbind removes only the listeners that were actually set.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class StorageViewController_ViewBinding implements Unbinder {
  private StorageViewController target;

  private View hardDiskView;

  private View extDiskView;

  @UiThread
  public StorageViewController_ViewBinding(final StorageViewController target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.statistics_list_view, "field 'listView'", ListView.class);
    target.colorBar = Utils.findRequiredViewAsType(source, R.id.storage_space_color_bar, "field 'colorBar'", ImageView.class);
    target.spaceBrief = Utils.findRequiredViewAsType(source, R.id.storage_space_brief, "field 'spaceBrief'", TextView.class);
    // Typed as ViewGroup, so any container class passes the check.
    target.topContent = Utils.findRequiredViewAsType(source, R.id.top_content, "field 'topContent'", ViewGroup.class);
    // Plain findViewById returns null instead of throwing when the id is absent, so these fields
    // may hold null.
    target.hardDiskFlagView = source.findViewById(R.id.harddisk_layout_activated_arrow);
    target.extDiskFlagView = source.findViewById(R.id.extdisk_layout_activated_arrow);
    target.hardDiskCaption = Utils.findOptionalViewAsType(source, R.id.harddisk_caption, "field 'hardDiskCaption'", TextView.class);
    target.extDiskCaption = Utils.findOptionalViewAsType(source, R.id.extdisk_caption, "field 'extDiskCaption'", TextView.class);
    View view;
    view = source.findViewById(R.id.harddisk_layout);
    // The listener and the saved reference are set only when the layout exists, so hardDiskView
    // otherwise stays null.
    if (view != null) {
      hardDiskView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onHardDiskClick();
        }
      });
    }
    view = source.findViewById(R.id.extdisk_layout);
    // Same rule as for the hard-disk layout: with no extdisk_layout id, extDiskView stays null and
    // no click is routed.
    if (view != null) {
      extDiskView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onExtDiskClick();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    StorageViewController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.colorBar = null;
    target.spaceBrief = null;
    target.topContent = null;
    target.hardDiskFlagView = null;
    target.extDiskFlagView = null;
    target.hardDiskCaption = null;
    target.extDiskCaption = null;

    // These null checks follow the conditional wiring in the constructor, because a layout without
    // the id never received a listener to remove.
    if (hardDiskView != null) {
      hardDiskView.setOnClickListener(null);
      hardDiskView = null;
    }
    if (extDiskView != null) {
      extDiskView.setOnClickListener(null);
      extDiskView = null;
    }
  }
}
