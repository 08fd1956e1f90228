/*
 * Supplies the four condition-type pages of the gallery, with the touch, timed, in and out icons
 * in that order. This order matches the position checks in StartConditionItemSelectedListener and
 * the index onCreate picks. A page shows its tag when its position equals the activity's
 * selectedIndex.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.R;

class MyPagerAdapter extends BaseAdapter {

    @InjectView(R.id.start_condition_item_content)
    ImageView mContent;
    @InjectView(R.id.start_condition_type_item_choose_border)
    ImageView mChooseBorder;
    @InjectView(R.id.start_condition_type_item_choosed_before_tag)
    ImageView mChoosedBeforeTag;

    final StartConditionActivity activity;

    MyPagerAdapter(StartConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Fixed at four pages, one per branch of the launch-type mapping in onCreate.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 初始化UI
        View v = activity.getLayoutInflater().inflate(R.layout.start_condition_page_view, null);
        // convertView is ignored and a fresh page is inflated on each call, so inject always binds
        // the new page's own views.
        ButterKnife.inject(this, v);
        // Hidden by default; after a first visit selectedIndex is -1, so no page gets the tag.
        mChoosedBeforeTag.setVisibility(View.GONE);

        if (position == activity.selectedIndex) {
            mChoosedBeforeTag.setVisibility(View.VISIBLE);
        }

        // 更新图标
        if (position == 0) {
            mContent.setImageResource(R.drawable.icon_smarthome_scene_touch);
        } else if (1 == position) {
            mContent.setImageResource(R.drawable.icon_smarthome_scene_timed);
        } else if (2 == position) {
            mContent.setImageResource(R.drawable.icon_xiaomi_in);
        } else if (3 == position) {
            mContent.setImageResource(R.drawable.icon_xiaomi_out);
        }
        return v;
    }
}
