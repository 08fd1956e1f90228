/*
 * Binds the fragment_media_feedback_picker layout: a LinearLayout root holding a TextView action
 * button and a FrameLayout container. inflate creates the view and passes its root to bind. bind
 * checks btn_action first, then content_container, and returns a binding only if both are found. A
 * missing view ends in a NullPointerException carrying the full resource name of whichever id was
 * checked last.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class FragmentMediaFeedbackPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final FrameLayout contentContainer;

  private FragmentMediaFeedbackPickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAction, @NonNull FrameLayout contentContainer) {
    this.root = rootView;
    this.btnAction = btnAction;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMediaFeedbackPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaFeedbackPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns this layout's root; the parent,
    // when given, only shapes the root's layout parameters until addView runs below.
    View root = inflater.inflate(R.layout.fragment_media_feedback_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaFeedbackPickerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      // Reached only once btn_action was found; if both views were missing, only btn_action is
      // reported because the search stops at the first gap.
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      return new FragmentMediaFeedbackPickerBinding((LinearLayout) rootView, btnAction,
          contentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
