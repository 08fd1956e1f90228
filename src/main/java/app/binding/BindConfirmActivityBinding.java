/*
 * Wraps the bind_confirm_activity layout so callers reach its button, text editor and toggle
 * through typed final fields instead of repeated lookups. Either inflate overload builds the view
 * tree and passes its root to bind. bind looks up each required child by ID and only then calls
 * the private constructor. A missing child ends in an exception that names the missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BindConfirmActivityBinding implements ViewBinding {
  /**
   * Top of the inflated tree; bind casts the root view to LinearLayout, so the layout's outermost
   * element must be one or a ClassCastException follows.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView bindConfirmButton;

  @NonNull
  public final EditText bindConfirmEditor;

  @NonNull
  public final ToggleButton bindConfirmToggle;

  private BindConfirmActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bindConfirmButton, @NonNull EditText bindConfirmEditor,
      @NonNull ToggleButton bindConfirmToggle) {
    this.root = rootView;
    this.bindConfirmButton = bindConfirmButton;
    this.bindConfirmEditor = bindConfirmEditor;
    this.bindConfirmToggle = bindConfirmToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BindConfirmActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false give a detached root with no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindConfirmActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view; the add happens just below, only when requested, so the view
    // is never added twice.
    View root = inflater.inflate(R.layout.bind_confirm_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindConfirmActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path; id is set before
    // each lookup, so after a break it holds exactly the ID that was not found.
    missingId: {
      id = R.id.bind_confirm_button;
      TextView bindConfirmButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bindConfirmButton == null) {
        break missingId;
      }

      id = R.id.bind_confirm_editor;
      EditText bindConfirmEditor = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (bindConfirmEditor == null) {
        break missingId;
      }

      id = R.id.bind_confirm_toggle;
      ToggleButton bindConfirmToggle = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (bindConfirmToggle == null) {
        break missingId;
      }

      return new BindConfirmActivityBinding((LinearLayout) rootView, bindConfirmButton,
          bindConfirmEditor, bindConfirmToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
