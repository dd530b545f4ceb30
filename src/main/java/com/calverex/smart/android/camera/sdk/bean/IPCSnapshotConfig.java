/*
 * Settings for one IPC snapshot: rotateMode and mode values, the JSON method flag, an output file
 * name and dictionary, optional snapshot parameters, and a save-to-album flag that defaults to
 * true.
 */
package com.calverex.smart.android.camera.sdk.bean;

public class IPCSnapshotConfig {

    private int rotateMode;

    private int mode;

    private boolean invokeJsonMethod;

    /**
     * Computed once per instance from the current milliseconds followed by an int from 0 to 99
     * with no padding. For example, millis 12345 with random 0.427 gives "1234542.jpg", and with
     * random 0.05 gives "123455.jpg".
     */
    private String fileName = (System.currentTimeMillis() + "" + ((int) (Math.random() * 100)) + ".jpg");

    private String dictionary;

    /**
     * Stays null unless setSnapshotParams is called, so readers must handle the unset case.
     */
    private IPCSnapshotParams snapshotParams;

    private boolean saveToAlbum = true;

    public boolean isSaveToAlbum() {
        return saveToAlbum;
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRotateMode() {
        return rotateMode;
    }

    public void setRotateMode(int rotateMode) {
        this.rotateMode = rotateMode;
    }

    public String getDictionary() {
        return dictionary;
    }

    public void setDictionary(String diction) {
        this.dictionary = diction;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isInvokeJsonMethod() {
        return invokeJsonMethod;
    }

    public void setInvokeJsonMethod(boolean invokeJsonMethod) {
        this.invokeJsonMethod = invokeJsonMethod;
    }

    public IPCSnapshotParams getSnapshotParams() {
        return snapshotParams;
    }

    public void setSnapshotParams(IPCSnapshotParams snapshotParams) {
        this.snapshotParams = snapshotParams;
    }
}
