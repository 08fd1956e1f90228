/*
 * Hosts one page whose class name comes in the intent. intentFor builds that intent, onCreate adds
 * the page to the content view once, and the back key goes to the page when it is a BaseFragment.
 * The result extras are filled when the page finishes and are read by the page that started this
 * activity.
 */
package com.norlatix.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norlatix.common.base.BaseFragment;

/**
 * An activity that shows one cashier page (named in its intent) and hands it the back key.
 */
public class BootstrapBaseActivity extends FragmentActivity {
    public static final String EXTRA_FRAGMENT = "bootstrap_fragment";
    public static final String EXTRA_ARGS = "bootstrap_args";
    public static final String EXTRA_RESULT_STATUS = "bootstrap_result_status";
    public static final String EXTRA_RESULT_ARGS = "bootstrap_result_args";
    private static final String TAG_PAGE = "bootstrap_page";

    public static Intent intentFor(Context context, Class<? extends BootstrapBaseActivity> activityClass,
                                   Class<? extends BaseFragment> fragmentClass, Bundle args) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
        intent.putExtra(EXTRA_ARGS, args);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragmentName = getIntent().getStringExtra(EXTRA_FRAGMENT);
        // Without a page name there is nothing to show, so the activity closes at once.
        if (fragmentName == null) {
            finish();
            return;
        }
        // After a recreation the fragment manager restores the page itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getBundleExtra(EXTRA_ARGS);
            // Missing args become an empty bundle, so the page always gets arguments.
            Fragment page = Fragment.instantiate(this, fragmentName, args == null ? new Bundle() : args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, TAG_PAGE).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Any other fragment, or none, falls back to the activity's default back handling.
        if (page instanceof BaseFragment) {
            ((BaseFragment) page).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
