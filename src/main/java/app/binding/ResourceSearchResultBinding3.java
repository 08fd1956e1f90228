/*
 * Binds the resourcesearch_result_fragment layout, which holds views for three states: a searching
 * panel with a progress bar and message, an empty state, and a result frame containing a ListView.
 * bind resolves seven children by id in a fixed order and stops at the first one missing,
 * reporting its resource name in a NullPointerException. Two of those children,
 * loading_progressbar and state_empty, are not kept as raw views but passed to their own binding
 * classes, and those nested bindings are stored in the fields. Both inflate overloads load the
 * layout and finish in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ResourceSearchResultBinding3 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final XqProgressDialogBinding loadingProgressbar;

  @NonNull
  public final TextView progressMessage;

  @NonNull
  public final ProgressBar progressProgress;

  @NonNull
  public final ResourceSearchEmptyBinding stateEmpty;

  @NonNull
  public final FrameLayout stateResult;

  @NonNull
  public final LinearLayout stateSearching;

  private ResourceSearchResultBinding3(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull XqProgressDialogBinding loadingProgressbar, @NonNull TextView progressMessage,
      @NonNull ProgressBar progressProgress, @NonNull ResourceSearchEmptyBinding stateEmpty,
      @NonNull FrameLayout stateResult, @NonNull LinearLayout stateSearching) {
    this.rootView = rootView;
    this.listView = listView;
    this.loadingProgressbar = loadingProgressbar;
    this.progressMessage = progressMessage;
    this.progressProgress = progressProgress;
    this.stateEmpty = stateEmpty;
    this.stateResult = stateResult;
    this.stateSearching = stateSearching;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResourceSearchResultBinding3 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.loading_progressbar;
      // Looked up as a plain View because only its nested binding is kept; the wrapping happens
      // once the null check passes.
      View loadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar == null) {
        break missingId;
      }
      // The nested bind runs on the found subtree before the remaining lookups, so an exception
      // raised inside it surfaces before any later missing id could be reported.
      XqProgressDialogBinding binding_loadingProgressbar = XqProgressDialogBinding.bind(loadingProgressbar);

      id = R.id.progress_message;
      TextView progressMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      id = R.id.progress_progress;
      ProgressBar progressProgress = ViewBindings.findChildViewById(rootView, id);
      if (progressProgress == null) {
        break missingId;
      }

      id = R.id.state_empty;
      View stateEmpty = ViewBindings.findChildViewById(rootView, id);
      if (stateEmpty == null) {
        break missingId;
      }
      // Same pattern as loading_progressbar: the empty-state subtree is wrapped in its own
      // binding, and that binding, not the raw view, is stored.
      ResourceSearchEmptyBinding binding_stateEmpty = ResourceSearchEmptyBinding.bind(stateEmpty);

      id = R.id.state_result;
      FrameLayout stateResult = ViewBindings.findChildViewById(rootView, id);
      if (stateResult == null) {
        break missingId;
      }

      id = R.id.state_searching;
      LinearLayout stateSearching = ViewBindings.findChildViewById(rootView, id);
      if (stateSearching == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast requires the inflated root to be a
      // LinearLayout.
      return new ResourceSearchResultBinding3((LinearLayout) rootView, listView,
          binding_loadingProgressbar, progressMessage, progressProgress, binding_stateEmpty,
          stateResult, stateSearching);
    }
    // Reached only through a break, so id names the first lookup that returned null;
    // getResourceName turns it into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ResourceSearchResultBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResourceSearchResultBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent, when given, only supplies layout parameters;
    // attachToParent true then adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.resourcesearch_result_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
