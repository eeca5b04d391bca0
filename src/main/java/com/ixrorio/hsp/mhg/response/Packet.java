/*
 * Mutable holder for one received packet: sender member number, game number, type and payload
 * bytes.
 */
package com.ixrorio.hsp.mhg.response;

public class Packet {
    public long sourceMemberNo;
    public int gameNo;
    public int type;
    public byte[] packet;
}
