/*
 * Binds a layout with nine LinearLayout sections, numbered one to nine, under a LinearLayout root.
 * inflate loads the layout and hands its root to bind. bind searches for the sections in numeric
 * order and either returns a binding with all nine set or throws naming the first absent one.
 * Fields are final and set once in the private constructor, so the binding keeps the view
 * references found at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedbackActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout feedback1;

  @NonNull
  public final LinearLayout feedback2;

  @NonNull
  public final LinearLayout feedback3;

  @NonNull
  public final LinearLayout feedback4;

  @NonNull
  public final LinearLayout feedback5;

  @NonNull
  public final LinearLayout feedback6;

  @NonNull
  public final LinearLayout feedback7;

  @NonNull
  public final LinearLayout feedback8;

  @NonNull
  public final LinearLayout feedback9;

  private FeedbackActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout feedback1,
      @NonNull LinearLayout feedback2, @NonNull LinearLayout feedback3,
      @NonNull LinearLayout feedback4, @NonNull LinearLayout feedback5,
      @NonNull LinearLayout feedback6, @NonNull LinearLayout feedback7,
      @NonNull LinearLayout feedback8, @NonNull LinearLayout feedback9) {
    this.rootView = rootView;
    this.feedback1 = feedback1;
    this.feedback2 = feedback2;
    this.feedback3 = feedback3;
    this.feedback4 = feedback4;
    this.feedback5 = feedback5;
    this.feedback6 = feedback6;
    this.feedback7 = feedback7;
    this.feedback8 = feedback8;
    this.feedback9 = feedback9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and has no parent to build its layout
    // parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated root instead of the parent. The manual addView
    // below then attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.feedback_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackActivityBinding bind(@NonNull View rootView) {
    // id always holds the last id searched. If feedback_1 to feedback_3 are found and feedback_4
    // is absent, the break leaves id at feedback_4. feedback_5 to feedback_9 are never searched,
    // and the message names feedback_4.
    int id;
    missingId: {
      id = R.id.feedback_1;
      LinearLayout feedback1 = ViewBindings.findChildViewById(rootView, id);
      if (feedback1 == null) {
        break missingId;
      }

      id = R.id.feedback_2;
      LinearLayout feedback2 = ViewBindings.findChildViewById(rootView, id);
      if (feedback2 == null) {
        break missingId;
      }

      id = R.id.feedback_3;
      LinearLayout feedback3 = ViewBindings.findChildViewById(rootView, id);
      if (feedback3 == null) {
        break missingId;
      }

      id = R.id.feedback_4;
      LinearLayout feedback4 = ViewBindings.findChildViewById(rootView, id);
      if (feedback4 == null) {
        break missingId;
      }

      id = R.id.feedback_5;
      LinearLayout feedback5 = ViewBindings.findChildViewById(rootView, id);
      if (feedback5 == null) {
        break missingId;
      }

      id = R.id.feedback_6;
      LinearLayout feedback6 = ViewBindings.findChildViewById(rootView, id);
      if (feedback6 == null) {
        break missingId;
      }

      id = R.id.feedback_7;
      LinearLayout feedback7 = ViewBindings.findChildViewById(rootView, id);
      if (feedback7 == null) {
        break missingId;
      }

      id = R.id.feedback_8;
      LinearLayout feedback8 = ViewBindings.findChildViewById(rootView, id);
      if (feedback8 == null) {
        break missingId;
      }

      id = R.id.feedback_9;
      LinearLayout feedback9 = ViewBindings.findChildViewById(rootView, id);
      if (feedback9 == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast needs the layout root to be a
      // LinearLayout.
      return new FeedbackActivityBinding((LinearLayout) rootView, feedback1, feedback2, feedback3,
          feedback4, feedback5, feedback6, feedback7, feedback8, feedback9);
    }
    // Converts the remembered numeric id to its resource name so the exception names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
