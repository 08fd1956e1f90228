/*
 * Exposes the ten TextViews of the activity_device_security_scan_help layout as five question
 * texts and five answer texts, held under a LinearLayout root. A caller gets an instance either
 * from inflate, which builds the tree from that layout, or from bind on a tree it already has.
 * bind looks up every child by id, stops at the first one that is absent, and throws naming that
 * id. getRoot returns the LinearLayout so the whole help page can be placed on screen or set as
 * content.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceSecurityScanHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView answer1Text;

  @NonNull
  public final TextView answer2Text;

  @NonNull
  public final TextView answer3Text;

  @NonNull
  public final TextView answer4Text;

  @NonNull
  public final TextView answer5Text;

  @NonNull
  public final TextView question1Text;

  @NonNull
  public final TextView question2Text;

  @NonNull
  public final TextView question3Text;

  @NonNull
  public final TextView question4Text;

  @NonNull
  public final TextView question5Text;

  /**
   * All ten text parameters share one type, so passing a question where an answer belongs still
   * compiles. Callers must keep the answer1..5, question1..5 order.
   */
  private DeviceSecurityScanHelpBinding(@NonNull LinearLayout rootView,
      @NonNull TextView answer1Text, @NonNull TextView answer2Text, @NonNull TextView answer3Text,
      @NonNull TextView answer4Text, @NonNull TextView answer5Text,
      @NonNull TextView question1Text, @NonNull TextView question2Text,
      @NonNull TextView question3Text, @NonNull TextView question4Text,
      @NonNull TextView question5Text) {
    this.rootView = rootView;
    this.answer1Text = answer1Text;
    this.answer2Text = answer2Text;
    this.answer3Text = answer3Text;
    this.answer4Text = answer4Text;
    this.answer5Text = answer5Text;
    this.question1Text = question1Text;
    this.question2Text = question2Text;
    this.question3Text = question3Text;
    this.question4Text = question4Text;
    this.question5Text = question5Text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceSecurityScanHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left detached with no parent layout params, so the caller adds getRoot() to a
    // container or sets it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceSecurityScanHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, the explicit addView below does it,
    // and it fails on a null parent.
    View root = inflater.inflate(R.layout.activity_device_security_scan_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceSecurityScanHelpBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Answers are looked up before questions. If tvAnswer3 and tvQuestion1 are both missing, the
    // exception names tvAnswer3, because the break happens there first.
    missingId: {
      id = R.id.tvAnswer1;
      TextView answer1Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (answer1Text == null) {
        break missingId;
      }

      id = R.id.tvAnswer2;
      TextView answer2Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (answer2Text == null) {
        break missingId;
      }

      id = R.id.tvAnswer3;
      TextView answer3Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (answer3Text == null) {
        break missingId;
      }

      id = R.id.tvAnswer4;
      TextView answer4Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (answer4Text == null) {
        break missingId;
      }

      id = R.id.tvAnswer5;
      TextView answer5Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (answer5Text == null) {
        break missingId;
      }

      // The question lookups start only after all five answers were found. Reordering these steps
      // changes which id a failure reports, not whether it fails.
      id = R.id.tvQuestion1;
      TextView question1Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (question1Text == null) {
        break missingId;
      }

      id = R.id.tvQuestion2;
      TextView question2Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (question2Text == null) {
        break missingId;
      }

      id = R.id.tvQuestion3;
      TextView question3Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (question3Text == null) {
        break missingId;
      }

      id = R.id.tvQuestion4;
      TextView question4Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (question4Text == null) {
        break missingId;
      }

      id = R.id.tvQuestion5;
      TextView question5Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (question5Text == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new DeviceSecurityScanHelpBinding((LinearLayout) rootView, answer1Text, answer2Text,
          answer3Text, answer4Text, answer5Text, question1Text, question2Text, question3Text,
          question4Text, question5Text);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
