/*
 * Inflates or wraps the client_block_mode_activity layout, exposing its LinearLayout root and two
 * TitleDescriptionAndChecker children. Both inflate overloads hand the new view to bind, which
 * looks up modeBlack and then modeWhite. It throws a NullPointerException naming the first id it
 * cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;

public final class ClientBlockModeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TitleDescriptionAndChecker modeBlack;

    @NonNull
    public final TitleDescriptionAndChecker modeWhite;

    /**
     * Both children have the same type, so swapped arguments would compile and bind each field to
     * the other view.
     */
    private ClientBlockModeBinding(@NonNull LinearLayout rootView,
            @NonNull TitleDescriptionAndChecker modeBlack,
            @NonNull TitleDescriptionAndChecker modeWhite) {
        this.root = rootView;
        this.modeBlack = modeBlack;
        this.modeWhite = modeWhite;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ClientBlockModeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClientBlockModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the layout's own root comes back for bind; when asked, the
        // root is attached afterwards with addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.client_block_mode_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClientBlockModeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // If mode_black is missing, the mode_white lookup never runs and the error names
            // mode_black even if both are absent.
            id = R.id.mode_black;
            TitleDescriptionAndChecker modeBlack = ViewBindings.findChildViewById(rootView, id);
            if (modeBlack == null) {
                break missingId;
            }

            id = R.id.mode_white;
            TitleDescriptionAndChecker modeWhite = ViewBindings.findChildViewById(rootView, id);
            if (modeWhite == null) {
                break missingId;
            }

            // The cast requires the bound root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new ClientBlockModeBinding((LinearLayout) rootView, modeBlack, modeWhite);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
