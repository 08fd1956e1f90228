/*
 * Holds typed references to the views of the lamp page layout, so callers do not repeat id
 * lookups. A binding is made either by inflate, which inflates the layout and passes the result to
 * bind, or by calling bind on a view tree that was inflated elsewhere. bind looks up nineteen
 * child views in a fixed order and throws an exception naming the first id it cannot find, so a
 * binding exists only when every view was found. All references are final and set once in the
 * private constructor, and getRoot returns the top LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.miio.view.ColorBar;
import com.xiaomi.router.miio.view.ColorCircleView;

public final class LampPageBinding implements ViewBinding {
  /**
   * Top view of the layout; it is private and reached only through getRoot, and bind fills it with
   * the view it was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout colorBand;

  @NonNull
  public final RelativeLayout colorButton;

  @NonNull
  public final TextView colorButton1;

  @NonNull
  public final TextView colorButton2;

  @NonNull
  public final TextView colorButton3;

  @NonNull
  public final TextView colorButton4;

  @NonNull
  public final TextView colorButton5;

  @NonNull
  public final TextView colorName;

  @NonNull
  public final ColorCircleView colorView;

  @NonNull
  public final RelativeLayout controlBarLayout;

  @NonNull
  public final ColorBar controlBarTape;

  @NonNull
  public final ImageView highImageview;

  @NonNull
  public final TextView lightDescription;

  @NonNull
  public final ImageView lightIconTextview;

  @NonNull
  public final ImageView lightPenView;

  @NonNull
  public final TextView lightTextview;

  @NonNull
  public final ImageView lowImageview;

  @NonNull
  public final RelativeLayout statusFrameContainer;

  @NonNull
  public final TextView switchTextview;

  private LampPageBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout colorBand,
      @NonNull RelativeLayout colorButton, @NonNull TextView colorButton1,
      @NonNull TextView colorButton2, @NonNull TextView colorButton3,
      @NonNull TextView colorButton4, @NonNull TextView colorButton5,
      @NonNull TextView colorName, @NonNull ColorCircleView colorView,
      @NonNull RelativeLayout controlBarLayout, @NonNull ColorBar controlBarTape,
      @NonNull ImageView highImageview, @NonNull TextView lightDescription,
      @NonNull ImageView lightIconTextview, @NonNull ImageView lightPenView,
      @NonNull TextView lightTextview, @NonNull ImageView lowImageview,
      @NonNull RelativeLayout statusFrameContainer, @NonNull TextView switchTextview) {
    this.rootView = rootView;
    this.colorBand = colorBand;
    this.colorButton = colorButton;
    this.colorButton1 = colorButton1;
    this.colorButton2 = colorButton2;
    this.colorButton3 = colorButton3;
    this.colorButton4 = colorButton4;
    this.colorButton5 = colorButton5;
    this.colorName = colorName;
    this.colorView = colorView;
    this.controlBarLayout = controlBarLayout;
    this.controlBarTape = controlBarTape;
    this.highImageview = highImageview;
    this.lightDescription = lightDescription;
    this.lightIconTextview = lightIconTextview;
    this.lightPenView = lightPenView;
    this.lightTextview = lightTextview;
    this.lowImageview = lowImageview;
    this.statusFrameContainer = statusFrameContainer;
    this.switchTextview = switchTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static LampPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LampPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the next step, so bind always receives the layout's own root and never the parent
    // that inflate would return if attach were true.
    View root = inflater.inflate(R.layout.miio_page_lamp, parent, false);
    // With attachToParent true the parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LampPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in declaration order, so when several views are absent only the first in this
    // order is named; for example, color_band is reported before switch_textview.
    missingId: {
      id = R.id.color_band;
      // findChildViewById searches below rootView, not rootView itself, and returns null when the
      // id is absent; that null is the only failure checked here. A view of the wrong class
      // instead fails at this assignment with a ClassCastException.
      RelativeLayout colorBand = ViewBindings.findChildViewById(rootView, id);
      if (colorBand == null) {
        break missingId;
      }

      id = R.id.color_button;
      RelativeLayout colorButton = ViewBindings.findChildViewById(rootView, id);
      if (colorButton == null) {
        break missingId;
      }

      id = R.id.color_button1;
      TextView colorButton1 = ViewBindings.findChildViewById(rootView, id);
      if (colorButton1 == null) {
        break missingId;
      }

      id = R.id.color_button2;
      TextView colorButton2 = ViewBindings.findChildViewById(rootView, id);
      if (colorButton2 == null) {
        break missingId;
      }

      id = R.id.color_button3;
      TextView colorButton3 = ViewBindings.findChildViewById(rootView, id);
      if (colorButton3 == null) {
        break missingId;
      }

      id = R.id.color_button4;
      TextView colorButton4 = ViewBindings.findChildViewById(rootView, id);
      if (colorButton4 == null) {
        break missingId;
      }

      id = R.id.color_button5;
      TextView colorButton5 = ViewBindings.findChildViewById(rootView, id);
      if (colorButton5 == null) {
        break missingId;
      }

      id = R.id.color_name;
      TextView colorName = ViewBindings.findChildViewById(rootView, id);
      if (colorName == null) {
        break missingId;
      }

      id = R.id.color_view;
      ColorCircleView colorView = ViewBindings.findChildViewById(rootView, id);
      if (colorView == null) {
        break missingId;
      }

      id = R.id.control_bar_layout;
      RelativeLayout controlBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlBarLayout == null) {
        break missingId;
      }

      id = R.id.control_bar_tape;
      ColorBar controlBarTape = ViewBindings.findChildViewById(rootView, id);
      if (controlBarTape == null) {
        break missingId;
      }

      id = R.id.high_imageview;
      ImageView highImageview = ViewBindings.findChildViewById(rootView, id);
      if (highImageview == null) {
        break missingId;
      }

      id = R.id.light_description;
      TextView lightDescription = ViewBindings.findChildViewById(rootView, id);
      if (lightDescription == null) {
        break missingId;
      }

      id = R.id.light_icon_textview;
      ImageView lightIconTextview = ViewBindings.findChildViewById(rootView, id);
      if (lightIconTextview == null) {
        break missingId;
      }

      id = R.id.light_pen_view;
      ImageView lightPenView = ViewBindings.findChildViewById(rootView, id);
      if (lightPenView == null) {
        break missingId;
      }

      id = R.id.light_textview;
      TextView lightTextview = ViewBindings.findChildViewById(rootView, id);
      if (lightTextview == null) {
        break missingId;
      }

      id = R.id.low_imageview;
      ImageView lowImageview = ViewBindings.findChildViewById(rootView, id);
      if (lowImageview == null) {
        break missingId;
      }

      id = R.id.status_frame_container;
      RelativeLayout statusFrameContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusFrameContainer == null) {
        break missingId;
      }

      id = R.id.switch_textview;
      TextView switchTextview = ViewBindings.findChildViewById(rootView, id);
      if (switchTextview == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a root of any other type throws
      // ClassCastException here rather than the missing-view exception.
      return new LampPageBinding((LinearLayout) rootView, colorBand, colorButton, colorButton1,
          colorButton2, colorButton3, colorButton4, colorButton5, colorName, colorView,
          controlBarLayout, controlBarTape, highImageview, lightDescription, lightIconTextview,
          lightPenView, lightTextview, lowImageview, statusFrameContainer, switchTextview);
    }
    // getResourceName turns the numeric id into its package:type/entry name, for example one
    // ending in id/color_band, so the message points at the layout entry. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning a partial binding, so every public field of a
    // constructed binding is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
