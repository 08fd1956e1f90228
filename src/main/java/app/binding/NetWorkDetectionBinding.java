/*
 * Binds the views of a network detection layout whose root is a LinearLayout: a cancel text, a
 * progress row with two images, a progress bar, a status text and a WaveViewCenter. inflate
 * creates the view tree and passes its root to bind. bind resolves all seven children by ID and
 * only then calls the private constructor, so no field of a built binding is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.client.view.WaveViewCenter;

/**
 * A view binding for the layout file {@code activity_net_work_detection_activity.xml}.
 */
public final class NetWorkDetectionBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView cancelCheck;

	@NonNull
	public final LinearLayout progressLayout;

	@NonNull
	public final ImageView progressImageFirst;

	@NonNull
	public final ImageView progressImageSecond;

	@NonNull
	public final ProgressBar routerLoading;

	@NonNull
	public final TextView detectionStatus;

	@NonNull
	public final WaveViewCenter wave;

	/**
	 * Arguments are positional and renamed on the way in. progress becomes progressLayout,
	 * progress0 and progress1 become progressImageFirst and progressImageSecond, and
	 * tvDetectionStatus becomes detectionStatus.
	 */
	private NetWorkDetectionBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelCheck,
			@NonNull LinearLayout progress, @NonNull ImageView progress0,
			@NonNull ImageView progress1, @NonNull ProgressBar routerLoading,
			@NonNull TextView tvDetectionStatus, @NonNull WaveViewCenter wave) {
		this.rootView = rootView;
		this.cancelCheck = cancelCheck;
		this.progressLayout = progress;
		this.progressImageFirst = progress0;
		this.progressImageSecond = progress1;
		this.routerLoading = routerLoading;
		this.detectionStatus = tvDetectionStatus;
		this.wave = wave;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static NetWorkDetectionBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static NetWorkDetectionBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent only shapes the root's layout parameters, and attaching is left to addView. A
		// true attachToParent with a null parent therefore fails there.
		View root = inflater.inflate(R.layout.activity_net_work_detection_activity, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static NetWorkDetectionBinding bind(@NonNull View rootView) {
		int id;
		// Each step records its ID before searching, so a break leaves id at the first missing
		// view. With progress_0 absent, for example, the exception names progress_0, and
		// progress_1, router_loading, tv_detection_status and wave are skipped.
		missingId: {
			id = R.id.cancel_check;
			TextView cancelCheck = ViewBindings.findChildViewById(rootView, id);
			if (cancelCheck == null) {
				break missingId;
			}

			id = R.id.progress;
			LinearLayout progress = ViewBindings.findChildViewById(rootView, id);
			if (progress == null) {
				break missingId;
			}

			id = R.id.progress_0;
			ImageView progress0 = ViewBindings.findChildViewById(rootView, id);
			if (progress0 == null) {
				break missingId;
			}

			id = R.id.progress_1;
			ImageView progress1 = ViewBindings.findChildViewById(rootView, id);
			if (progress1 == null) {
				break missingId;
			}

			id = R.id.router_loading;
			ProgressBar routerLoading = ViewBindings.findChildViewById(rootView, id);
			if (routerLoading == null) {
				break missingId;
			}

			id = R.id.tv_detection_status;
			TextView tvDetectionStatus = ViewBindings.findChildViewById(rootView, id);
			if (tvDetectionStatus == null) {
				break missingId;
			}

			id = R.id.wave;
			WaveViewCenter wave = ViewBindings.findChildViewById(rootView, id);
			if (wave == null) {
				break missingId;
			}

			// Casting the root to LinearLayout throws ClassCastException if the layout's root is
			// of another type.
			return new NetWorkDetectionBinding((LinearLayout) rootView, cancelCheck, progress, progress0, progress1, routerLoading, tvDetectionStatus, wave);
		}
		// Converts the failing ID into its resource name for a readable message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
