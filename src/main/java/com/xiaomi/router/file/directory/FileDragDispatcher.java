/*
 * Routes a finished drag, described by a FileDragState, to the DirectoryPresenter stored in that
 * state, and the drag action picks which presenter call runs. A state without a presenter is
 * ignored, and any action not matched by the switch runs nothing.
 */
package com.xiaomi.router.file.directory;

import com.xiaomi.router.common.application.FileDragState;

/**
 * 分发拖拽请求到实际的目录视图来执行
 */
public class FileDragDispatcher {
    public static void dispatch(FileDragState state) {
        if (state.getDirectory() != null) {
            DirectoryPresenter presenter = state.getDirectory();
            switch (state.getAction()) {
                case DOWNLOAD:
                    // Download and upload pass both the target directory and the target path;
                    // paste and move pass only the target path.
                    presenter.downloadFiles(state.getFiles(), state.getTargetDir(), state.getTargetPath());
                    break;
                case PASTE:
                    presenter.copyFiles(state.getFiles(), state.getTargetPath());
                    break;
                case MOVE:
                    presenter.moveFiles(state.getFiles(), state.getTargetPath());
                    break;
                case UPLOAD:
                    presenter.uploadFiles(state.getFiles(), state.getTargetDir(), state.getTargetPath());
                    break;
            }
        }
    }

}
