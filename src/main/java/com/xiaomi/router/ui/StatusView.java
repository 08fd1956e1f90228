/*
 * Compound widget that shows the router's WAN speed, a download count badge and a status icon, and
 * switches between a loading panel and a ready panel. After inflation, onFinishInflate binds click
 * handlers, looks up every child view, applies the application's typefaces and zeroes the readouts
 * through resetViews. Callers then push data through setBasicInfo, which picks a panel from apMode
 * and, outside AP mode, animates the progress image width in updateSpeed. setOfflineState zeroes
 * the readouts again. The view's context must be an Activity whose application is
 * XMRouterApplication, and clicks on the icon or badge expect a RouterMainActivity.
 */
package com.xiaomi.router.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.ObjectAnimator;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterMainActivity;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.widget.ResizeImageView;
import com.xiaomi.router.statistics.RouterStatistics;
import com.xiaomi.router.common.util.ContainerUtil;

public class StatusView extends LinearLayout {
	
	LinearLayout statusInfoLayout;
	TextView statusTitle;
	TextView hintText;
	TextView primaryValue;
	TextView secondaryValue;
	ResizeImageView progressImage;
	View detailPanel;
	ImageView statusIcon;
	TextView badgeText;
	TextView messageText;
	View readyPanel;
	View loadingPanel;
	View speedPanel;

	/**
	 * Kept from the constructor; onFinishInflate casts it to Activity to reach the application's
	 * typefaces.
	 */
	Context context;
	
	public StatusView(Context context) {
		super(context);
		this.context = context;
	}

	public StatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Attaches the showDownload and showDownloadA click listeners, and throws
		// IllegalStateException if either clicked view is missing from the layout.
		ButterKnife.inject(this, this);
		
		// Throws ClassCastException if the view was inflated with a context that is not an
		// Activity.
		XMRouterApplication app = (XMRouterApplication)((Activity)context).getApplication();

		loadingPanel = findViewById(R.id.loadingPanel);
		readyPanel = findViewById(R.id.readyPanel);
		detailPanel = findViewById(R.id.detailPanel);
		statusInfoLayout = (LinearLayout) findViewById(R.id.statusInfoLayout);
		statusTitle = (TextView) findViewById(R.id.statusTitle);
		hintText = (TextView) findViewById(R.id.hintText);

		speedPanel = findViewById(R.id.speedPanel);
		primaryValue = (TextView) findViewById(R.id.primaryValue);
		secondaryValue = (TextView) findViewById(R.id.secondaryValue);

		statusIcon = (ImageView) findViewById(R.id.statusIcon);
		badgeText = (TextView) findViewById(R.id.badgeText);
		messageText = (TextView) findViewById(R.id.messageText);

        statusTitle.setTypeface(app.getGillSansTypeface());
		primaryValue.setTypeface(app.getDinTypeface());
		secondaryValue.setTypeface(app.getGillSansTypeface());
		progressImage= (ResizeImageView) findViewById(R.id.progressImage);
		badgeText.setTypeface(app.getGillSansTypeface());
		messageText.setTypeface(app.getGillSansTypeface());

