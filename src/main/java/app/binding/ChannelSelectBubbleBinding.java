/*
 * Wraps the channel_select_bubble_imageview layout, whose root is a single ImageView, so the
 * binding holds no child references and getRoot returns the whole view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xiaomi.router.R;

public final class ChannelSelectBubbleBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ChannelSelectBubbleBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelSelectBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelSelectBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.channel_select_bubble_imageview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelSelectBubbleBinding bind(@NonNull View rootView) {
    // No children are looked up, so the only check is that a view was given; a null rootView fails
    // here with its parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view passed in that is not an ImageView throws ClassCastException.
    return new ChannelSelectBubbleBinding((ImageView) rootView);
  }
}
