/*
 * Parses a TraceRoute control message from its XDR byte form into a source address, the index of
 * the next hop, a list of 16-byte addresses still to route, a list of addresses already routed,
 * and per-hop int timestamps. The constructor reads the fields in wire order. It checks each count
 * against the bytes remaining before allocating, and throws IllegalMRSObjectException on any
 * mismatch. The given array is kept and returned as the XDR form. The two address lists are
 * exposed as unmodifiable wrappers.
 */
package com.nhncorp.mrs.controlvo;

import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.AddressUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TraceRouteReqVO extends BaseControlVO {
    private final Address sourceAddress;
    private final int nextAddressIndex;
    private final List<byte[]> binformOfAddressesNeedToRoute;
    private final List<byte[]> binformOfAddressesRouted;
    private int[] timeEachRouted;

    private final Address nextAddress;

    private final byte[] xdrBytes;

    public TraceRouteReqVO(byte[] bytes) throws IllegalMRSObjectException {
        int msgLength = bytes.length;
        // The minimum is 4 msgId + 16 source + 4 index + 4 to-route count + 4 routed count + 4
        // timestamp count = 36 bytes, the size when all three lists are empty.
        if (msgLength < 36) {
            throw new IllegalMRSObjectException("This XDR data is not TraceRoute message. : message size");
        }
        ByteBuffer objBuffer = ByteBuffer.wrap(bytes);
        int msgId = objBuffer.getInt();
        if (msgId != TRACEROUTE_MSGID) {
            throw new IllegalMRSObjectException("This XDR data is not Connect message. : message id");
        }

        byte[] binFormOfAddress = new byte[16];
        objBuffer.get(binFormOfAddress);
        sourceAddress = AddressUtil.createAddress(binFormOfAddress);

        nextAddressIndex = objBuffer.getInt();

        int targetToRouteAddrSize = objBuffer.getInt();
        // The long cast keeps count * 16 from overflowing int; for example, 200,000,000 * 16 =
        // 3.2e9 would wrap negative as an int and pass the check.
        if (targetToRouteAddrSize < 0 || (long) targetToRouteAddrSize * 16 > objBuffer.remaining()) {
            throw new IllegalMRSObjectException("TraceRoute msg, invalid number of addresses to route");
        }
        // The index must point into the to-route list so the lookup for nextAddress succeeds,
        // which also means at least one address to route is required.
        if (nextAddressIndex < 0 || nextAddressIndex >= targetToRouteAddrSize) {
            throw new IllegalMRSObjectException("TraceRoute msg, next Address index is bigger than whole number of records");
        }

        List<byte[]> needToRoute = new ArrayList<byte[]>(targetToRouteAddrSize);
        for (int i = 0; i < targetToRouteAddrSize; i++) {
            byte[] binFormAddr = new byte[16];
            objBuffer.get(binFormAddr);
            needToRoute.add(binFormAddr);
        }
        binformOfAddressesNeedToRoute = Collections.unmodifiableList(needToRoute);

        // Checking remaining bytes before getInt turns a BufferUnderflowException into an
        // IllegalMRSObjectException.
        if (objBuffer.remaining() < 4) {
            throw new IllegalMRSObjectException("TraceRoute msg, insufficient bytes for routed addresses");
        }
        int numberofRouted = objBuffer.getInt();
        if (numberofRouted < 0 || (long) numberofRouted * 16 > objBuffer.remaining()) {
            throw new IllegalMRSObjectException("TraceRoute msg, invalid number of routed addresses");
        }
        List<byte[]> routedList = new ArrayList<byte[]>(numberofRouted);

        for (int i = 0; i < numberofRouted; i++) {
            byte[] binFormAddr = new byte[16];
            objBuffer.get(binFormAddr);
            routedList.add(binFormAddr);
        }
        binformOfAddressesRouted = Collections.unmodifiableList(routedList);

        if (objBuffer.remaining() < 4) {
            throw new IllegalMRSObjectException("TraceRoute msg, insufficient bytes for timestamps");
        }
        int allTimeStaps = objBuffer.getInt();
        // Each timestamp takes 4 bytes on the wire.
        if (allTimeStaps < 0 || (long) allTimeStaps * 4 > objBuffer.remaining()) {
            throw new IllegalMRSObjectException("TraceRoute msg, invalid number of timestamps");
        }
        int[] timestamps = new int[allTimeStaps];
        for (int i = 0; i < allTimeStaps; i++) {
            int tstamps = objBuffer.getInt();
            timestamps[i] = tstamps;
        }
        this.timeEachRouted = timestamps.clone();
        // The next hop is rebuilt from the entry at nextAddressIndex; for example, index 1 with
        // three entries uses the second 16-byte entry.
        nextAddress = AddressUtil.createAddress(binformOfAddressesNeedToRoute.get(nextAddressIndex));

        // Any bytes after the timestamps are accepted and kept in this array.
        xdrBytes = bytes;
    }

    public Address getNextAddress() {
        return nextAddress;
    }

    public Address getSourceAddress() {
        return sourceAddress;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getBytesAsXDRFormat() {
        return xdrBytes;
    }

    public List<byte[]> getBinformOfAddressesNeedToRoute() {
        return binformOfAddressesNeedToRoute;
    }

    public List<byte[]> getBinformOfAddressesRouted() {
        return binformOfAddressesRouted;
    }

    /**
     * Returns the internal array itself, so changes by the caller are seen by this object.
     */
    public int[] getTimeEachRouted() {
        return timeEachRouted;
    }

    public int getNextAddressIndex() {
        return nextAddressIndex;
    }
}
