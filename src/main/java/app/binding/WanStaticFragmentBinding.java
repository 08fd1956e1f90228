/*
 * Binds the static WAN form: five text fields for address, mask, gateway and two DNS servers, plus
 * a confirm text, under a FrameLayout root. inflate builds the form and hands its root to bind.
 * bind checks for all six children by id and creates the binding only when each one exists.
 * Callers read and write the field values through the public EditText references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding implementation for {@code R.layout.wan_static_fragment}.
 */
public final class WanStaticFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as a TextView, so the view with this id only needs to be a TextView or a subclass.
   */
  @NonNull
  public final TextView confirm;

  @NonNull
  public final EditText wanStaticDns1;

  @NonNull
  public final EditText wanStaticDns2;

  @NonNull
  public final EditText wanStaticGateway;

  @NonNull
  public final EditText wanStaticIp;

  @NonNull
  public final EditText wanStaticMask;

  private WanStaticFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView confirm,
      @NonNull EditText wanStaticDns1, @NonNull EditText wanStaticDns2,
      @NonNull EditText wanStaticGateway, @NonNull EditText wanStaticIp,
      @NonNull EditText wanStaticMask) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.wanStaticDns1 = wanStaticDns1;
    this.wanStaticDns2 = wanStaticDns2;
    this.wanStaticGateway = wanStaticGateway;
    this.wanStaticIp = wanStaticIp;
    this.wanStaticMask = wanStaticMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WanStaticFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the form with no parent, leaving it detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WanStaticFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the form root is returned; with attachToParent true the parent
    // must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.wan_static_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WanStaticFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before each search, breaking out on a null result leaves it naming
    // the missing view, and the views after it are not searched.
    missingId: {
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.wan_static_dns1;
      EditText wanStaticDns1 = ViewBindings.findChildViewById(rootView, id);
      if (wanStaticDns1 == null) {
        break missingId;
      }

      id = R.id.wan_static_dns2;
      EditText wanStaticDns2 = ViewBindings.findChildViewById(rootView, id);
      if (wanStaticDns2 == null) {
        break missingId;
      }

      id = R.id.wan_static_gateway;
      EditText wanStaticGateway = ViewBindings.findChildViewById(rootView, id);
      if (wanStaticGateway == null) {
        break missingId;
      }

      id = R.id.wan_static_ip;
      EditText wanStaticIp = ViewBindings.findChildViewById(rootView, id);
      if (wanStaticIp == null) {
        break missingId;
      }

      id = R.id.wan_static_mask;
      EditText wanStaticMask = ViewBindings.findChildViewById(rootView, id);
      if (wanStaticMask == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a FrameLayout for this cast.
      return new WanStaticFragmentBinding((FrameLayout) rootView, confirm, wanStaticDns1,
          wanStaticDns2, wanStaticGateway, wanStaticIp, wanStaticMask);
    }
    // For example, a form without wan_static_gateway passes confirm and both DNS lookups, then
    // reports that id's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
