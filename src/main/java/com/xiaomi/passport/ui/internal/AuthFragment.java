package com.xiaomi.passport.ui.internal;

import androidx.fragment.app.Fragment;

/**
 * The screen of one way of signing in, made and shown by its PassportAuthProvider.
 */
public abstract class AuthFragment extends Fragment {
}
