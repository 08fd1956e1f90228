/*
 * Watches the search box and, after each edit, asks the server for five keyword suggestions for
 * the trimmed text. When the text is blank, it hides the suggestion list instead.
 */
package com.xiaomi.router.resourcesearch;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.xiaomi.router.common.network.NetworkUtils;

import java.net.URLEncoder;

class ResourceSearchActivity$2 implements TextWatcher {

    final ResourceSearchActivity activity;

    ResourceSearchActivity$2(ResourceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Bumped even when the text becomes blank, so any suggestion reply still in flight is
        // discarded.
        activity.searchVersion++;
        // Whitespace-only text counts as blank.
        if (TextUtils.isEmpty(editable.toString().trim())) {
            activity.mSearchClear.setSelected(false);
            activity.mListView.setVisibility(View.GONE);
        } else {
            activity.mSearchClear.setSelected(true);
            String keyword = editable.toString().trim();
            // The version is captured now, and the response handler later compares it against the
            // activity's current value.
            int requestVersion = activity.searchVersion;

            NetworkUtils.request(
                    String.format(
                            "http://wireless.yun.vip.xunlei.com/so/suggest?XL_LocationProtocol=1.1&keyword=%s&count=5",
                            URLEncoder.encode(keyword)
                    ),
                    "GET",
                    null,
                    new ResourceSearchActivity$2$1(this),
                    new ResourceSearchActivity$2$2(this, requestVersion));
        }
    }
}
