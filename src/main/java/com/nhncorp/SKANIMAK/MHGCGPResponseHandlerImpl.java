/*
 * Receives the results of promotion and single-game reward requests and turns each into a status
 * message on the activity's refreshCGPState handler. Each message is posted with a 50 ms delay and
 * carries the ordinal of a CGPStatus constant, so the real handling happens later in that handler
 * rather than inside this callback.
 */
package com.nhncorp.SKANIMAK;

import com.ixrorio.hsp.cgp.MHGCGPResponseHandler;
import com.ixrorio.hsp.cgp.response.CGPConnectInfo;
import com.ixrorio.hsp.mhg.response.Response;

public class MHGCGPResponseHandlerImpl implements MHGCGPResponseHandler {
	@Override
	public void requestPromotionRes(Object context, CGPConnectInfo response) {
		GameSampleActivity actMain = (GameSampleActivity)context;
		
		// A null response or any nonzero status counts as failure. On success the reward check is
		// tested before the promotion check, so a response with both set posts the reward status.
		if(response != null && response.status == 0)
		{
			if(response.isRewardCheck())
			{
				actMain.refreshCGPState.sendEmptyMessageDelayed((GameSampleActivity.CGPStatus.Status_RequestPromotionSuccess_Reward).ordinal(), 50);
			}
			else if(response.isPromotionCheck())
			{
				actMain.refreshCGPState.sendEmptyMessageDelayed((GameSampleActivity.CGPStatus.Status_RequestPromotionSuccess_Promotion).ordinal(), 50);
			}
			else
			{
				actMain.refreshCGPState.sendEmptyMessageDelayed((GameSampleActivity.CGPStatus.Status_RequestPromotionSuccess_None).ordinal(), 50);
			}
		}
		else
		{
			actMain.refreshCGPState.sendEmptyMessageDelayed((GameSampleActivity.CGPStatus.Status_RequestPromotionFail).ordinal(), 50);
		}
	}

	@Override
	public void requestSingleGameRewardCompletedRes(Object context, Response response) {
		GameSampleActivity actMain = (GameSampleActivity)context;
		
		// As above, a null response or nonzero status posts the failure status.
		if(response != null && response.status == 0)
			actMain.refreshCGPState.sendEmptyMessageDelayed((GameSampleActivity.CGPStatus.Status_RequestSingleGameRewardCompletedSuccess).ordinal(), 50);
		else
			actMain.refreshCGPState.sendEmptyMessageDelayed((GameSampleActivity.CGPStatus.Status_RequestSingleGameRewardCompletedFail).ordinal(), 50);
	}
}
