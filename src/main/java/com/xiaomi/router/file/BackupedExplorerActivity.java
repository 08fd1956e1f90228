/*
 * Hosts one FileFragment that browses backed-up files, either as a directory tree or as an image
 * browser. The static helpers put the "rootpath" and "tab" extras into an Intent for this
 * activity. onCreate reads them back, filling in defaults, and builds the fragment's arguments.
 * The fragment gives its top buttons back through ParentCallback, and a press on the back button
 * closes the activity.
 */
package com.xiaomi.router.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.router.R;
import com.xiaomi.router.main.BaseFragmentActivity;

public class BackupedExplorerActivity extends BaseFragmentActivity implements FileFragment.ParentCallback  {

    private ImageView backButton;
    /**
     * Opens the directory tab at rootPath; the keys "rootpath" and "tab" must match what onCreate
     * reads.
     */
    public static void startDirectory(Activity activity, String rootPath) {
        Intent intent = new Intent(activity, BackupedExplorerActivity.class);
        intent.putExtra("rootpath", rootPath);
        intent.putExtra("tab", "directory");
        activity.startActivity(intent);
    }

    public static void startImageBrowser(Activity activity,String rootPath) {
        activity.startActivity(createImageIntent(activity, rootPath));
    }

    /**
     * Builds the Intent without starting it, so callers that only have a Context can launch it
     * themselves.
     */
    public static Intent createImageIntent(Context context, String rootPath) {
        Intent intent = new Intent(context, BackupedExplorerActivity.class);
        intent.putExtra("tab", "image");
        intent.putExtra("rootpath", rootPath);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backuped_explorer_activity);
        FileFragment fileFragment = new FileFragment();
        // An empty or missing extra falls back to "/userdisk/data" and the "directory" tab; e.g. a
        // null rootpath browses "/userdisk/data". The third argument is always false here.
        Bundle bundle = FileFragment.newArguments(
                TextUtils.isEmpty(getIntent().getStringExtra("rootpath")) ? "/userdisk/data" : getIntent().getStringExtra("rootpath"),
                TextUtils.isEmpty(getIntent().getStringExtra("tab")) ? "directory" : getIntent().getStringExtra("tab"),
                false);
        fileFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fileFragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setTopButtons(ImageView back, ImageView forward) {
        backButton = back;
    }

    @Override
    public boolean consumeClick(View v) {
        // Returns true only for the stored back button, which finishes the activity; any other
        // view is left to the fragment.
        boolean handled = false;
        if (v == backButton) {
            finish();
            handled = true;
        }
        return handled;
    }

}
