/*
 * Renders one tool entry in the download explorer with title, icon, an optional recommend or
 * experimental tag, an update dot, a badge poster and the install state. ButterKnife binds the
 * children in onFinishInflate, after which bindTool may be called many times as the row is reused.
 * Every bindTool resets the views, fills them from the tool and, for a pending status, subscribes
 * to ToolStateHolder events. Those events update the install state until a final status
 * unsubscribes, and detaching also unsubscribes. Clicking opens the tool and hides its badge.
 */
package com.xiaomi.router.download.explorer;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.module.badge.Badge;
import com.xiaomi.router.module.badge.BadgeManager;
import com.xiaomi.router.toolbox.ToolStateHolder;
import com.xiaomi.router.toolbox.ToolStatus;
import com.xiaomi.router.toolbox.tools.MpkTool;
import com.xiaomi.router.toolbox.tools.Tool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadExplorerItemViewV3 extends FrameLayout {
    @BindView(R.id.icon)
    ImageView mToolItemIcon;
    @BindView(R.id.waiting)
    TextView mWaiting;
    @BindView(R.id.download_explorer_item_name)
    TextView mToolItemName;
    @BindView(R.id.install_progress)
    ProgressBar mInstallProgress;
    @BindView(R.id.download_explorer_item_arrow)
    View mDownloadExplorerItemArrow;
    @BindView(R.id.download_explore_item_seperate_line)
    View mDownloadExplorerSeperateLine;
    @BindView(R.id.exp_indicator)
    TextView mIndicator;
    @BindView(R.id.update_indicator)
    View mUpdateIndicator;
    @BindView(R.id.update_post)
    ImageView mUpdatePost;

    /**
     * The tool shown right now; null before the first bindTool, which the event and click handlers
     * check.
     */
    Tool tool;

    public DownloadExplorerItemViewV3(Context context) {
        super(context);
    }

    public DownloadExplorerItemViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binding waits for inflation to finish because the child views exist only then; every bound
     * field is null before this.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }

    public void hideSeparatorLine() {
        mDownloadExplorerSeperateLine.setVisibility(INVISIBLE);
    }

    /**
     * Requires an inflated view; a null item throws when getTitle is called.
     */
    public void bindTool(Tool item) {
        // Clears the previous tool's state first, since the code below only turns on what the new
        // tool needs.
        resetViews();
        this.tool = item;
        mToolItemName.setText(item.getTitle());

        // Only pending tools subscribe to state events, and the isRegistered check keeps a reused
        // row from subscribing twice.
        if (ToolStatus.isPending(tool.getStatus())) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        // The string is an http(s) URL for the image loader or a drawable id written in decimal,
        // as ResourceSearchTool.getIcon produces; other text makes parseInt throw
        // NumberFormatException.
        String icon = item.getIcon(72, 72);
        if (icon.startsWith("http")) {
            ImageLoader.getInstance().displayImage(icon, mToolItemIcon);
        } else {
            mToolItemIcon.setImageResource(Integer.parseInt(icon));
        }

        // Tags, badge and install state apply only to MpkTool; other tools keep the reset look
        // with the arrow shown.
        if (item instanceof MpkTool) {
            MpkTool mpkTool = (MpkTool) item;
            // A recommended tool shows the recommend tag even if it is also in the exp category.
            if (mpkTool.isRecommended()) {
                mIndicator.setText(R.string.tool_indicator_recommend);
                mIndicator.setVisibility(View.VISIBLE);
            } else {
                if (mpkTool.hasCategory("exp")) {
                    mIndicator.setText(R.string.tool_indicator_exp);
                    mIndicator.setVisibility(View.VISIBLE);
                }
            }

            if (mpkTool.isEnabled()) {
                mUpdateIndicator.setVisibility(View.VISIBLE);
            } else {
                mUpdateIndicator.setVisibility(View.GONE);
            }

            // Looks up the badge by tool id; the poster appears only when a badge exists and is
            // shown.
            Badge badge = BadgeManager.getInstance().getBadge(mpkTool.getId());
            if (badge != null && badge.isShown()) {
                mUpdatePost.setVisibility(VISIBLE);

                Object extra = badge.getExtra();
                // The poster URL comes from the badge extra, so another extra type leaves the
                // poster view shown but empty.
                if (extra != null && (extra instanceof CoreResponseData.BadgePluginData)) {
                    CoreResponseData.BadgePluginData data = (CoreResponseData.BadgePluginData) extra;
                    if (!TextUtils.isEmpty(data.postUrl)) {
                        // Posters are cached in memory and on disk, and each decoded bitmap is
                        // cropped by the preprocessor before caching and display.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheInMemory(true).cacheOnDisk(true)
                                .preProcessor(new BitmapProcessor() {
                                    // Crops the poster centered to the aspect ratio of the 35dp x 35dp target.
                                    @Override
                                    public Bitmap process(Bitmap bitmap) {
                                        // Example at 3x density: both sides are 105 px, so for a
                                        // 200x100 bitmap newHeight is 200 and newWidth is 100.
                                        int width = (int) DisplayUtil.dpToPx(getContext(), 35);
                                        int height = (int) DisplayUtil.dpToPx(getContext(), 35);
                                        int newHeight = (int) (1.0f * height / width * bitmap.getWidth());
                                        int newWidth = (int) (width * 1.0 / height) * bitmap.getHeight();

                                        int x = 0;
                                        int y = 0;
                                        int widthLimit = bitmap.getWidth();
                                        int heightLimit = bitmap.getHeight();
                                        // In that example newHeight 200 is not below 100, so the
                                        // whole height stays and y is 0.
                                        if (newHeight < bitmap.getHeight()) {
                                            heightLimit = bitmap.getHeight() - newHeight;
                                            y = heightLimit / 2;
                                            heightLimit = bitmap.getHeight() - heightLimit;
                                        }
                                        // newWidth 100 is below 200, so the 100 px surplus is
                                        // split: x is 50 and the width kept is 100, a centered
                                        // 100x100 crop.
                                        if (newWidth < bitmap.getWidth()) {
                                            widthLimit = bitmap.getWidth() - newWidth;
                                            x = widthLimit / 2;
                                            widthLimit = bitmap.getWidth() - widthLimit;
                                        }
                                        Bitmap res = Bitmap.createBitmap(bitmap, x, y, widthLimit, heightLimit);
                                        // The input is recycled only when a different bitmap was
                                        // returned, since recycling the result would leave nothing
                                        // to display.
                                        if (res != bitmap) {
                                            bitmap.recycle();
                                        }
                                        return res;
                                    }
                                })
                                .build();
                        ImageLoader.getInstance().displayImage(data.postUrl, mUpdatePost, options);
                    }
                }
            }

            // Applies the current status at once, so a row bound during an install shows it before
            // any event comes in.
            updateInstallState(new ToolStateHolder((MpkTool) tool, tool.getStatus()));
        }
    }

    /**
     * Restores defaults: arrow and separator shown; waiting text, progress, tags, update dot and
     * poster hidden; icon cleared.
     */
    private void resetViews() {
        mWaiting.setVisibility(GONE);
        mInstallProgress.setVisibility(GONE);
        mDownloadExplorerItemArrow.setVisibility(VISIBLE);
        mDownloadExplorerSeperateLine.setVisibility(VISIBLE);
        mToolItemIcon.setImageDrawable(null);
        mIndicator.setVisibility(GONE);
        mUpdateIndicator.setVisibility(GONE);
        mUpdatePost.setVisibility(GONE);
    }

    /**
     * The case is taken from the bound tool's own status, so the result follows whatever status
     * that tool object holds when this runs.
     */
    private void updateInstallState(ToolStateHolder holder) {
        switch (tool.getStatus()) {
            // Queued operations show the waiting label instead of the arrow.
            case WAITING_TO_UNINSTALL:
            case WAITING_TO_INSTALL:
                mWaiting.setVisibility(VISIBLE);
                mDownloadExplorerItemArrow.setVisibility(GONE);
                mInstallProgress.setVisibility(GONE);
                break;
            // A running install or uninstall shows the progress bar instead of the arrow.
            case INSTALLLING:
            case UNISTALLING:
                mWaiting.setVisibility(GONE);
                mInstallProgress.setVisibility(VISIBLE);
                mDownloadExplorerItemArrow.setVisibility(GONE);
                break;
            // Terminal states bring back the arrow and unsubscribe, since this row expects no more
            // changes.
            case UNINSTALLED:
            case UNINSTALL_FAILED:
            case INSTALLED:
            case INSTALL_FAILED:
                mInstallProgress.setVisibility(GONE);
                mWaiting.setVisibility(GONE);
                mDownloadExplorerItemArrow.setVisibility(VISIBLE);
                EventBus.getDefault().unregister(this);
                break;
            // Other statuses leave the views unchanged.
            default:
                break;
        }
    }

    /**
     * Runs on the main thread so views can be changed directly; receives every posted
     * ToolStateHolder while subscribed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolStateHolder holder) {
        // Ignores events before any tool is bound or without a tool.
        if (tool == null || holder.getTool() == null) {
            return;
        }

        // Only events whose tool name equals the current router's private id pass, so other
        // routers' events are dropped.
        if (!RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(holder.getToolName())) {
            return;
        }

        // Multiple rows can be subscribed together, so only the event for this row's tool id is
        // applied.
        if (!tool.getId().equals(holder.getTool().getId())) {
            return;
        }

        updateInstallState(holder);
    }

    /**
     * Unsubscribes so an off-screen row stops getting events.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Bound to item_view via ButterKnife; ignored until a tool is bound.
     */
    @OnClick(R.id.item_view)
    void onClick() {
        if (tool != null) {
            tool.open(getContext());
            // Hides the badge once the tool is opened, so the next bindTool for this tool shows no
            // poster.
            BadgeManager.getInstance().hideBadge(tool.getId());
        }
    }
}
