/*
 * Forwards a share-button click to the owner's shareSelected, which sends the checked rows to the
 * router as shared folders.
 */
package com.xiaomi.router.file.ui;

import android.view.View;

class RouterShareSelectView$2 implements View.OnClickListener {
    final RouterShareSelectView owner;

    RouterShareSelectView$2(RouterShareSelectView view) {
        owner = view;
    }

    @Override
    public void onClick(View view) {
        owner.shareSelected();
    }
}
