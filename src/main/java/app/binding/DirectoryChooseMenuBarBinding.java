/*
 * Binds a directory-picker menu bar whose root RelativeLayout is also exposed as
 * fileDirectorySelectContainer, along with a border view, a choose button text and a new-folder
 * icon. The inflate overloads inflate the layout and pass its root to bind. bind looks up the
 * three children in order inside a labeled block, and the first one missing causes a
 * NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DirectoryChooseMenuBarBinding implements ViewBinding {
  /**
   * This field and fileDirectorySelectContainer are set from the same object by bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View borderLine;

  @NonNull
  public final TextView btnDirectoryChoose;

  @NonNull
  public final RelativeLayout fileDirectorySelectContainer;

  @NonNull
  public final ImageView menuCreateNewFolder;

  private DirectoryChooseMenuBarBinding(@NonNull RelativeLayout rootView,
      @NonNull View borderLine, @NonNull TextView btnDirectoryChoose,
      @NonNull RelativeLayout fileDirectorySelectContainer,
      @NonNull ImageView menuCreateNewFolder) {
    this.rootView = rootView;
    this.borderLine = borderLine;
    this.btnDirectoryChoose = btnDirectoryChoose;
    this.fileDirectorySelectContainer = fileDirectorySelectContainer;
    this.menuCreateNewFolder = menuCreateNewFolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectoryChooseMenuBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectoryChooseMenuBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.directory_choose_menu_bar, parent, false);
    // attachToParent true needs a non-null parent, since the view is added to it directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectoryChooseMenuBarBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The order of the lookups below decides which id is reported when more than one is missing,
    // because the first null ends the search.
    missingId: {
      id = R.id.border_line;
      // Kept as a plain View with no cast, so any view type with this id is accepted; only its
      // absence fails.
      View borderLine = ViewBindings.findChildViewById(rootView, id);
      if (borderLine == null) {
        break missingId;
      }

      id = R.id.btn_directory_choose;
      TextView btnDirectoryChoose = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDirectoryChoose == null) {
        break missingId;
      }

      // The root itself, taken by cast between two lookups; it cannot fail the null check, so id
      // still holds R.id.btn_directory_choose until the next assignment.
      RelativeLayout fileDirectorySelectContainer = (RelativeLayout) rootView;

      id = R.id.menu_create_new_folder;
      ImageView menuCreateNewFolder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (menuCreateNewFolder == null) {
        break missingId;
      }

      // Reached only when all three lookups found views; the root is passed both as the root and
      // as fileDirectorySelectContainer.
      return new DirectoryChooseMenuBarBinding((RelativeLayout) rootView, borderLine,
          btnDirectoryChoose, fileDirectorySelectContainer, menuCreateNewFolder);
    }
    // id here is whichever of the three lookups returned null, turned into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
