/*
 * Binds SettingActivity's ten view fields to views found through ButterKnife's Finder and attaches
 * click listeners that forward to the activity's handler methods. inject runs its lookups as one
 * nested chain: each found view is stored, given its listener, and only then is the next id looked
 * up. reset sets the same ten fields back to null. Every lookup is required, so the source must
 * already hold all ten views when inject runs.
 */
package com.xiaomi.router;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

public class SettingActivity$$ViewInjector {
   /**
    * source is the object the Finder searches, and it is passed unchanged to every findById call.
    * A missing view throws IllegalStateException naming the field and handler. Fields and
    * listeners set before that point stay set, so a failed mQos lookup leaves the first eight
    * fields filled.
    */
   public static void inject(Finder finder, SettingActivity activity, Object source) {
      // Fields are bound in the order the activity declares them, not in the numeric order of the
      // ids.
      View view = finder.findById(source, 2131166247);
      if(view == null) {
         throw new IllegalStateException("Required view with id \'2131166247\' for field \'mFangke\' and method \'startFangke\' was not found. If this view is optional add \'@Optional\' annotation.");
      } else {
         // Each cast to LinearLayout throws ClassCastException if the found view is another type,
         // and the listener is attached only after the cast succeeds.
         activity.mFangke = (LinearLayout)view;
         view.setOnClickListener(new SettingActivity$$ViewInjector$1(activity));
         view = finder.findById(source, 2131166248);
         if(view == null) {
            throw new IllegalStateException("Required view with id \'2131166248\' for field \'mSybedor\' and method \'startSybedor\' was not found. If this view is optional add \'@Optional\' annotation.");
         } else {
            activity.mSybedor = (LinearLayout)view;
            view.setOnClickListener(new SettingActivity$$ViewInjector$2(activity));
            view = finder.findById(source, 2131166250);
            if(view == null) {
               throw new IllegalStateException("Required view with id \'2131166250\' for field \'mNfc\' and method \'startNfc\' was not found. If this view is optional add \'@Optional\' annotation.");
            } else {
               activity.mNfc = (LinearLayout)view;
               view.setOnClickListener(new SettingActivity$$ViewInjector$3(activity));
               view = finder.findById(source, 2131166251);
               if(view == null) {
                  throw new IllegalStateException("Required view with id \'2131166251\' for field \'mChangeLanguage\' and method \'changeLanugage\' was not found. If this view is optional add \'@Optional\' annotation.");
               } else {
                  // mChangeLanguage is typed as View, so this view is stored without a cast and
                  // may be any widget.
                  activity.mChangeLanguage = view;
                  view.setOnClickListener(new SettingActivity$$ViewInjector$4(activity));
                  view = finder.findById(source, 2131166254);
                  if(view == null) {
                     throw new IllegalStateException("Required view with id \'2131166254\' for field \'mDiskFormat\' and method \'onDiskFormat\' was not found. If this view is optional add \'@Optional\' annotation.");
                  } else {
                     activity.mDiskFormat = (LinearLayout)view;
                     view.setOnClickListener(new SettingActivity$$ViewInjector$5(activity));
                     view = finder.findById(source, 2131166253);
                     if(view == null) {
                        throw new IllegalStateException("Required view with id \'2131166253\' for field \'mShutdownRouter\' and method \'onShutdownRouter\' was not found. If this view is optional add \'@Optional\' annotation.");
                     } else {
                        activity.mShutdownRouter = (LinearLayout)view;
                        view.setOnClickListener(new SettingActivity$$ViewInjector$6(activity));
                        view = finder.findById(source, 2131166256);
                        if(view == null) {
                           throw new IllegalStateException("Required view with id \'2131166256\' for field \'mTunnelTestPanel\' was not found. If this view is optional add \'@Optional\' annotation.");
                        } else {
                           // mTunnelTestPanel is only stored and gets no click listener, unlike
                           // every other view bound here.
                           activity.mTunnelTestPanel = (LinearLayout)view;
                           view = finder.findById(source, 2131166257);
                           if(view == null) {
                              throw new IllegalStateException("Required view with id \'2131166257\' for field \'mTunnelTestButton\' and method \'onTunnelTest\' was not found. If this view is optional add \'@Optional\' annotation.");
                           } else {
                              activity.mTunnelTestButton = (LinearLayout)view;
                              view.setOnClickListener(new SettingActivity$$ViewInjector$7(activity));
                              view = finder.findById(source, 2131166249);
                              if(view == null) {
                                 throw new IllegalStateException("Required view with id \'2131166249\' for field \'mQos\' and method \'startQos\' was not found. If this view is optional add \'@Optional\' annotation.");
                              } else {
                                 activity.mQos = (LinearLayout)view;
                                 view.setOnClickListener(new SettingActivity$$ViewInjector$8(activity));
                                 view = finder.findById(source, 2131166245);
                                 if(view == null) {
                                    throw new IllegalStateException("Required view with id \'2131166245\' for field \'mBlockHitchHiker\' and method \'onBlockHitchHiker\' was not found. If this view is optional add \'@Optional\' annotation.");
                                 } else {
                                    activity.mBlockHitchHiker = (LinearLayout)view;
                                    view.setOnClickListener(new SettingActivity$$ViewInjector$9(activity));
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Clears the ten fields that inject sets, in the same order. The views themselves are not
    * touched, so the listeners attached by inject stay on them and still hold the activity.
    */
   public static void reset(SettingActivity activity) {
      activity.mFangke = null;
      activity.mSybedor = null;
      activity.mNfc = null;
      activity.mChangeLanguage = null;
      activity.mDiskFormat = null;
      activity.mShutdownRouter = null;
      activity.mTunnelTestPanel = null;
      activity.mTunnelTestButton = null;
      activity.mQos = null;
      activity.mBlockHitchHiker = null;
   }
}
