/*
 * A frame layout that shows a swipeable guide with page-indicator dots and records an analytics
 * event for each page shown. It also offers an activation button and a close icon. After
 * inflation, Butter Knife binds the fields, the pager gets its adapter and listener, and one dot
 * is built per page. Activation calls an API and notifies an optional listener before the request
 * and again on success or failure. On success it opens the feature in FeatureManager and stops
 * page tracking. On failure it shows a dialog for code 4701 and a toast for any other code.
 */
package com.xiaomi.router.mili.feature;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ApiExecutor;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.mili.view.HintDialog;
import com.xiaomi.router.module.feature.FeatureManager;

public class MiliFeatureView extends FrameLayout {

    /**
     * These three fields are filled by ButterKnife.bind in onFinishInflate and set back to null by
     * the binder's unbind.
     */
    @BindView(R.id.guide_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.guide_point)
    RadioGroup mPagerPoint;
    @BindView(R.id.guide_tv)
    TextView guideTv;

    /**
     * Created in onFinishInflate; initPagerPoints reads its count to decide how many dots to
     * build.
     */
    private GuidePagerAdapter adapter;

    /**
     * Optional; every call through it is null-checked.
     */
    private OnActivateListener activateListener;

    public MiliFeatureView(@NonNull Context context) {
        super(context);
    }

    public MiliFeatureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must happen before the pager and dot group are used on the following lines.
        ButterKnife.bind(this);
        adapter = new GuidePagerAdapter(getContext());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // Runs after setAdapter, so the adapter exists and its page count is known.
        initPagerPoints();

        // Records the first page here; this is the same event as case 0 in onPageSelected.
        AnalyticsUtils.recordEvent(getContext(), "jifenguide1_show");
    }

    private void initPagerPoints() {
        // Hidden by default, so an empty or single-page guide shows no dots and the early returns
        // leave it hidden.
        mPagerPoint.setVisibility(View.GONE);

        if (adapter == null) return;
        int count = adapter.getCount();
        if (count <= 1) return;

        mPagerPoint.setVisibility(View.VISIBLE);
        for (int i = 0; i < count; i++) {
            ImageView pagerPoint = new ImageView(getContext());
            if (i == 0) {// select the first one as default
                pagerPoint.setImageResource(R.drawable.common_bg_radio_pressed);
                pagerPoint.setPadding(0, 0, 0, 0);
            } else {
                pagerPoint.setImageResource(R.drawable.common_bg_radio_normal);
                // Every dot after the first gets 10dp of left padding as spacing; with 3 pages the
                // paddings are 0, 10dp and 10dp.
                int leftPadding = DisplayUtil.dpToPx(getContext(), 10);
                pagerPoint.setPadding(leftPadding, 0, 0, 0);
            }
            mPagerPoint.addView(pagerPoint);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions past 2 record no event, but the dots below are still updated.
            switch (position) {
                case 0:
                    AnalyticsUtils.recordEvent(getContext(), "jifenguide1_show");
                    break;
                case 1:
                    AnalyticsUtils.recordEvent(getContext(), "jifenguide2_show");
                    break;
                case 2:
                    AnalyticsUtils.recordEvent(getContext(), "jifenguide3_show");
                    break;
            }

            // Child i of the dot group matches page i, so exactly the selected dot is set to
            // pressed; with one page or none there are no children and nothing changes.
            int count = mPagerPoint.getChildCount();
            for (int i = 0; i < count; i++) {
                ImageView pagerPoint = (ImageView) mPagerPoint.getChildAt(i);
                if (i == position) {
                    pagerPoint.setImageResource(R.drawable.common_bg_radio_pressed);
                } else {
                    pagerPoint.setImageResource(R.drawable.common_bg_radio_normal);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @OnClick(R.id.guide_tv)
    public void onGuideClick() {
        activate();
    }

    @OnClick(R.id.close_iv)
    public void onCloseClick() {
        // Closing does not hide this view; it launches MainActivity with an action extra of 9 and
        // a tab extra of 0.
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("key_intent_action", 9);
        intent.putExtra("extra_tab_id", 0);
        getContext().startActivity(intent);
    }

    private void activate() {
        // The listener hears onActivating before the request is sent, and later onActivated or
        // onActivateFailed from the callback.
        if (activateListener != null)
            activateListener.onActivating();
        ApiExecutor.activateAccount(new ApiRequest.ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                AnalyticsUtils.trackEventWithProps(getContext(), "jifenguide_open", "result", "success");

                FeatureManager.getInstance().openFeature("MILI_FEATURE");
                // mViewPager is checked for null because unbind can clear it before the async
                // callback arrives; after this, swipes no longer record events or move the dots.
                if (mViewPager != null && pageChangeListener != null) {
                    mViewPager.removeOnPageChangeListener(pageChangeListener);
                }
                if (activateListener != null) {
                    activateListener.onActivated();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                MyLog.error("activateAccount onFailure code 1 : " + error.getCode());
                if (activateListener != null) {
                    activateListener.onActivateFailed();
                }
                // Stays -1 unless the error carries a BaseResponse. For example, error code 4701
                // with no BaseResponse still shows the dialog, but analytics records "-1".
                int code = -1;
                if (error.getResponse() instanceof BaseResponse) {
                    BaseResponse response = (BaseResponse) error.getResponse();
                    MyLog.error("activateAccount onFailure code 2: " + response.code);
                    code = response.code;
                }
                // 4701: no phone number bound to the account
                if (error.getCode() == 4701
                        || code == 4701) {
                    new HintDialog.Builder(getContext())
                            .setTitle(R.string.common_hint)
                            .setMessage(getContext().getString(R.string.mili_no_bind_phone_msg))
                            .setPositiveButton(R.string.common_know_button, null)
                            .create()
                            .show();
                } else {
                    // Every failure other than 4701 gets only a generic toast.
                    Toast.makeText(getContext(), getContext().getString(R.string.common_failed), Toast.LENGTH_SHORT).show();
                }
                // Records the parsed response code as text, such as "4701" or "-1", where the
                // success path records "success".
                AnalyticsUtils.trackEventWithProps(getContext(), "jifenguide_open", "result", "" + code);
            }
        });
    }

    /**
     * Holds one listener; a new call replaces the old one, and null turns notifications off.
     */
    public void setOnActivateListener(OnActivateListener activateListener) {
        this.activateListener = activateListener;
    }

    /**
     * Activation progress callbacks, called on the thread that runs the API callbacks.
     */
    public interface OnActivateListener {
        void onActivating();

        void onActivated();

        void onActivateFailed();
    }

}
