package com.baidu.mobileguardian.modules.recommend.view;

/**
 * Told when the user has acted on a recommendation card.
 */
public interface ActionListener {
    void onActionDone();
}
