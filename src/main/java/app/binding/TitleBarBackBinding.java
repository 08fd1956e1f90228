/*
 * Binds a title bar layout whose root is a FrameLayout holding a back button text and a title
 * text. inflate creates the views and calls bind. bind takes the root itself as the title bar and
 * looks up the two text views by ID, throwing if either is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

/**
 * A view binding for the layout file {@code module_a_2_title_bar_back.xml}.
 */
public final class TitleBarBackBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final TextView backButton;

	@NonNull
	public final TextView backTitle;

	@NonNull
	public final FrameLayout titleBar;

	/**
	 * Parameter order differs from field order: the second argument is the title bar. It is the
	 * same object as rootView, so titleBar and getRoot return one view.
	 */
	private TitleBarBackBinding(@NonNull FrameLayout rootView,
			@NonNull FrameLayout mediaPickerTitleBarNormal, @NonNull TextView moduleA2BackBtn,
			@NonNull TextView moduleA2BackTitle) {
		this.rootView = rootView;
		this.backButton = moduleA2BackBtn;
		this.backTitle = moduleA2BackTitle;
		this.titleBar = mediaPickerTitleBarNormal;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static TitleBarBackBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static TitleBarBackBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent only shapes layout parameters, and addView attaches the root. That call needs
		// a non-null parent when attachToParent is true.
		View root = inflater.inflate(R.layout.module_a_2_title_bar_back, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static TitleBarBackBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			// The title bar is the root itself, so no lookup is needed and it can never be the
			// missing view. A root that is not a FrameLayout throws ClassCastException here.
			FrameLayout mediaPickerTitleBarNormal = (FrameLayout) rootView;

			id = R.id.module_a_2_back_btn;
			TextView moduleA2BackBtn = ViewBindings.findChildViewById(rootView, id);
			if (moduleA2BackBtn == null) {
				break missingId;
			}

			id = R.id.module_a_2_back_title;
			TextView moduleA2BackTitle = ViewBindings.findChildViewById(rootView, id);
			if (moduleA2BackTitle == null) {
				break missingId;
			}

			return new TitleBarBackBinding((FrameLayout) rootView, mediaPickerTitleBarNormal, moduleA2BackBtn, moduleA2BackTitle);
		}
		// Only a failed back button or title lookup leads here.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
