/*
 * Mutable holder of a notification's id, title, text and tap intent, which
 * PushCenterService.showNotificaion takes. The fields are public and also have getters and
 * setters; id is 0 and the rest are null until set.
 */
package com.calverex.smart.api.bean;

import android.content.Intent;

/**
 * A notification to show in the system bar; intent opens when it is tapped.
 */
public class NotificationBean {

    public int id;
    public String title;
    public String content;
    public Intent intent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
