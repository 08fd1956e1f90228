/*
 * Warning-level reminder for safe mode with priority 1. Tapping it opens PromoteActivity,
 * configured entirely through intent extras.
 */
package com.xiaomi.router.module.reminder;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.promote.PromoteActivity;

public class SafeModeReminder extends BaseReminder {
    @Override
    public Type getType() {
        return Type.SAFE_MODE;
    }

    @Override
    public Level getLevel() {
        return Level.WARNING;
    }

    @Override
    public String getMessage() {
        return XMRouterApplication.appContext.getString(R.string.reminder_safe_mode);
    }

    @Override
    public void performAction(Activity activity) {
        // Colour and image are passed as resource ids. Title, text and tip are resolved to strings
        // from the activity before launch. The "key_type" value tells PromoteActivity which
        // promotion this is.
        Intent intent = new Intent(activity, PromoteActivity.class);
        intent.putExtra("key_type", "safe_mode_push");
        intent.putExtra("key_color_id", R.color.app_style_background_color_2);
        intent.putExtra("key_image_id", R.drawable.miwifi_popup_icons_safe_mode);
        intent.putExtra("key_title", activity.getString(R.string.promote_safe_mode_title));
        intent.putExtra("key_text", activity.getString(R.string.promote_safe_mode_text));
        intent.putExtra("key_tip", activity.getString(R.string.promote_safe_mode_tip));
        activity.startActivity(intent);
    }

    @Override
    public int getPriority() {
        // The lowest priority value among these reminders.
        return 1;
    }

    @Override
    public int getIconRes() {
        return R.drawable.common_tips_icon_disconnect;
    }

}
