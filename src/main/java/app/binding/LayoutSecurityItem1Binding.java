/*
 * Wraps a layout whose LinearLayout root holds one required TitleDescriptionAndStatus widget,
 * exposed as tds. inflate builds the tree and passes it to bind, which finds that child or throws
 * NullPointerException naming its id.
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
import com.xiaomi.router.common.widget.TitleDescriptionAndStatus;

public final class LayoutSecurityItem1Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    
    @NonNull
    public final TitleDescriptionAndStatus tds;
    
    private LayoutSecurityItem1Binding(@NonNull LinearLayout rootView,
            @NonNull TitleDescriptionAndStatus _tds) {
        this.rootView = rootView;
        this.tds = _tds;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static LayoutSecurityItem1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static LayoutSecurityItem1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching is handled below so the view is added
        // at most once.
        View root = inflater.inflate(R.layout.layout_security_item_1, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static LayoutSecurityItem1Binding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.tds;
            TitleDescriptionAndStatus tds = ViewBindings.findChildViewById(rootView, id);
            if (tds == null) {
                break missingId;
            }
            // The cast requires the layout's top view to be a LinearLayout; any other root type
            // throws ClassCastException here.
            return new LayoutSecurityItem1Binding((LinearLayout) rootView, tds);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
