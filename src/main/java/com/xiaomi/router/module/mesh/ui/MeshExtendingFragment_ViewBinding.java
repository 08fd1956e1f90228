/*
 * Binds a MeshExtendingFragment to its layout and routes clicks from a grid and four buttons into
 * methods on the fragment. The constructor looks up each required view id in the given root view
 * and stores the view on a fragment field. For each clickable view it also keeps its own
 * reference, so the listener can be removed later. unbind reverses this: it nulls the fragment's
 * view fields, removes every listener it installed and drops its own references. The constructor
 * runs once, and unbind may be called only once per binding.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.router.R;

public class MeshExtendingFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields are filled. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private MeshExtendingFragment target;

  /**
   * This view and the four button views below are kept so unbind can detach their listeners even
   * after it has nulled the fragment's own fields.
   */
  private View gridView;

  private View nextBtnView;

  private View retryBtnView;

  private View continueBtnView;

  private View lastBtnView;

  @UiThread
  public MeshExtendingFragment_ViewBinding(final MeshExtendingFragment target, View source) {
    this.target = target;

    target.meshSubTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mesh_sub_title, "field 'meshSubTitle'", TextView.class);
    target.meshSubDescription = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mesh_sub_description, "field 'meshSubDescription'", TextView.class);
    target.meshExtendingLottieView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mesh_extending_lottie_view, "field 'meshExtendingLottieView'", LottieAnimationView.class);
    // Bound as a plain View with no type check, so the layout may use any view type for this id.
    target.meshExtendingProgressLayout = butterknife.internal.Utils.findRequiredView(source, R.id.mesh_extending_progress_layout, "field 'meshExtendingProgressLayout'");
    View view;
    // One lookup serves both the field and the click listener, and the description string names
    // both uses so a missing view is reported against either.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.mesh_location_grid_view, "field 'meshExtendingGridView' and method 'onMeshExtendingGridViewItemClicked'");
    target.meshExtendingGridView = butterknife.internal.Utils.castView(view, R.id.mesh_location_grid_view, "field 'meshExtendingGridView'", GridView.class);
    gridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent,
          View itemView, int position, long id) {
        // Only the position reaches the fragment. The parent, the clicked item view and the row id
        // are dropped, so the fragment has to resolve the item from the position alone.
        target.onMeshExtendingGridViewItemClicked(position);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.mesh_location_next_btn, "field 'meshExtendingNextBtn' and method 'onMeshExtendingNextBtnClicked'");
    target.meshExtendingNextBtn = butterknife.internal.Utils.castView(view, R.id.mesh_location_next_btn, "field 'meshExtendingNextBtn'", TextView.class);
    nextBtnView = view;
    // DebouncingOnClickListener drops a second tap that arrives before it re-enables itself, so a
    // quick double tap on next normally reaches onMeshExtendingNextBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMeshExtendingNextBtnClicked();
      }
    });
    target.meshExtendingLocationLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mesh_location_layout, "field 'meshExtendingLocationLayout'", LinearLayout.class);
    // Retry, continue and last all call the same onViewClicked with the tapped view, so the
    // fragment tells them apart from that view. A new button added here also needs handling there.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.mesh_extending_retry_btn, "field 'meshExtendingRetryBtn' and method 'onViewClicked'");
    target.meshExtendingRetryBtn = butterknife.internal.Utils.castView(view, R.id.mesh_extending_retry_btn, "field 'meshExtendingRetryBtn'", TextView.class);
    retryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.mesh_extend_continue_btn, "field 'meshExtendContinueBtn' and method 'onViewClicked'");
    target.meshExtendContinueBtn = butterknife.internal.Utils.castView(view, R.id.mesh_extend_continue_btn, "field 'meshExtendContinueBtn'", TextView.class);
    continueBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.mesh_extending_last_btn, "field 'meshExtendingLastBtn' and method 'onViewClicked'");
    target.meshExtendingLastBtn = butterknife.internal.Utils.castView(view, R.id.mesh_extending_last_btn, "field 'meshExtendingLastBtn'", TextView.class);
    lastBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The fail layout and its icon are only stored; no listener is attached to either.
    target.meshExtendingFailLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mesh_extending_fail_layout, "field 'meshExtendingFailLayout'", RelativeLayout.class);
    target.meshExtendingFailIv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mesh_extending_fail_iv, "field 'meshExtendingFailIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeshExtendingFragment target = this.target;
    // A repeated unbind fails fast here instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the guard above trips on every later call.
    this.target = null;

    // Nulling the view fields lets the view hierarchy be collected while the fragment object
    // itself may live on.
    target.meshSubTitle = null;
    target.meshSubDescription = null;
    target.meshExtendingLottieView = null;
    target.meshExtendingProgressLayout = null;
    target.meshExtendingGridView = null;
    target.meshExtendingNextBtn = null;
    target.meshExtendingLocationLayout = null;
    target.meshExtendingRetryBtn = null;
    target.meshExtendContinueBtn = null;
    target.meshExtendingLastBtn = null;
    target.meshExtendingFailLayout = null;
    target.meshExtendingFailIv = null;

    ((AdapterView<?>) gridView).setOnItemClickListener(null);
    // The anonymous listeners capture target, so the grid's listener was removed above before this
    // reference is dropped. Otherwise a view that outlives this binding could still call into the
    // fragment.
    gridView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    retryBtnView.setOnClickListener(null);
    retryBtnView = null;
    continueBtnView.setOnClickListener(null);
    continueBtnView = null;
    lastBtnView.setOnClickListener(null);
    lastBtnView = null;
  }
}
