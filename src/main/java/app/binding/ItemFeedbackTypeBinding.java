/*
 * Wraps a layout whose RelativeLayout root holds one required text view, exposed as
 * tvFeedbackType. inflate builds the tree and passes it to bind, which finds that child or throws
 * NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ItemFeedbackTypeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    
    @NonNull
    public final TextView tvFeedbackType;
    
    private ItemFeedbackTypeBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView _tvFeedbackType) {
        this.rootView = rootView;
        this.tvFeedbackType = _tvFeedbackType;
    }
    
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ItemFeedbackTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ItemFeedbackTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching is handled below so the view is added
        // at most once.
        View root = inflater.inflate(R.layout.item_feedback_type, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ItemFeedbackTypeBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.tv_feedback_type;
            TextView tvFeedbackType = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackType == null) {
                break missingId;
            }
            // The cast requires the layout's top view to be a RelativeLayout; anything else throws
            // ClassCastException.
            return new ItemFeedbackTypeBinding((RelativeLayout) rootView, tvFeedbackType);
        }
        // Reached only when tv_feedback_type was missing, so the message always names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
