/*
 * Renders one promotion row and performs its action when the button is tapped. bind stores the
 * owning activity and the promotion data, loads the icon through the shared image loader, and sets
 * the texts and the button color. onButton logs an analytics event, then acts on the data's action
 * type. It can open a tool or tab in MainActivity through a URI, open a file folder, an in-app
 * view, the store page or a browser. launchTool, launchTab and openFolder also finish the
 * promotion activity. dispatchDraw adds a bottom divider aligned with the title.
 */
package com.xiaomi.router.module.promote;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.file.FileFragmentV3;
import com.xiaomi.router.main.MainActivity;

import java.util.HashMap;

public class PromoteItem extends LinearLayout {
    @BindView(R.id.promote_item_icon)
    ImageView mIcon;

    @BindView(R.id.promote_item_title)
    TextView mTitle;

    @BindView(R.id.promote_item_description)
    TextView mDescription;

    @BindView(R.id.promote_item_button)
    TextView mButton;

    /**
     * Set by bind; onButton relies on bind having run first.
     */
    private CoreResponseData.PromoteData mData;
    private PromoteActivity mActivity;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDividerHeight;
    /**
     * Shared by every row: measured once from the first row drawn and then reused; -1 means not
     * yet measured.
     */
    private static int sLeftEdge = -1;

    public PromoteItem(Context context) {
        this(context, null);
    }

    public PromoteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.divider_color_3));
        // Pixel height of the divider painted along the bottom of the row.
        mDividerHeight = getResources().getDimensionPixelSize(R.dimen.divider_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation completes, so binding happens here and not in the
        // constructor.
        ButterKnife.bind(this);
    }

    public void bind(PromoteActivity activity, CoreResponseData.PromoteData data, DisplayImageOptions options) {
        mActivity = activity;
        mData = data;

        // An empty or failing icon URL falls back to the default icon set in the adapter's
        // options.
        ImageLoader.getInstance().displayImage(mData.iconUrl, mIcon, options);
        mTitle.setText(mData.title);
        mDescription.setText(mData.description);
        mButton.setText(mData.buttonText);
        // buttonTextColor must be a string that Color.parseColor accepts, such as #RRGGBB or
        // #AARRGGBB; otherwise the call throws.
        mButton.setTextColor(Color.parseColor(mData.buttonTextColor));
    }

    @OnClick(R.id.promote_item_button)
    public void onButton() {
        HashMap<String, String> event = new HashMap<String, String>();
        // Logged before dispatch, so every tap is counted, including action types that do nothing.
        event.put("item", mData.title);
        AnalyticsUtils.trackEventWithMap(mActivity, "router_promote_item_click", event);

        // actionType must be non-null, because a String switch calls hashCode on it. Values not
        // listed reach default and do nothing.
        switch (mData.actionType) {
            case "openPluginResource":
                launchTool(mActivity, false, false, mData.actionValue.pluginId);
                break;
            case "openPluginTool":
                launchTool(mActivity, false, true, mData.actionValue.pluginId);
                break;
            case "openEmbeddedResource":
                // Embedded ids are translated through EMBEDDED_ID_MAP first, while plugin actions
                // pass pluginId unchanged.
                launchTool(mActivity, true, false, PromoteConstants.EMBEDDED_ID_MAP.get(mData.actionValue.embeddedId));
                break;
            case "openEmbeddedTool":
                launchTool(mActivity, true, true, PromoteConstants.EMBEDDED_ID_MAP.get(mData.actionValue.embeddedId));
                break;
            case "openTab":
                launchTab(mActivity, mData.actionValue.tab, mData.actionValue.subTab);
                break;
            case "openFolder":
                // The folder path comes from the activity's intent, not from the promotion data.
                openFolder(mActivity, mActivity.getPath());
                break;
            case "openOtherApp":
                break;
            case "openAppView":
                openAppView(mActivity, mData.actionValue.view);
                break;
            case "openMIHomeSale":
                // Logs the store visit before opening it.
                StatLogUploader.log(mActivity, false, "buy_from_mi_home");
                openStore(mActivity, mData.actionValue.url, mData.actionValue.product);
                break;
            case "openBrowser":
                openBrowser(mActivity, mData.actionValue.url);
                break;
            case "openMIUIBackup":
                break;
            default:
                break;
        }
    }

    private void launchTool(Activity activity, boolean embedded, boolean isTool, String id) {
        // Example: embedded true, isTool true and id channel_select give
        // type=embeded&id=channel_select&subtype=tool after the router id; a plugin resource gives
        // type=mpk and subtype=resource.
        String uri = String.format("miwifi://tool?routerId=" + RouterBridge.getInstance().getRouterInfo().routerPrivateId + "&type=%s&id=%s&subtype=%s",
                embedded ? "embeded" : "mpk",
                id,
                isTool ? "tool" : "resource");
        try {
            Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity forward and closes the activities above
            // it, and the URI in the intent data tells it what to open.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setData(Uri.parse(uri));
            activity.startActivity(intent);
            // Closes the promotion screen once the target has been started.
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launchTab(Activity activity, int tab, int subTab) {
        // %d writes tab and subTab as integers, so tab 1 and subTab 0 give &tab=1&subtab=0.
        String uri = String.format("miwifi://tab?routerId=" + RouterBridge.getInstance().getRouterInfo().routerPrivateId + "&tab=%d&subtab=%d", tab, subTab);
        try {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setData(Uri.parse(uri));
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openFolder(Activity activity, String path) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("key_intent_action", 9);
        intent.putExtra("extra_tab_id", 1);
        // A null path defaults to the root data folder.
        if (path == null) {
            path = "/userdisk/data";
        }
        // Paths under /userdisk/data open with the directory type; any other path, such as
        // /mnt/usb1, opens with the usb type.
        if (path.startsWith("/userdisk/data")) {
            intent.putExtra("extra_data", FileFragmentV3.createArguments(path, "directory", true));
        } else {
            intent.putExtra("extra_data", FileFragmentV3.createArguments(path, "usb", true));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    private void openAppView(Activity activity, String view) {
        try {
            // Implicit intent whose action is the package prefix plus the view name; if nothing
            // handles it, the exception is logged and nothing opens.
            Intent intent = new Intent("com.xiaomi.router." + view);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void openStore(Activity activity, String url, String content) {
        // A null or empty url is replaced with a store search for the URL-encoded product name.
        if (TextUtils.isEmpty(url)) {
            url = String.format("http://store.example/shop/search?source=com.xiaomi.router&keyword=%s", Uri.encode(content));
        }
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("key_intent_action", 14);
        intent.putExtra("store_url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Unlike the other routes into MainActivity, this one leaves the promotion screen open.
        activity.startActivity(intent);
    }

    private void openBrowser(Activity activity, String url) {
        try {
            // Any failure, including having no activity to handle the URL, is caught and logged.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The title's on-screen x position is taken from the first row drawn and reused by every
        // later row.
        if (sLeftEdge == -1) {
            int[] position = new int[2];
            mTitle.getLocationOnScreen(position);
            sLeftEdge = position[0];
        }
        // Drawn after the children so that the divider sits on top. It spans from that x to the
        // row's right edge over the bottom mDividerHeight pixels, for example 179 to 180 on a
        // 180-pixel row with a 1-pixel divider.
        canvas.drawRect(
                new RectF(sLeftEdge,
                        getHeight() - mDividerHeight,
                        getRight(),
                        getHeight()),
                mPaint);
    }
}
