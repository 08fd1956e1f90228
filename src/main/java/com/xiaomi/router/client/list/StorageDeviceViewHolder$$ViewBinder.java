/*
 * Binds the storage row's five display views and its action button, which is both kept as a field
 * and wired to the holder's onButton. The parent binder runs first and returns the
 * StorageDeviceUnbinder made by createUnbinder. The button view is also kept on the unbinder so
 * its listener can be removed when unbinding.
 */
package com.xiaomi.router.client.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLTextView;

public class StorageDeviceViewHolder$$ViewBinder<T extends StorageDeviceViewHolder> extends AbsViewHolder$$ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, final T target, Object source) {
      // The cast is valid because createUnbinder is overridden just below to return a
      // StorageDeviceUnbinder.
      StorageDeviceViewHolder$$ViewBinder.StorageDeviceUnbinder unbinder = (StorageDeviceViewHolder$$ViewBinder.StorageDeviceUnbinder)super.bind(finder, target, source);
      View view = (View)finder.findRequiredView(source, R.id.storage_icon, "field \'mIcon\'");
      target.mIcon = (ImageView)finder.castView(view, R.id.storage_icon, "field \'mIcon\'");
      // The lookup and the cast are chained, because these views need no click wiring and so no
      // local reference.
      target.mName = (MLTextView)finder.castView((View)finder.findRequiredView(source, R.id.storage_name, "field \'mName\'"), R.id.storage_name, "field \'mName\'");
      target.mType = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.storage_type, "field \'mType\'"), R.id.storage_type, "field \'mType\'");
      target.mEvent = (MLTextView)finder.castView((View)finder.findRequiredView(source, R.id.storage_event, "field \'mEvent\'"), R.id.storage_event, "field \'mEvent\'");
      target.mTime = (MLTextView)finder.castView((View)finder.findRequiredView(source, R.id.storage_time, "field \'mTime\'"), R.id.storage_time, "field \'mTime\'");
      // The description names both the field and the method, so a missing view's error message
      // covers both uses.
      view = (View)finder.findRequiredView(source, R.id.storage_button, "field \'mButton\' and method \'onButton\'");
      target.mButton = (TextView)finder.castView(view, R.id.storage_button, "field \'mButton\'");
      unbinder.buttonView = view;
      // The debouncing listener passes a single click from a quick burst to onButton.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onButton();
         }
      });
      return unbinder;
   }

   @Override
   protected StorageDeviceViewHolder$$ViewBinder.StorageDeviceUnbinder<T> createUnbinder(T target) {
      return new StorageDeviceViewHolder$$ViewBinder.StorageDeviceUnbinder<>(target);
   }

   protected static class StorageDeviceUnbinder<T extends StorageDeviceViewHolder> extends AbsViewHolder$$ViewBinder.AbsViewHolderUnbinder<T> {
      /**
       * Set during bind and used by clearViews to detach the click listener.
       */
      View buttonView;

      protected StorageDeviceUnbinder(T target) {
         super(target);
      }

      @Override
      protected void clearViews(T target) {
         super.clearViews(target);
         target.mIcon = null;
         target.mName = null;
         target.mType = null;
         target.mEvent = null;
         target.mTime = null;
         // The listener is removed through the unbinder's own reference, because mButton is nulled
         // on the next line.
         this.buttonView.setOnClickListener(null);
         target.mButton = null;
      }
   }
}
