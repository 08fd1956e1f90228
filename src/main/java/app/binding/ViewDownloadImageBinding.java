/*
 * Binds the view_download_image layout, whose root is a FrameLayout. The layout holds a back
 * button and title bar, an image-info area built as a nested ImageInfoBinding, and an operation
 * bar with save and share areas, each with an icon and a text. inflate and inflateWithParent
 * create the tree and pass its root to bind. bind looks up all fourteen children in a fixed order
 * and builds the binding only if each one exists. Otherwise it throws naming the first id that is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

public final class ViewDownloadImageBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The root here is a FrameLayout, not a LinearLayout, so getRoot and the cast in bind use that
     * type.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView backBtn;

    /**
     * Holds a nested binding made from the image_info child, not the child view itself.
     */
    @NonNull
    public final ImageInfoBinding imageInfo;

    @NonNull
    public final LinearLayout imageInfoArea;

    @NonNull
    public final ImageView imageInfoIv;

    @NonNull
    public final TextView imageInfoTv;

    @NonNull
    public final RelativeLayout operationBar;

    @NonNull
    public final LinearLayout operationContent;

    @NonNull
    public final LinearLayout saveArea;

    @NonNull
    public final ImageView saveBtn;

    @NonNull
    public final TextView saveTv;

    @NonNull
    public final LinearLayout shareArea;

    @NonNull
    public final ImageView shareIv;

    @NonNull
    public final TextView shareTv;

    /**
     * title_bar is bound directly as a RelativeLayout, with no nested binding.
     */
    @NonNull
    public final RelativeLayout titleBar;

    /**
     * The parameters are positional and several share a type, so the argument order in the call
     * inside bind must match this list exactly. Swapping two LinearLayouts or two TextViews would
     * compile but wire the wrong views.
     */
    private ViewDownloadImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView backBtn,
                                     @NonNull ImageInfoBinding imageInfo, @NonNull LinearLayout imageInfoArea,
                                     @NonNull ImageView imageInfoIv, @NonNull TextView imageInfoTv,
                                     @NonNull RelativeLayout operationBar,
                                     @NonNull LinearLayout operationContent, @NonNull LinearLayout saveArea,
                                     @NonNull ImageView saveBtn, @NonNull TextView saveTv,
                                     @NonNull LinearLayout shareArea, @NonNull ImageView shareIv,
                                     @NonNull TextView shareTv, @NonNull RelativeLayout titleBar) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.imageInfo = imageInfo;
        this.imageInfoArea = imageInfoArea;
        this.imageInfoIv = imageInfoIv;
        this.imageInfoTv = imageInfoTv;
        this.operationBar = operationBar;
        this.operationContent = operationContent;
        this.saveArea = saveArea;
        this.saveBtn = saveBtn;
        this.saveTv = saveTv;
        this.shareArea = shareArea;
        this.shareIv = shareIv;
        this.shareTv = shareTv;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDownloadImageBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the error can name the one that is missing
        int id;
        // Each step sets id before the lookup, so a break leaves id at the view that failed. For
        // example, if back_btn through save_btn exist but save_tv does not, the error names
        // save_tv, and share_area onward are never looked up.
        missingId: {
            id = R.id.back_btn;
            ImageView backBtn = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.image_info;
            // image_info is taken as a plain View because it is wrapped by ImageInfoBinding.bind
            // on the next line rather than cast.
            View imageInfo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageInfo == null) {
                break missingId;
            }
            // The nested bind runs only after the null check, so a missing image_info is reported
            // by this method under its own id.
            ImageInfoBinding binding_imageInfo = ImageInfoBinding.bind(imageInfo);

            id = R.id.image_info_area;
            LinearLayout imageInfoArea = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageInfoArea == null) {
                break missingId;
            }

            id = R.id.image_info_iv;
            ImageView imageInfoIv = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageInfoIv == null) {
                break missingId;
            }

            id = R.id.image_info_tv;
            TextView imageInfoTv = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageInfoTv == null) {
                break missingId;
            }

            id = R.id.operation_bar;
            RelativeLayout operationBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (operationBar == null) {
                break missingId;
            }

            id = R.id.operation_content;
            LinearLayout operationContent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (operationContent == null) {
                break missingId;
            }

            id = R.id.save_area;
            LinearLayout saveArea = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (saveArea == null) {
                break missingId;
            }

            id = R.id.save_btn;
            ImageView saveBtn = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (saveBtn == null) {
                break missingId;
            }

            id = R.id.save_tv;
            TextView saveTv = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (saveTv == null) {
                break missingId;
            }

            id = R.id.share_area;
            LinearLayout shareArea = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (shareArea == null) {
                break missingId;
            }

            id = R.id.share_iv;
            ImageView shareIv = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (shareIv == null) {
                break missingId;
            }

            id = R.id.share_tv;
            TextView shareTv = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (shareTv == null) {
                break missingId;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The FrameLayout cast assumes the layout root has that type. The arguments follow the
            // constructor's parameter order one for one.
            return new ViewDownloadImageBinding((FrameLayout) rootView, backBtn, binding_imageInfo,
                    imageInfoArea, imageInfoIv, imageInfoTv, operationBar, operationContent,
                    saveArea, saveBtn, saveTv, shareArea, shareIv, shareTv, titleBar);
        }
        // getResourceName gives the package:type/entry name of whichever id was last assigned
        // before the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewDownloadImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ViewDownloadImageBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // The root is inflated detached so that bind gets the FrameLayout root, and it is attached
        // afterwards only when requested.
        View root = inflater.inflate(R.layout.view_download_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
