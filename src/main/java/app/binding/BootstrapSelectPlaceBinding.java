/*
 * Binds a place-selection layout: inflate builds the view tree from its layout resource, bind
 * looks up one text view and three single-choice items below the root, and the private constructor
 * keeps them as public final fields. Every route to an instance passes through bind, so each field
 * is non-null once an object exists. If any view is absent, bind throws rather than returning a
 * partial binding. The root must be a LinearLayout, or the cast in bind throws ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SingleChoiceItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BootstrapSelectPlaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bootstrapSelectPlaceButton;

  @NonNull
  public final SingleChoiceItem bootstrapSelectPlaceHome;

  @NonNull
  public final SingleChoiceItem bootstrapSelectPlaceOffice;

  @NonNull
  public final SingleChoiceItem bootstrapSelectPlaceOther;

  /**
   * Private, so bind is the only caller and every argument has already passed its null check.
   */
  private BootstrapSelectPlaceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bootstrapSelectPlaceButton,
      @NonNull SingleChoiceItem bootstrapSelectPlaceHome,
      @NonNull SingleChoiceItem bootstrapSelectPlaceOffice,
      @NonNull SingleChoiceItem bootstrapSelectPlaceOther) {
    this.rootView = rootView;
    this.bootstrapSelectPlaceButton = bootstrapSelectPlaceButton;
    this.bootstrapSelectPlaceHome = bootstrapSelectPlaceHome;
    this.bootstrapSelectPlaceOffice = bootstrapSelectPlaceOffice;
    this.bootstrapSelectPlaceOther = bootstrapSelectPlaceOther;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BootstrapSelectPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BootstrapSelectPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachment even when attaching is asked for, so parent only supplies layout
    // params and the root is added by addView below. Passing true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.bootstrap_select_place_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BootstrapSelectPlaceBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view breaks out and is reported by name.
    int id;
    missingId: {
      id = R.id.bootstrap_select_place_button;
      TextView bootstrapSelectPlaceButton = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapSelectPlaceButton == null) {
        break missingId;
      }

      id = R.id.bootstrap_select_place_home;
      SingleChoiceItem bootstrapSelectPlaceHome = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapSelectPlaceHome == null) {
        break missingId;
      }

      id = R.id.bootstrap_select_place_office;
      SingleChoiceItem bootstrapSelectPlaceOffice = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapSelectPlaceOffice == null) {
        break missingId;
      }

      id = R.id.bootstrap_select_place_other;
      SingleChoiceItem bootstrapSelectPlaceOther = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapSelectPlaceOther == null) {
        break missingId;
      }

      return new BootstrapSelectPlaceBinding((LinearLayout) rootView, bootstrapSelectPlaceButton,
          bootstrapSelectPlaceHome, bootstrapSelectPlaceOffice, bootstrapSelectPlaceOther);
    }
    // Reached only by a break, so id holds the lookup that failed. For example, if the button is
    // found but the home item is not, the message names bootstrap_select_place_home.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
