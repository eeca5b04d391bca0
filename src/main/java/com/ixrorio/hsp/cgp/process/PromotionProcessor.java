/*
 * Turns a server result map into promotion or reward data, and that data into a ready-to-show
 * PromotionInfo. getCGPData copies one nested map, chosen by a flag, into a CGPData.
 * getPromotionInfo loads three images per entry through FileUtil and reports the per-image results
 * to the implementation held by CGPContainer. verifyRewardBeforePromotion can turn the promotion
 * flag off before that step. When both flags are set, the reward branch runs second and overwrites
 * the promotion values, except the event URL.
 */
package com.ixrorio.hsp.cgp.process;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixrorio.hsp.cgp.impl.CGPContainer;
import com.ixrorio.hsp.cgp.impl.MobileIxrorioCGPImpl;
import com.ixrorio.hsp.cgp.response.CGPData;
import com.ixrorio.hsp.cgp.response.PromotionInfo;
import com.ixrorio.hsp.cgp.util.FileUtil;
import com.ixrorio.hsp.cgp.util.Log;

import java.util.Map;

public class PromotionProcessor {

	/**
	 * Only "promoInfo" and "rewardInfo" are accepted; any other flag throws. A missing nested map
	 * returns a CGPData with default fields: zeros, nulls and false.
	 */
	public static CGPData getCGPData(Map<String, Object> resultMap, String flag) throws Exception {
		
		CGPData cgpData = new CGPData();
		Map<String, Object> cgpDataMap = null;
		
		// A null flag throws NullPointerException here, before the map is read.
		if( flag.equals("promoInfo")){
			cgpDataMap = (Map<String, Object>)resultMap.get("promoInfo");
		} else if( flag.equals("rewardInfo")){
			cgpDataMap = (Map<String, Object>)resultMap.get("rewardInfo");
		} else {
			throw new Exception("Not defined promotion data.");
		}
		
		if( cgpDataMap != null ) {
			// Numbers must arrive as Long; a missing key throws NullPointerException on unboxing.
			// The int narrowing keeps the low 32 bits, so 4294967297 becomes 1.
			cgpData.setId((int)(long)(Long) cgpDataMap.get("id"));
			cgpData.setName((String) cgpDataMap.get("name"));
			cgpData.setAdhostGameNo((int)(long)(Long) cgpDataMap.get("adhostGameNo"));
			cgpData.setRewardGameNo((int)(long)(Long) cgpDataMap.get("rewardGameNo"));
			
			try {
				cgpData.setPromotionUrl((String) cgpDataMap.get("promoPageUrl"));
			} catch (NullPointerException e) {
				Log.e("Not exist promotion url.");
			}
			
			cgpData.setButtonUrl((String) cgpDataMap.get("buttonUrl"));
			cgpData.setBannerLandUrl((String) cgpDataMap.get("bannerLandUrl"));
			cgpData.setBannerPortUrl((String) cgpDataMap.get("bannerPortUrl"));
			cgpData.setAndroidStoreUrl((String) cgpDataMap.get("gameAndroidstoreUrl"));
			cgpData.setTypeCode((int)(long)(Long) cgpDataMap.get("typeCode"));
			cgpData.setPackageName((String) cgpDataMap.get("packageName"));
			cgpData.setBubbleText((String) cgpDataMap.get("bubbleText"));
			// The setter takes a primitive boolean, so a missing rewardBeforePromotion key throws
			// NullPointerException on unboxing.
			cgpData.setRewardBeforePromotion((Boolean) cgpDataMap.get("rewardBeforePromotion"));
			
			// Reward data only
			if( flag.equals("rewardInfo")){
				// For "promoInfo" these stay unset, leaving rewardCode null and rewardValue 0.
				cgpData.setRewardCode((String) cgpDataMap.get("rewardCode"));
				cgpData.setRewardValue((int)(long)(Long) cgpDataMap.get("rewardValue"));
			}
		}
		
		return cgpData;
	}
	
