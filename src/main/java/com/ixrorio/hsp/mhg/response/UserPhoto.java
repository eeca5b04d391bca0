/*
 * Pairs a status with a photo URL, both stored as given.
 */
package com.ixrorio.hsp.mhg.response;

public class UserPhoto extends Response {
    final public String photoUrl;

    public UserPhoto(int status, String photoUrl) {
        super(status);
        this.photoUrl = photoUrl;
    }
}
