/*
 * Wraps the root of the file_local_explorer_v3 layout together with its single EditableListView
 * child, found by id file_local_list_view. The inflate overloads create the layout and hand its
 * root to bind, which either builds the binding or throws naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.file.mediafilepicker.EditableListView;

public final class FileLocalExplorerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditableListView fileLocalListView;

  private FileLocalExplorerBinding(@NonNull LinearLayout rootView,
      @NonNull EditableListView fileLocalListView) {
    this.root = rootView;
    this.fileLocalListView = fileLocalListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FileLocalExplorerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileLocalExplorerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets parent provide layout parameters while the root is
    // returned unattached. It is added by the lines below only when requested, and a null parent
    // then fails at addView.
    View root = inflater.inflate(R.layout.file_local_explorer_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileLocalExplorerBinding bind(@NonNull View rootView) {
    // id holds the looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.file_local_list_view;
      EditableListView fileLocalListView = ViewBindings.findChildViewById(rootView, id);
      if (fileLocalListView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout here, otherwise the cast throws ClassCastException before
      // any binding is returned.
      return new FileLocalExplorerBinding((LinearLayout) rootView, fileLocalListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
