/*
 * Binds the activity_mesh_tree layout: a LinearLayout root holding eighteen required child views,
 * among them a Button, a SwipeRefreshLayout, a RecyclerView, four ImageViews and eight TextViews.
 * inflate builds the tree and hands the root to bind. bind looks up each child in the order listed
 * and either returns a holder with all eighteen set or throws naming the first one it could not
 * find. The public final fields are the callers' only access to those views, and getRoot returns
 * the LinearLayout to place on screen.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshTreeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each field is set once in the constructor from a view that bind has confirmed exists, so
     * none is null after construction.
     */
    @NonNull
    public final Button deepTest;

    @NonNull
    public final FrameLayout flMeshTreeGif;

    @NonNull
    public final ImageView ivMeshGifCap;

    @NonNull
    public final ImageView ivMeshGifRe;

    /**
     * Typed and cast as RelativeLayout, so the element with id ll_mesh_main must be a
     * RelativeLayout or a subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final RelativeLayout llMeshMain;

    @NonNull
    public final LinearLayout llMeshTreeList;

    @NonNull
    public final ImageView mIcon;

    @NonNull
    public final TextView meshConnetHelp;

    @NonNull
    public final ImageView meshTreeBack;

    @NonNull
    public final SwipeRefreshLayout refresh;

    @NonNull
    public final RecyclerView rvChildMesh;

    @NonNull
    public final TextView tvMainMesh;

    @NonNull
    public final TextView tvMainMeshState;

    @NonNull
    public final TextView tvMeshAdd;

    @NonNull
    public final TextView tvMeshGifCap;

    @NonNull
    public final TextView tvMeshGifCapOffline;

    @NonNull
    public final TextView tvMeshGifRe;

    @NonNull
    public final TextView tvMeshGifReOffline;

    /**
     * Nineteen parameters, eight of them TextViews and four ImageViews, so two same-typed
     * arguments swapped would still compile; the call in bind must keep this exact order.
     */
    private MeshTreeBinding(@NonNull LinearLayout rootView, @NonNull Button deepTest,
            @NonNull FrameLayout flMeshTreeGif, @NonNull ImageView ivMeshGifCap,
            @NonNull ImageView ivMeshGifRe, @NonNull RelativeLayout llMeshMain,
            @NonNull LinearLayout llMeshTreeList, @NonNull ImageView mIcon,
            @NonNull TextView meshConnetHelp, @NonNull ImageView meshTreeBack,
            @NonNull SwipeRefreshLayout refresh, @NonNull RecyclerView rvChildMesh,
            @NonNull TextView tvMainMesh, @NonNull TextView tvMainMeshState,
            @NonNull TextView tvMeshAdd, @NonNull TextView tvMeshGifCap,
            @NonNull TextView tvMeshGifCapOffline, @NonNull TextView tvMeshGifRe,
            @NonNull TextView tvMeshGifReOffline) {
        this.rootView = rootView;
        this.deepTest = deepTest;
        this.flMeshTreeGif = flMeshTreeGif;
        this.ivMeshGifCap = ivMeshGifCap;
        this.ivMeshGifRe = ivMeshGifRe;
        this.llMeshMain = llMeshMain;
        this.llMeshTreeList = llMeshTreeList;
        this.mIcon = mIcon;
        this.meshConnetHelp = meshConnetHelp;
        this.meshTreeBack = meshTreeBack;
        this.refresh = refresh;
        this.rvChildMesh = rvChildMesh;
        this.tvMainMesh = tvMainMesh;
        this.tvMainMeshState = tvMainMeshState;
        this.tvMeshAdd = tvMeshAdd;
        this.tvMeshGifCap = tvMeshGifCap;
        this.tvMeshGifCapOffline = tvMeshGifCapOffline;
        this.tvMeshGifRe = tvMeshGifRe;
        this.tvMeshGifReOffline = tvMeshGifReOffline;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeshTreeBinding inflate(@NonNull LayoutInflater inflater) {
        // The single-argument form inflates without a parent, so layout_ attributes on the root
        // element get no container to build params from, and the view comes back unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeshTreeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false here so that bind always receives the inflated root itself. With
        // attach true, the inflater would return the parent instead, and bind would then cast the
        // parent to LinearLayout.
        View root = inflater.inflate(R.layout.activity_mesh_tree, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeshTreeBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the id of the first missing one is reported.
        int id;
        missingId: {
            // If deep_test and refresh are both absent, the error names deep_test alone, because
            // the break at the first failure skips the other seventeen lookups.
            id = R.id.deep_test;
            Button deepTest = (Button) ViewBindings.findChildViewById(rootView, id);
            if (deepTest == null) {
                break missingId;
            }

            id = R.id.fl_mesh_tree_gif;
            FrameLayout flMeshTreeGif = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flMeshTreeGif == null) {
                break missingId;
            }

            id = R.id.iv_mesh_gif_cap;
            ImageView ivMeshGifCap = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivMeshGifCap == null) {
                break missingId;
            }

            id = R.id.iv_mesh_gif_re;
            ImageView ivMeshGifRe = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivMeshGifRe == null) {
                break missingId;
            }

            id = R.id.ll_mesh_main;
            RelativeLayout llMeshMain = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (llMeshMain == null) {
                break missingId;
            }

            id = R.id.ll_mesh_tree_list;
            LinearLayout llMeshTreeList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llMeshTreeList == null) {
                break missingId;
            }

            id = R.id.m_icon;
            ImageView mIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (mIcon == null) {
                break missingId;
            }

            id = R.id.mesh_connet_help;
            TextView meshConnetHelp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (meshConnetHelp == null) {
                break missingId;
            }

            id = R.id.mesh_tree_back;
            ImageView meshTreeBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (meshTreeBack == null) {
                break missingId;
            }

            id = R.id.refresh;
            // The found view must be a SwipeRefreshLayout or a subclass; a different widget with
            // this id passes the null check and then fails this cast with ClassCastException.
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refresh == null) {
                break missingId;
            }

            id = R.id.rv_child_mesh;
            RecyclerView rvChildMesh = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvChildMesh == null) {
                break missingId;
            }

            id = R.id.tv_mainMesh;
            TextView tvMainMesh = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMainMesh == null) {
                break missingId;
            }

            id = R.id.tv_mainMeshState;
            TextView tvMainMeshState = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMainMeshState == null) {
                break missingId;
            }

            id = R.id.tv_mesh_add;
            TextView tvMeshAdd = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMeshAdd == null) {
                break missingId;
            }

            id = R.id.tv_mesh_gif_cap;
            TextView tvMeshGifCap = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMeshGifCap == null) {
                break missingId;
            }

            id = R.id.tv_mesh_gif_cap_offline;
            TextView tvMeshGifCapOffline = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMeshGifCapOffline == null) {
                break missingId;
            }

            id = R.id.tv_mesh_gif_re;
            TextView tvMeshGifRe = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMeshGifRe == null) {
                break missingId;
            }

            id = R.id.tv_mesh_gif_re_offline;
            TextView tvMeshGifReOffline = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMeshGifReOffline == null) {
                break missingId;
            }

            // The arguments follow the constructor's parameter order field by field. Reordering
            // either side without the other would, for example, put the tv_mesh_gif_cap_offline
            // view into tvMeshGifReOffline, and it would still compile.
            return new MeshTreeBinding((LinearLayout) rootView, deepTest, flMeshTreeGif, ivMeshGifCap,
                    ivMeshGifRe, llMeshMain, llMeshTreeList, mIcon, meshConnetHelp, meshTreeBack,
                    refresh, rvChildMesh, tvMainMesh, tvMainMeshState, tvMeshAdd, tvMeshGifCap,
                    tvMeshGifCapOffline, tvMeshGifRe, tvMeshGifReOffline);
        }
        // id holds the value assigned just before the failed lookup. For example, it is
        // R.id.tv_mesh_gif_re_offline when only that last view is missing and all seventeen
        // earlier lookups succeeded; getResourceName renders it as package:id/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
