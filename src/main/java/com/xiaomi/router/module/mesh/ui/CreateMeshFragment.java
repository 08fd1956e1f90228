/*
 * Creation step page that lets the user choose between starting a new mesh and extending an
 * existing one, while a green icon blinks. The button shown as primary depends on whether the
 * router list contains a model "D01". Both the title-bar return button and the hardware back key
 * disconnect Bluetooth from activity.bluetoothMac before leaving. A button click writes the choice
 * into fields of the shared activity and then navigates to the next step.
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
import com.xiaomi.router.module.mesh.bluetooth.MeshBluetoothManager;

import java.util.List;

public class CreateMeshFragment extends BaseMeshFragment implements View.OnClickListener {

    private TextView createMeshButton;
    private TextView extendMeshButton;
    private ImageView greenIcon;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootLayout = inflater.inflate(R.layout.fragment_mesh_create_layout, container, false);
        // titleBar is already available here because the base class sets it before calling
        // createContentView.
        titleBar.setTitle(getString(R.string.mesh_creating_sub_title_create));

        greenIcon = (ImageView) rootLayout.findViewById(R.id.green);
        startBlinkAnimation(greenIcon);
        createMeshButton = (TextView) rootLayout.findViewById(R.id.create_new_mesh);
        extendMeshButton = (TextView) rootLayout.findViewById(R.id.kuozhan_mesh);

        extendMeshButton.setOnClickListener(this);
        createMeshButton.setOnClickListener(this);

        updateButtonStyles();

        // Registered after the base class's own return listener, which onCreateView installed
        // before calling createContentView.
        titleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disconnectAndGoBack();
            }
        });

        return rootLayout;
    }

    //页面返回按钮点击监听
    private void disconnectAndGoBack() {
        // Leaving this page closes the Bluetooth link first, then pops one fragment or finishes
        // the activity when the back stack is empty.
        MeshBluetoothManager.getInstance().disconnect(activity.bluetoothMac);//断开蓝牙

        //返回页面
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            activity.finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }


    //页面点击返回键监听
    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused, or it would not receive key events for the
        // listener below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // 监听创建页面的返回键
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Back is consumed, so the disconnect runs once per press
                // instead of on both down and up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    disconnectAndGoBack();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    //更新按钮背景
    //判断是否有D01路由器，有就将扩展Mesh按钮设为主按钮样式
    private void updateButtonStyles() {
        // If any router has model "D01", the extend button is styled as the primary filled button
        // and the create button as the outlined one; otherwise create is the primary button.
        if (containsD01Router(RouterBridge.getInstance().getRouterList())) {
            createMeshButton.setBackgroundResource(R.drawable.common_btn_big_white_transparent);
            createMeshButton.setTextAppearance(getContext(), R.style.common_btn_big_white_transparent);
            extendMeshButton.setBackgroundResource(R.drawable.common_btn_big_blue_fill);
            extendMeshButton.setTextAppearance(getContext(), R.style.common_btn_big_blue_fill_big);
        } else {
            createMeshButton.setBackgroundResource(R.drawable.common_btn_big_blue_fill);
            createMeshButton.setTextAppearance(getContext(), R.style.common_btn_big_blue_fill_big);
            extendMeshButton.setTextAppearance(getContext(), R.style.common_btn_big_white_transparent);
            extendMeshButton.setTextAppearance(getContext(), R.style.common_btn_big_white_transparent);
        }
    }

    private boolean containsD01Router(List<CoreResponseData.RouterInfo> routers) {
        // A null router list counts as having no such router.
        if (routers != null) {
            for (CoreResponseData.RouterInfo router : routers) {
                if (router.routerModel.equals("D01")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void startBlinkAnimation(View target) {
        if (target == null) return;
        // 创建一个透明度渐变的动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setDuration(1000); // 设置动画持续时间为1000毫秒
        alphaAnimation.setInterpolator(new LinearInterpolator()); // 设置动画插值器
        alphaAnimation.setRepeatCount(Animation.INFINITE); // 设置动画重复次数，Animation.INFINITE表示无限循环
        alphaAnimation.setRepeatMode(Animation.REVERSE); // 设置重复模式，Animation.REVERSE表示从头到尾再从尾到头

        // 启动动画
        target.startAnimation(alphaAnimation);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Creating a new mesh sets isRestarting and routerName on the activity, so the choice
            // persists after this fragment is replaced.
            case R.id.create_new_mesh:
                activity.isRestarting = true;
                activity.routerName = BaseMeshFragment.MESH_TYPE_CREATE;
                navigateTo(BaseMeshFragment.STEP_CREATE_NEW);
                break;
            case R.id.kuozhan_mesh:
                // Extending clears isRestarting and also sets routerMac, alongside the extend
                // routerName value.
                activity.isRestarting = false;
                activity.routerName = BaseMeshFragment.MESH_TYPE_EXTEND;
                activity.routerMac = "2";
                navigateTo(BaseMeshFragment.STEP_EXTEND);
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onDialogCancel() {

    }

    @Override
    public int getStepIndex() {
        // Reports STEP_CREATE (1), the code this page has in the activity's step table.
        return STEP_CREATE;
    }

    @Override
    public void onStepShown() {

    }
}
