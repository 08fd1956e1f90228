/*
 * Shows the mesh-extend failure step: a title, a retry button that navigates to the creating step
 * and a select button that navigates to the extend step, above a ViewPager of help pages with
 * radio-button dots. The pages are built only when onDialogCancel runs. It builds three layouts
 * when the activity's extendType is "1" and four otherwise. From onStart to onStop a single-thread
 * scheduler sends pageHandler a message every five seconds. pageHandler moves the pager one page
 * forward, and the page-change listener then moves the highlighted dot.
 */
package com.xiaomi.router.module.mesh.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.ViewListPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MeshExtendErrorFragment extends BaseMeshFragment implements View.OnClickListener {

    /**
     * Rebuilt from empty on each onBleEnabled call; pageHandler reads its size to wrap the page
     * index.
     */
    private List<View> pageViews = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    private ViewPager pager;
    private RadioGroup radioGroup;
    private ScaleAnimation scaleAnimation;
    private List<RadioButton> indicators;
    /**
     * Set to 3 or 4 by onBleEnabled to match the pages it builds; the page-change listener takes
     * the selected position modulo this value.
     */
    private int pageCount = 3;
    /**
     * Created in onStart, then shut down and cleared in onStop, so each start gets a fresh
     * executor.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Starts at 0; after each handled tick it lies in 0 to pageViews.size() - 1, even if the list
     * was rebuilt with fewer pages.
     */
    private int currentPage;
    private ViewListPagerAdapter adapter;
    public String title;
    private TextView tipView;
    private TextView retryButton;
    private TextView selectButton;

    /**
     * Created without a Looper, so it is bound to the looper of the thread that constructs the
     * fragment; the scheduler thread only sends it messages, and any message, whatever its what
     * value, advances one page.
     */
    private Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // currentPage is advanced here, on the same thread that changes pageViews. With no
            // pages yet there is nothing to advance to.
            int size = MeshExtendErrorFragment.this.pageViews.size();
            if (size == 0) {
                return;
            }
            // With four pages, currentPage 3 wraps to (3 + 1) % 4 = 0, back to the first page.
            MeshExtendErrorFragment.this.currentPage = (MeshExtendErrorFragment.this.currentPage + 1) % size;
            MeshExtendErrorFragment.this.pager.setCurrentItem(MeshExtendErrorFragment.this.currentPage);
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false, so the caller attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_mesh_extend_error, container, false);
        this.titleBar.setTitle(getString(R.string.mesh_device_kuozhan_err));
        this.pager = (ViewPager) rootView.findViewById(R.id.vp_FA);
        this.tipView = (TextView) rootView.findViewById(R.id.tv_tip);
        this.radioGroup = (RadioGroup) rootView.findViewById(R.id.rg_FA);
        this.retryButton = (TextView) rootView.findViewById(R.id.bt_error_retry);
        this.selectButton = (TextView) rootView.findViewById(R.id.bt_error_select);
        // Both buttons route to onClick, which switches on the view id.
        this.retryButton.setOnClickListener(this);
        this.selectButton.setOnClickListener(this);
        // Runs only when an adapter already exists; any exception from the notify call is printed
        // and swallowed so view creation continues.
        if (this.adapter != null) {
            Thread thread = Thread.currentThread();
            synchronized (thread) {
                try {
                    this.adapter.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return rootView;
    }

    @Override
    protected void onDialogCancel() {
        // A cancelled dialog is what builds the help pages and dots; before that the pager has no
        // adapter set by this class.
        onBleEnabled();
    }

    /**
     * Clears both lists first, so repeated calls replace the pages rather than append to them.
     * extendType must not be null, because equals is called on it. Example: "1" gives item1 to
     * item3 and pageCount 3; any other value gives item1 to item4 and pageCount 4.
     */
    private void onBleEnabled() {
        this.pageViews.clear();
        this.pageTitles.clear();
        if (this.activity.extendType.equals("1")) {
            this.pageCount = 3;
            View contentItem1 = getLayoutInflater().inflate(R.layout.mesh_local_item1, (ViewGroup) null);
            View contentItem2 = getLayoutInflater().inflate(R.layout.mesh_local_item2, (ViewGroup) null);
            View contentItem3 = getLayoutInflater().inflate(R.layout.mesh_local_item3, (ViewGroup) null);
            this.pageViews.add(contentItem1);
            this.pageViews.add(contentItem2);
            this.pageViews.add(contentItem3);
            createPager();
        } else {
            this.pageCount = 4;
            View contentItem12 = getLayoutInflater().inflate(R.layout.mesh_local_item1, (ViewGroup) null);
            View contentItem22 = getLayoutInflater().inflate(R.layout.mesh_local_item2, (ViewGroup) null);
            View contentItem32 = getLayoutInflater().inflate(R.layout.mesh_local_item3, (ViewGroup) null);
            View contentItem4 = getLayoutInflater().inflate(R.layout.mesh_local_item4, (ViewGroup) null);
            ((TextView) contentItem12.findViewById(R.id.tv_item_4_tip)).setVisibility(View.VISIBLE);
            ((TextView) contentItem22.findViewById(R.id.tv_item_4_tip)).setVisibility(View.VISIBLE);
            ((TextView) contentItem32.findViewById(R.id.tv_item_4_tip)).setVisibility(View.VISIBLE);
            ((TextView) contentItem4.findViewById(R.id.tv_item_4_tip)).setVisibility(View.VISIBLE);
            ((TextView) contentItem12.findViewById(R.id.tv_common_title)).setText(getString(R.string.mesh_poor_title2));
            ((TextView) contentItem22.findViewById(R.id.tv_common_title)).setText(getString(R.string.mesh_poor_title2));
            ((TextView) contentItem32.findViewById(R.id.tv_common_title)).setText(getString(R.string.mesh_poor_title2));
            ((TextView) contentItem4.findViewById(R.id.tv_common_title)).setText(getString(R.string.mesh_poor_title2));
            this.pageViews.add(contentItem12);
            this.pageViews.add(contentItem22);
            this.pageViews.add(contentItem32);
            this.pageViews.add(contentItem4);
            createPager();
        }
        // Runs after createPager; it sets a new adapter over the same list and then rebuilds the
        // dots from it.
        setupIndicators();
    }

    private void createPager() {
        // An empty list leaves the pager's previous adapter in place.
        if (this.pageViews.size() != 0) {
            this.adapter = new ViewListPagerAdapter(this.pageViews, getContext());
            this.pager.setAdapter(this.adapter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first tick comes 5 s after start, and each later one comes 5 s after the previous
        // tick finishes.
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        this.scheduler.scheduleWithFixedDelay(new PageSwitchTask(), 5, 5, TimeUnit.SECONDS);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_error_retry:
                navigateTo(STEP_CREATING);
                return;
            case R.id.bt_error_select:
                navigateTo(STEP_EXTEND);
                return;
            default:
                return;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ScheduledExecutorService scheduledExecutorService = this.scheduler;
        if (scheduledExecutorService != null) {
            // shutdown cancels further periodic ticks; a message already sent to pageHandler is
            // still handled.
            scheduledExecutorService.shutdown();
            // Cleared so that a second onStop without an onStart in between does nothing.
            this.scheduler = null;
        }
    }

    /**
     * Sets the adapter, then empties radioGroup and adds one RadioButton per page, the first drawn
     * with point_pocus and the rest with point_in. It then installs a listener that redraws the
     * dots on each page change.
     */
    private void setupIndicators() {
        if (this.pageViews.size() != 0) {
            this.adapter = new ViewListPagerAdapter(this.pageViews, this.activity);
            this.pager.setAdapter(this.adapter);
        }
        this.indicators = new ArrayList<>();
        this.radioGroup.removeAllViews();
        for (int i = 0; i < this.pageViews.size(); i++) {
            RadioButton indicator = new RadioButton(this.activity);
            indicator.setPadding(10, 5, 10, 5);
            if (i == 0) {
                indicator.setButtonDrawable(R.drawable.point_pocus);
            } else {
                indicator.setButtonDrawable(R.drawable.point_in);
            }
            this.indicators.add(indicator);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used for both width and height.
            this.radioGroup.addView(indicator, -2, -2);
            this.radioGroup.setPadding(15, 5, 15, 5);
        }
        this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                int realPosition = position % MeshExtendErrorFragment.this.pageCount;
                for (int i = 0; i < MeshExtendErrorFragment.this.indicators.size(); i++) {
                    // Dot i gets point_pocus when it equals the selected position and point_in
                    // otherwise; with three pages and position 1 the dots read in, pocus, in.
                    if (i == position) {
                        ((RadioButton) MeshExtendErrorFragment.this.indicators.get(i)).setButtonDrawable(R.drawable.point_pocus);
                    } else {
                        ((RadioButton) MeshExtendErrorFragment.this.indicators.get(i)).setButtonDrawable(R.drawable.point_in);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewListPagerAdapter viewListPagerAdapter = this.adapter;
        if (viewListPagerAdapter != null) {
            // Any exception from notify is printed and swallowed so that destruction completes.
            synchronized (viewListPagerAdapter) {
                try {
                    viewListPagerAdapter.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public int getStepIndex() {
        return STEP_EXTEND_ERROR;
    }

    @Override
    public void onStepShown() {
    }

    @Override
    public boolean shouldRefreshOnResume() {
        return true;
    }

    /** Asks the main-thread handler to advance to the next page and show it. */
    private class PageSwitchTask implements Runnable {
        @Override
        public void run() {
            // The handler advances currentPage; with three pages it runs 0, 1, 2, 0.
            // The pager is changed only through the handler, since a ViewPager must be changed on
            // its own UI thread.
            MeshExtendErrorFragment.this.pageHandler.sendEmptyMessage(0);
        }
    }
}
