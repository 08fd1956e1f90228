/*
 * Launches a country-picking activity for a result and reads the chosen name back from the
 * returned intent's "countryName" extra. startChooser must run first; the caller then passes
 * onActivityResult's arguments to parseResult, which uses the fixed request code to tell its own
 * result apart from other requests.
 */
package com.xiaomi.passport.ui.logiccontroller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CountryNameChooser {
    private static final int REQUEST_CODE = 8880;
    private final Intent intent;

    public CountryNameChooser(Intent intent) {
        this.intent = intent;
    }

    @Nullable
    public String parseResult(int requestCode, int resultCode, Intent data)
            throws ChooseNoneException, NotChooseActionException {
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String selectedCountryName = data.getStringExtra("countryName");
                if (!TextUtils.isEmpty(selectedCountryName)) {
                    return selectedCountryName;
                }
            }

            // Reached when the user cancels or the picker returns an empty name; for example,
            // requestCode 8880 with RESULT_CANCELED ends here.
            throw new ChooseNoneException();
        }
        throw new NotChooseActionException();
    }

    public void startChooser(@NonNull Activity activity) {
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static class NotChooseActionException extends Exception {
    }

    public static class ChooseNoneException extends Exception {

    }
}
