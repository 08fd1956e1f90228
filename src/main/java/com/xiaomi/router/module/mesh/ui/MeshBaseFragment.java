/*
 * Abstract base for the pages of a multi-step mesh-add flow hosted by MeshAddActivity.
 * onCreateView inflates a shared frame holding a title bar, a content container and a loading
 * overlay, then places the subclass's own view inside the container. Once the activity exists,
 * onActivityCreated calls dispatchActivation and then onRefreshData, in that order. Navigation
 * forwards step numbers to the host activity, the overlay is toggled on the UI thread, and a
 * Bluetooth enable request routes a successful result back to the subclass through
 * onBluetoothEnabled.
 */
package com.xiaomi.router.module.mesh.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.StatusBarUtil;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.ToastHelper;
import com.xiaomi.router.main.BaseFragment;
import com.xiaomi.router.module.mesh.MeshAddActivity;

import java.util.UUID;

public abstract class MeshBaseFragment extends BaseFragment {

    /**
     * Request code matched in onActivityResult; only requestBluetoothEnable starts an activity
     * with it.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 100;

    /**
     * Step ids that showStep hands unchanged to MeshAddActivity.showFragment; the numbering skips
     * 8 and 9.
     */
    public static final int STEP_1 = 1;

    public static final int STEP_2 = 2;

    public static final int STEP_3 = 3;

    public static final int STEP_4 = 4;

    public static final int STEP_5 = 5;

    public static final int STEP_6 = 6;

    /**
     * 提供创建SSID密码页面
     */
    public static final int STEP_7 = 7;

    public static final int STEP_10 = 10;

    public static final int STEP_11 = 11;

    public static final int STEP_12 = 12;

    public static final int STEP_13 = 13;

    public static final int STEP_14 = 14;

    public static final int STEP_15 = 15;

    public static final int STEP_16 = 16;

    public static final int STEP_17 = 17;

    public static final int STEP_18 = 18;

    public static final int STEP_19 = 19;

    public static final int STEP_20 = 20;

    public static final int STEP_21 = 21;

    /**
     * These UUIDs share one prefix and differ only in the final byte; no code in this class reads
     * them.
     */
    public static final UUID UUID_06 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040506");

    public static final UUID UUID_07 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040507");

    public static final UUID UUID_08 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040508");

    public static final UUID UUID_09 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040509");

    public static final UUID UUID_0A = UUID.fromString("8CBEBE02-0001-0002-0003-01020304050A");

    public static final UUID UUID_0B = UUID.fromString("8CBEBE02-0001-0002-0003-01020304050B");

    public static final UUID UUID_0C = UUID.fromString("8CBEBE02-0001-0002-0003-01020304050C");

    public static final UUID UUID_0D = UUID.fromString("8CBEBE02-0001-0002-0003-01020304050D");

    public static final UUID UUID_0E = UUID.fromString("8CBEBE02-0001-0002-0003-01020304050E");

    public static final UUID UUID_20 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040520");

    public static final UUID UUID_21 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040521");

    public static final UUID UUID_22 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040522");

    public static final UUID UUID_23 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040523");

    public static final UUID UUID_12 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040512");

    public static final UUID UUID_13 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040513");

    public static final UUID UUID_14 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040514");

    public static final UUID UUID_15 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040515");

    public static final UUID UUID_24 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040524");

    public static final UUID UUID_25 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040525");

    public static final UUID UUID_26 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040526");

    public static final UUID UUID_27 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040527");

    public static final UUID UUID_28 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040528");

    public static final UUID UUID_29 = UUID.fromString("8CBEBE02-0001-0002-0003-010203040529");

    public static final UUID UUID_2A = UUID.fromString("8CBEBE02-0001-0002-0003-01020304052A");

    public static final UUID UUID_2B = UUID.fromString("8CBEBE02-0001-0002-0003-01020304052B");

    public static final UUID UUID_2C = UUID.fromString("8CBEBE02-0001-0002-0003-01020304052C");

    public static final UUID UUID_2D = UUID.fromString("8CBEBE02-0001-0002-0003-01020304052D");

    /**
     * Host activity, cast from getActivity() at the end of onCreateView; showStep, popFragment,
     * the loading helpers and onActivityResult dereference it, so calling them before the view
     * exists throws NullPointerException.
     */
    public MeshAddActivity meshActivity;
    public TitleBar titleBar;
    ViewGroup contentContainer;
    View loadingLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_mesh_base_layout, container, false);
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        contentContainer = (ViewGroup) view.findViewById(R.id.sub_fragment_container);
        loadingLayout = view.findViewById(R.id.loading_layout);

        StatusBarUtil.adaptTitleBar(getActivity(), titleBar);
        titleBar.showReturnButton();
        // Click action: with an empty back stack it closes the host activity, otherwise it pops
        // the top entry.
        titleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出自身
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    meshActivity.finish();
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        });

        // createContentView runs before meshActivity is assigned, so subclass code there must not
        // use that field.
        contentContainer.addView(createContentView(inflater, contentContainer));

        // Assigning after the listener is built still works, because the listener reads
        // meshActivity only when clicked.
        meshActivity = (MeshAddActivity) getActivity();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activation runs before the data refresh, and both run only after the activity exists.
        dispatchActivation();
        onRefreshData();
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    protected abstract void dispatchActivation();

    protected abstract void onRefreshData();

    public void showStep(int step) {
        meshActivity.showFragment(step);
    }

    /**
     * Pops through the activity's support fragment manager, while the return button and
     * isBackHandled use getFragmentManager().
     */
    public void popFragment() {
        meshActivity.getSupportFragmentManager().popBackStack();
    }

    protected void showLoading() {
        // 拦截加载层下方的点击
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The visibility change is posted through runOnUiThread, so showLoading and hideLoading
        // can be called from a background callback.
        meshActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The empty click listener stays set, but a GONE view receives no touches, so clicks pass
     * through again once hidden.
     */
    protected void hideLoading() {
        meshActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * By default every page lets the flow continue; subclasses override this to block it.
     */
    public boolean canProceed() {
        return true;
    }

    public abstract int getStage();

    public abstract void onBluetoothEnabled();

    @Override
    public boolean isBackHandled() {
        // Pops the back stack on every back press, then returns whatever BaseFragment reports;
        // popBackStack is queued rather than run at once.
        getFragmentManager().popBackStack();
        return  super.isBackHandled();
    }

    public void requestBluetoothEnable() {
        // Opens the system prompt that asks the user to turn Bluetooth on; its answer returns to
        // onActivityResult with code 100.
        Intent enableBtIntent = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent,
                REQUEST_ENABLE_BLUETOOTH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are only passed to super.
        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode == meshActivity.RESULT_OK) {
                // Posting on titleBar runs onBluetoothEnabled on the UI thread after 1000 ms.
                titleBar.postDelayed(() -> onBluetoothEnabled(), 1000);
            } else {
                // Any result other than RESULT_OK, including the user cancelling, shows a toast
                // and never calls onBluetoothEnabled.
                ToastHelper.show(R.string.toast_retry_after_turn_on_ble_manually);
            }
        }
    }

}
