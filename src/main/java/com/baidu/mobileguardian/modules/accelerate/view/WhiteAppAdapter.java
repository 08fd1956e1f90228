/*
 * Adapts the activity's mWhiteAppList to list rows. It reads the list live, so calling
 * notifyDataSetChanged after any change is enough to refresh the view. Each row shows the app's
 * icon and its label or package name, and its remove button carries the package name for the
 * activity's onClick.
 */
package com.baidu.mobileguardian.modules.accelerate.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobileguardian.R;
import com.baidu.mobileguardian.engine.processmanager.ProtectedApp;

class WhiteAppAdapter extends BaseAdapter{
    final AccProtectedListActivity activity;

    WhiteAppAdapter(AccProtectedListActivity _activity){
        activity = _activity;
    }

    @Override
    public int getCount() {
        return activity.mWhiteAppList.size();
    }

    @Override
    public Object getItem(int i) {
        return activity.mWhiteAppList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the ID, so IDs shift whenever a row is removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final View v = activity.mInflater.inflate(R.layout.common_onetext_list_item, viewGroup, false);
        TextView appLabelTv = (TextView) v.findViewById(R.id.common_onetext_item_name);
        ImageView iconImg = (ImageView) v
                .findViewById(R.id.common_onetext_item_icon);
        Button removeButton = (Button) v.findViewById(R.id.common_onetext_item_btn);

        ProtectedApp app = activity.mWhiteAppList.get(i);

        // Falls back to the package name when the app has no label.
        appLabelTv.setText(null == app.label ? app.pkgName : app.label);
        iconImg.setImageDrawable(app.icon);
        // The tag is how the activity's onClick learns which package to remove.
        removeButton.setTag(app.pkgName);
        removeButton.setOnClickListener(activity);
        return v;
    }
}
