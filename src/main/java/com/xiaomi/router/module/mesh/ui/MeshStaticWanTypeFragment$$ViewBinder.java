/*
 * Binds MeshStaticWanTypeFragment's six view fields from a view source by resource id and wires
 * the next-step button's click to onViewClick. It returns an Unbinder that undoes all of this.
 * bind finds each required view, casts it into the target's field, keeps the button in the binding
 * so its listener can be removed later, and attaches a debounced click listener. unbind is meant
 * to be called once after bind; a second call throws.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MeshStaticWanTypeFragment$$ViewBinder<T extends MeshStaticWanTypeFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    FragmentBinding<T> binding = createBinding(target);
    View view;
    // findRequiredView fails, using the quoted description, when the id is absent, so a layout
    // missing any of these ids stops binding at that field.
    target.mIPEdit = finder.castView(view =
        finder.findRequiredView(source, R.id.mesh_static_wan_ip, "field 'mIPEdit'"), R.id.mesh_static_wan_ip, "field 'mIPEdit'");
    target.mSubnetMashEdit = finder.castView(view =
        finder.findRequiredView(source, R.id.mesh_static_wan_subnet_mask, "field 'mSubnetMashEdit'"), R.id.mesh_static_wan_subnet_mask, "field 'mSubnetMashEdit'");
    target.mGatewayEdit = finder.castView(view =
        finder.findRequiredView(source, R.id.mesh_static_wan_gateway, "field 'mGatewayEdit'"), R.id.mesh_static_wan_gateway, "field 'mGatewayEdit'");
    target.mPrimaryDnsEdit = finder.castView(view =
        finder.findRequiredView(source, R.id.mesh_static_wan_dns_primary, "field 'mPrimaryDnsEdit'"), R.id.mesh_static_wan_dns_primary, "field 'mPrimaryDnsEdit'");
    target.mSecondaryDnsEdit = finder.castView(view =
        finder.findRequiredView(source, R.id.mesh_static_wan_dns_secondary, "field 'mSecondaryDnsEdit'"), R.id.mesh_static_wan_dns_secondary, "field 'mSecondaryDnsEdit'");
    view =
        finder.findRequiredView(source, R.id.mesh_static_wan_next_step_btn, "field 'mNextStepBtn' and method 'onViewClick'");
    target.mNextStepBtn = finder.castView(view, R.id.mesh_static_wan_next_step_btn, "field 'mNextStepBtn'");
    // rootView holds the next-step button, not the layout root; unbindViews depends on it to clear
    // the click listener.
    binding.rootView = view;
    // The debouncing listener collapses a quick burst of taps into one call, so onViewClick is not
    // run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
    return binding;
  }

  /**
   * Overridable hook that lets a subclass supply its own FragmentBinding with extra unbind work.
   */
  protected FragmentBinding<T> createBinding(T target) {
    return new FragmentBinding<>(target);
  }

  protected static class FragmentBinding<T extends MeshStaticWanTypeFragment> implements Unbinder {
    private T target;

    View rootView;

    protected FragmentBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeat call fails here instead of touching
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.mIPEdit = null;
      target.mSubnetMashEdit = null;
      target.mGatewayEdit = null;
      target.mPrimaryDnsEdit = null;
      target.mSecondaryDnsEdit = null;
      rootView.setOnClickListener(null);
      target.mNextStepBtn = null;
    }
  }
}
