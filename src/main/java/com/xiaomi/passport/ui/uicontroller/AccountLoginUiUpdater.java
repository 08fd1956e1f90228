package com.xiaomi.passport.ui.uicontroller;

import androidx.annotation.Nullable;

import com.xiaomi.passport.ui.data.PhoneAccount;

/**
 * Callbacks through which login logic asks the screen to show or hide its header and footer, and
 * refresh the service agreement.
 */
public interface AccountLoginUiUpdater {
    /**
     * 显示或者隐藏header
     *
     * @param visible 是否显示
     * @param anim    是否显示或隐藏的过程中需要播放动画
     */
    void updateHeaderVisibility(boolean visible, boolean anim);

    /**
     * 显示或者隐藏footer
     *
     * @param visible 是否显示
     * @param anim    是否显示或隐藏的过程中需要播放动画
     */
    void updateFooterVisibility(boolean visible, boolean anim);

    /**
     * 更新服务协议
     *
     * @param phoneAccounts 手机号列表
     */
    void updateUserAgreement(@Nullable PhoneAccount[] phoneAccounts);
}
