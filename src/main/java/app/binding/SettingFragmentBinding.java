/*
 * Binds a settings layout whose LinearLayout root contains eight entries: six LinearLayout rows
 * and two TextViews for network and wifi. inflate builds the tree and passes its root to bind.
 * bind looks up all eight by ID in a fixed order and constructs the binding only after every one
 * is found, so each public field is non-null.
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
 * A view binding for the layout file {@code setting_fragment.xml}.
 */
public final class SettingFragmentBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final LinearLayout feedback;

	@NonNull
	public final LinearLayout hardware;

	@NonNull
	public final LinearLayout more;

	@NonNull
	public final TextView network;

	@NonNull
	public final LinearLayout reboot;

	@NonNull
	public final LinearLayout shutdown;

	@NonNull
	public final LinearLayout storage;

	@NonNull
	public final TextView wifi;

	/**
	 * Each setting-prefixed parameter fills the field named by its suffix, so settingFeedback goes
	 * to feedback and settingWifi to wifi. Argument order must match this list, because swapping
	 * two LinearLayout rows would still compile but bind the wrong views.
	 */
	private SettingFragmentBinding(@NonNull LinearLayout rootView,
			@NonNull LinearLayout settingFeedback, @NonNull LinearLayout settingHardware,
			@NonNull LinearLayout settingMore, @NonNull TextView settingNetwork,
			@NonNull LinearLayout settingReboot, @NonNull LinearLayout settingShutdown,
			@NonNull LinearLayout settingStorage, @NonNull TextView settingWifi) {
		this.rootView = rootView;
		this.feedback = settingFeedback;
		this.hardware = settingHardware;
		this.more = settingMore;
		this.network = settingNetwork;
		this.reboot = settingReboot;
		this.shutdown = settingShutdown;
		this.storage = settingStorage;
		this.wifi = settingWifi;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent supplies layout parameters only, and addView below does the attaching. A true
		// attachToParent therefore needs a non-null parent.
		View root = inflater.inflate(R.layout.setting_fragment, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static SettingFragmentBinding bind(@NonNull View rootView) {
		int id;
		// id is assigned before each search, so a break leaves it on the first missing view. For
		// example, with setting_reboot absent, the feedback, hardware, more and network lookups
		// succeed, the chain stops there, and shutdown, storage and wifi are not searched.
		missingId: {
			id = R.id.setting_feedback;
			LinearLayout settingFeedback = ViewBindings.findChildViewById(rootView, id);
			if (settingFeedback == null) {
				break missingId;
			}

			id = R.id.setting_hardware;
			LinearLayout settingHardware = ViewBindings.findChildViewById(rootView, id);
			if (settingHardware == null) {
				break missingId;
			}

			id = R.id.setting_more;
			LinearLayout settingMore = ViewBindings.findChildViewById(rootView, id);
			if (settingMore == null) {
				break missingId;
			}

			id = R.id.setting_network;
			TextView settingNetwork = ViewBindings.findChildViewById(rootView, id);
			if (settingNetwork == null) {
				break missingId;
			}

			id = R.id.setting_reboot;
			LinearLayout settingReboot = ViewBindings.findChildViewById(rootView, id);
			if (settingReboot == null) {
				break missingId;
			}

			id = R.id.setting_shutdown;
			LinearLayout settingShutdown = ViewBindings.findChildViewById(rootView, id);
			if (settingShutdown == null) {
				break missingId;
			}

			id = R.id.setting_storage;
			LinearLayout settingStorage = ViewBindings.findChildViewById(rootView, id);
			if (settingStorage == null) {
				break missingId;
			}

			id = R.id.setting_wifi;
			TextView settingWifi = ViewBindings.findChildViewById(rootView, id);
			if (settingWifi == null) {
				break missingId;
			}

			// The cast fails with ClassCastException if the root is not a LinearLayout.
			return new SettingFragmentBinding((LinearLayout) rootView, settingFeedback,
					settingHardware, settingMore, settingNetwork, settingReboot, settingShutdown, settingStorage, settingWifi);
		}
		// Resolves the failing ID to its resource name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
