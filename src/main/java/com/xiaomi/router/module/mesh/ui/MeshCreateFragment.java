/*
 * Lets the user choose between creating a new mesh and extending an existing one. The choice is
 * recorded on the host activity (isExtending and userId, plus gateway for extend) before the flow
 * moves to STEP_CREATE or STEP_JOIN. The buttons are styled so that extend is the filled one when
 * any router in RouterBridge's list has model "D01", and create is filled otherwise. The hardware
 * back key and the title-bar back button both leave through exitMeshFlow, which drops the BLE link
 * first.
 */
package com.xiaomi.router.module.mesh.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.module.mesh.bluetooth.BluetoothLeManager;

import java.util.List;

public class MeshCreateFragment extends BaseMeshBluetoothFragment implements View.OnClickListener {

    private TextView createButton;
    private TextView extendButton;
    private ImageView statusImage;

    /**
     * Extend also sets gateway to "2"; create leaves gateway as it was.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_new_mesh:
                addActivity.isExtending = false;
                addActivity.userId = BaseMeshBluetoothFragment.CREATE_MODE;
                startStep(BaseMeshBluetoothFragment.STEP_CREATE);
                break;
            case R.id.kuozhan_mesh:
                addActivity.isExtending = true;
                addActivity.userId = BaseMeshBluetoothFragment.EXTEND_MODE;
                addActivity.gateway = "2";
                startStep(BaseMeshBluetoothFragment.STEP_JOIN);
                break;
        }
    }

    @Override
    public int getStepType() {
        return BaseMeshBluetoothFragment.STEP_SCAN;
    }

    @Override
    protected void onInitData() {
        // no-op
    }

    /**
     * Disconnects BLE from addActivity.mac, then finishes the activity when the back stack is
     * empty, or calls r1 on the fragment manager otherwise.
     */
    private void exitMeshFlow() {
        BluetoothLeManager.getInstance().disconnect(addActivity.mac);
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            addActivity.finish();
        } else {
            getFragmentManager().r1();
        }
    }

    /**
     * The root view is made focusable and focused on each resume so that its key listener receives
     * the back key. Only the ACTION_UP event of back is handled and consumed, so exitMeshFlow runs
     * once per press.
     */
    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    exitMeshFlow();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onContentCreated(Bundle savedInstanceState) {
        // no-op
    }

    @Override
    public void onBleReady() {
        // no-op
    }

    /**
     * Called only from createContentView, so the styling reflects the router list as it was when
     * the view was built.
     */
    private void updateButtonStates() {
        List<CoreResponseData.RouterInfo> routerInfoList = RouterBridge.getInstance()
                .getRouterList();
        boolean hasCheckedD01 = hasD01Router(routerInfoList);

        if (hasCheckedD01) {
            // 如果存在D01类型的路由器，将创建新的Mesh按钮变成白色透明，将扩展已有Mesh按钮变成蓝色实心
            createButton.setBackgroundResource(R.drawable.common_btn_big_white_transparent);
            createButton.setTextAppearance(getContext(), R.style.common_btn_big_white_transparent);
            extendButton.setBackgroundResource(R.drawable.common_btn_big_blue_fill);
            extendButton.setTextAppearance(getContext(), R.style.common_btn_big_blue_fill_big);
        } else {
            // 如果不存在D01类型的路由器，将创建新的Mesh按钮变成蓝色实心，将扩展已有Mesh按钮变成白色透明
            createButton.setBackgroundResource(R.drawable.common_btn_big_blue_fill);
            createButton.setTextAppearance(getContext(), R.style.common_btn_big_blue_fill_big);
            extendButton.setBackgroundResource(R.drawable.common_btn_big_white_transparent);
            extendButton.setTextAppearance(getContext(), R.style.common_btn_big_white_transparent);

        }
    }

    /**
     * Returns true at the first router whose model equals "D01"; a null or empty list gives false.
     */
    private boolean hasD01Router(List<CoreResponseData.RouterInfo> routerInfoList) {
        if (routerInfoList != null) {
            for (CoreResponseData.RouterInfo router : routerInfoList) {
                if (router.routerModel.equals("D01")) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Runs inside the base onCreateView after titleBar is set but before addActivity is assigned;
     * addActivity is used only later, from the click handlers.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_mesh_create_layout, container, false);
        titleBar.setTitle(getString(R.string.mesh_creating_sub_title_create));
        statusImage = (ImageView) rootView.findViewById(R.id.green);
        startBlinkAnimation(statusImage);
        createButton = (TextView) rootView.findViewById(R.id.create_new_mesh);
        extendButton = (TextView) rootView.findViewById(R.id.kuozhan_mesh);
        extendButton.setOnClickListener(this);
        createButton.setOnClickListener(this);
        updateButtonStates();


        // Set after the base class's return-button listener; this one leaves through exitMeshFlow,
        // which also disconnects BLE.
        titleBar.showReturnButton(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitMeshFlow();
                    }
                });
        return rootView;
    }

    /**
     * Alpha goes from 1.0 to 0.1 over 1000 ms and then back in reverse, repeating forever, so one
     * full blink takes 2000 ms; a null view is ignored.
     */
    private void startBlinkAnimation(View view) {
        if (view == null) {
            return;
        }
        Animation animation = new AlphaAnimation(1.0F, 0.1F); // 从不透明变为接近透明
        animation.setDuration(1000); // 设置动画持续时间（毫秒）
        animation.setInterpolator(new LinearInterpolator()); // 设置动画插值器
        animation.setRepeatCount(Animation.INFINITE); // 设置动画重复次数
        animation.setRepeatMode(Animation.REVERSE); // 设置动画重复模式（顺序或倒序）
        view.startAnimation(animation); // 开始动画
    }
}
