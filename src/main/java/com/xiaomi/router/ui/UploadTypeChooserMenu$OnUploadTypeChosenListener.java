/*
 * Callback for the three upload choices; cancelling the menu calls none of them.
 */
package com.xiaomi.router.ui;

public interface UploadTypeChooserMenu$OnUploadTypeChosenListener {
    void onFirstTypeChosen();

    void onSecondTypeChosen();

    void onThirdTypeChosen();
}
