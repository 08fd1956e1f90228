/*
 * The contract a local notification reads: its title, its message, and the Intent that tapping it
 * opens.
 */
package com.xiaomi.router.module.localnotifcation;

import android.content.Intent;

public interface NotificationSource {
    String getTitle();

    String getMessage();

    Intent getIntent();
}
