/*
 * Holds direct references to the views of the channel_select_detect_view layout so callers can
 * reach each child without looking it up again. Both inflate overloads build the view tree and
 * pass it to bind. bind looks up fifteen children by ID in a fixed order, stops at the first one
 * that is absent and throws naming it, and otherwise passes every view to the private constructor.
 * The root is a ChannelDetectView and is held twice: privately as the value of getRoot and
 * publicly as channelDetectView. All fields are final, so a binding always refers to the one tree
 * it was bound to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.module.channelselect.widget.ChannelDetectView;
import com.xiaomi.router.module.channelselect.widget.CircleFrameLayout;
import com.xiaomi.router.channelselect.widget.LeftRightFrameLayout;
import com.xiaomi.router.module.channelselect.widget.ScrollDigitsView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChannelDetectBinding implements ViewBinding {
  @NonNull
  private final ChannelDetectView rootView;

  @NonNull
  public final TextView channelDetectScoreResult;

  @NonNull
  public final ChannelDetectView channelDetectView;

  @NonNull
  public final ImageView channelSelectRotateDot;

  @NonNull
  public final ImageView circleBottom1;

  @NonNull
  public final ImageView circleBottom2;

  @NonNull
  public final ImageView circleBottom3;

  @NonNull
  public final ImageView circleFlingLight;

  @NonNull
  public final CircleFrameLayout circleFramelayout;

  @NonNull
  public final ScrollDigitsView digitAnimationView;

  @NonNull
  public final ImageView glowImage;

  @NonNull
  public final LeftRightFrameLayout leftRightFramelayout;

  @NonNull
  public final TextView noiseResource;

  @NonNull
  public final TextView resultTips;

  @NonNull
  public final ImageView rightMark;

  @NonNull
  public final FrameLayout starContainer;

  @NonNull
  public final TextView tipsText;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null. Each
   * argument goes to the field of the same name, except guangdian, which is stored in glowImage.
   */
  private ChannelDetectBinding(@NonNull ChannelDetectView rootView,
      @NonNull TextView channelDetectScoreResult, @NonNull ChannelDetectView channelDetectView,
      @NonNull ImageView channelSelectRotateDot, @NonNull ImageView circleBottom1,
      @NonNull ImageView circleBottom2, @NonNull ImageView circleBottom3,
      @NonNull ImageView circleFlingLight, @NonNull CircleFrameLayout circleFramelayout,
      @NonNull ScrollDigitsView digitAnimationView, @NonNull ImageView guangdian,
      @NonNull LeftRightFrameLayout leftRightFramelayout, @NonNull TextView noiseResource,
      @NonNull TextView resultTips, @NonNull ImageView rightMark,
      @NonNull FrameLayout starContainer, @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.channelDetectScoreResult = channelDetectScoreResult;
    this.channelDetectView = channelDetectView;
    this.channelSelectRotateDot = channelSelectRotateDot;
    this.circleBottom1 = circleBottom1;
    this.circleBottom2 = circleBottom2;
    this.circleBottom3 = circleBottom3;
    this.circleFlingLight = circleFlingLight;
    this.circleFramelayout = circleFramelayout;
    this.digitAnimationView = digitAnimationView;
    this.glowImage = guangdian;
    this.leftRightFramelayout = leftRightFramelayout;
    this.noiseResource = noiseResource;
    this.resultTips = resultTips;
    this.rightMark = rightMark;
    this.starContainer = starContainer;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public ChannelDetectView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no layout params to apply to the root, and the result is
   * left unattached.
   */
  @NonNull
  public static ChannelDetectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned View is the layout's own root and can be
    // cast in bind. A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.channel_select_detect_view, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a tree whose root is a ChannelDetectView and that contains all fifteen child
   * IDs. Otherwise the call throws instead of returning a partial binding.
   */
  @NonNull
  public static ChannelDetectBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its ID is then reported.
    int id;
    // id always holds the ID of the latest lookup, so after a break it names the absent view.
    // Because lookups run in this order, if several views are missing only the first is reported.
    missingId: {
      id = R.id.channel_detect_score_result;
      TextView channelDetectScoreResult = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (channelDetectScoreResult == null) {
        break missingId;
      }

      // The root is cast directly rather than looked up. If the root is another view type this
      // throws ClassCastException, but only after the score result lookup has passed.
      ChannelDetectView channelDetectView = (ChannelDetectView) rootView;

      id = R.id.channel_select_rotate_dot;
      ImageView channelSelectRotateDot = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (channelSelectRotateDot == null) {
        break missingId;
      }

      id = R.id.circle_bottom1;
      ImageView circleBottom1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (circleBottom1 == null) {
        break missingId;
      }

      id = R.id.circle_bottom2;
      ImageView circleBottom2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (circleBottom2 == null) {
        break missingId;
      }

      id = R.id.circle_bottom3;
      ImageView circleBottom3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (circleBottom3 == null) {
        break missingId;
      }

      id = R.id.circle_fling_light;
      ImageView circleFlingLight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (circleFlingLight == null) {
        break missingId;
      }

      id = R.id.circle_framelayout;
      CircleFrameLayout circleFramelayout = (CircleFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (circleFramelayout == null) {
        break missingId;
      }

      id = R.id.digit_animation_view;
      ScrollDigitsView digitAnimationView = (ScrollDigitsView) ViewBindings.findChildViewById(rootView, id);
      if (digitAnimationView == null) {
        break missingId;
      }

      // The layout ID is guangdian, while the local variable and the field are named glowImage.
      id = R.id.guangdian;
      ImageView glowImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (glowImage == null) {
        break missingId;
      }

      id = R.id.left_right_framelayout;
      LeftRightFrameLayout leftRightFramelayout = (LeftRightFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftRightFramelayout == null) {
        break missingId;
      }

      id = R.id.noise_resource;
      TextView noiseResource = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noiseResource == null) {
        break missingId;
      }

      id = R.id.result_tips;
      TextView resultTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultTips == null) {
        break missingId;
      }

      id = R.id.right_mark;
      ImageView rightMark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightMark == null) {
        break missingId;
      }

      id = R.id.star_container;
      FrameLayout starContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (starContainer == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      // This second cast of the root cannot fail, because the same cast already succeeded above.
      return new ChannelDetectBinding((ChannelDetectView) rootView, channelDetectScoreResult,
          channelDetectView, channelSelectRotateDot, circleBottom1, circleBottom2, circleBottom3,
          circleFlingLight, circleFramelayout, digitAnimationView, glowImage, leftRightFramelayout,
          noiseResource, resultTips, rightMark, starContainer, tipsText);
    }
    // getResourceName turns the int ID into its full package:type/entry name, so the message names
    // the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying this message is how a layout without a required view is
    // reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
