/*
 * Binds the new_feature_item_view layout, rooted at a custom NewFeatureItemView, to a holder
 * exposing a description, icon, intro container, sliding toggle and title. The inflate overloads
 * produce the tree and delegate to bind, which probes the five children in a fixed order inside
 * nested checks. The first absent child aborts construction with a NullPointerException naming it,
 * so every public field of a returned binding is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.module.guideview.NewFeatureItemView;

public final class NewFeatureItemBinding implements ViewBinding {
    @NonNull
    private final NewFeatureItemView root;

    @NonNull
    public final TextView desc;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RelativeLayout simpleIntro;

    @NonNull
    public final SlidingButton slidingBtn;

    @NonNull
    public final TextView title;

    private NewFeatureItemBinding(@NonNull NewFeatureItemView root, @NonNull TextView desc, @NonNull ImageView icon, @NonNull RelativeLayout simpleIntro, @NonNull SlidingButton slidingBtn, @NonNull TextView title) {
        this.root = root;
        this.desc = desc;
        this.icon = icon;
        this.simpleIntro = simpleIntro;
        this.slidingBtn = slidingBtn;
        this.title = title;
    }

    @Override
    @NonNull
    public NewFeatureItemView getRoot() {
        return root;
    }

    @NonNull
    public static NewFeatureItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewFeatureItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while not attaching lets the parent's LayoutParams be generated;
        // addView below attaches only on request and dereferences parent then.
        View root = inflater.inflate(R.layout.new_feature_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewFeatureItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is desc, icon, simple_intro, sliding_btn, title; for example, if
        // simple_intro is absent, id holds its ID when the break runs, and later children are
        // never searched.
        missingId:
        {
            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, R.id.desc);
            if (desc != null) {
                // The icon and title IDs are read from the butterknife R class, the others from
                // the same R class as the layout.
                id = butterknife.R.id.icon;
                ImageView icon = ViewBindings.findChildViewById(rootView, butterknife.R.id.icon);
                if (icon != null) {
                    id = R.id.simple_intro;
                    RelativeLayout simpleIntro = ViewBindings.findChildViewById(rootView, R.id.simple_intro);
                    if (simpleIntro != null) {
                        id = R.id.sliding_btn;
                        SlidingButton slidingBtn = ViewBindings.findChildViewById(rootView, R.id.sliding_btn);
                        if (slidingBtn != null) {
                            id = butterknife.R.id.title;
                            TextView title = ViewBindings.findChildViewById(rootView, butterknife.R.id.title);
                            if (title != null) {
                                // Throws ClassCastException if the inflated root is not a
                                // NewFeatureItemView.
                                return new NewFeatureItemBinding((NewFeatureItemView) rootView, desc, icon, simpleIntro, slidingBtn, title);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
