/*
 * Binds the ten required children of a layout with a LinearLayout root to typed fields. inflate
 * builds the tree and passes it to bind, and bind can also be called with a tree built elsewhere.
 * bind looks up each child in a fixed order and throws NullPointerException naming the first
 * absent id, so an instance exists only when every field is set. Callers keep the binding and
 * reach the views through its final fields and getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.router.R;

public final class FragmentMeshExtendingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    
    @NonNull
    public final TextView meshExtendContinueBtn;
    
    @NonNull
    public final LinearLayout meshExtendingBtnLayout;
    
    @NonNull
    public final ImageView meshExtendingFailIv;
    
    @NonNull
    public final RelativeLayout meshExtendingFailLayout;
    
    @NonNull
    public final TextView meshExtendingLastBtn;
    
    /**
     * Typed as LottieAnimationView from the Lottie library, so the layout must place that view
     * class at this id.
     */
    @NonNull
    public final LottieAnimationView meshExtendingLottieView;
    
    @NonNull
    public final RelativeLayout meshExtendingProgressLayout;
    
    @NonNull
    public final TextView meshExtendingRetryBtn;
    
    @NonNull
    public final TextView meshSubDescription;
    
    @NonNull
    public final TextView meshSubTitle;
    
    /**
     * Private, so instances come only from bind after every child has been found.
     */
    private FragmentMeshExtendingBinding(@NonNull LinearLayout rootView,
            @NonNull TextView _meshExtendContinueBtn, @NonNull LinearLayout _meshExtendingBtnLayout,
            @NonNull ImageView _meshExtendingFailIv, @NonNull RelativeLayout _meshExtendingFailLayout,
            @NonNull TextView _meshExtendingLastBtn, @NonNull LottieAnimationView _meshExtendingLottieView,
            @NonNull RelativeLayout _meshExtendingProgressLayout,
            @NonNull TextView _meshExtendingRetryBtn, @NonNull TextView _meshSubDescription,
            @NonNull TextView _meshSubTitle) {
        this.rootView = rootView;
        this.meshExtendContinueBtn = _meshExtendContinueBtn;
        this.meshExtendingBtnLayout = _meshExtendingBtnLayout;
        this.meshExtendingFailIv = _meshExtendingFailIv;
        this.meshExtendingFailLayout = _meshExtendingFailLayout;
        this.meshExtendingLastBtn = _meshExtendingLastBtn;
        this.meshExtendingLottieView = _meshExtendingLottieView;
        this.meshExtendingProgressLayout = _meshExtendingProgressLayout;
        this.meshExtendingRetryBtn = _meshExtendingRetryBtn;
        this.meshSubDescription = _meshSubDescription;
        this.meshSubTitle = _meshSubTitle;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static FragmentMeshExtendingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static FragmentMeshExtendingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can produce suitable layout params. Attaching stays
        // false here and happens below, so the view is added once.
        View root = inflater.inflate(R.layout.fragment_mesh_extending_layout, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static FragmentMeshExtendingBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        missingId: {
            // If this first lookup fails, id holds mesh_extend_continue_btn at the break and no
            // later view is searched.
            id = R.id.mesh_extend_continue_btn;
            TextView meshExtendContinueBtn = ViewBindings.findChildViewById(rootView, id);
            if (meshExtendContinueBtn == null) {
                break missingId;
            }
            id = R.id.mesh_extending_btn_layout;
            LinearLayout meshExtendingBtnLayout = ViewBindings.findChildViewById(rootView, id);
            if (meshExtendingBtnLayout == null) {
                break missingId;
            }
            id = R.id.mesh_extending_fail_iv;
            ImageView meshExtendingFailIv = ViewBindings.findChildViewById(rootView, id);
            if (meshExtendingFailIv == null) {
                break missingId;
            }
            id = R.id.mesh_extending_fail_layout;
            RelativeLayout meshExtendingFailLayout = ViewBindings.findChildViewById(rootView, id);
            if (meshExtendingFailLayout == null) {
                break missingId;
            }
            id = R.id.mesh_extending_last_btn;
            TextView meshExtendingLastBtn = ViewBindings.findChildViewById(rootView, id);
            if (meshExtendingLastBtn == null) {
                break missingId;
            }
            id = R.id.mesh_extending_lottie_view;
            // The generic lookup infers LottieAnimationView from the variable type. A different
            // view class at this id throws ClassCastException here rather than reaching the null
            // check.
            LottieAnimationView meshExtendingLottieView = ViewBindings.findChildViewById(rootView, id);
            if (meshExtendingLottieView == null) {
                break missingId;
            }
            id = R.id.mesh_extending_progress_layout;
            RelativeLayout meshExtendingProgressLayout = ViewBindings.findChildViewById(rootView, id);
            if (meshExtendingProgressLayout == null) {
                break missingId;
            }
            id = R.id.mesh_extending_retry_btn;
            TextView meshExtendingRetryBtn = ViewBindings.findChildViewById(rootView, id);
            if (meshExtendingRetryBtn == null) {
                break missingId;
            }
            id = R.id.mesh_sub_description;
            TextView meshSubDescription = ViewBindings.findChildViewById(rootView, id);
            if (meshSubDescription == null) {
                break missingId;
            }
            id = R.id.mesh_sub_title;
            TextView meshSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (meshSubTitle == null) {
                break missingId;
            }
            // The argument order must match the constructor. Many arguments share the TextView or
            // RelativeLayout type, so a swap would still compile but bind the wrong views.
            return new FragmentMeshExtendingBinding((LinearLayout) rootView, meshExtendContinueBtn,
                    meshExtendingBtnLayout, meshExtendingFailIv, meshExtendingFailLayout,
                    meshExtendingLastBtn, meshExtendingLottieView, meshExtendingProgressLayout,
                    meshExtendingRetryBtn, meshSubDescription, meshSubTitle);
        }
        // Reached only through a break, with id set to the child that was not found.
        // getResourceName gives its readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
