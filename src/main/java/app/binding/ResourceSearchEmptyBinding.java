/*
 * Binds a layout whose LinearLayout root holds a single text view for an empty search result.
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
 * A view binding for the layout file {@code resourcesearch_empty_view.xml}.
 */
public final class ResourceSearchEmptyBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView emptyText;

	private ResourceSearchEmptyBinding(@NonNull LinearLayout rootView,
			@NonNull TextView emptyText) {
		this.rootView = rootView;
		this.emptyText = emptyText;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ResourceSearchEmptyBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ResourceSearchEmptyBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent provides layout parameters while attachToRoot stays false, and addView does
		// the attaching. That call requires a non-null parent when attachToParent is true.
		View root = inflater.inflate(R.layout.resourcesearch_empty_view, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ResourceSearchEmptyBinding bind(@NonNull View rootView) {
		int id;
		// With a single lookup, the only way to reach the error path is a missing empty_text view.
		missingId: {
			id = R.id.empty_text;
			TextView emptyText = ViewBindings.findChildViewById(rootView, id);
			if (emptyText == null) {
				break missingId;
			}

			// The root cast fails with ClassCastException if the layout root is not a
			// LinearLayout.
			return new ResourceSearchEmptyBinding((LinearLayout) rootView, emptyText);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
