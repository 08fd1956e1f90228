/*
 * Shows the poor-signal step of mesh extending. The view opens on poorLayout1, and the reselect
 * button switches to poorLayout2. The other three buttons all go to the extend-success step,
 * copying the activity's metricPassed flag into continueWithPoor. A ViewPager of three help pages
 * with radio-button dots is built only when onDialogCancel runs. From onStart to onStop a
 * single-thread scheduler advances currentPage every five seconds and asks pageHandler to show it.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.BindInfo;
import com.xiaomi.router.account.bind.ViewListPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MeshPoorSignalFragment extends BaseMeshFragment implements View.OnClickListener {

    private TextView poorContinueButton;
    private TextView blueLightButton;
    private List<View> pageViews = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    private ViewPager pager;
    private RadioGroup radioGroup;
    private ScaleAnimation scaleAnimation;
    private List<RadioButton> indicators;
    /**
     * Fixed at 3, matching the three pages that buildPages makes; the page-change listener takes
     * the position modulo this value.
     */
    private int pageCount = 3;
    private ScheduledExecutorService scheduler;
    /**
     * Written by PageSwitchTask on the scheduler thread and read by pageHandler on the handler's
     * thread.
     */
    private int currentPage;
    private ViewListPagerAdapter adapter;
    private LinearLayout poorLayout1;
    private LinearLayout poorLayout2;
    private TextView metricReselectButton;
    private TextView metricContinueButton;
    public String title;
    private TextView locationText;
    private TextView tipView;
    /**
     * Read once in createContentView; only its location field is used, to fill locationText.
     */
    private BindInfo bindInfo;

    /**
     * Any message, whatever its what value, just shows currentPage; the index is advanced by
     * PageSwitchTask before it sends.
     */
    private Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MeshPoorSignalFragment.this.pager.setCurrentItem(MeshPoorSignalFragment.this.currentPage);
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.activity_mesh_location_poor, container, false);
        this.titleBar.setTitle(getString(R.string.mesh_device_kuozhan_net));
        this.pager = (ViewPager) rootView.findViewById(R.id.vp_FA);
        this.radioGroup = (RadioGroup) rootView.findViewById(R.id.rg_FA);
        this.tipView = (TextView) rootView.findViewById(R.id.tv_tip);
        this.metricReselectButton = (TextView) rootView.findViewById(R.id.mesh_metric_reselect);
        this.metricContinueButton = (TextView) rootView.findViewById(R.id.mesh_metric_continue);
        this.blueLightButton = (TextView) rootView.findViewById(R.id.bt_poor_blueligh);
        this.poorContinueButton = (TextView) rootView.findViewById(R.id.bt_poor_continue);
        this.poorLayout1 = (LinearLayout) rootView.findViewById(R.id.poor_view1);
        this.poorLayout2 = (LinearLayout) rootView.findViewById(R.id.poor_view2);
        this.locationText = (TextView) rootView.findViewById(R.id.mertic_location);
        this.bindInfo = BindInfo.getInstance();
        // With no BindInfo instance the location line reads "N/A".
        if (this.bindInfo != null) {
            this.locationText.setText(this.bindInfo.location);
        } else {
            this.locationText.setText("N/A");
        }
        // Runs before the listeners are set, so the first layout is showing as soon as the view
        // exists.
        onBleEnabled();
        this.metricReselectButton.setOnClickListener(this);
        this.metricContinueButton.setOnClickListener(this);
        this.blueLightButton.setOnClickListener(this);
        this.poorContinueButton.setOnClickListener(this);
        // Runs only when an adapter already exists; any exception from notify is printed and
        // swallowed.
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

    /**
     * Shows poorLayout1 and hides poorLayout2; showLocationView does the reverse, so exactly one
     * of the two is visible after either call.
     */
    private void onBleEnabled() {
        this.poorLayout1.setVisibility(View.VISIBLE);
        this.poorLayout2.setVisibility(View.GONE);
    }

    private void showLocationView() {
        this.poorLayout1.setVisibility(View.GONE);
        this.poorLayout2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDialogCancel() {
        // A cancelled dialog is what builds the help pages and dots.
        buildPages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.adapter != null) {
            // Any exception from notify is printed and swallowed so that destruction completes.
            synchronized (this.adapter) {
                try {
                    this.adapter.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears and refills the list, so every call leaves exactly three pages, item1 to item3,
     * before the adapter and dots are set up.
     */
    private void buildPages() {
        this.pageViews.clear();
        this.pageTitles.clear();
        View contentItem1 = getLayoutInflater().inflate(R.layout.mesh_local_item1, (ViewGroup) null);
        View contentItem2 = getLayoutInflater().inflate(R.layout.mesh_local_item2, (ViewGroup) null);
        View contentItem3 = getLayoutInflater().inflate(R.layout.mesh_local_item3, (ViewGroup) null);
        this.pageViews.add(contentItem1);
        this.pageViews.add(contentItem2);
        this.pageViews.add(contentItem3);
        createPager();
        setupIndicators();
    }

    private void createPager() {
        // An empty list leaves the pager's previous adapter in place.
        if (this.pageViews.size() != 0) {
            this.adapter = new ViewListPagerAdapter(this.pageViews, this.activity);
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
            // Three buttons share continueSetup; only reselect switches layouts instead of
            // navigating.
            case R.id.bt_poor_blueligh:
                continueSetup();
                return;
            case R.id.bt_poor_continue:
                continueSetup();
                return;
            case R.id.mesh_metric_continue:
                continueSetup();
                return;
            case R.id.mesh_metric_reselect:
                showLocationView();
                return;
            default:
                return;
        }
    }

    private void continueSetup() {
        // Both branches navigate to STEP_EXTEND_SUCCESS and differ only in continueWithPoor, which
        // ends up equal to metricPassed: true gives true, false gives false.
        if (this.activity.metricPassed) {
            this.activity.continueWithPoor = true;
            navigateTo(STEP_EXTEND_SUCCESS);
            return;
        }
        this.activity.continueWithPoor = false;
        navigateTo(STEP_EXTEND_SUCCESS);
    }

    @Override
    public void onStop() {
        super.onStop();
        ScheduledExecutorService scheduledExecutorService = this.scheduler;
        if (scheduledExecutorService != null) {
            // shutdown cancels further periodic ticks; clearing the field makes a repeated onStop
            // do nothing.
            scheduledExecutorService.shutdown();
            this.scheduler = null;
        }
    }

    /**
     * Sets the adapter, then adds one RadioButton per page to radioGroup, the first drawn with
     * point_pocus and the rest with point_in. It then installs a listener that redraws the dots on
     * each page change.
     */
    private void setupIndicators() {
        if (this.pageViews.size() != 0) {
            this.adapter = new ViewListPagerAdapter(this.pageViews, this.activity);
            this.pager.setAdapter(this.adapter);
        }
        this.indicators = new ArrayList<>();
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
        }
        this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                int realPosition = position % MeshPoorSignalFragment.this.pageCount;
                for (int i = 0; i < MeshPoorSignalFragment.this.indicators.size(); i++) {
                    // Dot i gets point_pocus when it equals the selected position and point_in
                    // otherwise; with position 2 the dots read in, in, pocus.
                    if (i == position) {
                        ((RadioButton) MeshPoorSignalFragment.this.indicators.get(i)).setButtonDrawable(R.drawable.point_pocus);
                    } else {
                        ((RadioButton) MeshPoorSignalFragment.this.indicators.get(i)).setButtonDrawable(R.drawable.point_in);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public int getStepIndex() {
        return STEP_POOR_SIGNAL;
    }

    @Override
    public void onStepShown() {
    }

    /** Advances to the next page and asks the main-thread handler to show it. */
    private class PageSwitchTask implements Runnable {
        @Override
        public void run() {
            // Ticks before the pages exist are skipped, because the modulo divides by the page
            // count. With three pages, currentPage runs 0, 1, 2, 0.
            int size = MeshPoorSignalFragment.this.pageViews.size();
            if (size == 0) {
                return;
            }
            MeshPoorSignalFragment.this.currentPage = (MeshPoorSignalFragment.this.currentPage + 1) % size;
            MeshPoorSignalFragment.this.pageHandler.sendEmptyMessage(0);
        }
    }
}
