/*
 * Custom LinearLayout showing a router found over a direct connection, with a button to start
 * binding it. showRouterInfo stores the router IP, picks a cartoon image by hardware model and
 * shows the name. A button tap launches BindConfirmActivity for a result, passing that IP and the
 * check view's from-main flag. Child views are bound in onFinishInflate, so showRouterInfo must
 * run after inflation, and setCheckView must be called before any click.
 */
package com.xiaomi.router.account.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterModels;

public class FoundDirectMiwifiView extends LinearLayout {
    public FoundDirectMiwifiView(Context context) {
        super(context);
    }

    public FoundDirectMiwifiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after inflation, so mImage and mName stay null until this
        // runs.
        ButterKnife.bind(this);
    }

    public void setCheckView(CheckMiwifiView checkView) {
        this.checkView = checkView;
    }

    @OnClick(R.id.bind_found_direct_miwifi_button)
    public void onBind() {
        openBindConfirm();
    }

    /**
     * The first matching model branch wins, and any unrecognised hardware falls through to the
     * generic image; ip is kept only for the bind-confirm launch.
     */
    public void showRouterInfo(String hardware, String ip, String name, int netMode) {
        routerIp = ip;

        if (RouterModels.isR1D(hardware)) {
            mImage.setImageResource(R.drawable.bind_cartoon_found_r1d);
        } else if (RouterModels.isR1CM(hardware) || RouterModels.isR1CL(hardware)) {
            mImage.setImageResource(R.drawable.bind_cartoon_found_r1c);
        } else if (RouterModels.isR2D(hardware)) {
            mImage.setImageResource(R.drawable.bind_cartoon_found_r2d);
        } else if (RouterModels.isR3(hardware) || RouterModels.isR3L(hardware)) {
            mImage.setImageResource(R.drawable.bind_cartoon_found_r3);
        } else if (RouterModels.isR3P(hardware) || RouterModels.isR3D(hardware)) {
            mImage.setImageResource(R.drawable.bind_cartoon_found_r3p);
        } else {
            mImage.setImageResource(R.drawable.bind_cartoon_found_new);
        }

        mName.setText(name);
    }

    private void openBindConfirm() {
        // The context is cast to Activity, so this view must be hosted directly in an Activity;
        // request code 106 lets that Activity recognise the result.
        Intent intent = new Intent(getContext(), BindConfirmActivity.class);
        intent.putExtra("key_router_ip", routerIp);
        // This throws a NullPointerException if setCheckView was never called.
        intent.putExtra("key_from_main", checkView.isFromMain());
        ((Activity) getContext()).startActivityForResult(intent, 106);
    }

    /**
     * Null until showRouterInfo runs, and passed on as is.
     */
    private String routerIp;
    private CheckMiwifiView checkView;

    @BindView(R.id.bind_found_direct_miwifi_image)
    ImageView mImage;
    @BindView(R.id.bind_found_direct_miwifi_name)
    TextView mName;
}
