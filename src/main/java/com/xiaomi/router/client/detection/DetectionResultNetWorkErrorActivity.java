/*
 * Shows the result of a network diagnosis. It reads a serialized DiagnoseInfo from the
 * "DiagnoseInfo" extra and maps its status, wan, diagnose, dns and wanmode strings to a single
 * error layout, which replaces whatever the scroll view held before. Each show method adds
 * clickable texts leading to the broadband operator screen, the customer service phone, the DNS or
 * gateway config screens, or a dialog that asks the router to resolve an IP conflict. Retry and a
 * successful conflict fix both return to MainActivity with clear-top and action 5.
 */
package com.xiaomi.router.client.detection;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.networkdetection.DiagnoseInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.ClickableSpanUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.MainActivity;

public class DetectionResultNetWorkErrorActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    public TitleBar mTitleBar;

    @BindView(R.id.error_status)
    ScrollView mErrorStatus;

    @BindView(R.id.tv_retry)
    TextView mRetryBtn;

    /**
     * Set in onCreate before showErrorForDiagnosis reads it. Every branch decision comes from its
     * string fields.
     */
    private DiagnoseInfo diagnoseInfo;
    private int state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_detection_result);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.detection_result)).showReturnButton();

        diagnoseInfo = (DiagnoseInfo) getIntent().getSerializableExtra("DiagnoseInfo");
        // "".equals(null) is false, so only an explicitly empty status takes this branch.
        if ("".equals(diagnoseInfo.status)) {
            RouterLog.error3("mDiagnoseInfo is Empty{},todo Finish");
            if (!DetectionResultNetWorkErrorActivity.this.isFinishing()) {
                DetectionResultNetWorkErrorActivity.this.finish();
            }
        }
        // For an empty status, neither "1" nor "2" matches below, so the scroll view stays empty
        // while the screen finishes.
        showErrorForDiagnosis();
    }

    /**
     * Comparisons use a literal as the receiver of equalsIgnoreCase, so a null field just fails
     * the test. For example, status "2", wan "up", diagnose "100" and dns "0" shows the network
     * error, while a nonzero dns shows the DNS error.
     */
    private void showErrorForDiagnosis() {
        if ("1".equalsIgnoreCase(diagnoseInfo.status)) {
            showNetworkError();
        } else if ("2".equalsIgnoreCase(diagnoseInfo.status)) {
            // A wan value that is neither "up" nor "down" shows nothing for status "2".
            if ("up".equalsIgnoreCase(diagnoseInfo.wan)) {
                if ("100".equalsIgnoreCase(diagnoseInfo.diagnose)) {
                    if ("0".equalsIgnoreCase(diagnoseInfo.dns)) {
                        showNetworkError();
                    } else {
                        //dns分析错误,显示操作提示页面
                        showDnsError(diagnoseInfo.dns, diagnoseInfo.wanmode);
                    }
                } else {
                    //拨号类型wan口异常
                    if ("pppoe".equalsIgnoreCase(diagnoseInfo.wanmode)) {
                        // Only code 691 gets the auth layout; any other PPPoE code shows the
                        // account layout with the code in its title.
                        if ("691".equalsIgnoreCase(diagnoseInfo.diagnose)) {
                            showPppoeAuthError(diagnoseInfo.diagnose);
                        } else {
                            //其他账号问题
                            showPppoeAccountError(diagnoseInfo.diagnose);
                        }
                        //自动获取类型wan口异常
                    } else if ("dhcp".equalsIgnoreCase(diagnoseInfo.wanmode)) {
                        // For DHCP, 111 and 113 have their own layouts, and every other code falls
                        // through to the gateway layout.
                        if ("111".equalsIgnoreCase(diagnoseInfo.diagnose)) {
                            showDhcpError();
                            //IP地址冲突
                        } else if ("113".equalsIgnoreCase(diagnoseInfo.diagnose)) {
                            showIpConflictError();
                        } else {
                            showDhcpGatewayError();
                        }
                        //固定IP类型wan口异常
                    } else if ("static".equalsIgnoreCase(diagnoseInfo.wanmode)) {
                        // For static mode, only code 112 shows a layout in this block.
                        if ("112".equalsIgnoreCase(diagnoseInfo.diagnose)) {
                            showGatewayError();
                        }
                    }
                    //WAN口无外网连接
                    if ("114".equalsIgnoreCase(diagnoseInfo.diagnose)) {
                        showWanLinkNowhereError();
                    }
                }
            } else if ("down".equalsIgnoreCase(diagnoseInfo.wan)) {
                showWanConnectError();
            }
        }
    }

    private void showIpConflictError() {
        View xmV = addErrorItem(R.layout.detection_ip_conflict_error_item);
        TextView conflictIp = (TextView) xmV.findViewById(R.id.tv_conflict_ip);
        TextView ipConfict = (TextView) xmV.findViewById(R.id.tv_change_model);
        // The clickable range and its dialog come from buildIpConflictMessage.
        conflictIp.setText(buildIpConflictMessage(getResources().getString(R.string.detection_ip_conflict_error_tip1)));
        conflictIp.setMovementMethod(LinkMovementMethod.getInstance());
        TextView control = (TextView) xmV.findViewById(R.id.tv_orange_customer_service_tel);
        ClickableSpanUtils.setActivityClickableText(control, R.string.detection_ip_conflict_error_tip4, R.string.broadband_service, R.color.common_textcolor_5, BroadbandOperatorActivity.class);
    }

    /**
     * clickString drops the first two characters, so "1、Reset" makes "Reset" clickable. content
     * must have at least two characters, or substring throws StringIndexOutOfBoundsException.
     */
    private CharSequence buildIpConflictMessage(String content) {
        String clickString = content.substring(2, content.length());

        return DisplayUtil.createClickableText(this, content, clickString, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be dismissed by back or an outside tap, so the user must
                // choose: cancel does nothing, and OK calls resetNetwork.
                MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(DetectionResultNetWorkErrorActivity.this)
                        .setMessageRes(R.string.detection_ip_conflict_alert_content).setTitleRes(R.string.detection_ip_conflict_alert_title)
                        .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                resetNetwork();
                            }
                        })
                        .setCancelable(false).create();
                dialog.show();
            }
        }, false, R.color.common_textcolor_5);
    }

    private void resetNetwork() {
        // Sends the router MAC and IP held in static fields of XMRouterApplication.
        RouterApi3.resolveIpConflict(XMRouterApplication.routerMac, XMRouterApplication.routerIp, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Code 0 counts as success and restarts the flow in MainActivity like retry. Any
                // other code shows the server's message and keeps this screen.
                if (baseResponse.code == 0) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("key_intent_action", 5);
                    intent.putExtra("key_exit", false);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(DetectionResultNetWorkErrorActivity.this, baseResponse.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(RouterError routerError) {
                // Request failures show a fixed message instead of routerError's details.
                Toast.makeText(DetectionResultNetWorkErrorActivity.this, getResources().getString(R.string.detection_ip_conflict_interface_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showWanLinkNowhereError() {
        View xmV = addErrorItem(R.layout.detection_wan_link_nowhere_error_item);
        TextView control = (TextView) xmV.findViewById(R.id.tv_dhcp_operator);
        // Links the broadband-service part of the tip to BroadbandOperatorActivity.
        ClickableSpanUtils.setActivityClickableText(control, R.string.detection_wan_link_no_where_error_tip5, R.string.broadband_service, R.color.common_textcolor_5, BroadbandOperatorActivity.class);
    }

    private void showDhcpGatewayError() {
        View xmV = addErrorItem(R.layout.detection_dhcp_gateway_error_item);
        TextView control = (TextView) xmV.findViewById(R.id.tv_dhcp_operator);
        // Uses the same tip string as showDhcpError but inflates a different layout.
        ClickableSpanUtils.setActivityClickableText(control, R.string.detection_light_blue_tip7, R.string.broadband_service, R.color.common_textcolor_5, BroadbandOperatorActivity.class);
    }

    private void showDhcpError() {
        View xmV = addErrorItem(R.layout.detection_dhcp_error_item);
        TextView control = (TextView) xmV.findViewById(R.id.tv_dhcp_operator);
        ClickableSpanUtils.setActivityClickableText(control, R.string.detection_light_blue_tip7, R.string.broadband_service, R.color.common_textcolor_5, BroadbandOperatorActivity.class);
    }

    /**
     * Besides the operator link, this layout gets a button that opens GatewayChangeConfigActivity
     * and a restyled retry button.
     */
    private void showGatewayError() {
        View xmV = addErrorItem(R.layout.detection_gateway_error_item);
        TextView control = (TextView) xmV.findViewById(R.id.tv_operator);
        TextView gotoConfig = (TextView) xmV.findViewById(R.id.tv_goto_config_gateway);
        ClickableSpanUtils.setActivityClickableText(control, R.string.detection_wan_connect_error_tip4, R.string.broadband_service, R.color.common_textcolor_5, BroadbandOperatorActivity.class);
        styleRetryButton();
        gotoConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DetectionResultNetWorkErrorActivity.this, GatewayChangeConfigActivity.class));
            }
        });
    }

    /**
     * Only the gateway and DNS error paths call this, so other layouts keep the default retry
     * style. Setting the background and text appearance together keeps the text readable on the
     * blue fill.
     */
    private void styleRetryButton() {
        mRetryBtn.setBackgroundResource(R.drawable.common_btn_big_blue_white);
        mRetryBtn.setTextAppearance(this, R.style.common_btn_big_white_fill);
    }

    /**
     * wanMode is final because the click listener captures it and forwards it to
     * DnsChangeConfigActivity as "key_mode".
     */
    private void showDnsError(String dns, final String wanMode) {
        View xmV = addErrorItem(R.layout.detection_dns_analysis_error_item);
        TextView showDns = (TextView) xmV.findViewById(R.id.tv_dns);
        // The diagnosed DNS value fills a format argument in the tip string.
        showDns.setText(getResources().getString(R.string.detection_dns_analysis_error_tips, dns));
        TextView dnsView = (TextView) xmV.findViewById(R.id.tv_goto_change_dns);
        TextView dnstextView = (TextView) xmV.findViewById(R.id.tv_operator);
        setBroadbandSpan(dnstextView, getResources().getString(R.string.detection_dns_analysis_error_tip31), getResources().getString(R.string.broadband_service), getResources().getString(R.string.detection_dns_analysis_error_tip32));
        styleRetryButton();
        dnsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetectionResultNetWorkErrorActivity.this, DnsChangeConfigActivity.class);
                intent.putExtra("key_mode", wanMode);
                startActivity(intent);
            }
        });
    }

    private void showPppoeAccountError(String err_code) {
        View xmV = addErrorItem(R.layout.detection_pppoe_account_exception_error_item);
        TextView errCode = (TextView) xmV.findViewById(R.id.tv_error_code);
        // The raw diagnose code fills the title's format argument.
        errCode.setText(getString(R.string.detection_pppoe_account_exception_error_title, err_code));
        TextView control = (TextView) xmV.findViewById(R.id.tv_operator);
        ClickableSpanUtils.setActivityClickableText(control, R.string.detection_wan_connect_error_tip4, R.string.broadband_service, R.color.common_textcolor_5, BroadbandOperatorActivity.class);
        fillPppoeCredentials((TextView) xmV.findViewById(R.id.tv_pppoe_name), (TextView) xmV.findViewById(R.id.tv_pppoe_password));
    }

    private void showPppoeAuthError(String err_code) {
        View xmV = addErrorItem(R.layout.detection_pppoe_account_auth_error_item);
        TextView errCode = (TextView) xmV.findViewById(R.id.tv_error_code);
        errCode.setText(getString(R.string.detection_pppoe_account_auth_error_title, err_code));
        TextView control = (TextView) xmV.findViewById(R.id.tv_operator);
        // Builds the span locally with setBroadbandSpan instead of ClickableSpanUtils, because the
        // link sits between two tip strings.
        setBroadbandSpan(control, getResources().getString(R.string.detection_pppoe_account_auth_error_tip11), getResources().getString(R.string.broadband_service), getResources().getString(R.string.detection_pppoe_account_auth_error_tip12));
        fillPppoeCredentials((TextView) xmV.findViewById(R.id.tv_pppoe_name), (TextView) xmV.findViewById(R.id.tv_pppoe_password));
    }

    private void showWanConnectError() {
        View xmV = addErrorItem(R.layout.detection_wan_connect_error_item);
        TextView control = (TextView) xmV.findViewById(R.id.tv_wan_operator);
        ClickableSpanUtils.setActivityClickableText(control, R.string.detection_wan_connect_error_tip4, R.string.broadband_service, R.color.common_textcolor_5, BroadbandOperatorActivity.class);
    }

    private void showIpCheckError() {
        View xmV = addErrorItem(R.layout.detection_ip_check_error_item);
        TextView control = (TextView) xmV.findViewById(R.id.tv_ip_check_operator);
        ClickableSpanUtils.setActivityClickableText(control, R.string.detection_ip_check_error_tip4, R.string.broadband_service, R.color.common_textcolor_5, BroadbandOperatorActivity.class);
    }

    private void showNetworkError() {
        View xmV = addErrorItem(R.layout.detection_network_error_item);
        TextView control = (TextView) xmV.findViewById(R.id.tv_customer_service);
        // The customer service number becomes a clickable phone span after the tip text.
        ClickableSpanUtils.setPhoneClickableText(control, getResources().getString(R.string.detection_network_error_tip5), getResources().getString(R.string.customer_service_telephone), R.color.common_textcolor_5);
    }

    /**
     * Inflating with a null parent ignores the root's layout params, so MATCH_PARENT is given to
     * addView. Calling removeAllViews first keeps the ScrollView at one child, because a
     * ScrollView throws IllegalStateException on a second child.
     */
    private View addErrorItem(int id) {
        View xmV = getLayoutInflater().inflate(id, null);
        mErrorStatus.removeAllViews();
        mErrorStatus.addView(xmV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return xmV;
    }

    private void showErrorLayout(int id) {
        View xmV = getLayoutInflater().inflate(id, null);
        mErrorStatus.removeAllViews();
        mErrorStatus.addView(xmV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setBroadbandSpan(TextView tv, String begin, String content, String end) {
        // Only content is clickable: with begin "ab" and content "xyz", the span covers [2, 5).
        SpannableString strSpan = new SpannableString(begin + content + end);
        strSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DetectionResultNetWorkErrorActivity.this, BroadbandOperatorActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(DetectionResultNetWorkErrorActivity.this.getResources().getColor(R.color.common_textcolor_5));
                paint.setUnderlineText(false);//去除下划线
            }
        }, begin.length(), (begin + content).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        tv.setText(strSpan);
        // The movement method lets the ClickableSpan receive taps, and the transparent highlight
        // avoids a colored flash on press.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.TRANSPARENT);
    }

    private void fillPppoeCredentials(TextView tvName, TextView tvPassword) {
        String name = XMRouterApplication.routerName;
        String password = XMRouterApplication.routerToken;
        tvName.setText(name);
        tvPassword.setText(password);
    }

    @OnClick(R.id.tv_retry)
    void onRetryBtnClick() {
        // Same return path as a successful IP conflict fix: clear-top to MainActivity with action
        // 5 and key_exit false, then finish.
        Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_intent_action", 5);
        intent.putExtra("key_exit", false);
        startActivity(intent);
        finish();
    }
}
