/*
 * Binds the activity's seven view fields to views looked up by numeric id and attaches two click
 * listeners. It stops at the first view it cannot find. inject must run after the layout is set,
 * since every lookup goes through the finder against source. reset later clears the same seven
 * fields, so the activity no longer holds the views.
 */
package com.xiaomi.router.pluginv2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class PluginMpkActivity$$ViewInjector {
   /**
    * Lookups run in a fixed order, each nested in the previous success branch. A missing view
    * throws IllegalStateException and leaves later fields unassigned, while earlier ones stay set.
    * The casts assume each id resolves to the expected widget type; a mismatch throws
    * ClassCastException.
    */
   public static void inject(final ButterKnife.Finder finder, final PluginMpkActivity target, Object source) {
      View view = finder.findById(source, 2131165241);
      if(view == null) {
         throw new IllegalStateException("Required view with id \'2131165241\' for field \'mBackBtn\' and method \'close\' was not found. If this view is optional add \'@Optional\' annotation.");
      } else {
         target.mBackBtn = (ImageView)view;
         // Clicks on this view call target.close through the listener class that keeps the
         // activity.
         view.setOnClickListener(new PluginMpkActivity$$ViewInjector$1(target));
         view = finder.findById(source, 2131165242);
         if(view == null) {
            throw new IllegalStateException("Required view with id \'2131165242\' for field \'mTitle\' was not found. If this view is optional add \'@Optional\' annotation.");
         } else {
            target.mTitle = (TextView)view;
            view = finder.findById(source, 2131166042);
            if(view == null) {
               throw new IllegalStateException("Required view with id \'2131166042\' for field \'mIcon\' was not found. If this view is optional add \'@Optional\' annotation.");
            } else {
               target.mIcon = (ImageView)view;
               view = finder.findById(source, 2131166044);
               if(view == null) {
                  throw new IllegalStateException("Required view with id \'2131166044\' for field \'mDescription\' was not found. If this view is optional add \'@Optional\' annotation.");
               } else {
                  target.mDescription = (TextView)view;
                  view = finder.findById(source, 2131165910);
                  if(view == null) {
                     throw new IllegalStateException("Required view with id \'2131165910\' for field \'mOperationBtn\' and method \'onPluginOpertaionClick\' was not found. If this view is optional add \'@Optional\' annotation.");
                  } else {
                     target.mOperationBtn = (TextView)view;
                     // Clicks on this view call target.onPluginOpertaionClick.
                     view.setOnClickListener(new PluginMpkActivity$$ViewInjector$2(target));
                     view = finder.findById(source, 2131166041);
                     if(view == null) {
                        throw new IllegalStateException("Required view with id \'2131166041\' for field \'mSlidingUpPanel\' was not found. If this view is optional add \'@Optional\' annotation.");
                     } else {
                        target.mSlidingUpPanel = (SlidingUpPanelLayout)view;
                        view = finder.findById(source, 2131166043);
                        if(view == null) {
                           throw new IllegalStateException("Required view with id \'2131166043\' for field \'mDragBar\' was not found. If this view is optional add \'@Optional\' annotation.");
                        } else {
                           // mDragBar is kept as a plain View with no cast, so any view type is
                           // accepted for this id.
                           target.mDragBar = view;
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Nulls exactly the seven fields that inject assigns; listeners already attached to the views
    * are not removed here.
    */
   public static void reset(PluginMpkActivity target) {
      target.mBackBtn = null;
      target.mTitle = null;
      target.mIcon = null;
      target.mDescription = null;
      target.mOperationBtn = null;
      target.mSlidingUpPanel = null;
      target.mDragBar = null;
   }
}
