/*
 * Shared base for multicast and anycast addresses. It adds a group number that must lie from 1 to
 * 0xFFFFFFFF, the unsigned 32-bit range that the binary form stores.
 */
package com.nhncorp.mrs.address;

import com.nhncorp.mrs.IllegalMRSObjectException;

public abstract class GroupAddress extends Address {
	protected final long groupNo;

	protected GroupAddress(int idcID, long groupNo) throws IllegalMRSObjectException {
		super(idcID);
		if (groupNo <= 0 || groupNo > 0xFFFFFFFFL) {
		    if (log.isErrorEnabled()) {
		        log.error("GroupNo out-of-range: "+ groupNo);
		    }
			throw new IllegalMRSObjectException("GroupNo out-of-range");
		}
		this.groupNo = groupNo;
	}

	public long getGroupId() {
		return groupNo;
	}	
}
