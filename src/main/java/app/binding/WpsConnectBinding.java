/*
 * Binds a layout whose LinearLayout root holds one text view used as the WPS connect button.
 * inflate builds the views and calls bind, which finds that text view by ID and throws if it is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

/**
 * A view binding for the layout file {@code wps_connect_activity.xml}.
 */
public final class WpsConnectBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView wpsConnectButton;

	private WpsConnectBinding(@NonNull LinearLayout rootView, @NonNull TextView wpsConnectButton) {
		this.rootView = rootView;
		this.wpsConnectButton = wpsConnectButton;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static WpsConnectBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static WpsConnectBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent provides layout parameters while attachToRoot stays false, and addView
		// attaches the root. That call needs a non-null parent when attachToParent is true.
		View root = inflater.inflate(R.layout.wps_connect_activity, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static WpsConnectBinding bind(@NonNull View rootView) {
		int id;
		// Only a missing wps_connect_button can reach the error path below.
		missingId: {
			id = R.id.wps_connect_button;
			TextView wpsConnectButton = ViewBindings.findChildViewById(rootView, id);
			if (wpsConnectButton == null) {
				break missingId;
			}

			// The cast throws ClassCastException if the root is not a LinearLayout.
			return new WpsConnectBinding((LinearLayout) rootView, wpsConnectButton);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
