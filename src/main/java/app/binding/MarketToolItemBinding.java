/*
 * Binds one market tool item layout, whose root is a MarketToolItemView, to typed references for
 * its nine child views. inflate expands the layout without attaching it, optionally adds it to a
 * parent, then defers to bind. bind checks each required child in turn and either returns a fully
 * populated holder or throws, naming the first id it did not find. The holder's fields are final
 * and are set once in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.toolbox.view.MarketToolItemView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MarketToolItemBinding implements ViewBinding {
  @NonNull
  private final MarketToolItemView rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView expIndicator;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView installBtn;

  @NonNull
  public final TextView newIndicator;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RelativeLayout simpleIntro;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView uninstallBtn;

  private MarketToolItemBinding(@NonNull MarketToolItemView rootView, @NonNull TextView desc,
      @NonNull TextView expIndicator, @NonNull ImageView icon, @NonNull TextView installBtn,
      @NonNull TextView newIndicator, @NonNull ProgressBar progressbar,
      @NonNull RelativeLayout simpleIntro, @NonNull TextView title,
      @NonNull TextView uninstallBtn) {
    this.rootView = rootView;
    this.desc = desc;
    this.expIndicator = expIndicator;
    this.icon = icon;
    this.installBtn = installBtn;
    this.newIndicator = newIndicator;
    this.progressbar = progressbar;
    this.simpleIntro = simpleIntro;
    this.title = title;
    this.uninstallBtn = uninstallBtn;
  }

  @Override
  @NonNull
  public MarketToolItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketToolItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketToolItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root instead of parent. A
    // null parent works only when attachToParent is false, since addView is called on it.
    View root = inflater.inflate(R.layout.tool_market_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketToolItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the id just tried. The child searches
    // skip rootView itself and look only below it.
    missingId: {
      id = R.id.desc;
      TextView desc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.exp_indicator;
      TextView expIndicator = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (expIndicator == null) {
        break missingId;
      }

      // The icon and title ids come from the butterknife R class, not the app's R, so the layout
      // must use those same ids for these two lookups to succeed.
      id = butterknife.R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.install_btn;
      TextView installBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (installBtn == null) {
        break missingId;
      }

      id = R.id.new_indicator;
      TextView newIndicator = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (newIndicator == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.simple_intro;
      RelativeLayout simpleIntro = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (simpleIntro == null) {
        break missingId;
      }

      id = butterknife.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.uninstall_btn;
      TextView uninstallBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (uninstallBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the bound tree is not a
      // MarketToolItemView, for example when bind is handed a plain child view.
      return new MarketToolItemBinding((MarketToolItemView) rootView, desc, expIndicator, icon,
          installBtn, newIndicator, progressbar, simpleIntro, title, uninstallBtn);
    }
    // Turns the failing id into its package:type/name form for the message, so a missing view
    // throws instead of yielding a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
