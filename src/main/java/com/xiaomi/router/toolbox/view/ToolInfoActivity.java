/*
 * Shows the detail screen for one MpkTool handed over through MemCache and drives its install or
 * uninstall. onCreate takes the tool out of the cache (finishing if absent), sets up the title and
 * sliding panel, requests details through ToolApi to fill the text and a cropped image, and starts
 * an install at once if the tool has an upgrade. Status changes arrive as ToolStateHolder events
 * on the main thread, are filtered to this router and tool, and updateActionButton relabels the
 * button. When an install reaches INSTALLED, pendingFinish makes the next INSTALLED_TOOLS_LOADED
 * ToolEvent open the installed tool and close the screen.
 */
package com.xiaomi.router.toolbox.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.cache.MemCache;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.toolbox.MpkDataLoadType;
import com.xiaomi.router.toolbox.ToolEvent;
import com.xiaomi.router.toolbox.ToolManager;
import com.xiaomi.router.toolbox.ToolStateHolder;
import com.xiaomi.router.toolbox.ToolStatus;
import com.xiaomi.router.toolbox.tools.MpkTool;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToolInfoActivity extends BaseActivity {

    /**
     * Key under which the caller stores the tool in MemCache before starting this activity;
     * onCreate reads it and removes it.
     */
    public static final String TOOL_KEY = "ToolInfoActivity_tool";
    /**
     * Cleared after the first global layout so the panel height is computed only once.
     */
    private boolean firstLayout = true;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.pluginv2_information_icon)
    ImageView mImage;

    @BindView(R.id.mDragBar)
    LinearLayout mMDragBar;

    @BindView(R.id.information)
    TextView mInformation;

    @BindView(R.id.mSlidingUpPanel)
    SlidingUpPanelLayout mSlidingUpPanel;

    @BindView(R.id.action_btn)
    TextView mActionBtn;

    MpkTool tool;

    /**
     * Set when the status becomes INSTALLED and read by the ToolEvent handler; cleared when a new
     * install starts or once that handler has run.
     */
    private boolean pendingFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_info_activity);
        ButterKnife.bind(this);
        tool = (MpkTool) MemCache.getInstance().get(TOOL_KEY);
        // The entry is removed right after reading, so each cached tool is consumed by a single
        // launch.
        MemCache.getInstance().remove(TOOL_KEY);
        if (tool == null) {
            // Without a tool none of the setup below can run, so the screen closes before touching
            // any view.
            finish();
            return;
        }
        mTitleBar.setTitle(tool.getTitle());
        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The listener fires on every layout pass; the flag limits the work to the first pass,
        // once the panel has its measured height.
        mSlidingUpPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    // first layout only respect the height.
                    final int panelHeight = mSlidingUpPanel.getHeight() - (int) (220 * getResources().getDisplayMetrics().density);
                    mSlidingUpPanel.setPanelHeight(panelHeight);
                    firstLayout = false;
                }

            }
        });

        //设置拖动的view
        mSlidingUpPanel.setDragView(mMDragBar);

        // Requests details for this tool id and its plugin appVersion; errors are ignored, so on
        // failure the text and image stay empty.
        ToolApi.getMpkDetail(null, tool.getId(), tool.getPlugin().appVersion, new ApiRequest.Callback2<ToolResponseData.MpkDetailResponse>() {
            @Override
            public void deliverResponse(ToolResponseData.MpkDetailResponse response) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                // updateTime arrives as a string of milliseconds since the epoch; Long.parseLong
                // throws if it is not numeric.
                Date date = new Date(Long.parseLong(response.data.updateTime));
                String dateStr = format.format(date);
                mInformation.setText(getString(R.string.tool_info_intro_detail, response.data.introduction, response.data.developerName, dateStr));

                DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).preProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        // Crops the top of the bitmap to the image view's aspect at the bitmap's
                        // full width: a 1080x600 view and a 540x800 bitmap give a scale of
                        // 1080/540 = 2 and a kept height of 600/2 = 300, so 540x300; a bitmap
                        // shorter than that stays whole.
                        double height = mImage.getMeasuredHeight();
                        double width = mImage.getMeasuredWidth();
                        Bitmap ret = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), Math.min((int) (height / (width * 1.0 / bitmap.getWidth())), bitmap.getHeight()));
                        // createBitmap can return the source itself when the crop covers it
                        // entirely, so the source is recycled only when a new bitmap was made.
                        if (ret != bitmap) {
                            bitmap.recycle();
                        }
                        return ret;
                    }
                }).build();
                // Only the first detail image is displayed.
                ImageLoader.getInstance().displayImage(response.data.detailImage.get(0), mImage, displayImageOptions);
            }

            @Override
            public void deliverError(RouterError error) {

            }
        });

        // With an upgrade the install starts as soon as the screen opens, after registering so the
        // activity sees the status events.
        if (tool.hasUpgrade()) {
            EventBus.getDefault().register(this);
            ToolManager.getInstance().startInstall(tool);
        }
        // The first holder carries the current status, so the button is correct before any event
        // arrives.
        updateActionButton(new ToolStateHolder(tool, tool.getStatus()));
    }

    /**
     * Chooses the button text and enabled state from tool.getStatus(), not from the holder; the
     * holder is read only for its error when the install failed. UNISTALLING changes only the
     * text, keeping the disabled state set by the click.
     */
    private void updateActionButton(ToolStateHolder event) {
        switch (tool.getStatus()) {
            case NONE:
            case UNINSTALLED:
            case NOT_INSTALLED:
                mActionBtn.setText(R.string.tool_detail_install);
                mActionBtn.setEnabled(true);
                // Of the three statuses only UNINSTALLED ends an uninstall, so only it drops the
                // event registration.
                if (tool.getStatus() == ToolStatus.UNINSTALLED) {
                    EventBus.getDefault().unregister(this);
                }
                break;
            case WAITING_TO_INSTALL:
                if (tool.hasUpgrade()) {
                    mActionBtn.setText(R.string.tool_market_updating);
                } else {
                    mActionBtn.setText(R.string.tool_market_waiting);
                }
                mActionBtn.setEnabled(false);
                break;
            case INSTALLLING:
                if (tool.hasUpgrade()) {
                    mActionBtn.setText(R.string.tool_market_updating);
                } else {
                    mActionBtn.setText(R.string.tool_market_installing);
                }
                mActionBtn.setEnabled(false);
                break;
            case UNISTALLING:
                mActionBtn.setText(R.string.tool_market_uninstalling);
                break;
            case INSTALLED:
                mActionBtn.setText(R.string.tool_market_uninstall);
                mActionBtn.setEnabled(true);
                // Reaching INSTALLED arms the ToolEvent handler to open the tool once the
                // installed list reloads.
                pendingFinish = true;
                break;
            case INSTALL_FAILED:
                // A missing datacenter API gets its own message; every other error gets the
                // generic install-failed toast.
                if (event.getError() == RouterError.ERROR_DATACENTER_API_NOT_EXIST) {
                    Toast.makeText(this, R.string.tool_install_fail_no_disk, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, R.string.tool_install_fail, Toast.LENGTH_LONG).show();
                }
                EventBus.getDefault().unregister(this);
                break;
            case UNINSTALL_FAILED:
                EventBus.getDefault().unregister(this);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolEvent event) {
        // Acts only after an install finished and the installed-tools list reloaded; the tool is
        // looked up in that list by device id and tool id.
        if (pendingFinish && event.getType() == MpkDataLoadType.INSTALLED_TOOLS_LOADED) {
            MpkTool localTool = ToolManager.getInstance().findInstalledTool(tool.getDeviceId(), tool.getId());
            if (localTool != null) {
                //主线程事件，可以安全的执行open。
                localTool.open(this);
                finish();
            }
            // Cleared and unregistered even when the tool is not found, so this runs once per
            // finished install.
            pendingFinish = false;
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.action_btn)
    void onActionClick() {
        // Only NONE, UNINSTALLED and NOT_INSTALLED start an install; every other status takes the
        // uninstall path.
        if (tool.getStatus() == ToolStatus.NOT_INSTALLED || tool.getStatus() == ToolStatus.NONE
                || tool.getStatus() == ToolStatus.UNINSTALLED) {
            // Registration follows the install request; the button stays disabled until a status
            // event re-enables it.
            ToolManager.getInstance().installTool(tool);
            EventBus.getDefault().register(this);
            mActionBtn.setEnabled(false);
            pendingFinish = false;
        } else {
            ToolManager.getInstance().startUninstall(tool);
            // Checked first because an upgrade started in onCreate may already have registered the
            // activity.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
            mActionBtn.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because several status paths may already have unregistered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolStateHolder holder) {
        if (tool == null || holder.getTool() == null) {
            return;
        }
        // Events for another router, compared by routerPrivateId against getToolName, or for
        // another tool id are ignored.
        if (!RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(holder.getToolName())) {
            return;
        }
        if (!tool.getId().equals(holder.getTool().getId())) {
            return;
        }
        updateActionButton(holder);
    }
}
