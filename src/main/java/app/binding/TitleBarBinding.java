/*
 * Binds the title_bar layout, whose root is a custom TitleBar, to its containers, buttons, texts
 * and images. The inflate overloads build the tree and call bind. bind takes the root as titleBar
 * and finds the other seven views by id. It returns an instance only when all are present and
 * otherwise throws a NullPointerException that names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleBarBinding implements ViewBinding {
  @NonNull
  private final TitleBar root;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final FrameLayout defaultButtonContainer;

  /**
   * The root view itself under a second name; this field and getRoot return the same TitleBar.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView titleBarButton;

  @NonNull
  public final ImageView titleBarMore;

  @NonNull
  public final TextView titleBarRightText;

  @NonNull
  public final TextView titleBarTitle;

  @NonNull
  public final ImageView titleBarVolumeSwitch;

  private TitleBarBinding(@NonNull TitleBar rootView, @NonNull LinearLayout buttonContainer,
      @NonNull FrameLayout defaultButtonContainer, @NonNull TitleBar titleBar,
      @NonNull TextView titleBarButton, @NonNull ImageView titleBarMore,
      @NonNull TextView titleBarRightText, @NonNull TextView titleBarTitle,
      @NonNull ImageView titleBarVolumeSwitch) {
    this.root = rootView;
    this.buttonContainer = buttonContainer;
    this.defaultButtonContainer = defaultButtonContainer;
    this.titleBar = titleBar;
    this.titleBarButton = titleBarButton;
    this.titleBarMore = titleBarMore;
    this.titleBarRightText = titleBarRightText;
    this.titleBarTitle = titleBarTitle;
    this.titleBarVolumeSwitch = titleBarVolumeSwitch;
  }

  @Override
  @NonNull
  public TitleBar getRoot() {
    return root;
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, which leaves the bar detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater call so that it returns the TitleBar itself. When
    // attachToParent is true, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups run from button_container to title_bar_volume_switch. If title_bar_more is
    // missing, for example, the block stops at that id with the two containers and
    // title_bar_button already found.
    missingId: {
      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.default_button_container;
      FrameLayout defaultButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (defaultButtonContainer == null) {
        break missingId;
      }

      // Taken by cast, not lookup, so it sets no id and can never be the one reported missing.
      TitleBar titleBar = (TitleBar) rootView;

      id = R.id.title_bar_button;
      TextView titleBarButton = ViewBindings.findChildViewById(rootView, id);
      if (titleBarButton == null) {
        break missingId;
      }

      id = R.id.title_bar_more;
      ImageView titleBarMore = ViewBindings.findChildViewById(rootView, id);
      if (titleBarMore == null) {
        break missingId;
      }

      id = R.id.title_bar_right_text;
      TextView titleBarRightText = ViewBindings.findChildViewById(rootView, id);
      if (titleBarRightText == null) {
        break missingId;
      }

      id = R.id.title_bar_title;
      TextView titleBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (titleBarTitle == null) {
        break missingId;
      }

      id = R.id.title_bar_volume_switch;
      ImageView titleBarVolumeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (titleBarVolumeSwitch == null) {
        break missingId;
      }

      // All seven lookups succeeded. The root is passed twice: once as the value getRoot returns
      // and once as titleBar.
      return new TitleBarBinding((TitleBar) rootView, buttonContainer, defaultButtonContainer,
          titleBar, titleBarButton, titleBarMore, titleBarRightText, titleBarTitle,
          titleBarVolumeSwitch);
    }
    // Resolves the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
