/*
 * Runs one CGP command off the caller's thread: run dispatches on the command to a promotion
 * check, a promotion-start notice, a reward-completed notice or a BI report, and each posts
 * request.parameterMap to request.url through HttpUtil.execute. The promotion check is a chain of
 * steps, and each step returns null or false to stop it. On a fault a step has already sent a fail
 * answer through parent's response handler, so requestPromotion only returns. The mPromotionInfo
 * and mTimeout fields are shared with a 5-second timer task started at the beginning of the chain.
 */
package com.ixrorio.hsp.cgp.impl;

import android.content.Context;

import com.ixrorio.hsp.cgp.constant.CGPType;
import com.ixrorio.hsp.cgp.db.CGPDBManager;
import com.ixrorio.hsp.cgp.db.CGPDBObject;
import com.ixrorio.hsp.cgp.process.PromotionProcessor;
import com.ixrorio.hsp.cgp.response.CGPConnectInfo;
import com.ixrorio.hsp.cgp.response.CGPData;
import com.ixrorio.hsp.cgp.response.CGPResponse;
import com.ixrorio.hsp.cgp.response.PromotionInfo;
import com.ixrorio.hsp.cgp.resquest.CGPRequest;
import com.ixrorio.hsp.cgp.util.HttpUtil;
import com.ixrorio.hsp.cgp.util.Log;
import com.ixrorio.hsp.mhg.impl.AbstractExecutor;
import com.ixrorio.hsp.mhg.response.Response;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MobileIxrorioCGPExecutor extends AbstractExecutor {
	
	private final MobileIxrorioCGPImpl.Command command;
	private final MobileIxrorioCGPImpl parent;
	/**
	 * Stays null until step 5 builds the promotion, or until a no-promotion branch replaces it
	 * with an empty PromotionInfo; the timer task treats null as "still waiting".
	 */
	private PromotionInfo mPromotionInfo = null;
	/**
	 * Set true only by the timer task; read and reset only at step 6 of requestPromotion.
	 */
	private boolean mTimeout;

	public MobileIxrorioCGPExecutor( Object request, Object context, MobileIxrorioCGPImpl.Command command, MobileIxrorioCGPImpl parent ) {
		super( request, context );
		mTimeout = false;
		this.command = command;
		this.parent = parent;
	}

	@Override
	public void run() {

		// A null request ends here without any answer to the response handler.
		if( request == null ) return;

		if( request instanceof CGPRequest ) {
			final CGPRequest promotionRequest = (CGPRequest)request;

			switch ( command ) {
				case requestPromotion:
					requestPromotion( context, parent, promotionRequest );
					break;
				case requestPromotionStart:
					requestPromotionStart( promotionRequest );
					break;
				case requestSingleGameRewardCompleted:
					requestSingleGameRewardCompleted( context, parent, promotionRequest );
					break;
				case reportBI:
					reportBI( promotionRequest );
					break;
				default:
					Log.e( "PROGRAM BUG!" );
					break;
			}

		} else {
			Log.e( "Wrong PromotionRequest object." );
			// Whatever the command was, a request of the wrong type is answered as a promotion
			// result with a null CGPConnectInfo.
			parent.getResponseHandler().requestPromotionRes( context, null );
		}
	}

	public void requestPromotion( Object context, MobileIxrorioCGPImpl mhgCGP, CGPRequest request ) {

		CGPConnectInfo cgpConnectInfo;
		CGPResponse cgpResponse;

		Log.d("********  request promotion step 1 ********");
		Log.d("Timer Start");
		// The timer starts before the server call so that the 5-second window covers the network
		// round trip; its task runs on the Timer's own thread.
		requestPromotionTimer(); // Timeout Timer.

		Log.d("********  request promotion step 2 ********");
		Log.d("Request CGP Server - check promotion");

		Map<String, Object> resultMap = requestCGPServer(context, mhgCGP, request);

		if (resultMap == null) {
			return; //fail
		}

		Log.d("********  request promotion step 3 ********");
		Log.d("Get CGPConnectInfo Object");

		cgpConnectInfo = getCGPConnectInfo(context, mhgCGP, resultMap);
		if (cgpConnectInfo == null) {
			return; // fail
		}

		Log.d("********  request promotion step 4 ********");
		Log.d("Get PromotionResult Object");

		cgpResponse = getCGPResponse(context, mhgCGP, resultMap, cgpConnectInfo);
		if (cgpResponse == null) {
			return; // fail
		}

		Log.d("********  request promotion step 5 ********");
		Log.d("Get PromotionInfo Object");

		mPromotionInfo = getPromotionInfo(context, mhgCGP, cgpConnectInfo, cgpResponse);
		if (mPromotionInfo == null) {
			return; // fail
		}

		Log.d("********  request promotion step 6 ********");
		Log.d("Check Timeout");

		// Timeout is checked only here, after all parsing. Example: the server answers after 6 s,
		// so at 5 s mPromotionInfo was still null and mTimeout became true; the finished result is
		// then dropped and a fail answer is sent instead.
		if (mTimeout) { // client time out
			mTimeout = false; // init
			respondRequestPromotionFail(context, mhgCGP, "request Timeout");
			return; // fail
		}

		Log.d("********  request promotion step 7 ********");
		Log.d("Check Client DB for Reward Validation");

		if(!checkRewardDB(context, mhgCGP, cgpConnectInfo)) {
			return; // fail
		}

		Log.d("********  request promotion step 8 ********");
		Log.d("Process Success Response");

		// Both outcomes end the method; on false, responseSuccess has already sent a fail answer.
		if(responseSuccess(context, mhgCGP, cgpConnectInfo, cgpResponse, mPromotionInfo)) {
			return; // success
		}

	}

	public boolean responseSuccess(Object context, MobileIxrorioCGPImpl mhgCGP, CGPConnectInfo cgpConnectInfo,
																 CGPResponse cgpResponse, PromotionInfo promotionInfo){

		//Success
		try {
			// Copies the flags back from cgpConnectInfo because steps 4, 5 and 7 may have cleared
			// them after cgpResponse was built.
			cgpResponse.setPromotionCheck(cgpConnectInfo.isPromotionCheck());
			cgpResponse.setRewardCheck(cgpConnectInfo.isRewardCheck());
			mhgCGP.setCgpResponse(cgpResponse);	// for client
			mhgCGP.setPromotionInfo(mPromotionInfo);

			Log.d("CGP Data : " + cgpResponse.toString());
			Log.d("promotionInfo : " + promotionInfo.toString());

			// Publishes this impl in the CGPContainer singleton, so it holds the impl of the last
			// request that reached this point.
			CGPContainer.getInstance().setMobileIxrorioCGP(mhgCGP);

			// The BI call is made only while the promotion flag survives; when only a reward
			// remains, nothing is reported.
			if (cgpResponse.isPromotionCheck()) {
				mhgCGP.reportBI(1); //if no promotion, do not report.
			}

			mhgCGP.getResponseHandler().requestPromotionRes(context, cgpConnectInfo);
			return(true); //success

		} catch (Exception e) {
			respondRequestPromotionFail(context, mhgCGP, "Promotion & Reward info parsing error.");
			return false; // fail
		}
	}

	/**
	 * Returns true to let requestPromotion go on to the success step. False means either a fail
	 * answer was sent or the client already got a "nothing to show" answer here. The local DB is
	 * read only when the reward flag is set.
	 */
	public boolean checkRewardDB(Object context, MobileIxrorioCGPImpl mhgCGP, CGPConnectInfo cgpConnectInfo){

		try {
			if (cgpConnectInfo.isRewardCheck()) {
				String[] promoId = {String.valueOf(mPromotionInfo.getPromotionId())};
				CGPDBObject data = CGPDBManager.getInstance().selectData((Context) context, promoId);

				// requestSingleGameRewardCompleted stores status 1 before telling the server and
				// deletes the row only when the server answers 0. A status-1 row therefore marks a
				// completion the server never confirmed, so the completion is sent again and the
				// reward is not offered twice.
				if (data.getStatus() == 1) {
					Log.d("Already got the reward.");
					mhgCGP.requestSingleGameRewardCompleted((Context) context);
					cgpConnectInfo.setRewardCheck(false);
				}

				// Example: step 5 cleared promotion because a reward was pending, and the line
				// above cleared reward; the client then gets status 0 with both flags false.
				if (!cgpConnectInfo.isPromotionCheck() && !cgpConnectInfo.isRewardCheck()) {
					mPromotionInfo = new PromotionInfo();
					CGPResponse promotionResult = new CGPResponse(0, CGPType.EventType.CROSS_GAME_PROMOTION, false, false, null, null);
					mhgCGP.setCgpResponse(promotionResult);
					mhgCGP.setPromotionInfo(mPromotionInfo);
					//프로모션 처리를 하지 않는다는 결과를 리턴해야 함(for client)
					CGPConnectInfo cgpConnectInfo1 = new CGPConnectInfo(0, false, false);
					mhgCGP.getResponseHandler().requestPromotionRes(context, cgpConnectInfo1);
					return false; //success
				}
			}

			return true;

		} catch (Exception e) {
			respondRequestPromotionFail(context, mhgCGP, "Client DB Error.");
			return false; // fail
		}

	}

	/**
	 * Returns null after sending a fail answer. Otherwise it settles which of promotion and reward
	 * is offered and builds the PromotionInfo through PromotionProcessor.
	 */
	public PromotionInfo getPromotionInfo(Object context, MobileIxrorioCGPImpl mhgCGP, CGPConnectInfo cgpConnectInfo,
            CGPResponse cgpResponse) {

		PromotionInfo promotionInfo;
		try {
			if (cgpConnectInfo == null || cgpResponse == null) {
				return null; // fail
			}

			if (cgpResponse.getEventType() == CGPType.EventType.CROSS_GAME_PROMOTION) {
				if (cgpConnectInfo.isRewardCheck() && cgpResponse.getRewardInfo() != null) {
					// For cross-game promotions, a reward whose game package is not installed on
					// the device is dropped.
					if (!mhgCGP.checkGameInstallation((Context) context, cgpResponse.getRewardInfo().getPackageName())) {
						//Reward 게임이 설치되어 있지 않으면 리워드를 처리하지 않음
						cgpConnectInfo.setRewardCheck(false);
					}
				}
			}

			// Reward takes priority: when a reward is still offered, the promotion is turned off.
			if (cgpConnectInfo.isRewardCheck()) {
				cgpConnectInfo.setPromotionCheck(false);
			}

			promotionInfo = PromotionProcessor.getPromotionInfo((Context) context, cgpConnectInfo.isPromotionCheck(),
					cgpConnectInfo.isRewardCheck(), cgpResponse.getPromotionInfo(), cgpResponse.getRewardInfo());
			mhgCGP.setPromotionInfo(promotionInfo);

			//프로모션 이미지가 하나라도 포함되어 있지 않은 경우에는 처리하지 않는다
			if ((cgpConnectInfo.isPromotionCheck() || cgpConnectInfo.isRewardCheck())
					&& promotionInfo.getButtonImg() == null
					&& promotionInfo.getPromotionBannerLandImg() == null
					&& promotionInfo.getPromotionBannerPortImg() == null) {
				respondRequestPromotionFail(context, mhgCGP, "Not exist any promotion image.");
				return null; // fail
			}
		}catch(Exception e) {
			respondRequestPromotionFail(context, mhgCGP, "fail to check promotion info.");
			return null; // fail
		}
		return promotionInfo; // success
	}

	/**
	 * Builds the server data for the offered items and may clear the promotion flag. A null return
	 * stops the chain, but in the no-offer branch below, null follows a normal answer rather than
	 * a failure.
	 */
	public CGPResponse getCGPResponse(Object context,MobileIxrorioCGPImpl mhgCGP,  Map<String, Object> resultMap, CGPConnectInfo cgpConnectInfo){

		CGPResponse cgpResponse;

		try {
			cgpResponse = new CGPResponse();

			int eventType = 0;

			try {
				// The event type is read only when result is 0. A missing result or eventType
				// throws NullPointerException, which is caught here so eventType stays 0; a value
				// of the wrong type goes to the outer catch instead.
				int status = (int) ((Long) resultMap.get("result")).longValue();
				if (status == 0) {
					eventType = ((Long) resultMap.get("eventType")).intValue();
				}

			} catch (NullPointerException e) {
				Log.e("Not exist event type. Set default type (CGP)");
			}

			cgpResponse.setEventType(CGPType.EventType.valueOf(eventType));

			// When the server offers neither item, the client is answered with the server's own
			// connect info and the chain stops.
			if (!cgpConnectInfo.isPromotionCheck() && !cgpConnectInfo.isRewardCheck()) {
				mPromotionInfo = new PromotionInfo();
				CGPResponse promotionResult = new CGPResponse(0,
						CGPType.EventType.CROSS_GAME_PROMOTION, false, false, null, null);
				mhgCGP.setCgpResponse(promotionResult);
				mhgCGP.setPromotionInfo(mPromotionInfo);
				mhgCGP.getResponseHandler().requestPromotionRes(context, cgpConnectInfo);
				return null; // success
			}

			CGPData promotionInfo = null;
			if (cgpConnectInfo.isPromotionCheck()) {
				promotionInfo = PromotionProcessor.getCGPData(resultMap, "promoInfo");
			}
			cgpResponse.setPromotionInfo(promotionInfo);
			// Reward data is parsed only for cross-game promotions; other event types keep a null
			// reward. verifyRewardBeforePromotion may turn the promotion off based on the
			// promotion's reward-before-promotion setting.
			if (cgpResponse.getEventType() == CGPType.EventType.CROSS_GAME_PROMOTION) {
				boolean rewardBeforePromotion = (cgpConnectInfo.isPromotionCheck() && promotionInfo != null)
						? promotionInfo.isRewardBeforePromotion()
						: false;
				cgpConnectInfo.setPromotionCheck(PromotionProcessor.verifyRewardBeforePromotion((Context) context,
						cgpConnectInfo.isPromotionCheck(),
						rewardBeforePromotion, promotionInfo));

				cgpResponse.setRewardInfo((cgpConnectInfo.isRewardCheck()) ? PromotionProcessor.getCGPData(resultMap, "rewardInfo") : null);
			}


		}catch (Exception e){
			respondRequestPromotionFail(context,mhgCGP, "Getting promotion info error.");
			return null;
		}
		return cgpResponse; //success
	}

	/**
	 * Expects result as a Long and promoCheck and rewardCheck as Booleans. A missing key fails on
	 * unboxing, and a wrong type fails on the cast; both end up in the catch and produce a fail
	 * answer.
	 */
	public CGPConnectInfo getCGPConnectInfo(Object context,MobileIxrorioCGPImpl mhgCGP, Map<String, Object> resultMap){

		CGPConnectInfo cgpConnectInfo;
		try {

			int status = (int) ((Long) resultMap.get("result")).longValue();
			Log.d("requestPromotion status : " + status);

			boolean promotionCheck = (Boolean) resultMap.get("promoCheck");
			boolean rewardCheck = (Boolean) resultMap.get("rewardCheck");

			cgpConnectInfo = new CGPConnectInfo(status, promotionCheck, rewardCheck);

		}catch (Exception e){
			respondRequestPromotionFail(context, mhgCGP, "Getting promotion info error.");
			return(null);
		}
		return cgpConnectInfo; //success
	}

	/**
	 * A thrown exception and a null map are both turned into a fail answer, so the caller only has
	 * to test for null.
	 */
	public Map<String, Object> requestCGPServer(Object context, MobileIxrorioCGPImpl mhgCGP, CGPRequest request){
		Map<String, Object> resultMap;
		try {
			resultMap = HttpUtil.execute(request.url, request.parameterMap);
			if (resultMap == null) {
				respondRequestPromotionFail(context, mhgCGP, "ResultMap is null.");
				return null;
			}
		}catch (Exception e){
			respondRequestPromotionFail(context, mhgCGP, "HttpUtil Exception");
			return(null);
		}
		return resultMap; //success

	}

	/**
	 * Fire-and-forget: no outcome, including failure, is passed to the response handler.
	 */
	public void reportBI( CGPRequest request ) {
		Map<String, Object> resultMap;

		try {

			resultMap = HttpUtil.execute(request.url, request.parameterMap);

			if (resultMap == null) {
				Log.e("No response from the CGP Server.");
				return;
			}

			int status = (int) ((Long) resultMap.get("result")).longValue();
			Log.d("Status : " + status);

			if (status != 0) {
				Log.e("reportBI error - Status : " + status);
				return;
			}

		}catch (Exception e){
			Log.e("Fail to request the messsage notifying reportBI.");
		}
	}

	public void requestSingleGameRewardCompleted(Object context,MobileIxrorioCGPImpl mhgCGP,
			CGPRequest request) {

		// Starts as status 1 and is replaced only when the server answers 0, so every other path
		// reports status 1.
		Response response = new Response(1);
		Map<String, Object> resultMap;

		try {

			// A missing or non-numeric promotionId throws here, before any DB or network work, and
			// is answered with status 1.
			int promoId = Integer.parseInt(request.parameterMap.get("promotionId"));
			// The row is inserted only if none with this promotion id exists, so a repeated
			// completion does not add a second row.
			if( CGPDBManager.getInstance().selectData( (Context)context, new String[]{String.valueOf(promoId)}).getPromoId() != promoId ) {
				CGPDBManager.getInstance().insert((Context) context, new CGPDBObject(promoId, 1));
			}

			resultMap = HttpUtil.execute(request.url, request.parameterMap);

			if (resultMap == null) {
				Log.e("No response from the CGP Server.");
				mhgCGP.getResponseHandler().requestSingleGameRewardCompletedRes(context, response);
				return;
			}

			int status = (int) ((Long) resultMap.get("result")).longValue();
			Log.d("Status : " + status);


			if (status == 0) {
				// The row is deleted only after the server confirms. On any other outcome it stays
				// behind, and checkRewardDB re-sends the completion during a later promotion
				// request.
				CGPDBManager.getInstance().delete((Context) context, promoId);
				response = new Response(status);

			} else {
				Log.e("requestSingleGameRewardCompleted error - Status : " + status);
			}

			mhgCGP.getResponseHandler().requestSingleGameRewardCompletedRes(context, response);

		}catch (Exception e){
			Log.e("Fail to request the messsage notifying reward completion.");
			mhgCGP.getResponseHandler().requestSingleGameRewardCompletedRes(context, response);
		}
	}

	/**
	 * Notifies the server that a promotion started; nothing is passed back to the client. A
	 * non-zero status is only logged as a duplicate start.
	 */
	public void requestPromotionStart(CGPRequest request) {

		Map<String, Object> resultMap;

		try {

			resultMap = HttpUtil.execute(request.url, request.parameterMap);

			if (resultMap == null) {
				Log.e("No response from the CGP Server.");
				return;
			}

			int status = (int) ((Long) resultMap.get("result")).longValue();
			Log.d("Status : " + status);

			if (status != 0) {
				Log.d("duplicated requestPromotionStart");
			}

		}catch (Exception e){
			Log.e("Fail to request the messsage notifying promotion starts.");
		}

	}

	//promotion timeout script
	// if 5 seconds expire before the promotion info is set, the request is marked as timed out.
	private void requestPromotionTimer() {

		try {
			TimerTask timerTask = new TimerTask() {
				public void run() {
					if (mPromotionInfo == null) {
						Log.e("Timeout : requestPromotion");
						mTimeout = true;
					}else{
						Log.d("requestPromotion OK");
					}
				}
			};
			// Each call creates a new Timer that runs its task once, 5000 ms later, whether or not
			// the request has already finished.
			Timer timer = new Timer();
			timer.schedule(timerTask, 5000L);

		}catch(Exception e){
			Log.e( "requestPromotionTimer exception : ", e );
		}
	}

	public void respondRequestPromotionFail(Object context,MobileIxrorioCGPImpl mhgCGP, String errorMessage){

		try {
			Log.e(errorMessage);
			// Status 1 with both flags false tells the client to show nothing; an exception while
			// answering is only logged.
			CGPConnectInfo cgpconnectinfo = new CGPConnectInfo(1, false, false);
			mhgCGP.getResponseHandler().requestPromotionRes(context, cgpconnectinfo); // 프로모션 받지 않도록 설정 후 Fail 전달
		}catch(Exception e){
			Log.e( "respondRequestPromotionFail exception : ", e );
		}

	}
}
