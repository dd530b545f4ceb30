/*
 * Carries one member or invitation of a home as a Serializable bean with plain get/set pairs and
 * no checks. MemberUseCase fills the home id, member id, name, role, admin flag and status from
 * the cloud. The invitation code, id and valid time are not set there, so on a fetched member they
 * stay null or 0. toString prints every field.
 */
package com.calverex.smart.family.bean;

import java.io.Serializable;

/**
 * A member of a home, or an invitation to one.
 */
public class MemberBean implements Serializable {

    /**
     * In MemberUseCase this is the home id that was asked for, not a value read from the reply.
     */
    private long homeId;
    private long memberId;
    private String memberName;
    private int role;
    /**
     * Kept apart from role; nothing in this class keeps the two consistent.
     */
    private boolean admin;
    /**
     * MemberUseCase reads this from the reply's "dealStatus" key.
     */
    private int memberStatus;
    private String invitationCode;
    private long invitationId;
    private long validTime;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public long getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(long invitationId) {
        this.invitationId = invitationId;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    /**
     * The invitation code appears in full in this text, so the output carries it wherever it is
     * printed.
     */
    @Override
    public String toString() {
        return "MemberBean{homeId=" + homeId + ", memberId=" + memberId + ", memberName=" + memberName
                + ", role=" + role + ", admin=" + admin + ", memberStatus=" + memberStatus
                + ", invitationCode=" + invitationCode + ", invitationId=" + invitationId
                + ", validTime=" + validTime + "}";
    }
}
