/*
 * Binds the views of the file_fragment layout to typed fields so callers reach them without
 * repeated lookups. Either inflate overload builds the layout and hands its root to bind. Bind
 * finds each required child by ID, casts it, and passes them all to the private constructor.
 * Callers may also call bind directly on a root that is already inflated. A layout lacking any
 * listed ID makes bind throw instead of returning a partial binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.CustomViewPager;
import com.xiaomi.router.common.widget.TabFragmentPager;
import com.xiaomi.router.common.widget.XmProgressBar;

/**
 * A view binding class for the layout {@code file_fragment.xml}.
 * <p/>
 * The view binding class contains the necessary information to create view hierarchies for a
 * layout, and inflating returns the root of the layout. Additionally, a path is provided for each
 * view with an ID in the layout hierarchy. For example, if the layout has an {@code TextView} with
 * the id {@code title}, you can access it like this: {@code binding.title}.
 */
public final class FileFragmentBinding implements ViewBinding {
  @NonNull
  private final TabFragmentPager rootView;

  @NonNull
  public final FrameLayout fileFragmentContainer;

  @NonNull
  public final ImageView fileTransferBarGoto;

  @NonNull
  public final TextView fileTransferName;

  @NonNull
  public final XmProgressBar fileTransferProgress;

  @NonNull
  public final LinearLayout fileTransferProgressContainer;

  @NonNull
  public final TextView fileTransferState;

  @NonNull
  public final CustomViewPager fragmentPager;

  @NonNull
  public final FrameLayout messageBarContainer;

  /**
   * Looked up under a framework ID from android.R rather than the app's own R, as is tabs, so the
   * layout must declare both with android-namespace IDs.
   */
  @NonNull
  public final FrameLayout tabcontent;

  /**
   * Not found by ID: bind fills it by casting the root itself, so it is the same instance that
   * getRoot returns.
   */
  @NonNull
  public final TabFragmentPager tabhost;

  @NonNull
  public final TabWidget tabs;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final ImageView titleBarMore;

  @NonNull
  public final TextView titleBarTitle;

  @NonNull
  public final ImageView titleBarVolumeSwitch;

  @NonNull
  public final FrameLayout transferMassageContainer;

  @NonNull
  public final RelativeLayout transferStatebar;

  /**
   * Only bind calls this; arguments arrive in field order and are stored as given, with no checks,
   * because bind has already rejected nulls.
   */
  private FileFragmentBinding(@NonNull TabFragmentPager rootView,
      @NonNull FrameLayout fileFragmentContainer, @NonNull ImageView fileTransferBarGoto,
      @NonNull TextView fileTransferName, @NonNull XmProgressBar fileTransferProgress,
      @NonNull LinearLayout fileTransferProgressContainer, @NonNull TextView fileTransferState,
      @NonNull CustomViewPager fragmentPager, @NonNull FrameLayout messageBarContainer,
      @NonNull FrameLayout tabcontent, @NonNull TabFragmentPager tabhost, @NonNull TabWidget tabs,
      @NonNull FrameLayout titleBar, @NonNull ImageView titleBarMore,
      @NonNull TextView titleBarTitle, @NonNull ImageView titleBarVolumeSwitch,
      @NonNull FrameLayout transferMassageContainer, @NonNull RelativeLayout transferStatebar) {
    this.rootView = rootView;
    this.fileFragmentContainer = fileFragmentContainer;
    this.fileTransferBarGoto = fileTransferBarGoto;
    this.fileTransferName = fileTransferName;
    this.fileTransferProgress = fileTransferProgress;
    this.fileTransferProgressContainer = fileTransferProgressContainer;
    this.fileTransferState = fileTransferState;
    this.fragmentPager = fragmentPager;
    this.messageBarContainer = messageBarContainer;
    this.tabcontent = tabcontent;
    this.tabhost = tabhost;
    this.tabs = tabs;
    this.titleBar = titleBar;
    this.titleBarMore = titleBarMore;
    this.titleBarTitle = titleBarTitle;
    this.titleBarVolumeSwitch = titleBarVolumeSwitch;
    this.transferMassageContainer = transferMassageContainer;
    this.transferStatebar = transferStatebar;
  }

  @Override
  @NonNull
  public TabFragmentPager getRoot() {
    return rootView;
  }

  @NonNull
  public static FileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: with no parent, the root gets no layout params from a container and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root; parent is passed
    // only so the root's layout params are generated for it.
    View root = inflater.inflate(R.layout.file_fragment, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileFragmentBinding bind(@NonNull View rootView) {
    // Overwritten before each search, so after a break it names exactly the view that was missing.
    int id;
    // Labeled block used as an early exit: any failed lookup breaks out to the throw below, and
    // only the all-found path reaches the return inside.
    missingId: {
      id = R.id.file_fragment_container;
      // The generic lookup is cast at this assignment, so a view of another class under this ID
      // fails with ClassCastException, not a missing-ID error.
      FrameLayout fileFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileFragmentContainer == null) {
        break missingId;
      }

      id = R.id.file_transfer_bar_goto;
      ImageView fileTransferBarGoto = ViewBindings.findChildViewById(rootView, id);
      if (fileTransferBarGoto == null) {
        break missingId;
      }

      id = R.id.file_transfer_name;
      TextView fileTransferName = ViewBindings.findChildViewById(rootView, id);
      if (fileTransferName == null) {
        break missingId;
      }

      id = R.id.file_transfer_progress;
      XmProgressBar fileTransferProgress = ViewBindings.findChildViewById(rootView, id);
      if (fileTransferProgress == null) {
        break missingId;
      }

      id = R.id.file_transfer_progress_container;
      LinearLayout fileTransferProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileTransferProgressContainer == null) {
        break missingId;
      }

      id = R.id.file_transfer_state;
      TextView fileTransferState = ViewBindings.findChildViewById(rootView, id);
      if (fileTransferState == null) {
        break missingId;
      }

      id = R.id.fragment_pager;
      CustomViewPager fragmentPager = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPager == null) {
        break missingId;
      }

      id = R.id.message_bar_container;
      FrameLayout messageBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageBarContainer == null) {
        break missingId;
      }

      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      // The root itself serves as tabhost; this cast throws ClassCastException if the layout root
      // is not a TabFragmentPager, before the remaining lookups run.
      TabFragmentPager tabhost = (TabFragmentPager) rootView;

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.title_bar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_bar_more;
      ImageView titleBarMore = ViewBindings.findChildViewById(rootView, id);
      if (titleBarMore == null) {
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

      id = R.id.transfer_massage_container;
      FrameLayout transferMassageContainer = ViewBindings.findChildViewById(rootView, id);
      if (transferMassageContainer == null) {
        break missingId;
      }

      id = R.id.transfer_statebar;
      RelativeLayout transferStatebar = ViewBindings.findChildViewById(rootView, id);
      if (transferStatebar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the rootView field,
      // giving the same object as tabhost.
      return new FileFragmentBinding((TabFragmentPager) rootView, fileFragmentContainer,
          fileTransferBarGoto, fileTransferName, fileTransferProgress, fileTransferProgressContainer,
          fileTransferState, fragmentPager, messageBarContainer, tabcontent, tabhost, tabs,
          titleBar, titleBarMore, titleBarTitle, titleBarVolumeSwitch, transferMassageContainer,
          transferStatebar);
    }
    // Worked case: if fragment_pager is absent, the break at that step leaves id equal to
    // R.id.fragment_pager. The message then names that entry in the package:type/name form
    // getResourceName gives, and no later view is searched.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers never receive a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
