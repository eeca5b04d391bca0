/*
 * Callbacks that receive the sender and result of promotion and single-game reward completion
 * requests.
 */
package com.ixrorio.hsp.cgp;

import com.ixrorio.hsp.cgp.response.CGPConnectInfo;
import com.ixrorio.hsp.mhg.response.Response;

public interface MHGCGPResponseHandler {
	void requestPromotionRes(Object sender, CGPConnectInfo data);
	void requestSingleGameRewardCompletedRes(Object sender, Response data);
}
