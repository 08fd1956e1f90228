/*
 * Binds the views of a pull-to-refresh header layout: a background image, an indicator image, a
 * progress bar, two text lines, their containers and an empty spacer view. The inflate overloads
 * build the tree and pass its root to bind. bind resolves nine children by id in a fixed order and
 * fails on the first one that is absent. The resulting object exposes each view as a public final
 * field and the LinearLayout root through getRoot, so callers never call findViewById for these
 * views themselves.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding implementation for {@code R.layout.pullrefresh_pull_header}.
 */
public final class PullrefreshPullHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so bind accepts any widget class carrying this id; callers who need more
   * than View methods must cast.
   */
  @NonNull
  public final View pullrefreshEmptyView;

  @NonNull
  public final ImageView pullrefreshImgBkg;

  @NonNull
  public final FrameLayout pullrefreshPullHeader;

  @NonNull
  public final LinearLayout pullrefreshPullHeaderContainer;

  @NonNull
  public final ImageView pullrefreshPullHeaderIndc;

  @NonNull
  public final ProgressBar pullrefreshPullHeaderProg;

  @NonNull
  public final TextView pullrefreshPullHeaderTxt;

  @NonNull
  public final LinearLayout pullrefreshPullHeaderTxtContainer;

  @NonNull
  public final TextView pullrefreshPullHeaderTxtLine2;

  /**
   * Private, so every instance comes from bind, after each of the nine references has been checked
   * for null.
   */
  private PullrefreshPullHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull View pullrefreshEmptyView, @NonNull ImageView pullrefreshImgBkg,
      @NonNull FrameLayout pullrefreshPullHeader,
      @NonNull LinearLayout pullrefreshPullHeaderContainer,
      @NonNull ImageView pullrefreshPullHeaderIndc,
      @NonNull ProgressBar pullrefreshPullHeaderProg, @NonNull TextView pullrefreshPullHeaderTxt,
      @NonNull LinearLayout pullrefreshPullHeaderTxtContainer,
      @NonNull TextView pullrefreshPullHeaderTxtLine2) {
    this.rootView = rootView;
    this.pullrefreshEmptyView = pullrefreshEmptyView;
    this.pullrefreshImgBkg = pullrefreshImgBkg;
    this.pullrefreshPullHeader = pullrefreshPullHeader;
    this.pullrefreshPullHeaderContainer = pullrefreshPullHeaderContainer;
    this.pullrefreshPullHeaderIndc = pullrefreshPullHeaderIndc;
    this.pullrefreshPullHeaderProg = pullrefreshPullHeaderProg;
    this.pullrefreshPullHeaderTxt = pullrefreshPullHeaderTxt;
    this.pullrefreshPullHeaderTxtContainer = pullrefreshPullHeaderTxtContainer;
    this.pullrefreshPullHeaderTxtLine2 = pullrefreshPullHeaderTxtLine2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PullrefreshPullHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent: the header gets no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PullrefreshPullHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that the returned view is the header root itself; when
    // attachToParent is true the root is added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.pullrefresh_pull_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullrefreshPullHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path; id is assigned
    // before each search, so at that point it holds the id that was not found.
    missingId: {
      id = R.id.pullrefresh_empty_view;
      // Lookups run in declaration order. If both this view and a later one are missing, only this
      // one is reported.
      View pullrefreshEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (pullrefreshEmptyView == null) {
        break missingId;
      }

      id = R.id.pullrefresh_img_bkg;
      ImageView pullrefreshImgBkg = ViewBindings.findChildViewById(rootView, id);
      if (pullrefreshImgBkg == null) {
        break missingId;
      }

      id = R.id.pullrefresh_pull_header;
      FrameLayout pullrefreshPullHeader = ViewBindings.findChildViewById(rootView, id);
      if (pullrefreshPullHeader == null) {
        break missingId;
      }

      id = R.id.pullrefresh_pull_header_container;
      LinearLayout pullrefreshPullHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (pullrefreshPullHeaderContainer == null) {
        break missingId;
      }

      id = R.id.pullrefresh_pull_header_indc;
      ImageView pullrefreshPullHeaderIndc = ViewBindings.findChildViewById(rootView, id);
      if (pullrefreshPullHeaderIndc == null) {
        break missingId;
      }

      id = R.id.pullrefresh_pull_header_prog;
      ProgressBar pullrefreshPullHeaderProg = ViewBindings.findChildViewById(rootView, id);
      if (pullrefreshPullHeaderProg == null) {
        break missingId;
      }

      id = R.id.pullrefresh_pull_header_txt;
      TextView pullrefreshPullHeaderTxt = ViewBindings.findChildViewById(rootView, id);
      if (pullrefreshPullHeaderTxt == null) {
        break missingId;
      }

      id = R.id.pullrefresh_pull_header_txt_container;
      LinearLayout pullrefreshPullHeaderTxtContainer = ViewBindings.findChildViewById(rootView, id);
      if (pullrefreshPullHeaderTxtContainer == null) {
        break missingId;
      }

      id = R.id.pullrefresh_pull_header_txt_line2;
      TextView pullrefreshPullHeaderTxtLine2 = ViewBindings.findChildViewById(rootView, id);
      if (pullrefreshPullHeaderTxtLine2 == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the cast requires the header's root to be a
      // LinearLayout.
      return new PullrefreshPullHeaderBinding((LinearLayout) rootView, pullrefreshEmptyView,
          pullrefreshImgBkg, pullrefreshPullHeader, pullrefreshPullHeaderContainer,
          pullrefreshPullHeaderIndc, pullrefreshPullHeaderProg, pullrefreshPullHeaderTxt,
          pullrefreshPullHeaderTxtContainer, pullrefreshPullHeaderTxtLine2);
    }
    // For example, if pullrefresh_pull_header_prog is missing, id equals
    // R.id.pullrefresh_pull_header_prog and the message ends with its resource name, such as
    // package:id/pullrefresh_pull_header_prog.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
