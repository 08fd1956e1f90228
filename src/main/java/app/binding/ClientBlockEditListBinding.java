/*
 * Wraps the client block-list edit screen. inflate loads client_block_edit_list_activity_v1 and
 * passes the root to bind, which finds the list, the empty-state layout and the title bar. The
 * title bar is an included layout, so it is kept as a nested ModuleA3TitleBarReturnBinding instead
 * of a plain view. Any absent child stops bind with a NullPointerException carrying that child's
 * resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientBlockEditListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView blacksListView;

  @NonNull
  public final RelativeLayout emptyView;

  /**
   * Nested binding for the included title bar; the title bar's own views are reached through this
   * object.
   */
  @NonNull
  public final ModuleA3TitleBarReturnBinding titleBar;

  private ClientBlockEditListBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView blacksListView, @NonNull RelativeLayout emptyView,
      @NonNull ModuleA3TitleBarReturnBinding titleBar) {
    this.rootView = rootView;
    this.blacksListView = blacksListView;
    this.emptyView = emptyView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientBlockEditListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientBlockEditListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.client_block_edit_list_activity_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientBlockEditListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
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
      // Fetched as a plain View because only its presence is checked here; the typed views inside
      // it are resolved by the nested bind call below, which runs only after all three ids were
      // found.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ModuleA3TitleBarReturnBinding binding_titleBar = ModuleA3TitleBarReturnBinding.bind(titleBar);

      return new ClientBlockEditListBinding((RelativeLayout) rootView, blacksListView, emptyView,
          binding_titleBar);
    }
    // Reached only through a break; getResourceName turns the saved int id into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
