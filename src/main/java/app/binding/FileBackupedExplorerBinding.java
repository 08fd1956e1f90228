/*
 * Gives typed access to the file_backuped_explorer layout, a FrameLayout root that holds an
 * included title bar. inflate builds the tree and passes it to bind. bind requires the title_bar
 * child and wraps it in a TitleBarBinding. The fragmentContainer field is not looked up; it is the
 * root itself, so fragmentContainer and getRoot() refer to the same FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileBackupedExplorerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TitleBarBinding titleBar;

  private FileBackupedExplorerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileBackupedExplorerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileBackupedExplorerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the view it returns is the FrameLayout root that bind
    // casts; attachment to the parent happens on the next line.
    View root = inflater.inflate(R.layout.file_backuped_explorer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileBackupedExplorerBinding bind(@NonNull View rootView) {
    // Each break leaves the block with id set to the first missing view.
    int id;
    missingId: {
      // This step does no lookup, so it cannot trigger the missing-view error. A root of another
      // type fails here with ClassCastException.
      FrameLayout backupedExplorerFragment = (FrameLayout) rootView;

      // title_bar is the only id looked up, so it is the only name the exception can report.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      return new FileBackupedExplorerBinding((FrameLayout) rootView, backupedExplorerFragment,
          binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
