package com.xiaomi.passport.ui.internal;

import android.os.Bundle;

/**
 * The screen that signs the user in; launch opens the step that a request (from
 * AuthRequestBuilder) asks for.
 */
public interface AuthView {
    void launch(Bundle request, boolean addToBackStack);
}
