/*
 * Shows a paged strip of resource tools, a search button, and a title-bar add menu returned from
 * createViews. onCreateView binds the views. onActivityCreated builds the pager adapter, registers
 * with EventBus and loads the display tools through onDialogCancel. That reload runs again on
 * activation and on ErrorModel or ToolEvent events while the fragment is lazily active. Search is
 * blocked when the router needs an external disk and none is reported. The menu's scan entry asks
 * for camera permission, and onActivityResult turns a scanned URL into a download task.
 */
package com.xiaomi.router.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.UDriverUsbStatus;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.RouterStatusCache;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.widget.CirclePageIndicator;
import com.xiaomi.router.common.widget.popupwindow.ListPopupHelper;
import com.xiaomi.router.download.task.CreateDownloadDialog;
import com.xiaomi.router.download.task.DownloadManager2;
import com.xiaomi.router.file.ViewPagerItem;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.xiaomi.router.module.barcodescanner.CaptureActivity;
import com.xiaomi.router.module.resourcesearch.ResourceSearchActivity;
import com.xiaomi.router.toolbox.ToolEvent;
import com.xiaomi.router.toolbox.ToolManager;
import com.xiaomi.router.toolbox.tools.Tool;
import com.xiaomi.router.toolbox.view.ToolGridItemView;
import com.xiaomi.router.toolbox.view.ToolMarketActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class DownloadExploreFragmentV3 extends LazyPermissionFragment implements ViewPagerItem {

    /**
     * Tools per page, and also the grid's column count, so each page is one row: 7 tools give
     * pages of 3, 3 and 1.
     */
    private static final int COLUMN_COUNT = 3;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.view_pager_indicator)
    CirclePageIndicator mTitlepageIndicator;
    @BindView(R.id.resource_container)
    View mResourceContainer;

    private ToolPagerAdapter mToolAdapter;

    boolean mActivityCreated = false;
    Context mContext;

    /**
     * Passed when the barcode scanner is started; onActivityResult handles only results that carry
     * this code.
     */
    public static final int REQUEST_CODE_SCAN = 100;

    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.download_explore_fragmentv3, null);
        // Kept so onDestroy can clear the bound fields and the search button listener.
        mUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // Must follow the mContext assignment, because the adapter's constructor inflates its
        // grids from mContext.
        mToolAdapter = new ToolPagerAdapter(COLUMN_COUNT);
        mViewPager.setAdapter(mToolAdapter);
        // The indicator is attached after the adapter is set, so it reads the adapter's page
        // count.
        mTitlepageIndicator.setViewPager(mViewPager);
        AdapterView.OnItemClickListener toolItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tool tool = (Tool) parent.getItemAtPosition(position);
                if (tool != null) {
                    tool.open(mContext);
                }
            }
        };

        // Registers only when not already registered, in case onActivityCreated runs again for the
        // same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Fills the pager from the tools ToolManager holds now, before the two refresh calls below
        // are made.
        onDialogCancel();
        ToolManager.getInstance().refreshInstalledTools();
        ToolManager.getInstance().refreshRecommendTools();
        mActivityCreated = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful scan results are handled; the scanner returns its link in the
        // "result_url" extra.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            String url = data.getStringExtra("result_url");
            // TextUtils.isEmpty is true for both null and "", so a missing link shows the failure
            // toast instead of adding a task.
            if (!TextUtils.isEmpty(url)) {
                DownloadManager2.getInstance().addTask(getContext(), url);
            } else {
                Toast.makeText(getContext(), R.string.resourcesearch_add_task_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reloads the display tools of the resource category into the pager and shows the resource
     * container only when at least one tool exists, so an empty list hides the whole section.
     */
    void onDialogCancel() {
        ArrayList<Tool> tools = ToolManager.getInstance().getDisplayTools(ToolManager.RESOURCE_CATEGORY, null);
        mToolAdapter.setTools(tools);
        mResourceContainer.setVisibility(tools.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivate() {
        super.onActivate();
        onDialogCancel();
    }

    @Override
    protected void onDeactivate() {
        super.onDeactivate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.ErrorModel event) {
        // Events that arrive while the fragment is inactive are dropped; onActivate reloads the
        // list anyway when it becomes active again.
        if (!isLazyActive()) return;
        onDialogCancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolEvent event) {
        if (!isLazyActive()) return;
        onDialogCancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated, then clears the bound views; unbind
        // throws if it has already run.
        EventBus.getDefault().unregister(this);

        mUnbinder.unbind();
    }

    @OnClick(R.id.search_resource_btn)
    void onSearchResourceClick() {
        // The cached entry is cast to UDriverUsbStatus below, and only when the disk check
        // applies.
        Object usbStatus = RouterStatusCache.getInstance().get("usb_status");
        // The disk requirement applies only to routers that need an external disk; on others
        // search always opens.
        if (RouterBridge.getInstance().getRouterInfo().isNeedExternalDisk()) {
            if (usbStatus == null || !((UDriverUsbStatus) usbStatus).hasDisk()) {
                Toast.makeText(getContext(), R.string.download_disable_no_storage, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent intent = new Intent(getActivity(), ResourceSearchActivity.class);
        getActivity().startActivity(intent);

        // Reached only when search actually opens, so blocked attempts are not tracked.
        AnalyticsUtils.trackEvent(getActivity(), "download_search");
    }

    @Override
    public String getTitle() {
        return getString(R.string.download_explore);
    }

    @Override
    public List<View> createViews(Context context) {
        // Returns one add button for the title bar, with an 8dp margin on both sides, which opens
        // the add menu.
        List<View> views = new ArrayList<>();

        // Add
        ImageView addButton = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginRight = (int) DisplayUtil.dipToPx(context, 8.0F);
        layoutParams.setMargins(marginRight, 0, marginRight, 0);
        addButton.setLayoutParams(layoutParams);
        addButton.setImageResource(R.drawable.title_bar_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu();
            }
        });
        views.add(addButton);

        return views;
    }

    private void showAddMenu() {
        // Array order sets the menu positions handled below: 0 opens the tool market, 1 opens
        // manual input, 2 scans a code.
        final String[] items = new String[]{getString(R.string.download_add_content),
                getString(R.string.download_manual), getString(R.string.download_bar_code)};
        ListPopupHelper.showListPopup(getActivity(), items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(mContext, ToolMarketActivity.class);
                        intent.putExtra("category", ToolManager.RESOURCE_CATEGORY);
                        // The title shown in the market is the label of menu item 0; the extra key
                        // is used exactly as spelled.
                        intent.putExtra("tool_marget_title", items[0]);
                        getContext().startActivity(intent);
                        break;
                    case 1:
                        CreateDownloadDialog.showDefaultInputDialog(getContext());
                        break;
                    case 2: {
                        // The scanner starts only after camera permission is granted, and its
                        // result returns through onActivityResult with REQUEST_CODE_SCAN; if
                        // permission is refused, only a toast is shown.
                        requestPermission(mContext, R.string.permission_camera__scan_qrcode, new PermissionCallback() {
                            @Override
                            public void onContinue() {
                                startActivityForResult(new Intent(getContext(), CaptureActivity.class), REQUEST_CODE_SCAN);
                            }

                            @Override
                            public void onCancel() {
                                UiHelper.showToastRes(R.string.toast_no_permission_camera);
                            }
                        }, new String[]{Manifest.permission.CAMERA});
                        break;
                    }
                }
            }
        });
    }


    /**
     * Splits the tool list into pages of mColumns tools each and shows every page in a GridView
     * taken from a small pool, so grids are reused rather than inflated per page.
     */
    class ToolPagerAdapter extends PagerAdapter {
        // Reusable page views; the grids only display tools and swallow all touches
        Stack<GridView> mPageViews = new Stack<GridView>();
        private List<Tool> mTools;
        private int mColumns;

        public ToolPagerAdapter(int columns) {
            this.mColumns = columns;

            // Three grids fill the pool, matching the three pages a ViewPager keeps alive at its
            // default offscreen limit of one: current, previous and next.
            for (int i = 0; i < 3; i++) {

                GridView gridView = (GridView) LayoutInflater.from(mContext).inflate(R.layout.download_explore_pager, null);
                gridView.setNumColumns(mColumns);
                gridView.setAdapter(new ToolGridAdapter());
                gridView.setEnabled(false);
                gridView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                mPageViews.push(gridView);
            }
        }

        public void setTools(List<Tool> tools) {
            mTools = tools;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (mTools == null) {
                return 0;
            }

            // Rounds up so a partial last page still counts: 7 tools with 3 columns give
            // ceil(2.33) = 3 pages; an empty or null list gives 0.
            return (int) Math.ceil(mTools.size() * 1.0 / mColumns);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Takes a grid from the pool, which destroyItem refills when a page leaves the pager.
            GridView gridView = mPageViews.pop();

            // Page 2 with 7 tools: start 6, end 9 is clamped to 7, so the page holds just the
            // seventh tool.
            int startIndex = position * mColumns;
            int endIndex = startIndex + mColumns;
            int toolCount = mTools.size();
            endIndex = endIndex > toolCount ? toolCount : endIndex;
            List<Tool> tools = new ArrayList<Tool>(mColumns);
            for (int i = startIndex; i < endIndex; i++) {
                tools.add(mTools.get(i));
            }

            ((ToolGridAdapter) gridView.getAdapter()).setItems(tools);
            gridView.setTag(position);
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            GridView gridView = (GridView) object;
            // Returns the grid to the pool so the next instantiateItem can reuse it with new
            // items.
            mPageViews.push(gridView);
            container.removeView(gridView);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager destroy and rebuild every page on
            // notifyDataSetChanged, so setTools refreshes pages that are already visible.
            return POSITION_NONE;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Feeds one page's slice of tools to its grid; setItems replaces the slice and redraws the
         * grid.
         */
        class ToolGridAdapter extends BaseAdapter {
            private List<Tool> mItems;

            public void setItems(List<Tool> items) {
                mItems = items;
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                if (mItems == null) {
                    return 0;
                }
                return mItems.size();
            }

            @Override
            public Object getItem(int i) {
                return mItems.get(i);
            }

            @Override
            public long getItemId(int i) {
                // Every item reports id 0, so the grid cannot tell items apart by id.
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup viewGroup) {
                // Reuses a recycled cell when one is given; new cells get a 100dp minimum size, no
                // borders and compact mode before a tool is bound.
                if (convertView == null) {
                    ToolGridItemView view = (ToolGridItemView) LayoutInflater.from(mContext).inflate(R.layout.tool_grid_item_view, null);
                    convertView = view;
                    convertView.setMinimumWidth((int) DisplayUtil.dipToPx(mContext, 100.0F));
                    convertView.setMinimumHeight((int) DisplayUtil.dipToPx(mContext, 100.0F));
                    view.setBordersVisible(false);
                    view.setCompact(true);
                }

                ToolGridItemView toolGridItemView = (ToolGridItemView) convertView;
                toolGridItemView.bindTool((Tool) getItem(position));
                return convertView;
            }
        }
    }
}
