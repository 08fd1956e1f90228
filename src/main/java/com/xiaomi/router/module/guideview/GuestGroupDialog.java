/*
 * Full-screen dialog that inflates the guest-group guide layout, stretches it over the whole
 * window and closes itself when that view is tapped anywhere.
 */
package com.xiaomi.router.module.guideview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.router.R;

class GuestGroupDialog extends Dialog{

    GuestGroupDialog(Context context) {
        super(context, R.style.AppFullscreenTheme);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.guideview_guest_group, null);
        // Both -1 values are ViewGroup.LayoutParams.MATCH_PARENT, so the inflated view fills the
        // dialog in width and height.
        setContentView(view, new ViewGroup.LayoutParams(-1,-1));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
    }
}
