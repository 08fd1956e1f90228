/*
 * Holds typed references to a title bar layout whose root view is itself a TitleBarV2. bind looks
 * up five children by id and takes the root as the title bar without a lookup, so rootView and
 * titleBar refer to the same object. It passes all of them to the private constructor. A missing
 * child makes bind throw with the id's name instead of returning an instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleBarBinding2 implements ViewBinding {
  @NonNull
  private final TitleBarV2 rootView;

  @NonNull
  public final ImageView iconBack;

  @NonNull
  public final ImageView iconMore;

  /**
   * The same object as the private rootView, so this field and getRoot() can be used
   * interchangeably.
   */
  @NonNull
  public final TitleBarV2 titleBar;

  @NonNull
  public final TextView titleBarRightText;

  @NonNull
  public final TextView titleBarTitle;

  @NonNull
  public final RelativeLayout titleBarVolumeSwitch;

  private TitleBarBinding2(@NonNull TitleBarV2 rootView, @NonNull ImageView iconBack,
      @NonNull ImageView iconMore, @NonNull TitleBarV2 titleBar,
      @NonNull TextView titleBarRightText, @NonNull TextView titleBarTitle,
      @NonNull RelativeLayout titleBarVolumeSwitch) {
    this.rootView = rootView;
    this.iconBack = iconBack;
    this.iconMore = iconMore;
    this.titleBar = titleBar;
    this.titleBarRightText = titleBarRightText;
    this.titleBarTitle = titleBarTitle;
    this.titleBarVolumeSwitch = titleBarVolumeSwitch;
  }

  @Override
  @NonNull
  public TitleBarV2 getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root of title_bar_v2 has to be a TitleBarV2, because bind casts it to that type.
    View root = inflater.inflate(R.layout.title_bar_v2, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out here, skipping the return, and id keeps the failed id for the
    // message.
    missingId: {
      id = R.id.icon_back;
      ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.icon_more;
      ImageView iconMore = ViewBindings.findChildViewById(rootView, id);
      if (iconMore == null) {
        break missingId;
      }

      // The title bar is the root view itself.
      TitleBarV2 titleBar = (TitleBarV2) rootView;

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
      RelativeLayout titleBarVolumeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (titleBarVolumeSwitch == null) {
        break missingId;
      }

      // A root of another type never gets this far: the titleBar cast above already throws
      // ClassCastException, right after the back and more icons are checked.
      return new TitleBarBinding2((TitleBarV2) rootView, iconBack, iconMore, titleBar,
          titleBarRightText, titleBarTitle, titleBarVolumeSwitch);
    }
    // The message carries the resource name of the last id tried, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
