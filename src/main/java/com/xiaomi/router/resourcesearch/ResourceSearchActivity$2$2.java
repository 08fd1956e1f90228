/*
 * Applies a suggestion response to the activity's tip list, but only if no edit or search has
 * happened since the request was sent.
 */
package com.xiaomi.router.resourcesearch;

import android.view.View;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class ResourceSearchActivity$2$2 implements AsyncResponseHandler<String[]> {

    final ResourceSearchActivity$2 outer;
    final int requestVersion;

    ResourceSearchActivity$2$2(ResourceSearchActivity$2 outer, int requestVersion) {
        this.outer = outer;
        this.requestVersion = requestVersion;
    }

    @Override
    public void onSuccess(String[] tips) {
        onSuggestionsLoaded(tips);
    }

    public void onSuggestionsLoaded(String[] t) {
        // Example: typing a and then ab sends requests tagged 1 and 2. If the reply for 1 arrives
        // after ab was typed, searchVersion is 2 and that reply is dropped.
        if (requestVersion == outer.activity.searchVersion) {
            outer.activity.tips = t;
            // An empty array still replaces tips, but it only hides the list.
            if (outer.activity.tips.length > 0) {
                outer.activity.mListView.setVisibility(View.VISIBLE);
                outer.activity.tipsAdapter.notifyDataSetChanged();
            } else {
                outer.activity.mListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure(RouterError error) {
        if (requestVersion == outer.activity.searchVersion) {
            outer.activity.mListView.setVisibility(View.GONE);
        }
    }
}
