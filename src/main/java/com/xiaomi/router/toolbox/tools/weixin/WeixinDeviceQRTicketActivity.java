/*
 * Shows a QR code and a bind button for one router, using a ticket fetched for the device id
 * passed in the intent. onCreate binds views, creates the Weixin API handle, sets the title with a
 * back action that finishes the screen, then calls requestQrTicket. That method keeps the bind
 * button disabled until a non-empty ticket arrives. It then enables the button so a click sends a
 * JumpToBizProfile request carrying the ticket, and draws the ticket as a QR image on a background
 * task.
 */
package com.xiaomi.router.toolbox.tools.weixin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.weixin.GetQRTicketResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.WeixinApi;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.AsyncTaskUtils;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class WeixinDeviceQRTicketActivity extends BaseActivity {

    TitleBar mTitleBar;
    protected ImageView qrCodeView;
    protected ImageView qrCode2View;
    protected TextView bindWeixinButton;

    WeixinDeviceQRTicketActivity activity;
    /**
     * Created in onCreate and read later by the bind button's click handler, so it must be set
     * before any ticket can arrive.
     */
    IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_device_qr_ticket);
        ButterKnife.inject(this);

        activity = this;

        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID", false);

        mTitleBar.setTitle(getString(R.string.router_bind_weixin))
                .setBackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
        ;

        // The device id comes from the "device_id" extra that WeixinActivity puts in the intent.
        // The image goes to qrCode2View.
        requestQrTicket("YOUR_WEIXIN_DEVICE_APP_ID",
                "YOUR_WEIXIN_ACCOUNT_NAME",
                getIntent().getExtras().getString("device_id"),
                qrCode2View,
                bindWeixinButton);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.main_left_button) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * appId, userName, qrImage and bindButton are final because the callback and the inner classes
     * capture them. deviceId is only passed to the request.
     */
    protected void requestQrTicket(
            final String appId,
            final String userName,
            String deviceId,
            final ImageView qrImage,
            final TextView bindButton
    ) {
        // Disabling first keeps the button unusable until a valid ticket exists, and it stays
        // disabled on every failure path below.
        if (null != bindButton) {
            bindButton.setEnabled(false);
        }

        WeixinApi.getWeixinQrTicket(appId, deviceId, new ApiRequest.Listener<GetQRTicketResult>() {
            @Override
            public void onSuccess(final GetQRTicketResult result) {
                // A null result, null data or an empty ticket all count as failure and fall to the
                // else branch.
                if (null != result
                        && null != result.data
                        && !TextUtils.isEmpty(result.data.qrTicket)) {
                    final String qrTicket = result.data.qrTicket;

                    if (null != bindButton) {
                        bindButton.setEnabled(true);
                        bindButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // getPackageInfo throws NameNotFoundException when
                                    // com.tencent.mm is not installed. That case, and a null
                                    // return, both show the same not-installed toast and send
                                    // nothing.
                                    PackageInfo info = activity.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
                                    if (null == info) {
                                        Toast.makeText(activity, R.string.weixin_not_installed, Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    JumpToBizProfile.Req req = new JumpToBizProfile.Req();
                                    req.extMsg = qrTicket;
                                    // The request carries the ticket in extMsg and the account
                                    // name in toUserName, and targets the hardware business
                                    // profile type.
                                    req.profileType = JumpToBizProfile.JUMP_TO_HARD_WARE_BIZ_PROFILE;
                                    req.toUserName = userName;

                                    wxApi.sendReq(req);
                                } catch (PackageManager.NameNotFoundException e) {
                                    Toast.makeText(activity, R.string.weixin_not_installed, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                    // The QR encoding runs in doInBackground. onPostExecute, which AsyncTask runs
                    // on the main thread, hands the bitmap to showQrBitmap, so the view is only
                    // touched there.
                    AsyncTaskUtils.executeTask(new AsyncTask<Void, Void, Bitmap>() {
                        @Override
                        protected void onPreExecute() {
                        }

                        @Override
                        protected Bitmap doInBackground(Void... voids) {
                            return createQrBitmap(voids);
                        }

                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            showQrBitmap(bitmap);
                        }

                        protected Bitmap createQrBitmap(Void... voids) {
                            Bitmap bitmap;
                            try {
                                MultiFormatWriter writer = new MultiFormatWriter();
                                // Encodes the ticket as a 128 by 128 QR BitMatrix. The loop below
                                // assumes these same sizes through width and height.
                                BitMatrix result = writer.encode(qrTicket, BarcodeFormat.QR_CODE, 128, 128);

                                final int width = 128;
                                final int height = 128;

                                int[] pixels = new int[width * height];

                                for (int y = 0; y < height; y++) {
                                    // Pixels are stored row by row, so the pixel at x=5, y=2 lands
                                    // at index 2*128+5=261. A set module becomes black and an
                                    // unset one white.
                                    int offset = y * width;
                                    for (int x = 0; x < width; x++) {
                                        pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
                                    }
                                }

                                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                // A stride of 128 equals the width, so each row of the array maps
                                // straight onto one bitmap row. ARGB_8888 uses 4 bytes per pixel,
                                // 65536 bytes here.
                                bitmap.setPixels(pixels, 0, 128, 0, 0, width, height);
                            } catch (Throwable t) {
                                // Any error or throwable during encoding is logged and turned into
                                // a null bitmap instead of reaching the task.
                                MyLog.debug("Hit an error!", t);
                                bitmap = null;
                            }
                            return bitmap;
                        }

                        protected void showQrBitmap(Bitmap bitmap) {
                            // A null bitmap leaves the image view unchanged.
                            if (null != bitmap) {
                                qrImage.setImageBitmap(bitmap);
                            }
                        }
                    });
                } else {
                    // A success reply without a usable ticket leaves the button disabled.
                    if (null != bindButton) {
                        bindButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                // A failed request also leaves the button disabled.
                if (null != bindButton) {
                    bindButton.setEnabled(false);
                }
            }
        });
    }

}
