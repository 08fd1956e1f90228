/*
 * Binds MyPagerAdapter's three ImageView fields to views found by id in source, and throws
 * IllegalStateException naming the field when any id is absent. reset clears those fields again.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class SmartHomeSceneActionChooseActivity$MyPagerAdapter$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, SmartHomeSceneActionChooseActivity$MyPagerAdapter adapter, Object source)
  {
    View contentView = finder.findById(source, 2131165333);
    if (contentView == null)
      throw new IllegalStateException("Required view with id '2131165333' for field 'mContent' was not found. If this view is optional add '@Optional' annotation.");
    // The cast throws ClassCastException if the view with this id is not an ImageView.
    adapter.mContent = ((ImageView)contentView);
    View borderView = finder.findById(source, 2131166343);
    if (borderView == null)
      throw new IllegalStateException("Required view with id '2131166343' for field 'mChooseBorder' was not found. If this view is optional add '@Optional' annotation.");
    adapter.mChooseBorder = ((ImageView)borderView);
    View tagView = finder.findById(source, 2131166344);
    if (tagView == null)
      throw new IllegalStateException("Required view with id '2131166344' for field 'mChoosedBeforeTag' was not found. If this view is optional add '@Optional' annotation.");
    adapter.mChoosedBeforeTag = ((ImageView)tagView);
  }

  /**
   * Nulls all three fields so the adapter keeps no references to the last injected views.
   */
  public static void reset(SmartHomeSceneActionChooseActivity$MyPagerAdapter adapter)
  {
    adapter.mContent = null;
    adapter.mChooseBorder = null;
    adapter.mChoosedBeforeTag = null;
  }
}
