/*
 * Binds WaitEffectActivity's annotated view fields to the views of its layout, and later undoes
 * that binding. bind looks up each required view by id in the source through the Finder, casts it
 * to the field's type and stores it on the target. The back button also gets a click listener that
 * calls onBack. bind returns a ViewBinderHolder made by createHolder. The holder remembers the
 * target and the back view, so that unbind can detach the listener and null every field exactly
 * once.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.GearAnimationViewer;

public class WaitEffectActivity$$ViewBinder<T extends WaitEffectActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target,
                         Object source) {
        // The holder is created before any lookup, so the back view can be recorded on it as soon
        // as it is found.
        WaitEffectActivity$$ViewBinder.ViewBinderHolder<T> holder = createHolder(target);

        // region view binding using ButterKnife.
        View view;
        // The description strings only go into the message ButterKnife reports when the id is
        // absent from the source or the view has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.bootstrap_wait_effect_back,
                "field 'mBack' and method 'onBack'");
        target.mBack = (ImageView) finder.castView(view, R.id.bootstrap_wait_effect_back,
                "field 'mBack'");
        // Kept so clearFields can remove this listener; the other views get no listener, so the
        // holder needs no reference to them.
        holder.backView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap runs onBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBack();
            }
        });

        target.mAnimationView = (GearAnimationViewer) finder.castView(
                (View) finder.findRequiredView(source, R.id.gear_animation_view, "field 'mAnimationView'"),
                R.id.gear_animation_view, "field 'mAnimationView'");
        target.mHandleConnetWifi = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.handle_connet_wifi, "field 'mHandleConnetWifi'"),
                R.id.handle_connet_wifi, "field 'mHandleConnetWifi'");
        target.mInfo24GSsid = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.bootstrap_wait_effect_info_24g_ssid, "field 'mInfo24GSsid'"),
                R.id.bootstrap_wait_effect_info_24g_ssid, "field 'mInfo24GSsid'");
        target.mInfo5GSsid = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.bootstrap_wait_effect_info_5g_ssid, "field 'mInfo5GSsid'"),
                R.id.bootstrap_wait_effect_info_5g_ssid, "field 'mInfo5GSsid'");
        target.mInfo5GGameSsid = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.bootstrap_wait_effect_info_5g_game_ssid, "field 'mInfo5GGameSsid'"),
                R.id.bootstrap_wait_effect_info_5g_game_ssid, "field 'mInfo5GGameSsid'");
        target.mInfoMeshSsid = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.bootstrap_wait_effect_info_mesh_ssid, "field 'mInfoMeshSsid'"),
                R.id.bootstrap_wait_effect_info_mesh_ssid, "field 'mInfoMeshSsid'");
        target.mInfoCommon = (LinearLayout) finder.castView(((View) finder.findRequiredView(source,
                R.id.ll_router_info_common, "field 'mInfoCommon'")),
                R.id.ll_router_info_common, "field 'mInfoCommon'");
        target.mTip1 = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.bootstrap_wait_effect_tip1, "field 'mTip1'"),
                R.id.bootstrap_wait_effect_tip1, "field 'mTip1'");
        target.mTip2 = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.bootstrap_wait_effect_waiting_tip, "field 'mTip2'"),
                R.id.bootstrap_wait_effect_waiting_tip, "field 'mTip2'");
        // endregion

        return holder;
    }

    protected WaitEffectActivity$$ViewBinder.ViewBinderHolder<T> createHolder(
            T target) {
        return new WaitEffectActivity$$ViewBinder.ViewBinderHolder<>(target);
    }

    protected static class ViewBinderHolder<T extends WaitEffectActivity>
            implements Unbinder {
        /**
         * Non-null from construction until the first unbind; null marks the bindings as already
         * cleared.
         */
        private T target;
        View backView;

        protected ViewBinderHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target null and throws rather than clearing again.
            T target = this.target;
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            this.target = null;
        }

        /**
         * The listener is removed first because the anonymous listener holds the target and would
         * keep it reachable through backView; the nulled fields mirror the assignments in bind.
         */
        protected void clearFields(T target) {

            // region view unbinding using ButterKnife.
            backView.setOnClickListener(null);
            target.mBack = null;
            target.mAnimationView = null;
            target.mHandleConnetWifi = null;
            target.mInfo24GSsid = null;
            target.mInfo5GSsid = null;
            target.mInfo5GGameSsid = null;
            target.mInfoMeshSsid = null;
            target.mInfoCommon = null;
            target.mTip1 = null;
            target.mTip2 = null;
            // endregion
        }
    }
}
