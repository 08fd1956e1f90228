/*
 * Click listener for one suggestion row that fills in and searches the tip at its row position.
 */
package com.xiaomi.router.resourcesearch;

import android.view.View;

class ResourceSearchActivity$TipsAdapter$1 implements View.OnClickListener {

    final ResourceSearchActivity$TipsAdapter adapter;
    final int position;


    ResourceSearchActivity$TipsAdapter$1(ResourceSearchActivity$TipsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Reads tips when clicked, not when the row was bound.
        adapter.activity.applySuggestion(adapter.activity.tips[position]);
    }
}
