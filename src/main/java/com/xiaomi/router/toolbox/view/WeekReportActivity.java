/*
 * Fetches the newest weekly usage report for the current router and shows it in the inherited
 * share-enabled web page. The request covers the past eight days. A non-empty result is loaded
 * into the web view and supplies the share getters; an empty result leads to a privacy check that
 * shows either a no-data hint or an opt-in dialog; and a failure shows the no-data hint. The
 * loading dialog stays up until one of these outcomes is reached, and every dialog path ends by
 * finishing the activity.
 */
package com.xiaomi.router.toolbox.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.activity.CommonWebShareActivity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.module.badge.BadgeManager;
import com.xiaomi.router.module.personalcenter.UserExperienceDetailActivity;

import java.util.concurrent.TimeUnit;

public class WeekReportActivity extends CommonWebShareActivity {
  /**
   * Comma-separated share targets sent with the report request.
   */
  private static final String SHARE_PLATFORMS = "weixin,weibo,qzone";

  /**
   * Reference to the activity for anonymous callbacks, where this would be the callback itself.
   */
  private WeekReportActivity mActivity;
  private CombinedProgressDialog mLoadingDialog;
  /**
   * Set only by showReport; the share getters below read it, so they rely on a report having been
   * shown.
   */
  ToolResponseData.WeekReportData mReport;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mActivity = this;
    mLoadingDialog = CombinedProgressDialog.createDialog(mActivity, "", getString(R.string.tool_week_usage_loading), true, false);

