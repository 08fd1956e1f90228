/*
 * Binds a layout whose LinearLayout root holds three text views: a join or quit control, a join
 * status and a short description. inflate builds the tree and calls bind, which finds the three by
 * ID and constructs the binding only when all of them exist.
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
 * A view binding for the layout file {@code user_experience_activity.xml}.
 */
public final class UserExperienceBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView joinQuitButton;

	@NonNull
	public final TextView joinStatus;

	@NonNull
	public final TextView shortDesc;

	/**
	 * joinQuitBtn fills joinQuitButton; the other two parameters keep their names.
	 */
	private UserExperienceBinding(@NonNull LinearLayout rootView, @NonNull TextView joinQuitBtn,
			@NonNull TextView joinStatus, @NonNull TextView shortDesc) {
		this.rootView = rootView;
		this.joinQuitButton = joinQuitBtn;
		this.joinStatus = joinStatus;
		this.shortDesc = shortDesc;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static UserExperienceBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static UserExperienceBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent gives the root its layout parameters, and addView does the attaching. A true
		// attachToParent therefore requires a non-null parent.
		View root = inflater.inflate(R.layout.user_experience_activity, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static UserExperienceBinding bind(@NonNull View rootView) {
		int id;
		// id follows the lookup in progress, so a break reports the first view that is missing. If
		// join_status is absent, short_desc is never searched.
		missingId: {
			id = R.id.join_quit_btn;
			TextView joinQuitBtn = ViewBindings.findChildViewById(rootView, id);
			if (joinQuitBtn == null) {
				break missingId;
			}

			id = R.id.join_status;
			TextView joinStatus = ViewBindings.findChildViewById(rootView, id);
			if (joinStatus == null) {
				break missingId;
			}

			id = R.id.short_desc;
			TextView shortDesc = ViewBindings.findChildViewById(rootView, id);
			if (shortDesc == null) {
				break missingId;
			}

			return new UserExperienceBinding((LinearLayout) rootView, joinQuitBtn, joinStatus, shortDesc);
		}
		// Turns the failing ID into its resource name for the exception message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
