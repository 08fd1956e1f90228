/*
 * Shows a stored location string, a three-page auto-advancing carousel of inflated layouts, and
 * buttons that either swap to a second panel or move the flow on to its next step.
 * createContentView binds the views and shows the first panel. onInitData then fills pageViews,
 * attaches the adapter and builds one indicator dot per page. Between onStart and onStop a
 * single-thread scheduler ticks every five seconds, advancing currentPage and handing the page
 * change to pageHandler. User swipes also set currentPage through the page listener, so the ticker
 * continues from whichever page is visible.
 */
package com.xiaomi.router.module.mesh.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.BindAccountInfo;
import com.xiaomi.router.account.bind.RouterPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MeshPoorLocationFragment extends BaseMeshBluetoothFragment implements View.OnClickListener {
    private TextView reselectButton;
    public String pageTag;
    private TextView continueButton;
    private TextView blueLightButton;
    private TextView poorContinueButton;
    private TextView locationText;
    private ViewPager viewPager;
    private RadioGroup pointGroup;
    private TextView tipText;
    private ScaleAnimation scaleAnimation;
    private ScheduledExecutorService scheduler;
    private int currentPage;
    private LinearLayout firstView;
    private LinearLayout secondView;
    private List<View> pageViews = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    private List<RadioButton> pointButtons;
    private RouterPagerAdapter pageAdapter;
    private int pageCount = 3;
    private BindAccountInfo locationInfo;
    /**
     * Created with the constructing thread's looper, so setCurrentItem runs there instead of on
     * the scheduler thread, which must not touch views.
     */
    private Handler pageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(currentPage);
        }
    };

    // Advances the carousel to the next page every tick
    private class PoorPageTicker implements Runnable {
        @Override
        public void run() {
            // Wraps around the page list: with three pages currentPage goes 0, 1, 2, 0. The list
            // must be non-empty for the modulo.
            currentPage = (currentPage + 1) % pageViews.size();
            // currentPage is written here on the scheduler thread and read in handleMessage when
            // the message is delivered.
            pageHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Runs after pageViews is filled and builds one RadioButton dot per page. The first dot starts
     * with the focused drawable to match page 0.
     */
    private void setupPages() {
        int i;
        if (pageViews.size() != 0) {
            pageAdapter = new RouterPagerAdapter(pageViews, addActivity);
            viewPager.setAdapter(pageAdapter);
        }
        pointButtons = new ArrayList<>();
        for (i = 0; i < pageViews.size(); i++) {
            RadioButton rb = new RadioButton(addActivity);
            rb.setPadding(10, 5, 10, 5);
            if (i == 0) {
                rb.setButtonDrawable(R.drawable.point_pocus);
            } else {
                rb.setButtonDrawable(R.drawable.point_in);
            }
            pointButtons.add(rb);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
            pointGroup.addView(rb, -2, -2);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the ticker in step with manual swipes, so the next tick moves on from the
                // page the user chose.
                currentPage = arg0;
                int control = arg0 % pageCount;
                // Only the dot whose index equals the selected page gets the focused drawable;
                // selecting page 2 of 3 gives in, in, focused.
                for (int i = 0; i < pointButtons.size(); i++) {
                    if (i == arg0) {
                        pointButtons.get(i).setButtonDrawable(R.drawable.point_pocus);
                    } else {
                        pointButtons.get(i).setButtonDrawable(R.drawable.point_in);
                    }
                }
            }
        });
    }

    private void proceedToNext() {
        // isWireless is set to mirror isExtending before the flow continues. Both branches move to
        // the same next step.
        if (addActivity.isExtending) {
            addActivity.isWireless = true;
            startStep(16);
        } else {
            addActivity.isWireless = false;
            startStep(16);
        }
    }

    /**
     * Clearing first keeps a repeated onInitData from doubling the three pages in the adapter's
     * list.
     */
    private void loadPoorPages() {
        pageViews.clear();
        pageTitles.clear();
        View item1 = getLayoutInflater().inflate(R.layout.mesh_local_item1, null);
        View item2 = getLayoutInflater().inflate(R.layout.mesh_local_item2, null);
        View item3 = getLayoutInflater().inflate(R.layout.mesh_local_item3, null);
        pageViews.add(item1);
        pageViews.add(item2);
        pageViews.add(item3);
        createPageAdapter();
        setupPages();
    }

    private void createPageAdapter() {
        if (pageViews.size() != 0) {
            pageAdapter = new RouterPagerAdapter(pageViews, addActivity);
            viewPager.setAdapter(pageAdapter);
        }
    }

    /**
     * The first panel is the default state, and showSecondView replaces it when reselect is
     * tapped.
     */
    private void showFirstView(){
        firstView.setVisibility(View.VISIBLE);
        secondView.setVisibility(View.GONE);
    }

    private void showSecondView() {
        firstView.setVisibility(View.GONE);
        secondView.setVisibility(View.VISIBLE);
    }


    @Override
    public int getStepType() {
        return 18;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_mesh_location_poor, container, false);
        titleBar.setTitle(getString(R.string.mesh_device_kuozhan_net));
        viewPager = (ViewPager) view.findViewById(R.id.vp_FA);
        pointGroup = (RadioGroup) view.findViewById(R.id.rg_FA);
        tipText = (TextView) view.findViewById(R.id.tv_tip);
        reselectButton = (TextView) view.findViewById(R.id.mesh_metric_reselect);
        continueButton = (TextView) view.findViewById(R.id.mesh_metric_continue);
        blueLightButton = (TextView) view.findViewById(R.id.bt_poor_blueligh);
        poorContinueButton = (TextView) view.findViewById(R.id.bt_poor_continue);
        firstView = (LinearLayout) view.findViewById(R.id.poor_view1);
        secondView = (LinearLayout) view.findViewById(R.id.poor_view2);
        locationText = (TextView) view.findViewById(R.id.mertic_location);
        locationInfo = BindAccountInfo.getInstance();
        // Falls back to a fixed placeholder text when no BindAccountInfo instance is returned.
        if(locationInfo!=null) {
            locationText.setText(locationInfo.location);
        } else {
            locationText.setText("N/A");
        }
        // Starts on the first panel whenever the content view is created again.
        showFirstView();
        reselectButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        blueLightButton.setOnClickListener(this);
        poorContinueButton.setOnClickListener(this);
        if (pageAdapter != null) {
            synchronized (Thread.currentThread()) {
                try {
                    pageAdapter.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return view;
    }

    @Override
    protected void onContentCreated(Bundle savedInstanceState) {
    }

    @Override
    protected void onInitData() {
        loadPoorPages();
    }

    @Override
    public void onClick(View v) {
        // Three of the four buttons lead to proceedToNext. Only reselect keeps this screen and
        // swaps panels; unknown ids do nothing.
        switch (v.getId()) {
            case R.id.mesh_metric_continue:
                proceedToNext();
                return;
            case R.id.mesh_metric_reselect:
                showSecondView();
                return;
            case R.id.bt_poor_blueligh:
                proceedToNext();
                return;
            case R.id.bt_poor_continue:
                proceedToNext();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageAdapter != null) {
            synchronized (pageAdapter) {
                try {
                    pageAdapter.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh executor is made on each start, because onStop shuts the previous one down and
        // nulls it. With fixed delay, the first tick comes five seconds after start and each later
        // one five seconds after the previous tick finishes.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(new PoorPageTicker(), 5, 5, TimeUnit.SECONDS);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (scheduler != null) {
            // Stops further scheduled ticks once the fragment is stopped. The null check covers a
            // stop without a matching start.
            scheduler.shutdown();
            scheduler = null;
        }
    }

    @Override
    public void onBleReady() {

    }
}
