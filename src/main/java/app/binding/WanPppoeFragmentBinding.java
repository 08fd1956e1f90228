/*
 * Binds the wan_pppoe_fragment layout to typed fields: a FrameLayout root with a confirm text
 * view, two text editors and a toggle button under it. inflate creates the layout and passes the
 * root to bind. bind looks up the four ids in order and builds the binding only when all exist;
 * otherwise it throws a NullPointerException with the missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WanPppoeFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as TextView, so the cast in bind accepts any TextView subclass at this id, Button
     * included.
     */
    @NonNull
    public final TextView confirm;

    @NonNull
    public final EditText wanPppoeAccountEditor;

    @NonNull
    public final EditText wanPppoePasswordEditor;

    /**
     * The binding only exposes this toggle. It adds no link between its checked state and
     * wanPppoePasswordEditor.
     */
    @NonNull
    public final ToggleButton wanPppoePasswordToggle;

    private WanPppoeFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView confirm,
                                    @NonNull EditText wanPppoeAccountEditor, @NonNull EditText wanPppoePasswordEditor,
                                    @NonNull ToggleButton wanPppoePasswordToggle) {
        this.rootView = rootView;
        this.confirm = confirm;
        this.wanPppoeAccountEditor = wanPppoeAccountEditor;
        this.wanPppoePasswordEditor = wanPppoePasswordEditor;
        this.wanPppoePasswordToggle = wanPppoePasswordToggle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WanPppoeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, because addView is called on it directly.
     */
    @NonNull
    public static WanPppoeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                      boolean attachToParent) {
        View root = inflater.inflate(R.layout.wan_pppoe_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WanPppoeFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Any missing view breaks out with its id for the error below.
        missingId: {
            // The lookup order sets which id is reported. With both the account and password
            // editors missing, the message names wan_pppoe_account_editor, the second lookup.
            id = R.id.confirm;
            TextView confirm = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (confirm == null) {
                break missingId;
            }

            id = R.id.wan_pppoe_account_editor;
            EditText wanPppoeAccountEditor = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (wanPppoeAccountEditor == null) {
                break missingId;
            }

            id = R.id.wan_pppoe_password_editor;
            EditText wanPppoePasswordEditor = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (wanPppoePasswordEditor == null) {
                break missingId;
            }

            id = R.id.wan_pppoe_password_toggle;
            ToggleButton wanPppoePasswordToggle = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
            if (wanPppoePasswordToggle == null) {
                break missingId;
            }

            // Casts the root to FrameLayout, the type getRoot returns. A root of another class
            // fails here after all four lookups succeed.
            return new WanPppoeFragmentBinding((FrameLayout) rootView, confirm,
                    wanPppoeAccountEditor, wanPppoePasswordEditor, wanPppoePasswordToggle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
