/*
 * Binds a WaitEffectActivity. The back image is looked up, stored in mBack and given a debouncing
 * click listener that calls onBack. Then the gear animation view, the SSID texts for 2.4G, 5G, 5G
 * game and mesh, the common info container and two tip texts are looked up and stored. Only the
 * back view has a listener, so it is the only view this binding keeps for itself. unbind clears
 * all ten activity fields and that one listener, and throws if called again.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.GearAnimationViewer;

public class WaitEffectActivity_ViewBinding implements Unbinder {
    private WaitEffectActivity target;
    /**
     * Kept only so unbind can remove the back listener; the activity's mBack refers to the same
     * view.
     */
    private View viewBack;

    @UiThread
    public WaitEffectActivity_ViewBinding(WaitEffectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WaitEffectActivity_ViewBinding(final WaitEffectActivity target, View source) {
        this.target = target;

        View view;
        // One lookup feeds both the mBack field, cast to ImageView, and the click handler; if the
        // id is missing or not an ImageView, construction throws.
        view = Utils.findRequiredView(source, R.id.bootstrap_wait_effect_back, "field 'mBack' and method 'onBack'");
        target.mBack = Utils.castView(view, R.id.bootstrap_wait_effect_back, "field 'mBack'", ImageView.class);
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        // Every lookup here is required, so a layout that lacks any of these ids stops the
        // constructor with an exception instead of leaving a null field.
        target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.gear_animation_view, "field 'mAnimationView'", GearAnimationViewer.class);
        target.mHandleConnetWifi = Utils.findRequiredViewAsType(source, R.id.handle_connet_wifi, "field 'mHandleConnetWifi'", TextView.class);
        target.mInfo24GSsid = Utils.findRequiredViewAsType(source, R.id.bootstrap_wait_effect_info_24g_ssid, "field 'mInfo24GSsid'", TextView.class);
        target.mInfo5GSsid = Utils.findRequiredViewAsType(source, R.id.bootstrap_wait_effect_info_5g_ssid, "field 'mInfo5GSsid'", TextView.class);
        target.mInfo5GGameSsid = Utils.findRequiredViewAsType(source, R.id.bootstrap_wait_effect_info_5g_game_ssid, "field 'mInfo5GGameSsid'", TextView.class);
        target.mInfoMeshSsid = Utils.findRequiredViewAsType(source, R.id.bootstrap_wait_effect_info_mesh_ssid, "field 'mInfoMeshSsid'", TextView.class);
        target.mInfoCommon = Utils.findRequiredViewAsType(source, R.id.ll_router_info_common, "field 'mInfoCommon'", LinearLayout.class);
        target.mTip1 = Utils.findRequiredViewAsType(source, R.id.bootstrap_wait_effect_tip1, "field 'mTip1'", TextView.class);
        // mTip2 is bound to the waiting-tip id, not to a tip2 id, so the field name and the layout
        // id differ here.
        target.mTip2 = Utils.findRequiredViewAsType(source, R.id.bootstrap_wait_effect_waiting_tip, "field 'mTip2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WaitEffectActivity waitEffectActivity = this.target;
        if (waitEffectActivity != null) {
            this.target = null;
            waitEffectActivity.mBack = null;
            waitEffectActivity.mAnimationView = null;
            waitEffectActivity.mHandleConnetWifi = null;
            waitEffectActivity.mInfo24GSsid = null;
            waitEffectActivity.mInfo5GSsid = null;
            waitEffectActivity.mInfo5GGameSsid = null;
            waitEffectActivity.mInfoMeshSsid = null;
            waitEffectActivity.mInfoCommon = null;
            waitEffectActivity.mTip1 = null;
            waitEffectActivity.mTip2 = null;
            // Removing the listener keeps a late tap on the back view from calling onBack on an
            // activity whose view fields are now null.
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
