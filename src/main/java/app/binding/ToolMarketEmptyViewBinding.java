/*
 * Binds the tool_market_empty_view layout, which exposes no child views: apart from the root, its
 * only field is the root itself, again typed as a RelativeLayout. bind performs no id lookups and
 * reads no resources.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xiaomi.router.R;

/**
 * ViewBinding实现类，对应布局文件tool_market_empty_view.xml
 * Build from:tool_market_empty_view.xml
 */
public final class ToolMarketEmptyViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;
    /**
     * Refers to the same object as root, so changes made through either field show on both.
     */
    @NonNull
    public final RelativeLayout toolMarketEmptyView;

    private ToolMarketEmptyViewBinding(@NonNull RelativeLayout root,
            @NonNull RelativeLayout toolMarketEmptyView) {
        this.root = root;
        this.toolMarketEmptyView = toolMarketEmptyView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ToolMarketEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolMarketEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        View root = inflater.inflate(R.layout.tool_market_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolMarketEmptyViewBinding bind(@NonNull View rootView) {
        // An explicit check despite @NonNull, because the annotation is not enforced at runtime; a
        // null argument fails here with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the supplied root is not a RelativeLayout; both constructor
        // arguments come from this single cast value.
        RelativeLayout toolMarketEmptyView = (RelativeLayout) rootView;

        return new ToolMarketEmptyViewBinding((RelativeLayout) rootView, toolMarketEmptyView);
    }
}
