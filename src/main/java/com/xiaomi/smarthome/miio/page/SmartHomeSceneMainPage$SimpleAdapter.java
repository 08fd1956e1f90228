/*
 * Builds the scene page's list rows from ScenceManager's manual, auto and other scene lists, shown
 * as up to three sections, each a header row followed by its scenes. getCount recomputes the
 * section sizes, and getView maps each position to a header or a scene index from them, so getView
 * relies on the count taken just before it. Each getView injects the row's views into the
 * adapter's own fields, so those fields refer to the row being bound.
 */
package com.xiaomi.smarthome.miio.page;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.common.widget.PinnedSectionListView;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.ScenceManager;
import com.xiaomi.router.smarthome.v2.SmartHomeSceneUtility;

class SmartHomeSceneMainPage$SimpleAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {

  final SmartHomeSceneMainPage page;
  Activity activity;
  public SmartHomeSceneMainPage$SimpleAdapter(com.xiaomi.smarthome.miio.page.SmartHomeSceneMainPage page, Activity activity){
    this.page = page;
    this.activity = activity;
  }

  @InjectView(2131166329) ImageView mStartConditionIcon;
  @InjectView(2131165333) TextView mContent;
  @InjectView(2131166330) ImageView mClientOfflineFlag;
  @InjectView(2131166326) TextView mOffBar;
  @InjectView(2131166327) View mSceneItem;
  @InjectView(2131166331) TextView mContentDetail;
  @InjectView(2131166332) TextView mSceneEnable;

  /**
   * Each size is the list's length plus one header row, or 0 for an empty list; only getCount sets
   * them.
   */
  private int firstSectionSize = 0;
  private int secondSectionSize = 0;
  private int thirdSectionSize = 0;

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = activity.getLayoutInflater().inflate(2130903348, null);
    }

    ButterKnife.inject(this, convertView);

    // Example: 2 manual, 0 auto and 3 other scenes give sizes 3, 0 and 4, a count of 7. Position 0
    // is a header and 1–2 are manual scenes. Position 3 equals both firstSectionSize and the sum,
    // so it is a header that takes the third text branch. Positions 4–6 map to other-scene indexes
    // 0–2.
    if (position == 0 || position == firstSectionSize || position == firstSectionSize + secondSectionSize) {
      mOffBar.setVisibility(View.VISIBLE);
      mSceneItem.setVisibility(View.GONE);
      if (position == 0 && firstSectionSize > 0) {
        mOffBar.setText(activity.getString(2131231845));
      } else if (position == firstSectionSize && secondSectionSize > 0) {
        mOffBar.setText(activity.getString(2131231845));
      } else if (position == firstSectionSize + secondSectionSize) {
        mOffBar.setText(activity.getString(2131231880));
      }

    } else {
      mOffBar.setVisibility(View.GONE);
      mSceneItem.setVisibility(View.VISIBLE);

      RouterApi.SmartHomeScene scene = null;
      // Subtracting the section's start and one more skips that section's header row.
      if (position > 0 && position < firstSectionSize) {
        scene = ScenceManager.getInstance().getManualScenes().get(position - 1);
      } else if (position > firstSectionSize && position < firstSectionSize + secondSectionSize) {
        scene = ScenceManager.getInstance().getAutoScenes().get(position - firstSectionSize - 1);
      } else {
        scene = ScenceManager.getInstance().getOtherScenes().get(position - firstSectionSize - secondSectionSize - 1);
      }

      ButterKnife.inject(this, convertView);

      mClientOfflineFlag.setVisibility(View.INVISIBLE);
      mStartConditionIcon.setImageResource(SmartHomeSceneUtility.getSceneIcon(scene));
      // Rows are recycled, so the drawables are cleared first; otherwise a row that showed the
      // warning for one scene would keep it for the next.
      mContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

      // Warning icon when an item of the scene is not available
      if (scene.items.size() >= 2) {
        // The loop stops at the first offline item, so one warning appears however many items are
        // offline; a scene with no items never gets one.
        for (RouterApi.SmartHomeSceneItem sceneItem : scene.items) {
          if (!SmartHomeSceneUtility.getSceneItemInfo(sceneItem).online) {
            Drawable img = page.getActivity().getResources().getDrawable(2130838187);
            mContent.setCompoundDrawablePadding(10);
            mContent.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            break;
          }
        }
      } else if (scene.items.size() > 0) {
        RouterApi.SmartHomeSceneItem sceneItem = scene.items.get(0);
        if (!SmartHomeSceneUtility.getSceneItemInfo(sceneItem).online) {
          mContent.setCompoundDrawablePadding(10);
          Drawable img = page.getActivity().getResources().getDrawable(2130838187);
          mContent.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        }
      }
      mContent.setText(SmartHomeSceneUtility.getSceneName(scene));
      mContentDetail.setText(SmartHomeSceneUtility.getSceneItemsSummary(scene));
      // The enable button shows only for scenes started by hand (no launch or a CLICK launch);
      // trigger-based scenes hide it.
      if (scene.launch == null || scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.CLICK) {
        mSceneEnable.setVisibility(View.VISIBLE);
      } else {
        mSceneEnable.setVisibility(View.GONE);

      }

      // New listeners are made on each bind, so a recycled row acts on the scene it now shows.
      convertView.setOnClickListener(new SmartHomeSceneMainPage$SimpleAdapter$1(this, scene));

      mSceneEnable.setOnClickListener(new SmartHomeSceneMainPage$SimpleAdapter$2(this, scene));
    }
    return convertView;
  }

  //0是Item，1是Group
  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    // Uses the same header test as getView, so the list recycles header rows and scene rows
    // separately.
    return position == 0 || position == firstSectionSize || position == firstSectionSize + secondSectionSize ? 1 : 0;
  }

  @Override
  public boolean isItemViewTypePinned(int i) {
    return false;
  }

  @Override
  public int getCount() {
    // Until the page sets dataLoaded the list is empty, and the section sizes keep their previous
    // values.
    if (!page.dataLoaded) {
      return 0;
    }

    firstSectionSize = ScenceManager.getInstance().getManualScenes().size() == 0 ? 0 : ScenceManager.getInstance().getManualScenes().size() + 1;
    secondSectionSize = ScenceManager.getInstance().getAutoScenes().size() == 0 ? 0 : ScenceManager.getInstance().getAutoScenes().size() + 1;
    thirdSectionSize = ScenceManager.getInstance().getOtherScenes().size() == 0 ? 0 : ScenceManager.getInstance().getOtherScenes().size() + 1;

    return firstSectionSize + secondSectionSize + thirdSectionSize;
  }

  @Override
  public Object getItem(int i) {
    // getItem and getItemId carry no data; getView reads each scene straight from ScenceManager.
    return null;
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }
}
