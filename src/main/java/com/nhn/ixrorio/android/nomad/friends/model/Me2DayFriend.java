/*
 * Pairs a member number with a me2day id in private fields read and written only through plain
 * getters and setters; memberNo stays 0 until set.
 */
package com.nhn.ixrorio.android.nomad.friends.model;

/**
 * 사용자 모델
 */
public class Me2DayFriend {

    // MemberNo
    private long memberNo;

    /**
     * Null until setMe2dayId is called; the setter stores any value unchecked.
     */
    private String me2dayId;

    public Me2DayFriend() {
    }

    public long getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(long memberNo) {
        this.memberNo = memberNo;
    }

    public String getMe2dayId() {
        return me2dayId;
    }

    public void setMe2dayId(String me2dayId) {
        this.me2dayId = me2dayId;
    }

   
}
