/*
 * Holds one purchase record as a plain value; only retry can change after construction, and
 * toString prints all four fields.
 */
package com.ixrorio.hsp.payment.model;

/**
 * One row of the payment DB (purchase_record): order, status (DBConstant.STATUS_*), retry count and
 * registration time.
 */
public class PurchaseData {
	private long orderSeq;
	private int status;
	private int retry;
	private String regTime;

	/**
	 * The shorter constructors default retry to 0 and regTime to null.
	 */
	public PurchaseData(long orderSeq, int status) {
		this(orderSeq, status, 0);
	}

	public PurchaseData(long orderSeq, int status, int retry) {
		this(orderSeq, status, retry, null);
	}

	public PurchaseData(long orderSeq, int status, int retry, String regTime) {
		this.orderSeq = orderSeq;
		this.status = status;
		this.retry = retry;
		this.regTime = regTime;
	}

	public long getOrderSeq() {
		return orderSeq;
	}

	public int getStatus() {
		return status;
	}

	public int getRetry() {
		return retry;
	}

	/**
	 * The only setter; orderSeq and status stay fixed, so a new status needs a new object.
	 */
	public void setRetry(int retry) {
		this.retry = retry;
	}

	@Override
	public String toString() {
		return "PurchaseData [orderSeq=" + orderSeq + ", status=" + status + ", retry=" + retry + ", regTime=" + regTime + "]";
	}
}
