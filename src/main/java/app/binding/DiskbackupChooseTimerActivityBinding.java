/*
 * Binds a screen with a timer setting row: a LinearLayout container, a SlidingButton and a timer
 * text view, all under a LinearLayout root. inflate builds the tree and calls bind. bind resolves
 * the three children by ID and throws on the first one that is missing. The row container, sliding
 * button and text are then available as public fields, and getRoot returns the whole layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DiskbackupChooseTimerActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a child LinearLayout found by ID, distinct from the root even though both have the
   * same type.
   */
  @NonNull
  public final LinearLayout diskbackupSetTimer;

  @NonNull
  public final SlidingButton diskbackupTimerSlidingbtn;

  @NonNull
  public final TextView diskbackupTimerText;

  /**
   * Only bind calls this private constructor, so every instance has all three views resolved.
   */
  private DiskbackupChooseTimerActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout diskbackupSetTimer,
      @NonNull SlidingButton diskbackupTimerSlidingbtn,
      @NonNull TextView diskbackupTimerText) {
    this.rootView = rootView;
    this.diskbackupSetTimer = diskbackupSetTimer;
    this.diskbackupTimerSlidingbtn = diskbackupTimerSlidingbtn;
    this.diskbackupTimerText = diskbackupTimerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiskbackupChooseTimerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiskbackupChooseTimerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, parent is used only to derive layout params. The root is
    // attached below if requested, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.diskbackup_choose_timer_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiskbackupChooseTimerActivityBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its ID.
    int id;
    // The lookup order is set timer, sliding button, timer text; the first null breaks out with id
    // naming that view.
    missingId: {
      id = R.id.diskbackup_set_timer;
      LinearLayout diskbackupSetTimer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (diskbackupSetTimer == null) {
        break missingId;
      }

      id = R.id.diskbackup_timer_slidingbtn;
      SlidingButton diskbackupTimerSlidingbtn = (SlidingButton) ViewBindings.findChildViewById(rootView, id);
      if (diskbackupTimerSlidingbtn == null) {
        break missingId;
      }

      id = R.id.diskbackup_timer_text;
      TextView diskbackupTimerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (diskbackupTimerText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new DiskbackupChooseTimerActivityBinding((LinearLayout) rootView, diskbackupSetTimer,
          diskbackupTimerSlidingbtn, diskbackupTimerText);
    }
    // A missing view is reported as a NullPointerException whose message ends with the resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
