package com.calverex.smart.ipc.messagecenter.bean;

import java.util.List;

/** One message type of the message centre's filter: its text and the message codes it holds. */
public class NmcClassifyTypeBean {

    private String describe;
    private List<String> msgCode;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public List<String> getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(List<String> msgCode) {
        this.msgCode = msgCode;
    }
}
