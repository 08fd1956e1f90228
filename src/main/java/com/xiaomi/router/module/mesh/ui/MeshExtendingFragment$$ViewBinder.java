/*
 * Binds the extending fragment's views: titles, animation, progress panel, room grid, location and
 * fail panels, and four buttons. A grid item click passes only its position to
 * onMeshExtendingGridViewItemClicked, and the next button calls onMeshExtendingNextBtnClicked.
 * Retry, continue and last all call onViewClicked with the clicked view, which lets the fragment
 * branch on its id. Every view that gets a listener is also kept in the binding, so unbind can
 * detach it before nulling the fields.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.router.R;

public class MeshExtendingFragment$$ViewBinder<T extends MeshExtendingFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The binding exists before the lookups, so each listener view can be stored in it as soon
        // as it is found.
        ExtendingFragmentBinding binding = this.createBinding(target);
        target.meshSubTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.mesh_sub_title, "field \'meshSubTitle\'"), R.id.mesh_sub_title, "field \'meshSubTitle\'");
        target.meshSubDescription = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.mesh_sub_description, "field \'meshSubDescription\'"), R.id.mesh_sub_description, "field \'meshSubDescription\'");
        target.meshExtendingLottieView = (LottieAnimationView)finder.castView((View)finder.findRequiredView(source, R.id.mesh_extending_lottie_view, "field \'meshExtendingLottieView\'"), R.id.mesh_extending_lottie_view, "field \'meshExtendingLottieView\'");
        // The field is typed as View, so the found view is assigned without castView.
        target.meshExtendingProgressLayout = (View)finder.findRequiredView(source, R.id.mesh_extending_progress_layout, "field \'meshExtendingProgressLayout\'");
        // The description names both the field and the handler, since one lookup serves both.
        View gridView = (View) finder.findRequiredView(source, R.id.mesh_location_grid_view, "field \'meshExtendingGridView\' and method \'onMeshExtendingGridViewItemClicked\'");
        target.meshExtendingGridView = (GridView)finder.castView(gridView, R.id.mesh_location_grid_view, "field \'meshExtendingGridView\'");
        // Kept so unbindFields can clear the item click listener.
        binding.itemClickView = (View)gridView;
        ((AdapterView)gridView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Only position is forwarded. The parent, item view and id are dropped.
                target.onMeshExtendingGridViewItemClicked(position);
            }
        });
        // The next button's view, field and debounced click follow the same pattern as the grid.
        View nextView = (View) finder.findRequiredView(source, R.id.mesh_location_next_btn, "field \'meshExtendingNextBtn\' and method \'onMeshExtendingNextBtnClicked\'");
        target.meshExtendingNextBtn = (TextView)finder.castView(nextView, R.id.mesh_location_next_btn, "field \'meshExtendingNextBtn\'");
        binding.nextView = (View)nextView;
        ((View)nextView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMeshExtendingNextBtnClicked();
            }
        });
        target.meshExtendingLocationLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.mesh_location_layout, "field \'meshExtendingLocationLayout\'"), R.id.mesh_location_layout, "field \'meshExtendingLocationLayout\'");
        // Retry, continue and last each get their own listener, but all three call the same
        // onViewClicked.
        View retryView = (View) finder.findRequiredView(source, R.id.mesh_extending_retry_btn, "field \'meshExtendingRetryBtn\' and method \'onViewClicked\'");
        target.meshExtendingRetryBtn = (TextView)finder.castView(retryView, R.id.mesh_extending_retry_btn, "field \'meshExtendingRetryBtn\'");
        binding.retryView = (View)retryView;
        ((View)retryView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on, so the fragment can tell which of the three
                // buttons fired by its id.
                target.onViewClicked(v);
            }
        });
        // The continue button is wired like retry, and its view is saved for unbinding.
        View continueView = (View) finder.findRequiredView(source, R.id.mesh_extend_continue_btn, "field \'meshExtendContinueBtn\' and method \'onViewClicked\'");
        target.meshExtendContinueBtn = (TextView)finder.castView(continueView, R.id.mesh_extend_continue_btn, "field \'meshExtendContinueBtn\'");
        binding.continueView = (View)continueView;
        ((View)continueView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The last button is wired the same way, as the third of the onViewClicked buttons.
        View lastView = (View) finder.findRequiredView(source, R.id.mesh_extending_last_btn, "field \'meshExtendingLastBtn\' and method \'onViewClicked\'");
        target.meshExtendingLastBtn = (TextView)finder.castView(lastView, R.id.mesh_extending_last_btn, "field \'meshExtendingLastBtn\'");
        binding.lastView = (View)lastView;
        ((View)lastView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The fail panel and its image get fields only, with no listeners, so the binding does not
        // keep them.
        target.meshExtendingFailLayout = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.mesh_extending_fail_layout, "field \'meshExtendingFailLayout\'"), R.id.mesh_extending_fail_layout, "field \'meshExtendingFailLayout\'");
        target.meshExtendingFailIv = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.mesh_extending_fail_iv, "field \'meshExtendingFailIv\'"), R.id.mesh_extending_fail_iv, "field \'meshExtendingFailIv\'");
        return binding;
    }

    /**
     * Protected so a subclass binder can supply a binding that clears more fields.
     */
    protected MeshExtendingFragment$$ViewBinder.ExtendingFragmentBinding<T> createBinding(T target) {
        return new MeshExtendingFragment$$ViewBinder.ExtendingFragmentBinding(target);
    }

    protected static class ExtendingFragmentBinding<T extends MeshExtendingFragment> implements Unbinder {
        /**
         * Non-null from construction until the first unbind. Null marks the binding as cleared.
         */
        private T target;
        /**
         * These five views are the ones bind attached listeners to. unbindFields reads each of
         * them, so all five must be set before unbind runs.
         */
        View itemClickView;
        View nextView;
        View retryView;
        View continueView;
        View lastView;

        protected ExtendingFragmentBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target null and throws. The target is nulled only after the
            // fields are cleared.
            T target = this.target;
            if(target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindFields(target);
                this.target = null;
            }
        }

        protected void unbindFields(T fragment) {
            fragment.meshSubTitle = null;
            fragment.meshSubDescription = null;
            fragment.meshExtendingLottieView = null;
            fragment.meshExtendingProgressLayout = null;
            ((AdapterView)this.itemClickView).setOnItemClickListener(null);
            fragment.meshExtendingGridView = null;
            // Removes the debounced listeners, each of which holds the fragment, from the four
            // buttons.
            this.nextView.setOnClickListener(null);
            fragment.meshExtendingNextBtn = null;
            fragment.meshExtendingLocationLayout = null;
            this.retryView.setOnClickListener(null);
            fragment.meshExtendingRetryBtn = null;
            this.continueView.setOnClickListener(null);
            fragment.meshExtendContinueBtn = null;
            this.lastView.setOnClickListener(null);
            fragment.meshExtendingLastBtn = null;
            fragment.meshExtendingFailLayout = null;
            fragment.meshExtendingFailIv = null;
        }
    }


}
