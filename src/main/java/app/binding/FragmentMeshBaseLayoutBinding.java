/*
 * Binds the mesh base fragment layout, a FrameLayout holding a button row, a loading layout, a
 * sub-fragment container and an included title bar. bind resolves the three plain views directly.
 * It wraps the title bar's root in a nested TitleBarBinding, so callers reach title bar children
 * through that field rather than through this class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class FragmentMeshBaseLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout baseMeshBtnLayout;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final FrameLayout subFragmentContainer;

  /**
   * Holds a nested binding rather than a View, built from the included title_bar root.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  private FragmentMeshBaseLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout baseMeshBtnLayout, @NonNull FrameLayout loadingLayout,
      @NonNull FrameLayout subFragmentContainer, @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.baseMeshBtnLayout = baseMeshBtnLayout;
    this.loadingLayout = loadingLayout;
    this.subFragmentContainer = subFragmentContainer;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeshBaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeshBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mesh_base_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeshBaseLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the error names the first missing view.
    int id;
    // Lookups run base_mesh_btn_layout, loading_layout, sub_fragment_container, then title_bar;
    // the first null stops the rest and is the one reported.
    missingId: {
      id = R.id.base_mesh_btn_layout;
      LinearLayout baseMeshBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseMeshBtnLayout == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.sub_fragment_container;
      FrameLayout subFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (subFragmentContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Found as a plain View because the included layout's contents are left to TitleBarBinding;
      // the null check here only covers the include itself.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested bind runs only after the include is found. No exception from it is caught here,
      // so any failure passes straight to the caller of this bind.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      return new FragmentMeshBaseLayoutBinding((FrameLayout) rootView, baseMeshBtnLayout,
          loadingLayout, subFragmentContainer, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
