/*
 * Gives typed access to the views of one layout whose root is a LinearLayout: an authorization
 * button, a description, a text editor and its container, an image and a toggle. Both inflate
 * overloads build the view tree and pass its root to bind. Only bind can call the private
 * constructor, and it finds each child by ID first, so every field of a built instance is non-null
 * and fixed for its life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;

/**
 * A view binding for the layout file {@code migrate_admin_authorize_activity.xml}.
 */
public final class MigrateAdminAuthorizeBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final MultiButton authorizeButton;

	@NonNull
	public final TextView authorizeDescription;

	@NonNull
	public final EditText authorizeEditor;

	@NonNull
	public final LinearLayout authorizeEditorContainer;

	@NonNull
	public final ImageView authorizeImage;

	@NonNull
	public final ToggleButton authorizeToggle;

	/**
	 * Arguments map to fields by position, and each parameter drops its migrateAdminAuthorize
	 * prefix. Only bind calls this, after every lookup has succeeded.
	 */
	private MigrateAdminAuthorizeBinding(@NonNull LinearLayout rootView,
			@NonNull MultiButton migrateAdminAuthorizeButton,
			@NonNull TextView migrateAdminAuthorizeDescription,
			@NonNull EditText migrateAdminAuthorizeEditor,
			@NonNull LinearLayout migrateAdminAuthorizeEditorContainer,
			@NonNull ImageView migrateAdminAuthorizeImage,
			@NonNull ToggleButton migrateAdminAuthorizeToggle) {
		this.rootView = rootView;
		this.authorizeButton = migrateAdminAuthorizeButton;
		this.authorizeDescription = migrateAdminAuthorizeDescription;
		this.authorizeEditor = migrateAdminAuthorizeEditor;
		this.authorizeEditorContainer = migrateAdminAuthorizeEditorContainer;
		this.authorizeImage = migrateAdminAuthorizeImage;
		this.authorizeToggle = migrateAdminAuthorizeToggle;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MigrateAdminAuthorizeBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static MigrateAdminAuthorizeBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent gives the root fitting layout parameters, but attachToRoot stays false so
		// that attaching happens only through addView below. A true attachToParent therefore needs
		// a non-null parent.
		View root = inflater.inflate(R.layout.migrate_admin_authorize_activity, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MigrateAdminAuthorizeBinding bind(@NonNull View rootView) {
		int id;
		// The labeled block lets a failed lookup jump to the error path, and id still holds the ID
		// that was being sought. Lookups run in order and stop at the first miss: if the
		// description is absent, the message names its ID and the later four views are never
		// searched.
		missingId: {
			id = R.id.migrate_admin_authorize_button;
			MultiButton migrateAdminAuthorizeButton = ViewBindings.findChildViewById(rootView, id);
			if (migrateAdminAuthorizeButton == null) {
				break missingId;
			}

			id = R.id.migrate_admin_authorize_description;
			TextView migrateAdminAuthorizeDescription = ViewBindings.findChildViewById(rootView, id);
			if (migrateAdminAuthorizeDescription == null) {
				break missingId;
			}

			id = R.id.migrate_admin_authorize_editor;
			EditText migrateAdminAuthorizeEditor = ViewBindings.findChildViewById(rootView, id);
			if (migrateAdminAuthorizeEditor == null) {
				break missingId;
			}

			id = R.id.migrate_admin_authorize_editor_container;
			LinearLayout migrateAdminAuthorizeEditorContainer = ViewBindings.findChildViewById(rootView, id);
			if (migrateAdminAuthorizeEditorContainer == null) {
				break missingId;
			}

			id = R.id.migrate_admin_authorize_image;
			ImageView migrateAdminAuthorizeImage = ViewBindings.findChildViewById(rootView, id);
			if (migrateAdminAuthorizeImage == null) {
				break missingId;
			}

			id = R.id.migrate_admin_authorize_toggle;
			ToggleButton migrateAdminAuthorizeToggle = ViewBindings.findChildViewById(rootView, id);
			if (migrateAdminAuthorizeToggle == null) {
				break missingId;
			}

			// A root that is not a LinearLayout fails here with ClassCastException, not with the
			// missing-view error.
			return new MigrateAdminAuthorizeBinding((LinearLayout) rootView,
					migrateAdminAuthorizeButton, migrateAdminAuthorizeDescription, migrateAdminAuthorizeEditor, migrateAdminAuthorizeEditorContainer, migrateAdminAuthorizeImage, migrateAdminAuthorizeToggle);
		}
		// getResourceName turns the numeric ID into its full resource name, so the message says
		// which view the layout lacks.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
