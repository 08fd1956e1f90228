/*
 * Binds the blocked-client list screen layout. inflate builds the tree, and bind finds a list
 * view, an empty-state container and a title bar; the constructor then stores them with the root.
 * The title bar is an included layout rather than a single widget, so bind wraps it in its own
 * binding object, giving callers nested typed access through titleBar.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ClientBlockListActivity implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ListView blacksListView;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final ModuleA4TitleBarBinding titleBar;

  private ClientBlockListActivity(@NonNull RelativeLayout rootView,
      @NonNull ListView blacksListView, @NonNull RelativeLayout emptyView,
      @NonNull ModuleA4TitleBarBinding titleBar) {
    this.root = rootView;
    this.blacksListView = blacksListView;
    this.emptyView = emptyView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ClientBlockListActivity inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientBlockListActivity inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the inflated root itself; the root is added to parent
    // afterwards only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.client_block_list_activity_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientBlockListActivity bind(@NonNull View rootView) {
    // Stops at the first missing child view so that its id can be reported.
    int id;
    missingId: {
      id = R.id.blacks_list_view;
      ListView blacksListView = ViewBindings.findChildViewById(rootView, id);
      if (blacksListView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Looked up as a plain View because only its presence is checked here; its children are
      // resolved by ModuleA4TitleBarBinding.bind on the next line, which runs only after this null
      // check passes.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ModuleA4TitleBarBinding binding_titleBar = ModuleA4TitleBarBinding.bind(titleBar);

      // Requires the layout root to be a RelativeLayout; otherwise the cast throws
      // ClassCastException.
      return new ClientBlockListActivity((RelativeLayout) rootView, blacksListView, emptyView,
          binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
