/*
 * Binds the channel_select_activity layout and exposes each required child as a final field: a
 * background view, three detection tip texts, the done, optimize and retry text actions, and a
 * title bar with its back icon and title. inflate builds the tree and hands its root to bind. bind
 * checks the ten required children in a fixed order and, only when all are found, calls the
 * private constructor with the root cast to FrameLayout.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChannelSelectActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Declared as a plain View, so the bg element may be any view type; bind does no cast for it.
   */
  @NonNull
  public final View bg;

  @NonNull
  public final TextView channelDetectTips1;

  @NonNull
  public final TextView channelDetectTips2;

  @NonNull
  public final TextView channelDetectTipsSingle;

  @NonNull
  public final TextView done;

  @NonNull
  public final TextView optimize;

  @NonNull
  public final TextView retry;

  /**
   * The title bar container is bound alongside its own back and title children, and all three are
   * found by searching from rootView, not from inside titleBar.
   */
  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final ImageView titleBarBack;

  @NonNull
  public final TextView titleBarTitle;

  private ChannelSelectActivityBinding(@NonNull FrameLayout rootView, @NonNull View bg,
      @NonNull TextView channelDetectTips1, @NonNull TextView channelDetectTips2,
      @NonNull TextView channelDetectTipsSingle, @NonNull TextView done,
      @NonNull TextView optimize, @NonNull TextView retry, @NonNull FrameLayout titleBar,
      @NonNull ImageView titleBarBack, @NonNull TextView titleBarTitle) {
    this.root = rootView;
    this.bg = bg;
    this.channelDetectTips1 = channelDetectTips1;
    this.channelDetectTips2 = channelDetectTips2;
    this.channelDetectTipsSingle = channelDetectTipsSingle;
    this.done = done;
    this.optimize = optimize;
    this.retry = retry;
    this.titleBar = titleBar;
    this.titleBarBack = titleBarBack;
    this.titleBarTitle = titleBarTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChannelSelectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and nothing attached, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelSelectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.channel_select_activity, parent, false);
    // With attachToParent true, the new root is appended as the parent's last child before
    // binding, so the returned binding already refers to attached views.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelSelectActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and the first absent ID breaks out; with both retry and title_bar
    // missing, for example, the message names retry, because retry is checked first.
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.channel_detect_tips_1;
      TextView channelDetectTips1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (channelDetectTips1 == null) {
        break missingId;
      }

      id = R.id.channel_detect_tips_2;
      TextView channelDetectTips2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (channelDetectTips2 == null) {
        break missingId;
      }

      id = R.id.channel_detect_tips_single;
      TextView channelDetectTipsSingle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (channelDetectTipsSingle == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.optimize;
      TextView optimize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (optimize == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.title_bar;
      FrameLayout titleBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_bar_back;
      ImageView titleBarBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (titleBarBack == null) {
        break missingId;
      }

      id = R.id.title_bar_title;
      TextView titleBarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleBarTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a FrameLayout; otherwise a
      // ClassCastException is thrown here even though every child was found.
      return new ChannelSelectActivityBinding((FrameLayout) rootView, bg, channelDetectTips1,
          channelDetectTips2, channelDetectTipsSingle, done, optimize, retry, titleBar,
          titleBarBack, titleBarTitle);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message,
    // so the error shows the readable ID rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