    // 获取周报
    long currentTimeMillis = System.currentTimeMillis();
    // The window starts eight days before the current time and ends at it.
    final long pastTimeMillis = currentTimeMillis - TimeUnit.DAYS.toMillis(8L);
    // Full locale string such as "en_US", sent as the report language.
    String language = getResources().getConfiguration().locale.toString();
    ToolApi.getWeekReport(RouterBridge.getInstance().getCurrentRouter().routerPrivateId, WifiUtil.getMacAddress(this), currentTimeMillis, pastTimeMillis, language, SHARE_PLATFORMS, new ApiRequest.Callback2<ToolResponseData.WeekReportResponse>() {
      @Override
      public void onSuccess(ToolResponseData.WeekReportResponse weekReportResponse) {
        // Only the first report in the list is shown.
        if (weekReportResponse.data.list.size() > 0) {
          mLoadingDialog.dismiss();
          showReport(weekReportResponse.data.list.get(0));
        } else {
          // The loading dialog stays visible until the privacy request answers.
          initTitleBar();
        }
      }

      @Override
      public void onFailure(RouterError routerError) {
        mLoadingDialog.dismiss();
        showEmptyMessage(R.string.tool_week_usage_no_data);
      }
    });
  }

  private void initTitleBar() {
    RouterApi3.getPrivacy(new ApiRequest.Callback2<SystemResponseData.RouterPrivacyResponse>() {
      @Override
      public void onSuccess(SystemResponseData.RouterPrivacyResponse response) {
        mLoadingDialog.dismiss();
        // A privacy value of 1, the same value shareToWeibo sets, ends with the no-data hint; any
        // other value shows the opt-in dialog.
        if (response.privacy == 1) {
          showEmptyMessage(R.string.tool_week_usage_no_data);
        } else {
          MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(mActivity)
              .setMessageRes(R.string.tool_week_usage_experience_improve_enable_title)
              .setTitle(saveSnapshot(R.string.tool_week_usage_experience_improve_enable))
              .setCancelable(false)
              .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  mActivity.finish();
                }
              })
              .setPositiveButton(R.string.tool_week_usage_experience_improve_agree, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  shareToWeibo();
                  dialog.dismiss();
                }
              }).create();
          dialog.show();
          ((TextView)dialog.getWindow().findViewById(R.id.ml_alertdialog_message)).setMovementMethod(LinkMovementMethod.getInstance());
        }
      }

      @Override
      public void onFailure(RouterError routerError) {
        mLoadingDialog.dismiss();
        showEmptyMessage(R.string.tool_week_usage_no_data);
      }
    });
  }

  /**
   * Sets the privacy value to "1"; the activity finishes after a toast whether the request
   * succeeds or fails.
   */
  private void shareToWeibo() {
    RouterApi3.setPrivacy("1", new ApiRequest.Callback2<BaseResponse>() {
      @Override
      public void onSuccess(BaseResponse baseResponse) {
        Toast.makeText(mActivity, R.string.tool_week_usage_experience_improve_enable_success, Toast.LENGTH_LONG).show();
        mActivity.finish();
      }

      @Override
      public void onFailure(RouterError routerError) {
        Toast.makeText(mActivity, R.string.tool_week_usage_experience_improve_enable_fail, Toast.LENGTH_LONG).show();
        mActivity.finish();
      }
    });

  }

  private void showReport(ToolResponseData.WeekReportData report) {
    mReport = report;
    if (!TextUtils.isEmpty(mReport.iconUrl)) {
      ImageLoader.getInstance().loadImage(mReport.iconUrl, new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
          // Stored in the inherited shareThumbnail field; it stays unset when iconUrl is empty or
          // the image fails to load.
          shareThumbnail = loadedBitmap;
        }
      });
    }
    // The suffix starts with '&', so the report URL is expected to already have a query string,
    // e.g. "r?id=5" becomes "r?id=5&share=1&fixbar=0&qzone=1".
    String url = String.format("%s&share=1&fixbar=0&qzone=1", mReport.url);
    loadWebUrl(url);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the weekly report badge once the page is closed.
    BadgeManager.getInstance().hideBadge("TOOLS_WEEKLY_REPORT");
  }

  @Override
  protected String getPageTitle() {
    return getString(R.string.tool_update_week_report);
  }

  @Override
  protected String getShareImageUrl() {
    return mReport.miliao;
  }

  @Override
  protected String getWeixinTitle() {
    return mReport.weixin;
  }

  @Override
  protected String getWeixinDescription() {
    return mReport.weixin;
  }

  @Override
  protected String getWeiboText() {
    return mReport.weibo;
  }

  @Override
  protected String getQzoneTitle() {
    return mReport.qzone;
  }

  @Override
  protected String getQzoneText() {
    return mReport.qzone;
  }

  @Override
  protected String getWebpageUrl() {
    return mReport.url;
  }

  // 将文本中 [ ] 括起的部分变为可点击的隐私说明链接
  private CharSequence saveSnapshot(int id) {
    String text = getResources().getString(id);
    int begin = text.indexOf('[');
    int end = text.lastIndexOf(']');
    String recite = text.replaceAll("\\[|\\]", "");
    // Text without both brackets is returned unchanged, with no link.
    if (begin == -1 || end == -1) {
      return text;
    }
    // Worked example: "ab[cd]e" gives begin 2, end 5 and recite "abcde"; removing '[' moves the
    // link left by one, so substring(2, 4) yields "cd".
    String link = recite.substring(begin, end - 1);
    CharSequence spanned = DisplayUtil.createClickableText(this, recite, link, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mActivity, UserExperienceDetailActivity.class);
        // Keeps the first two characters of the locale, e.g. "en_US" becomes "en", to pick the
        // language of the privacy page.
        String language = getResources().getConfiguration().locale.toString().substring(0, 2);
        intent.putExtra("url", String.format("http://www1.router.example/privacy/%s.html", language));
        startActivity(intent);
      }
    }, true, R.color.class_L);
    return spanned;
  }

  @Override
  protected void showEmptyMessage(int errorMsgResId) {
    new MLAlertDialog.MLAlertBuilder(this).setMessageRes(R.string.common_hint).setTitleRes(errorMsgResId)
        .setCancelable(false)
        .setPositiveButton(R.string.common_ok_button_2, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            finish();
          }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back key is consumed on both down and up, and finish runs only on ACTION_UP, so one
        // press closes the activity once and back never just dismisses the dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
          if (event.getAction() == KeyEvent.ACTION_UP) {
            finish();
          }
          return true;
        }
        return false;
      }
    }).create().show();
  }
}
