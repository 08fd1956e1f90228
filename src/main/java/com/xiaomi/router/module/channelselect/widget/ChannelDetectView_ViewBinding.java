/*
 * Binds thirteen child views of a ChannelDetectView into the view's own fields and clears them
 * again in unbind. No click handlers are involved, so the binding only fills and empties fields.
 */
package com.xiaomi.router.module.channelselect.widget;

import com.xiaomi.router.channelselect.widget.LeftRightFrameLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ChannelDetectView_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a repeated call.
   */
  private ChannelDetectView target;

  @UiThread
  public ChannelDetectView_ViewBinding(ChannelDetectView target) {
    // The view is its own lookup root, so every id must be among its descendants, and the children
    // have to be inflated before this constructor runs.
    this(target, target);
  }

  @UiThread
  public ChannelDetectView_ViewBinding(ChannelDetectView target, View source) {
    this.target = target;

    // Any id missing from the subtree, or present with a different view type, makes the lookup
    // throw IllegalStateException naming the quoted field, so the layout and these types must stay
    // in step.
    target.mCircleBottom1 = Utils.findRequiredViewAsType(source, R.id.circle_bottom1, "field 'mCircleBottom1'", ImageView.class);
    target.mCircleBottom2 = Utils.findRequiredViewAsType(source, R.id.circle_bottom2, "field 'mCircleBottom2'", ImageView.class);
    target.mCircleBottom3 = Utils.findRequiredViewAsType(source, R.id.circle_bottom3, "field 'mCircleBottom3'", ImageView.class);
    target.mCircleFlingLight = Utils.findRequiredViewAsType(source, R.id.circle_fling_light, "field 'mCircleFlingLight'", ImageView.class);
    target.mLeftRightFrameLayout = Utils.findRequiredViewAsType(source, R.id.left_right_framelayout, "field 'mLeftRightFrameLayout'", LeftRightFrameLayout.class);
    target.mCircleFrameLayout = Utils.findRequiredViewAsType(source, R.id.circle_framelayout, "field 'mCircleFrameLayout'", CircleFrameLayout.class);
    target.mStarContainer = Utils.findRequiredViewAsType(source, R.id.star_container, "field 'mStarContainer'", FrameLayout.class);
    target.mGuangdian = Utils.findRequiredViewAsType(source, R.id.guangdian, "field 'mGuangdian'", ImageView.class);
    target.mTipsText = Utils.findRequiredViewAsType(source, R.id.tips_text, "field 'mTipsText'", TextView.class);
    target.mRightMark = Utils.findRequiredViewAsType(source, R.id.right_mark, "field 'mRightMark'", ImageView.class);
    target.mResultTips = Utils.findRequiredViewAsType(source, R.id.result_tips, "field 'mResultTips'", TextView.class);
    target.mNoiseResource = Utils.findRequiredViewAsType(source, R.id.noise_resource, "field 'mNoiseResource'", TextView.class);
    target.mScrollDigitsView = Utils.findRequiredViewAsType(source, R.id.digit_animation_view, "field 'mScrollDigitsView'", ScrollDigitsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelDetectView target = this.target;
    // Calling unbind twice throws, because the first call nulls target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are reset; the child views themselves stay in the hierarchy.
    target.mCircleBottom1 = null;
    target.mCircleBottom2 = null;
    target.mCircleBottom3 = null;
    target.mCircleFlingLight = null;
    target.mLeftRightFrameLayout = null;
    target.mCircleFrameLayout = null;
    target.mStarContainer = null;
    target.mGuangdian = null;
    target.mTipsText = null;
    target.mRightMark = null;
    target.mResultTips = null;
    target.mNoiseResource = null;
    target.mScrollDigitsView = null;
  }
}
