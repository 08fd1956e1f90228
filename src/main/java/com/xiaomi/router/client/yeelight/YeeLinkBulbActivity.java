/*
 * Shows one smart bulb and turns taps, long presses and drags into commands on a
 * BlockedRecordManager built from the ZigbeeDevice passed in the intent. onCreate creates the
 * controller, registers this activity as its listener and asks for a server refresh. The
 * controller's callbacks onRefreshed, onChanged, onNameChanged and onReset then redraw the title,
 * color circle, color bar, brightness text and preset name. Color comes from five preset buttons
 * or from a drag along the color bar, and brightness from the high and low buttons, whose long
 * presses repeat through repeatHandler. Renaming runs through a dialog whose input view reports
 * back via onRename.
 */
package com.xiaomi.router.client.yeelight;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ui.ClientRemarkInputView;
import com.xiaomi.router.common.api.model.device.ZigbeeDevice;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.miio.view.ColorBar;
import com.xiaomi.router.miio.view.ColorCircleView;

import java.util.ArrayList;

/**
 * Implements both the rename callback of ClientRemarkInputView and the listener interface of
 * BlockedRecordManager, so one instance is the UI and also the receiver of the controller's
 * results.
 */
public class YeeLinkBulbActivity extends BaseActivity implements ClientRemarkInputView.RenameInterface, BlockedRecordManager.DateGroup {

    /**
     * Intent key under which the caller stores the Serializable ZigbeeDevice to show; onCreate
     * finishes at once when it is absent.
     */
    public static final String EXTRA_YEELINK_MAC = "yeelink_mac";
    /**
     * Entries of the top bar's more menu; the array index is the "which" value the menu click
     * handler receives, so index 0 must stay the rename entry.
     */
    private static final int[] MORE_MENU_RES_IDS = new int[]{
            R.string.device_detail_option_rename
    };

    /**
     * Message codes for repeatHandler, one per direction, so releasing one button removes only its
     * own pending step.
     */
    public static final int MSG_BRIGHTEN = 1;
    public static final int MSG_DIM = 2;
    /**
     * Used both as the wait before the first repeated step after a long press and as the gap
     * between later steps.
     */
    public static final int REPEAT_DELAY_MS = 250;

    private static final int COLOR_PRESET_COUNT = 5;
    /**
     * Filled in the static block below; entry i names the preset in row i of PRESET_COLORS.
     */
    private static final int[] PRESET_NAME_RES_IDS = new int[COLOR_PRESET_COUNT];

    /**
     * Each row holds red, green, blue and brightness in that order, as read by initColorButtons
     * and updateColorName. Row 0 is white at brightness 100, and syncBarWithColor treats it as
     * white because every channel exceeds 250.
     */
    private static final int[][] PRESET_COLORS = new int[][] {
            new int[] {Color.red(0xffffffff), Color.green(0xffffffff), Color.blue(0xffffffff), 100}, /* white */
            new int[] {0xff, 0x80, 0xaa, 50},
            new int[] {0xe5, 0xcf, 0x8a, 90},
            new int[] {0x2b, 0x99, 0xd9, 50},
            new int[] {0x76, 0x00, 0xb3, 30}
    };

    static {
        // Order must match the PRESET_COLORS rows and the color_button1 to color_button5 views.
        PRESET_NAME_RES_IDS[0] = R.string.yeelight_sun;
        PRESET_NAME_RES_IDS[1] = R.string.yeelight_romantic;
        PRESET_NAME_RES_IDS[2] = R.string.yeelight_beach;
        PRESET_NAME_RES_IDS[3] = R.string.yeelight_warf;
        PRESET_NAME_RES_IDS[4] = R.string.yeelight_passion;
    }

    ImageView lightPenView;
    TextView colorNameText;
    RelativeLayout controlBarLayout;
    ColorBar colorBar;
    TextView switchText;
    ImageView lowImageView;
    ImageView highImageView;
    TextView brightnessText;
    ColorCircleView colorCircleView;

    /**
     * Created in onCreate only after the device extra is found; the other methods assume it is
     * non-null.
     */
    BlockedRecordManager bulbController;
    /**
     * Created anew for each rename in onRename and dismissed by onNameChanged or onReset.
     */
    CombinedProgressDialog progressDialog;

