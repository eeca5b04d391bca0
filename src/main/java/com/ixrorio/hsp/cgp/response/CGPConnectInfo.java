package com.ixrorio.hsp.cgp.response;

import com.ixrorio.hsp.mhg.response.Response;

/**
 * Answer to a promotion request as the game sees it: the server's result status and whether a
 * promotion and a reward are to be handled. The executor may clear either flag after checking.
 */
public class CGPConnectInfo extends Response {
	
	private boolean promotionCheck;
	
	private boolean rewardCheck;
	
	public CGPConnectInfo(int status, boolean promotionCheck, boolean rewardCheck) {
		super(status);
		this.promotionCheck = promotionCheck;
		this.rewardCheck = rewardCheck;
	}

	public boolean isPromotionCheck() {
		return promotionCheck;
	}

	public void setPromotionCheck(boolean promotionCheck) {
		this.promotionCheck = promotionCheck;
	}

	public boolean isRewardCheck() {
		return rewardCheck;
	}

	public void setRewardCheck(boolean rewardCheck) {
		this.rewardCheck = rewardCheck;
	}
}
