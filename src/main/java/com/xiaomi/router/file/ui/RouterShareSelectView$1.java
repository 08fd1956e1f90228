/*
 * Toggles the tapped row's index in the owning view's selection set and copies the new state onto
 * that row's check box.
 */
package com.xiaomi.router.file.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.xiaomi.router.R;

class RouterShareSelectView$1 implements AdapterView.OnItemClickListener {
    final RouterShareSelectView owner;

    RouterShareSelectView$1(RouterShareSelectView view) {
        owner = view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        boolean isSelected = false;
        // The set holds indexes into owner.directories, and the adapter reads the same set, so a
        // recycled row redraws with this state.
        if (owner.selectedPositions.contains(position)) {
            owner.selectedPositions.remove(position);
        } else {
            owner.selectedPositions.add(position);
            isSelected = true;
        }

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        if (checkBox != null) {
            checkBox.setChecked(isSelected);
        }
    }
}