	/**
	 * Combines the promotion and reward entries into one PromotionInfo. Each entry takes part only
	 * when its check flag is true and the object is non-null. Any exception inside the try block
	 * yields the empty no-arg PromotionInfo instead of partial data.
	 */
	public static PromotionInfo getPromotionInfo(Context context, boolean promotionCheck, boolean rewardCheck, CGPData promotion, CGPData reward) throws Exception{
		
		/*
		 * Builds the PromotionInfo from the promotion or reward data,
		 * loading the button and banner images through the file cache.
		 */ 
		int promotionId = 0;
		if( promotionCheck && promotion != null ) promotionId = promotion.getId();
		// Runs after the promotion line so the reward id wins. With promotion id 5 and reward id 9
		// both checked, promotionId is 9.
		if( rewardCheck && reward != null ) promotionId = reward.getId();			
		Bitmap buttonImg = null;
		Bitmap promotionBannerPortImg = null;
		Bitmap promotionBannerLandImg = null;
		String bubbleText = "";
		String buttonUrl = "";
		String promotionBannerPortUrl = "";
		String promotionBannerLandUrl = "";
		int typeCode = 0;
		
		// Reward code and value
		String rewardCode = "";
		int rewardValue = 0;
		
		// Event page URL
		String eventUrl = ""; 
		
		// Image load results
		String[] result = new String[3];
		
		PromotionInfo promotionInfo = null;
		FileUtil fileUtil = new FileUtil(context);
		try {
			
			MobileIxrorioCGPImpl mhgCGP = CGPContainer.getInstance().getMobileIxrorioCGP();
			// Throwing here sends control to the catch block, which returns the empty
			// PromotionInfo.
			if( mhgCGP == null || mhgCGP.getGameDataInterface() == null ) throw new Exception("mhgCGP is null.");
			
			// The game number goes to every image load, together with a short tag. Promotion tags
			// start with "p" and reward tags with "r", so the two entries pass different
			// arguments.
			int gameNo = mhgCGP.getGameDataInterface().getGameNo();
			
			if( promotionCheck && promotion != null ) {
				// Button image
				if( promotion.getButtonUrl() != null && !promotion.getButtonUrl().isEmpty()) {
					buttonImg = fileUtil.loadImageSupportedFileCache(context, promotion.getButtonUrl(), gameNo, "pbtn");
				} else {
					buttonImg = null;
				}
				result[0] = fileUtil.result;
				
				// Portrait banner image
				if( promotion.getBannerPortUrl() != null && !promotion.getBannerPortUrl().isEmpty()) {
					promotionBannerPortImg = fileUtil.loadImageSupportedFileCache(context, promotion.getBannerPortUrl(), gameNo, "pbanp");
				} else {
					promotionBannerPortImg = null;
				}
				result[1] = fileUtil.result;
				
				// Landscape banner image
				if( promotion.getBannerLandUrl() != null && !promotion.getBannerLandUrl().isEmpty()) {
					promotionBannerLandImg = fileUtil.loadImageSupportedFileCache(context, promotion.getBannerLandUrl(), gameNo, "pbanl");
				} else {
					promotionBannerLandImg = null;
				}
				
				result[2] = fileUtil.result;
				
				// Called once for each branch that runs, so it is called twice when both entries
				// apply.
				mhgCGP.setImageInfo(result);
				
				bubbleText = promotion.getBubbleText();
				typeCode = promotion.getTypeCode();
				buttonUrl = promotion.getButtonUrl();
				promotionBannerPortUrl = promotion.getBannerPortUrl();
				promotionBannerLandUrl = promotion.getBannerLandUrl();
				// Only the promotion branch sets eventUrl; a reward-only result keeps the empty
				// string.
				eventUrl = promotion.getPromotionUrl();
			}
			
			// Runs after the promotion branch, so with both flags set every shared value,
			// including the images, comes from the reward.
			if( rewardCheck && reward != null ) {
				// Button image
				if( reward.getButtonUrl() != null && !reward.getButtonUrl().isEmpty()) {
					buttonImg = fileUtil.loadImageSupportedFileCache(context, reward.getButtonUrl(), gameNo, "rbtn");
				} else {
					buttonImg = null;
				}
				result[0] = fileUtil.result;
				
				// Portrait banner image
				if( reward.getBannerPortUrl() != null && !reward.getBannerPortUrl().isEmpty()) {
					promotionBannerPortImg = fileUtil.loadImageSupportedFileCache(context, reward.getBannerPortUrl(), gameNo, "rbanp");
				} else {
					promotionBannerPortImg = null;
				}
				result[1] = fileUtil.result;
				
				// Landscape banner image
				if( reward.getBannerLandUrl() != null && !reward.getBannerLandUrl().isEmpty()){
					promotionBannerLandImg = fileUtil.loadImageSupportedFileCache(context, reward.getBannerLandUrl(), gameNo, "rbanl");
				} else {
					promotionBannerLandImg = null;
				}
				result[2] = fileUtil.result;
				
				mhgCGP.setImageInfo(result);
				
				bubbleText = reward.getBubbleText();
				typeCode = reward.getTypeCode();
				buttonUrl = reward.getButtonUrl();
				promotionBannerPortUrl = reward.getBannerPortUrl();
				promotionBannerLandUrl = reward.getBannerLandUrl();
				
				// Reward Code, Value
				rewardCode = reward.getRewardCode();
				rewardValue = reward.getRewardValue();
			}
			
			// If neither branch ran, the result holds id 0, empty strings, null images and type
			// code 0.
			promotionInfo = new PromotionInfo(promotionId, bubbleText, buttonUrl,
					promotionBannerPortUrl, promotionBannerLandUrl, buttonImg,
					promotionBannerPortImg, promotionBannerLandImg, typeCode, rewardCode, rewardValue, eventUrl);
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Fail to set PromotionInfo.");
			// The fallback replaces any images already loaded in this call.
			promotionInfo = new PromotionInfo();
		}
		
		return promotionInfo;
	}
	
	/**
	 * Returns promotionCheck unchanged unless a promotion exists and rewardBeforePromotion is
	 * false; in that case it returns false if the promoted package is installed. For example, true
	 * with rewardBeforePromotion false and the package installed gives false, while
	 * rewardBeforePromotion true gives true.
	 */
	public static boolean verifyRewardBeforePromotion(Context context, boolean promotionCheck, boolean rewardBeforePromotion, CGPData promotion) throws Exception{
		
		if( promotion != null && !rewardBeforePromotion ){
			Log.d("\ud504\ub85c\ubaa8\uc158\uc774 \uc788\uace0 \uc774\uc804 \uc124\uce58\uc790 \ubcf4\uc0c1 \uc548\ud568");
			
			MobileIxrorioCGPImpl mhgCGP = CGPContainer.getInstance().getMobileIxrorioCGP();
			if( mhgCGP.checkGameInstallation(context, promotion.getPackageName())){
				Log.d("\uc124\uce58\uac00 \ub418\uc788\uc5b4\uc11c \ud504\ub85c\ubaa8\uc158 false");
				// Only the local parameter changes; callers see the outcome through the return
				// value.
				promotionCheck = false;
			}
		}
		return promotionCheck;
	}
}