    /**
     * Built without an explicit Looper, so it is bound to the thread that constructs the activity,
     * and its steps run on that thread alongside the touch listeners.
     */
    Handler repeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_BRIGHTEN:
                    bulbController.brightnessUp();
                    // Each brighten message schedules the next, so brightness steps every 250 ms.
                    // This continues until the ACTION_UP or ACTION_CANCEL handler removes the
                    // pending message.
                    repeatHandler.sendEmptyMessageDelayed(MSG_BRIGHTEN, REPEAT_DELAY_MS);
                    break;
                case MSG_DIM:
                    // Same self-rescheduling loop as brighten, stopped by the low button's touch
                    // listener.
                    bulbController.brightnessDown();
                    repeatHandler.sendEmptyMessageDelayed(MSG_DIM, REPEAT_DELAY_MS);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra is read as a ZigbeeDevice whatever the key name suggests; a missing extra ends
        // the activity before any view is created.
        ZigbeeDevice deviceMessage = (ZigbeeDevice) getIntent().getSerializableExtra(EXTRA_YEELINK_MAC);
        if (deviceMessage == null) {
            RouterLog.trace3("YeeLinkBulbActivity deviceMessage == null and return!");
            finish();
            return;
        }

        bulbController = new BlockedRecordManager(deviceMessage);
        // The listener is set before refreshFromServer so that load results reach this activity's
        // callbacks.
        bulbController.setListener(this);

        bulbController.refreshFromServer();

