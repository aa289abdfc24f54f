/*
 * Carries a share result that is delivered through the event bus; ShareActivity.onEvent reads
 * isSuccess to choose between the success and failure toast.
 */
package com.valdaTro.MagicBean.events;

/**
 * 微信分享结果
 */
public class ShareEvent {
    private boolean isSuccess;
    private int type;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setType(int type) {
        this.type = type;
    }
}