		// Runs last because it uses progressImage and the value views, which must already be
		// looked up.
		this.resetViews();
	}
	
	
	@OnClick(R.id.statusIcon)
	void showDownload() {
		// Records the tap before opening the left menu; the cast throws if the context is not a
		// RouterMainActivity.
		RouterStatistics.recordEvent(GlobalData.getApp(), false, "ui_home_downloadicon");

		((RouterMainActivity) getContext()).openLeftMenu();
	}
	
	@OnClick(R.id.badgeText)
	void showDownloadA() {
		// Badge taps behave exactly like icon taps.
		this.showDownload();
	}
	
	public void setBasicInfo(RouterApi.BasicStatusInfo basicInfo) {
		DisplayUtil.bindValueToLayout(basicInfo.wanSpeed, statusInfoLayout, statusTitle, true);

		// A count of -1 hides the badge but keeps its space (INVISIBLE); any other value,
		// including 0, is shown as text.
		if (basicInfo.downloadingCount == -1) {
			badgeText.setVisibility(INVISIBLE);
		} else {
			badgeText.setVisibility(VISIBLE);
			badgeText.setText(String.valueOf(basicInfo.downloadingCount));
		}
		
		if (basicInfo.hasDownloading) {
			statusIcon.setImageResource(R.drawable.home_icon_networking);
			// Starts the frame animation only if the drawable is an AnimationDrawable; a static
			// drawable is left as is.
			if (statusIcon.getDrawable() instanceof AnimationDrawable) {
				((AnimationDrawable)statusIcon.getDrawable()).start();
			}
		} else {
			statusIcon.setImageResource(R.drawable.home_ic_new_version);
		}

		boolean apMode = basicInfo.apMode;

		// The two panels are mutually exclusive: AP mode shows loadingPanel, otherwise readyPanel.
		loadingPanel.setVisibility(apMode ? VISIBLE : INVISIBLE);
		readyPanel.setVisibility(apMode ? INVISIBLE : VISIBLE);
		
		if (apMode) {
      this.startLoadingAnimation();

			detailPanel.setVisibility(INVISIBLE);
			speedPanel.setVisibility(GONE);

			messageText.setVisibility(VISIBLE);
			// When isEmpty reports the message empty, messageText keeps whatever text it showed
			// before.
			if (!ContainerUtil.isEmpty(basicInfo.message)) {
				messageText.setText(basicInfo.message);
			}
		} else {
			this.updateSpeed(basicInfo);
			messageText.setVisibility(GONE);
			detailPanel.setVisibility(VISIBLE);
			speedPanel.setVisibility(VISIBLE);
		}

	}

	private void startLoadingAnimation() {
		// Looks up the LED view inside loadingPanel and starts its background animation; a
		// background that is not an AnimationDrawable is only logged.
		Drawable background = loadingPanel.findViewById(R.id.router_led_green).getBackground();
		if (background != null && background instanceof AnimationDrawable) {
			((AnimationDrawable) background).start();
		} else {
			MyLog.e("unexpected occasion : background is %s", background);
		}
	}

	private void updateSpeed(RouterApi.BasicStatusInfo basicInfo) {
    // progress bar width is the screen width scaled by wanSpeed / maxWanSpeed
    int rightWidth;
    if (basicInfo.maxWanSpeed > 0) {
      // The long cast keeps screenWidth * wanSpeed from overflowing int. For example, 1080 * 30 /
      // 120 = 270 px.
      rightWidth = (int) ((long) GlobalData.screenWidth * basicInfo.wanSpeed / basicInfo.maxWanSpeed);
    } else {
      rightWidth = 0;
    }

		// The two value views show the maximum WAN speed, while the bar width reflects the current
		// one.
		DisplayUtil.bindValueToTextViews(basicInfo.maxWanSpeed, primaryValue, secondaryValue);

		// Animates the layoutWidth property from the current on-screen width to the target over 2
		// seconds, so progressImage must expose setLayoutWidth.
		ObjectAnimator anim = ObjectAnimator.ofInt(progressImage, "layoutWidth",
        new int[]{progressImage.getWidth(), rightWidth});
    anim.setDuration(2000L);
    anim.start();
	}
	
	/**
	 * Zeroes the readouts, then restores the default icon and shows the badge with whatever count
	 * it last held.
	 */
	public void setOfflineState(boolean showMask) {
		this.resetViews();
		statusIcon.setImageResource(R.drawable.home_ic_new_version);
		statusIcon.setVisibility(VISIBLE);
		badgeText.setVisibility(VISIBLE);
	}

	private void resetViews() {

    // Width 0 collapses the progress bar at once, with no animation.
    this.progressImage.setLayoutWidth(0);
    DisplayUtil.bindValueToLayout(0, statusInfoLayout, statusTitle, true);
    DisplayUtil.bindValueToTextViews(0, primaryValue, secondaryValue);
	}
}
