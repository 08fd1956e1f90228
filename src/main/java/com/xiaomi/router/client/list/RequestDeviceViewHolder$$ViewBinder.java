/*
 * Binds the request row's four display views and wires its refuse and allow buttons to the
 * holder's onRefuse and onAllow. The parent binder runs first, and its returned unbinder is this
 * class's RequestDeviceUnbinder. The two button views are kept on that unbinder so clearViews can
 * detach their listeners later.
 */
package com.xiaomi.router.client.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.xiaomi.router.R;

public class RequestDeviceViewHolder$$ViewBinder<T extends RequestDeviceViewHolder> extends AbsViewHolder$$ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, final T target, Object source) {
      // The cast holds because createUnbinder is overridden to build a RequestDeviceUnbinder.
      RequestDeviceViewHolder$$ViewBinder.RequestDeviceUnbinder unbinder = (RequestDeviceViewHolder$$ViewBinder.RequestDeviceUnbinder)super.bind(finder, target, source);
      View view = (View)finder.findRequiredView(source, R.id.request_icon, "field \'mIcon\'");
      target.mIcon = (ImageView)finder.castView(view, R.id.request_icon, "field \'mIcon\'");
      view = (View)finder.findRequiredView(source, R.id.request_name, "field \'mName\'");
      target.mName = (TextView)finder.castView(view, R.id.request_name, "field \'mName\'");
      view = (View)finder.findRequiredView(source, R.id.request_event, "field \'mEvent\'");
      target.mEvent = (TextView)finder.castView(view, R.id.request_event, "field \'mEvent\'");
      view = (View)finder.findRequiredView(source, R.id.request_time, "field \'mTime\'");
      target.mTime = (TextView)finder.castView(view, R.id.request_time, "field \'mTime\'");
      view = (View)finder.findRequiredView(source, R.id.request_refuse, "method \'onRefuse\'");
      // The button view is stored on the unbinder, not on the target, because the holder has no
      // field for it but its listener must still be removed on unbind.
      unbinder.refuseView = view;
      // DebouncingOnClickListener comes from Butter Knife and forwards only one click from a rapid
      // burst to doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onRefuse();
         }
      });
      view = (View)finder.findRequiredView(source, R.id.request_allow, "method \'onAllow\'");
      unbinder.allowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onAllow();
         }
      });
      return unbinder;
   }

   @Override
   protected RequestDeviceViewHolder$$ViewBinder.RequestDeviceUnbinder<T> createUnbinder(T target) {
      return new RequestDeviceViewHolder$$ViewBinder.RequestDeviceUnbinder<>(target);
   }

   protected static class RequestDeviceUnbinder<T extends RequestDeviceViewHolder> extends AbsViewHolder$$ViewBinder.AbsViewHolderUnbinder<T> {
      /**
       * These fields are set during bind. clearViews uses them, so it must not run before bind.
       */
      View refuseView;
      View allowView;

      protected RequestDeviceUnbinder(T target) {
         super(target);
      }

      @Override
      protected void clearViews(T target) {
         super.clearViews(target);
         target.mIcon = null;
         target.mName = null;
         target.mEvent = null;
         target.mTime = null;
         // Removing the listeners lets the clicks stop reaching the holder after unbind.
         this.refuseView.setOnClickListener(null);
         this.allowView.setOnClickListener(null);
      }
   }
}
