package com.ixrorio.hsp.mhg.response;

/**
 * Notice Count Information.
 */
public class NoticeCountInfo {
    /**
     * Starts at 0. This class does not extend Response, so it carries no status.
     */
    public int newNoticeCount = 0;
}
