/*
 * Mutable holder of one account's fields as the cloud sends them: uid, names, contact details,
 * avatar and region Domain. Every field starts null and has a plain getter and setter that do no
 * checks.
 */
package com.calverex.smart.android.user.bean;

/**
 * The logged-in account as the cloud describes it.
 */
public class User {

    /**
     * ThingSecurityUserSharePreferenceUtil names the user's preferences file after this value and
     * uses an empty suffix when it is null.
     */
    private String uid;
    private String nickName;
    private String mobile;
    private String email;
    private String phoneCode;
    private String userAlias;
    private String headPic;
    /**
     * Region of the account; stays null until setDomain is called.
     */
    private Domain domain;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getUserAlias() {
        return userAlias;
    }

    public void setUserAlias(String userAlias) {
        this.userAlias = userAlias;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }
}
