/*
 * Holds direct references to the nine views of the feedback_input_activity layout so callers can
 * use them without repeated lookups. Callers either inflate the layout through one of the two
 * inflate overloads, which both end in bind, or pass an already inflated view to bind directly.
 * bind looks up each child view in a fixed order and builds the object only when all eight
 * children are present. Otherwise it throws with the resource name of the first missing one. Every
 * field is final, so the references stay tied to the view tree they were bound from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class FeedbackInputActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditText content;

  @NonNull
  public final ImageView feedbackAddPic;

  @NonNull
  public final FrameLayout feedbackAddPicFramell;

  @NonNull
  public final EditText feedbackContact;

  @NonNull
  public final LinearLayout feedbackPicContainer;

  @NonNull
  public final RelativeLayout rlFeedbackType;

  @NonNull
  public final TextView tvQuestionType;

  @NonNull
  public final CheckBox uploadLogBtn;

  private FeedbackInputActivityBinding(@NonNull LinearLayout rootView, @NonNull EditText content,
      @NonNull ImageView feedbackAddPic, @NonNull FrameLayout feedbackAddPicFramell,
      @NonNull EditText feedbackContact, @NonNull LinearLayout feedbackPicContainer,
      @NonNull RelativeLayout rlFeedbackType, @NonNull TextView tvQuestionType,
      @NonNull CheckBox uploadLogBtn) {
    this.root = rootView;
    this.content = content;
    this.feedbackAddPic = feedbackAddPic;
    this.feedbackAddPicFramell = feedbackAddPicFramell;
    this.feedbackContact = feedbackContact;
    this.feedbackPicContainer = feedbackPicContainer;
    this.rlFeedbackType = rlFeedbackType;
    this.tvQuestionType = tvQuestionType;
    this.uploadLogBtn = uploadLogBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FeedbackInputActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackInputActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false but still passing parent lets the parent supply layout
    // parameters for the root without adding it yet. The inflater then returns this layout's own
    // root, which is what bind needs, rather than the parent. Adding is done on the next lines,
    // and a true attachToParent with a null parent fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.feedback_input_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackInputActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each lookup sets id before searching, and any missing view breaks out of this block, so the
    // code after it runs only on failure. Example: if content and feedback_add_pic are found but
    // feedback_add_pic_framell is not, id still holds R.id.feedback_add_pic_framell and the
    // message ends in its id/feedback_add_pic_framell name.
    missingId: {
      id = R.id.content;
      EditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.feedback_add_pic;
      ImageView feedbackAddPic = ViewBindings.findChildViewById(rootView, id);
      if (feedbackAddPic == null) {
        break missingId;
      }

      id = R.id.feedback_add_pic_framell;
      FrameLayout feedbackAddPicFramell = ViewBindings.findChildViewById(rootView, id);
      if (feedbackAddPicFramell == null) {
        break missingId;
      }

      id = R.id.feedback_contact;
      EditText feedbackContact = ViewBindings.findChildViewById(rootView, id);
      if (feedbackContact == null) {
        break missingId;
      }

      id = R.id.feedback_pic_container;
      LinearLayout feedbackPicContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedbackPicContainer == null) {
        break missingId;
      }

      id = R.id.rl_feedback_type;
      RelativeLayout rlFeedbackType = ViewBindings.findChildViewById(rootView, id);
      if (rlFeedbackType == null) {
        break missingId;
      }

      id = R.id.tv_question_type;
      TextView tvQuestionType = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionType == null) {
        break missingId;
      }

      id = R.id.upload_log_btn;
      CheckBox uploadLogBtn = ViewBindings.findChildViewById(rootView, id);
      if (uploadLogBtn == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type makes this
      // throw ClassCastException.
      return new FeedbackInputActivityBinding((LinearLayout) rootView, content, feedbackAddPic,
          feedbackAddPicFramell, feedbackContact, feedbackPicContainer, rlFeedbackType,
          tvQuestionType, uploadLogBtn);
    }
    // getResourceName gives the full package:type/entry form of the id, which is appended to the
    // message, so the failure surfaces as a NullPointerException even though nothing was
    // dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
