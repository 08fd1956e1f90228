/*
 * ButterKnife view binder for ListRemoteAirconAdapter. inject looks up the row's text and
 * selection-flag views by id through the given Finder and assigns them to mContent and
 * mSelectedFlag, and reset clears both. ButterKnife.inject with that adapter dispatches to this
 * class by name.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SmartHomeSceneActionChooseActivity$ListRemoteAirconAdapter$$ViewInjector
{
  public static void inject(ButterKnife.Finder paramFinder, SmartHomeSceneActionChooseActivity$ListRemoteAirconAdapter paramListRemoteAirconAdapter, Object paramObject)
  {
    View contentView = paramFinder.findById(paramObject, 2131165333);
    // No lookup result may be null. A row layout without either id makes binding throw
    // IllegalStateException.
    if (contentView == null)
      throw new IllegalStateException("Required view with id '2131165333' for field 'mContent' was not found. If this view is optional add '@Optional' annotation.");
    paramListRemoteAirconAdapter.mContent = ((TextView)contentView);
    View selectedFlagView = paramFinder.findById(paramObject, 2131166319);
    if (selectedFlagView == null)
      throw new IllegalStateException("Required view with id '2131166319' for field 'mSelectedFlag' was not found. If this view is optional add '@Optional' annotation.");
    paramListRemoteAirconAdapter.mSelectedFlag = ((ImageView)selectedFlagView);
  }

  public static void reset(SmartHomeSceneActionChooseActivity$ListRemoteAirconAdapter paramListRemoteAirconAdapter)
  {
    // Nulls both fields so the adapter stops referring to the last bound row.
    paramListRemoteAirconAdapter.mContent = null;
    paramListRemoteAirconAdapter.mSelectedFlag = null;
  }
}