        setContentView(R.layout.miio_page_lamp);
        initTopBar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initTopBar() {
        findViewById(R.id.module_a_4_return_more_black_return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.module_a_4_return_more_black_more_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.module_a_4_return_more_black_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Labels are resolved from resource ids each time the menu opens, so they follow
                // the current locale.
                final String[] items = new String[MORE_MENU_RES_IDS.length];
                for (int i = 0; i < MORE_MENU_RES_IDS.length; i++) {
                    items[i] = getString(MORE_MENU_RES_IDS[i]);
                }
                new MLAlertDialog.MLAlertBuilder(YeeLinkBulbActivity.this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Only index 0 (rename) is handled; adding entries to
                                // MORE_MENU_RES_IDS needs matching branches here.
                                if (which == 0) {
                                    showRenameDialog();
                                }
                            }
                        })
                        .show();
            }
        });
    }

    private void initColorButtons() {
        ArrayList<TextView> colorButtons = new ArrayList<>();
        colorButtons.add((TextView)findViewById(R.id.color_button1));
        colorButtons.add((TextView)findViewById(R.id.color_button2));
        colorButtons.add((TextView)findViewById(R.id.color_button3));
        colorButtons.add((TextView)findViewById(R.id.color_button4));
        colorButtons.add((TextView)findViewById(R.id.color_button5));

        // Assumes five buttons and five preset rows, with the button at index i using row i. color
        // and brightness are final locals per iteration so each listener keeps its own preset.
        for (int i = 0; i < colorButtons.size(); ++i) {
            final int color = Color.rgb(PRESET_COLORS[i][0], PRESET_COLORS[i][1], PRESET_COLORS[i][2]);
            final int brightness = PRESET_COLORS[i][3];
            colorButtons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCircleColor(color);
                    colorBar.setColor(color);
                    syncBarWithColor(color);

                    // Unlike the color bar, a preset sends its brightness together with the color
                    // in one call, and updateColorName then finds the exact preset match and shows
                    // its name.
                    bulbController.sendColor(Color.red(color), Color.green(color), Color.blue(color), brightness);
                    updateColorName(color, brightness);

                    // The label is set directly instead of waiting for onChanged.
                    brightnessText.setText(String.valueOf(brightness));
                }
            });
        }
    }

    private void initViews() {
        colorNameText = ((TextView) findViewById(R.id.color_name));
        // Starts hidden; updateColorName shows it only when the current color and brightness match
        // a preset.
        colorNameText.setVisibility(View.INVISIBLE);
        lightPenView = (ImageView)findViewById(R.id.light_pen_view);

        initColorButtons();

        switchText = (TextView) findViewById(R.id.switch_textview);
        switchText.setEnabled(true);
        switchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the action from the controller's reported state: when off,
                // restoreBrightness brings the bulb back; otherwise turnOff is sent and the label
                // shows 0 at once.
                if (bulbController.isOff()) {
                    bulbController.restoreBrightness();
                    switchText.setBackgroundResource(R.drawable.miio_switch_on);
                } else {
                    bulbController.turnOff();
                    brightnessText.setText(String.valueOf(0));
                }
            }
        });

        colorCircleView = (ColorCircleView) findViewById(R.id.color_view);

        brightnessText = (TextView) findViewById(R.id.light_textview);

        highImageView = (ImageView) findViewById(R.id.high_imageview);
        highImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bulbController.brightnessUp();
            }
        });
        // A long press starts the repeat loop after one delay. Returning false leaves the long
        // press unconsumed, so Android also delivers the click on release, adding one more single
        // step.
        highImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                repeatHandler.sendEmptyMessageDelayed(MSG_BRIGHTEN, REPEAT_DELAY_MS);
                return false;
            }
        });
        // Returning false lets the view's own touch handling run, so click and long click still
        // fire; this listener only stops the repeat on release or cancel.
        highImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    repeatHandler.removeMessages(MSG_BRIGHTEN);
                }
                return false;
            }
        });
        lowImageView = (ImageView) findViewById(R.id.low_imageview);
        lowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bulbController.brightnessDown();
            }
        });
        lowImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                repeatHandler.sendEmptyMessageDelayed(MSG_DIM, REPEAT_DELAY_MS);
                return false;
            }
        });
        lowImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    repeatHandler.removeMessages(MSG_DIM);
                }
                return false;
            }
        });

        controlBarLayout = (RelativeLayout) findViewById(R.id.control_bar_layout);
        colorBar = (ColorBar) findViewById(R.id.control_bar_tape);

        // Draws the controller's current name, color and brightness once every view field is
        // bound.
        refreshView();

        //控制条
        controlBarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down, move and up events less than 60 dp below the top of the color bar, or
                // above it, are left unconsumed, so only touches lower in the layout drive the
                // bar. ACTION_CANCEL is not part of this check, so a cancel always reaches the
                // block below.
                if ((event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
                        && ((int) event.getY() - colorBar.getTop() < DisplayUtil.dpToPx(YeeLinkBulbActivity.this, 60.0f))) {
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE
                        || event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL
                        ) {
                    // Maps the finger's x to a bar offset, shifted by half the picker circle so
                    // the circle centers under the finger, then clamped to the range 0 to
                    // getMeasuredPoint().
                    int position = (int) event.getX() - colorBar.getLeft() - colorBar.getCircleDim() / 2;
                    if (position > colorBar.getMeasuredPoint()) {
                        position = colorBar.getMeasuredPoint();
                    }
                    if (position < 0) {
                        position = 0;
                    }
                    colorBar.setPosition(position);

                    // The first 5 percent of the bar is a white zone; with getMeasuredPoint() at
                    // 1000, positions 0 to 50 give white.
                    if (position <= colorBar.getMeasuredPoint() * 0.05f) {
                        setCircleColor(Color.WHITE);
                        colorBar.setColor(Color.WHITE);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            bulbController.setColor(Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE));
                            updateColorName(Color.WHITE, bulbController.getBrightness());
                        }
                    } else {
                        // The remaining 95 percent maps linearly onto hue 360 down to 0. With
                        // getMeasuredPoint() at 1000, position 525 gives 360 - (475 / 950) * 360 =
                        // 180, and position 1000 gives hue 0.
                        float hue = 360 - (position - colorBar.getMeasuredPoint() * 0.05f) / (colorBar.getMeasuredPoint() * 0.95f) * 360;
                        setCircleHue(hue);
                        colorBar.setColor(colorFromHue(hue));
                        // Down and move events only preview on the circle and bar; the bulb gets a
                        // command and the preset name is checked only on ACTION_UP, once per drag.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            int newColor = colorFromHue(hue);
                            updateColorName(newColor, bulbController.getBrightness());

                            bulbController.setColor(Color.red(newColor), Color.green(newColor), Color.blue(newColor));
                        }
                    }

                    // The picker is shown while the finger is down or moving and hidden on release
                    // or cancel.
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        colorBar.setPicker(false);
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                        colorBar.setPicker(true);
                    }

                    // Consuming ACTION_DOWN keeps the later events of this gesture coming to this
                    // listener.
                    return true;
                }

                return false;
            }
        });
    }

    private int colorFromHue(float hue) {
        // Saturation and value are fixed at full, so the bar yields only pure hues; hue 120 gives
        // opaque green 0xff00ff00.
        return Color.HSVToColor(new float[] {hue, 1.0f, 1.0f});
    }

    private void setCircleColor(int color) {
        colorCircleView.setColor(color);
        colorCircleView.invalidate();
    }

    private void setCircleHue(float hue) {
        colorCircleView.setColor(colorFromHue(hue));
        colorCircleView.invalidate();
    }

    private void syncBarWithColor(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // A color with every channel above 250 counts as white and moves the bar to the white zone
        // at 0. Any other color passes its HSV hue in degrees, 0 to 360, to setAngle.
        if (r > 250 && g > 250 && b > 250) {
            colorBar.setPosition(0);
        } else {
            // RGBToHSV overwrites all three slots, and only the hue in slot 0 is used.
            float[] hsv = new float[] {0.0f, 1.0f, 1.0f};
            Color.RGBToHSV(r, g, b, hsv);
            colorBar.setAngle(hsv[0]);
        }
    }

    private void refreshView() {
        // An empty or null name falls back to the generic smart bulb title; onNameChanged applies
        // the same rule.
        if (TextUtils.isEmpty(bulbController.getName())) {
            ((TextView) findViewById(R.id.module_a_4_return_more_black_title)).setText(R.string.smart_bulb);
        } else {
            ((TextView) findViewById(R.id.module_a_4_return_more_black_title)).setText(bulbController.getName());
        }

        setCircleColor(bulbController.getColor());
        syncBarWithColor(bulbController.getColor());

        brightnessText.setText(String.valueOf(bulbController.getBrightness()));

        updateColorName(bulbController.getColor(), bulbController.getBrightness());
    }

    @Override
    public void onRefreshed() {
        refreshView();
    }

    /**
     * Only the brightness label is refreshed here; color and preset name are redrawn by
     * onRefreshed.
     */
    @Override
    public void onChanged() {
        brightnessText.setText(String.valueOf(bulbController.getBrightness()));
    }

    @Override
    public void onRename(String text) {
        // The dialog cannot be cancelled, so it stays up until onNameChanged or onReset
        // dismisses it. Both callbacks expect it to have been created here.
        progressDialog = new CombinedProgressDialog(this);
        progressDialog.setMessage((CharSequence) getString(R.string.changeing_back_name));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The new name goes to the controller only after the blocking progress dialog is showing.
        bulbController.setName(text);
    }

    private void updateColorName(int bgColor, int brightness) {
        boolean matched = false;
        // A preset name appears only when all three channels and the brightness match exactly. Row
        // 2's color at brightness 90 shows its name, while the same color at 89 shows the light
        // pen icon instead.
        for (int i = 0; i < COLOR_PRESET_COUNT; ++i) {
            if (Color.red(bgColor) == PRESET_COLORS[i][0] &&
                    Color.green(bgColor) == PRESET_COLORS[i][1] &&
                    Color.blue(bgColor) == PRESET_COLORS[i][2] &&
                    brightness == PRESET_COLORS[i][3]) {
                colorNameText.setText(getResources().getString(PRESET_NAME_RES_IDS[i]));
                colorNameText.setVisibility(View.VISIBLE);
                lightPenView.setVisibility(View.INVISIBLE);
                matched = true;
                break;
            }
        }

        if (!matched) {
            colorNameText.setVisibility(View.INVISIBLE);
            lightPenView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("InflateParams")
    private void showRenameDialog() {
        String defaultName = bulbController.getName();
        // Inflated with no parent; the dialog built below becomes its container through setView.
        final ClientRemarkInputView inputView = (ClientRemarkInputView) getLayoutInflater().inflate(R.layout.client_remark_input_view, null);
        // The input view receives this activity as its rename interface, the shown dialog, and the
        // current name as starting text; the OK button hands that dialog to inputView.onConfirm.
        inputView.init(this, new MLAlertDialog.MLAlertBuilder(this)
                .setTitleRes(R.string.change_back_name)
                .setView(inputView)
                .setButtonBarEnabled(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        inputView.onConfirm(dialog);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MLAlertDialog mlAlertDialog = (MLAlertDialog) dialog;
                        mlAlertDialog.setInverseBackground(true);
                    }
                }).show(), defaultName);
    }

    @Override
    public void onNameChanged() {
        // Relies on onRename having created progressDialog for this rename.
        progressDialog.dismiss();

        if (TextUtils.isEmpty(bulbController.getName())) {
            ((TextView) findViewById(R.id.module_a_4_return_more_black_title)).setText(R.string.smart_bulb);
        } else {
            ((TextView) findViewById(R.id.module_a_4_return_more_black_title)).setText(bulbController.getName());
        }
    }

    @Override
    public void onReset() {
        // On failure the title keeps the old name and only a short toast is shown.
        progressDialog.dismiss();

        Toast.makeText(this, R.string.change_back_name_fail, Toast.LENGTH_SHORT).show();
    }
}
