/*
 * Binds a list item layout whose LinearLayout root holds a check box and a URL text view. inflate
 * creates the item and defers to bind. bind finds both children by ID before constructing, so a
 * binding never carries a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

/**
 * A view binding for the layout file {@code parent_control_filter_item_view.xml}.
 */
public final class ParentControlFilterItemBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final CheckBox checkBox;

	@NonNull
	public final TextView url;

	/**
	 * The selector parameter fills the checkBox field; url keeps its name.
	 */
	private ParentControlFilterItemBinding(@NonNull LinearLayout rootView,
			@NonNull CheckBox selector, @NonNull TextView url) {
		this.rootView = rootView;
		this.checkBox = selector;
		this.url = url;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ParentControlFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ParentControlFilterItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent only shapes the root's layout parameters here, and addView below attaches it.
		// A true attachToParent therefore calls for a non-null parent.
		View root = inflater.inflate(R.layout.parent_control_filter_item_view, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ParentControlFilterItemBinding bind(@NonNull View rootView) {
		int id;
		// There are only two lookups. If selector is missing, the break happens before url is
		// searched, and id still holds the selector ID.
		missingId: {
			id = R.id.selector;
			CheckBox selector = ViewBindings.findChildViewById(rootView, id);
			if (selector == null) {
				break missingId;
			}

			id = R.id.url;
			TextView url = ViewBindings.findChildViewById(rootView, id);
			if (url == null) {
				break missingId;
			}

			return new ParentControlFilterItemBinding((LinearLayout) rootView, selector, url);
		}
		// Names the absent view by its resource name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
