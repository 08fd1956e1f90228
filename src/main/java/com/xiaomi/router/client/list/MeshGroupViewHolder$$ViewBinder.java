/*
 * Binds the mesh group row by fetching four required views by resource id and storing them in the
 * holder's fields. The parent binder's views are bound first. The parent's bind returns the
 * unbinder made by createUnbinder, which is why the cast to MeshGroupUnbinder holds. Unbinding
 * runs clearViews, which clears the parent's views first and then nulls the four fields here.
 */
package com.xiaomi.router.client.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.xiaomi.router.R;

public class MeshGroupViewHolder$$ViewBinder<T extends MeshGroupViewHolder> extends AbsViewHolder$$ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source) {
      // The cast is valid only because createUnbinder below is overridden to return a
      // MeshGroupUnbinder.
      MeshGroupViewHolder$$ViewBinder.MeshGroupUnbinder unbinder = (MeshGroupViewHolder$$ViewBinder.MeshGroupUnbinder)super.bind(finder, target, source);
      // findRequiredView fails with the quoted field description if the layout lacks the id, and
      // castView does the same if the view has the wrong type.
      View view = (View)finder.findRequiredView(source, R.id.red_point, "field \'mRedPoint\'");
      target.mRedPoint = (ImageView)finder.castView(view, R.id.red_point, "field \'mRedPoint\'");
      view = (View)finder.findRequiredView(source, R.id.client_name, "field \'mName\'");
      target.mName = (TextView)finder.castView(view, R.id.client_name, "field \'mName\'");
      view = (View)finder.findRequiredView(source, R.id.client_info, "field \'mInfo\'");
      target.mInfo = (TextView)finder.castView(view, R.id.client_info, "field \'mInfo\'");
      view = (View)finder.findRequiredView(source, R.id.client_online, "field \'mOnline\'");
      target.mOnline = (TextView)finder.castView(view, R.id.client_online, "field \'mOnline\'");
      return unbinder;
   }

   @Override
   protected MeshGroupViewHolder$$ViewBinder.MeshGroupUnbinder<T> createUnbinder(T target) {
      return new MeshGroupViewHolder$$ViewBinder.MeshGroupUnbinder<>(target);
   }

   protected static class MeshGroupUnbinder<T extends MeshGroupViewHolder> extends AbsViewHolder$$ViewBinder.AbsViewHolderUnbinder<T> {
      protected MeshGroupUnbinder(T target) {
         super(target);
      }

      /**
       * Calls the parent first so its views are released too, then drops this holder's own
       * references.
       */
      @Override
      protected void clearViews(T target) {
         super.clearViews(target);
         target.mRedPoint = null;
         target.mName = null;
         target.mInfo = null;
         target.mOnline = null;
      }
   }
}
