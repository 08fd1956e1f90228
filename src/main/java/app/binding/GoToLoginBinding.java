/*
 * Binds the go-to-login screen: three images, a content layout and a login text view under a
 * LinearLayout root. inflate loads activity_go_to_login and calls bind, which checks the five ids
 * in order and throws a NullPointerException naming the first one that is absent. The field names
 * differ from the layout ids, so the mapping between them is set only inside bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GoToLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Taken from R.id.imageView; secondImage and thirdImage come from imageView1 and imageView3.
   */
  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  /**
   * Looked up by R.id.linearLayout2, not by an id matching the field name.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView meshGotoLogin;

  private GoToLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull ImageView thirdImage,
      @NonNull LinearLayout contentLayout, @NonNull TextView meshGotoLogin) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.contentLayout = contentLayout;
    this.meshGotoLogin = meshGotoLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoToLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoToLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true the view is added to parent
    // afterward, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_go_to_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoToLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Order matters for the message: with imageView and imageView1 present but imageView3 absent,
    // id equals R.id.imageView3 at the break and that name is reported.
    missingId: {
      id = R.id.imageView;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.mesh_goto_login;
      TextView meshGotoLogin = ViewBindings.findChildViewById(rootView, id);
      if (meshGotoLogin == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new GoToLoginBinding((LinearLayout) rootView, firstImage, secondImage, thirdImage,
          contentLayout, meshGotoLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
