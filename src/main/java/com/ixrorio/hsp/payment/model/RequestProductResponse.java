package com.ixrorio.hsp.payment.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 미지급 아이템 지급 결과. status 0 with the item ids delivered now; any other status is an error
 * code and carries no items.
 */
public class RequestProductResponse {
	public final int status;
	public final List<String> itemIdList;

	public RequestProductResponse(int status) {
		this(status, new ArrayList<String>());
	}

	public RequestProductResponse(int status, List<String> itemIdList) {
		this.status = status;
		this.itemIdList = itemIdList;
	}
}
