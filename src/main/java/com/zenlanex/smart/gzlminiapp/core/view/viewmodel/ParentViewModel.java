package com.zenlanex.smart.gzlminiapp.core.view.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The state a page screen shares with its pages: the page status, the orientation.
 */
public class ParentViewModel extends ViewModel {

    private final MutableLiveData<GZLPageStatus> pageStatus = new MutableLiveData<>();
    private final MutableLiveData<Integer> orientation = new MutableLiveData<>();
    private String pageOrientation;

    public MutableLiveData<GZLPageStatus> getPageStatus() {
        return pageStatus;
    }

    /** The screen's Configuration orientation, once it changed. */
    public MutableLiveData<Integer> getOrientation() {
        return orientation;
    }

    public String getPageOrientation() {
        return pageOrientation;
    }

    public void setPageOrientation(String pageOrientation) {
        this.pageOrientation = pageOrientation;
    }
}
