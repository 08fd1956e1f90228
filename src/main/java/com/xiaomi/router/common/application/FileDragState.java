/*
 * Holds the state of one file drag between phone storage, router USB or router disk. A Builder
 * gathers the fixed facts: source kind, source path, target directory, files and directory
 * presenter. build() wraps that Builder, and the getters read straight from it. Action and target
 * path are set afterwards through setters and stay null until then.
 */
package com.xiaomi.router.common.application;

import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.file.directory.DirectoryPresenter;

import java.util.List;

public class FileDragState {

    public enum DragSource{
        LOCAL_PHONE,
        ROUTER_USB,
        ROUTER_DISK,
    }

    public enum Action{
        PASTE,
        MOVE,
        UPLOAD,
        DOWNLOAD
    }

    private Action action;
    private String targetPath;
    /**
     * The built state keeps the Builder itself rather than copying its fields, so later calls to
     * the Builder's setters change what this object's getters return.
     */
    private Builder builder;

    private FileDragState(Builder builder){
        this.builder = builder;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getTargetDir(){
        return builder.targetDir;
    }

    public List<FileResponseData.FileInfo> getFiles() {
        return builder.files;
    }

    public DragSource getSource(){
        return builder.source;
    }

    public String getSourcePath() {
        return builder.sourcePath;
    }

    public DirectoryPresenter getDirectory(){
        return builder.directory;
    }

    public static class Builder{
        private String targetDir;
        private DragSource source;

        private List<FileResponseData.FileInfo> files;
        private String sourcePath;
        public DirectoryPresenter directory;

        public Builder setSource(DragSource source) {
            this.source = source;
            return this;
        }

        public Builder setSourcePath(String path){
            this.sourcePath = path;
            return this;
        }

        public Builder setTargetDir(String targetDir){
            this.targetDir = targetDir;
            return this;
        }

        public Builder setDirectory(DirectoryPresenter directory){
            this.directory = directory;
            return this;
        }

        public Builder setFiles(List<FileResponseData.FileInfo> files){
            this.files = files;
            return this;
        }

        /**
         * Every setter is optional; any field left unset makes the matching getter return null.
         */
        public FileDragState build(){
            return new FileDragState(this);
        }
    }
}
