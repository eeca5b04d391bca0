package com.ixrorio.hsp.payment.nhnbilling.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.ixrorio.hsp.payment.db.PaymentDBManager;
import com.ixrorio.hsp.payment.impl.MHGPaymentContainer;
import com.ixrorio.hsp.payment.impl.MobileIxrorioPaymentImpl;
import com.ixrorio.hsp.payment.model.PurchaseData;
import com.ixrorio.hsp.payment.nhnbilling.handler.ProcessPurchaseFail;
import com.ixrorio.hsp.payment.nhnbilling.handler.ProcessPurchaseSuccess;
import com.ixrorio.hsp.payment.nhnbilling.purchase.NHNPurchase;
import com.ixrorio.hsp.payment.nhnbilling.util.SilosApiUtil;
import com.ixrorio.hsp.payment.util.ActivityUtil;
import com.ixrorio.hsp.payment.util.Log;
import com.ixrorio.hsp.payment.util.PaymentUtil;
import com.ixrorio.hsp.payment.util.SimpleStringUtil;
import com.ixrorio.nomad.command.HspCommandHandler;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.provider.TwitterProvider;
import com.ixrorio.nomad.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;

//=========================================================================================================
// 과금 웹 페이지로 이동하기 위한 엑티비티
//=========================================================================================================
public class PaymentWebViewActivity extends CustomBaseWebViewActivity {
	
	private static final String TRUE = "true";
	private static final String FALSE = "false";
	
	// NHN payment 라이브러리 객체
	private MobileIxrorioPaymentImpl mhgPayment;
	
	// 결제 프로그래스 다이얼로그
	private ProgressDialog paymentDialog;
	
	// PaymentWebViewActivity 객체 -> 클래스 내부에서 사용하기 위한 참조 변수
	private Activity paymentActivity;
	
	// 인텐트로 넘어온 상품ID
	private String mProductId;
	
	// 인텐트로 넘어온 스토어ID
	private String storeId;
	
	// 핸들러로 전달할 데이터 홀더
	private HashMap<String, Object> dataHolder;
	
	// 빌링 페이지 URL
	private String postUrl;
	
	// 빌링 쿠키값
	private String bodyString;
	
	// 게임 번호
	private int gameNo;
	
	// 현재 사용자 HID
	private String ixrorioId;
	
	// CP 쿠키값
	private String cpCookieString;
	
	// 결제 성공 여부 값
	// - timer 인터럽트 메소드에서 성공 여부판단후 false일때 에러 처리를 해야하므로 클래스 전역으로 뺀다.
	private boolean isPurchaseSuccess;
	
	// 결제 실패 여부 값
	// - timer 인터럽트 메소드에서 실패 여부판단후 true일때 에러 처리를 해야하므로 클래스 전역으로 뺀다.
	private boolean isPurchaseFail;
	
	// 페이지 요청 AsyncTask
	private AsyncPostUrl loadPageUrl;
	
	public PaymentWebViewActivity() {
		super();
		// 라이브러리 객체 초기화
		mhgPayment = MHGPaymentContainer.getInstance().getMobileIxrorioPayment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
				
		try {
			// activity 생성
			super.onCreate(savedInstanceState);
			
			// 초기화
			initialize();
			
			// HSID 인증 화면 호출
			if(startLoginActivityStep1() == false) {
				// 엑티비티 종료
				// - 에러 코드와 메시지 셋팅 후 종료
				isPurchaseFail = true;
				PaymentUtil.sendFailResponse(
						NHNPurchase.getInstance().getProductId(), 
						StringUtil.getFormatString(paymentActivity, "payment_err_msg_id_mapping"), 
						50001002);
				finish();
				return;
			}
		} 
		// 모든 예외 블럭 처리를 통해서 결제창이 죽지 않게 한다..
		catch(Exception e) {
			
			// 엑티비티 종료
			// - 에러 코드와 메시지 셋팅 후 종료
			isPurchaseFail = true;
			PaymentUtil.sendFailResponse(
					NHNPurchase.getInstance().getProductId() , StringUtil.getFormatString(paymentActivity, "payment_err_msg_intent"), 
					50001001 , e);
			finish();
		}
	}
	/**
	 * HID 인증 및 매핑 STEP 1 
	 * : 인증 화면 호출
	 */
	public boolean startLoginActivityStep1() {
		
		boolean result = false;
		
		try {
			// HID 매핑 여부 확인
			if(ixrorioId == null) {
				// 매핑 exception 처리 해야 함.
			}
			// HID매핑 안됨
			else if(ixrorioId.length() == 0) {
				Log.d("로그인 액티비티 시작");
				result = SilosApiUtil.launchLoginActivity(this, gameNo);
			}
			// HID매핑 완료
			else {
				Log.d("패스워드 액티비티 시작");
				result = SilosApiUtil.launchPasswordCheckActivity(this, gameNo);
			}
		} catch(Exception e) {}
		
		return result;
	}
	
	/** 
	 * HID 인증 및 매핑 STEP 2
	 * : CP쿠키 / HID 매핑 여부 확인
	 */
	private void processLoginResultStep2(int resultCode, Intent data) {
		
		Log.d("아이디 인증 액티비티종료");
		
		// 리턴 값에 따라서 처리 수행
		switch(resultCode) {
		
			// 매핑 성공
			case 268435457:
				
				// 다음처리 단계 수행
				processMemberAuthSuccess(data);
				
				break;
				
			// 매핑 실패
			case 268435458:
				
				// 에러 메시지 출력
				processMemberAuthFail();
				
				break;
				
			// 매핑 취소
			case 268435459:
				
				// 엑티비티 종료
				processMemberAuthCancel();
				
				break;
			default :
				
				break;
		}
	}
	
	/**
	 * 결제 STEP3
	 * - Shop 서버에 자동 과금 및 정기 결제 선결제 단계: 세션 생성
	 */
	private boolean requestShopServerStep3() {
		Map<String,Object> shopServerResult		= null;
		String resultMsg						= "";
		int resultStatus						= -1;
		Long orderSeq							= (long) 0;
		
		try {
			// 과금 시작 프로그래스 명시
			checkProgressDialog();
			paymentDialog = ActivityUtil.showProgressDialog(paymentActivity, paymentDialog, 
					StringUtil.getFormatString(paymentActivity, "payment_msg_request_purchase"));
			
			// 세션 생성 (과금 고유 번호를 만든다.)
			shopServerResult = mhgPayment.requestShopServer(mProductId, storeId, "");
			
			if(shopServerResult == null) {
				
				paymentDialog = ActivityUtil.stopProgressDialog(paymentDialog);
				
				// 결제 실패 플레그 값 - 서버에서 과금 요청 실패시 에러 메시지를 
				// 결제창이 종료시 보여주어야 하므로 클래스 전역으로 뺀다.
				isPurchaseFail = true;
				
				// 엑티비티 종료
				// - 에러 코드와 메시지 셋팅 후 종료
				PaymentUtil.sendFailResponse(
						NHNPurchase.getInstance().getProductId() , StringUtil.getFormatString(paymentActivity, "payment_err_msg_shop_server"), 
						50003001);
				finish();
				
				return false;
			}
			
			// NHN Shop 서버에서 과금을 위한 세션 생성 및, resultStatus 값이 0 인 경우 정상이다.
			resultStatus	= (int) ((Long)shopServerResult.get("status")).longValue();
			
			// 정상 과금 처리된 경우
			if(resultStatus == 0) {
				String 	chnl	= (String) shopServerResult.get("chnl");
				String 	rsvSeq 	= (String) shopServerResult.get("rsvSeq");
				orderSeq 		= (Long)shopServerResult.get("orderSeq");
				
				// 핸들러로 전달할 값 셋팅
				dataHolder.put("orderSeq", orderSeq);
				dataHolder.put("chnl", chnl);
				dataHolder.put("rsvSeq", rsvSeq);
				
				// 과금 요청시 주문 시퀀스를 저장
				// - 과금도중 발생된 에러에 의해 백그럴운드로 죽은 경우 사용자에게
				//	 과금에 대해 확인하여 처리해준다.
				try
				{
					// Records the order sequence before the billing page opens. If this insert
					// fails, the purchase is aborted with 50001002 and the page is never
					// requested.
					PaymentDBManager.getInstance().insert(paymentActivity.getApplicationContext(), new PurchaseData(orderSeq.longValue(), 1));
				}
				catch(Exception e)
				{
					paymentDialog = ActivityUtil.stopProgressDialog(paymentDialog);
					// 결제 실패 플레그 값 - 서버에서 과금 요청 실패시 에러 메시지를 
					// 결제창이 종료시 보여주어야 하므로 클래스 전역으로 뺀다.
					isPurchaseFail = true;
					
					// 엑티비티 종료
					// - 에러 코드와 메시지 셋팅 후 종료
					PaymentUtil.sendFailResponse(
							NHNPurchase.getInstance().getProductId() , StringUtil.getFormatString(paymentActivity, "payment_err_msg_db"), 
							50001002 , e);
					finish();
					return false;
				}
			}
			// 에러 발생
			else {
				resultMsg = (String) shopServerResult.get("msg");
				
				if(resultMsg == null || resultMsg.length() == 0) {
					resultMsg = "Shop server in trouble.\nPlease try later.";
				}
				
				// 에러 코드값을 표시해줌
				resultMsg = resultMsg.replaceAll("<br />", "\n") + "["+resultStatus+"]";
				
				paymentDialog = ActivityUtil.stopProgressDialog(paymentDialog);
				// 사용자에게 에러메시지를 표시해주고 확인시 결제창을 종료한다.
				AlertDialog.Builder dialog = new AlertDialog.Builder(paymentActivity);
                dialog.setTitle(StringUtil.getFormatString(paymentActivity, "payment_title_dialog_purchase"))
                      .setMessage(resultMsg)
                      .setPositiveButton(StringUtil.getFormatString(paymentActivity, "payment_btn_confirm"), new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) { 
                              dialog.dismiss();
                              // 결제 실패 플레그 값 - 서버에서 과금 요청 실패시 에러 메시지를 
      						// 결제창이 종료시 보여주어야 하므로 클래스 전역으로 뺀다.
      						isPurchaseFail = true;
      						
      						// 엑티비티 종료
      						// - 에러 코드와 메시지 셋팅 후 종료
      						PaymentUtil.sendFailResponse(
      								NHNPurchase.getInstance().getProductId() , StringUtil.getFormatString(paymentActivity, "payment_err_msg_shop_server"), 
      								50003001);
      						finish();

                           }}).setCancelable(false).create();
                      try {
                    	  alertDialog = dialog.show();
                      } catch(Exception e) {
                    	  Log.e("Alert Dialog Showing Fail.", e);
                      }
                      
				return false;
			}
			
		} catch (Exception e) {
			
			paymentDialog = ActivityUtil.stopProgressDialog(paymentDialog);
			
			// 결제 실패 플레그 값 - 서버에서 과금 요청 실패시 에러 메시지를 
			// 결제창이 종료시 보여주어야 하므로 클래스 전역으로 뺀다.
			isPurchaseFail = true;
			
			// 엑티비티 종료
			// - 에러 코드와 메시지 셋팅 후 종료
			PaymentUtil.sendFailResponse(
					NHNPurchase.getInstance().getProductId() , StringUtil.getFormatString(paymentActivity, "payment_err_msg_shop_server"), 
					50003001 , e);
			finish();
			
			return false;
		}
		
		// Reached only when status was 0 and the order was stored, so dataHolder now holds chnl,
		// rsvSeq and orderSeq for step 4.
		return true;
	}
	
	/**
	 * 결제 STEP4
	 * : 웹뷰 호출
	 */
	private void requestBillingServerStep4() {
		
		// NHN Wap 서버 과금 페이지 요청을 위한  Userinfo
		Map<String, String> requestInfo = new HashMap<String, String>();
		
		try {
			// chnl and rsvSeq come from dataHolder as filled by step 3, so this must run only
			// after requestShopServerStep3 returned true.
			requestInfo.put("CHNL", 	(String)dataHolder.get("chnl"));
			requestInfo.put("RSVSEQ", 	(String)dataHolder.get("rsvSeq"));
			requestInfo.put("inApp",	"true");
			requestInfo.put("debug",	"false"); /* Production Mode */
			
			String billingServerUrl = mhgPayment.getPaymentServerInfo().getBillingServerUrl();
			// The request URL is the billing server URL plus "/pay/mobile/pay.nhn", with
			// requestInfo as the query. The POST body carries the CP cookie set during member
			// authentication.
			String url		= SimpleStringUtil.makeRequestURLString(new StringBuilder(String.valueOf(billingServerUrl)).append("/pay/mobile/pay.nhn").toString(), requestInfo);
			String	post	= "hspCookie="+cpCookieString;
			
			Log.d("url : " + url);
			Log.d("paramString : " + post);
			
			// Post 방식 Web URL 요청
			this.postUrl	= url;
			this.bodyString	= post;
			loadPageUrl = new AsyncPostUrl();
			loadPageUrl.execute();
			
			
		} catch (Exception e) {
			Log.e("Billing Page Open Error", e);
			
			// 과금 웹 페이지에 접속하지 못했음.
			processBillPageFail();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Both request codes are handled by the same step 2 logic. A null data intent for a
			// success result throws inside step 2 and ends up in the catch below.
			switch(requestCode) {
				case 11901:
					processLoginResultStep2(resultCode, data);
					break;
				case 11902:
					processLoginResultStep2(resultCode, data);
					break;
			}
		} catch(Exception e) {
			
			paymentDialog = ActivityUtil.stopProgressDialog(paymentDialog);
			
			// 결제 실패 플레그 값 - 서버에서 과금 요청 실패시 에러 메시지를 
			// 결제창이 종료시 보여주어야 하므로 클래스 전역으로 뺀다.
			isPurchaseFail = true;
			
			// 엑티비티 종료
			// - 에러 코드와 메시지 셋팅 후 종료
			PaymentUtil.sendFailResponse(
					NHNPurchase.getInstance().getProductId() , StringUtil.getFormatString(paymentActivity, "payment_err_msg_shop_server"), 
					50003001 , e);
			finish();
		}
	}
	
	/**
	 * 멤버 인증 성공
	 */
	private void processMemberAuthSuccess(Intent data) {
		
		// 현재 사용자 HID 조회
		try {
			// Read again because the id may have been empty before the login screen ran.
			ixrorioId = SilosApiUtil.getIxrorioId(this, gameNo);
		} catch (Exception e) {
			
			// 결제 실패 플레그 값 - 과금 성공 처리가 되지 않음.
			// 결제창이 종료시 에러 메시지를 보여주어야 하므로 클래스 전역으로 뺀다.
			isPurchaseFail = true;
			
			// 결제 모듈 에러 처리
			PaymentUtil.sendFailResponse(
					mProductId, 
					"SilosConnector Error", 
					e
					);
			
			// 엑티비티 종료
			finish();
			return;
		}
		
		// 핸들러로 전달할 데이터 설정
		// CP 쿠키값 및 제목 조회
		String cpCookie = data.getStringExtra("cpCookieString");
		String prevTitle = data.getStringExtra("title");

		// 캡션 셋팅
		setCaption(prevTitle);
		
		// CP 쿠키 설정
		setCPCookie(cpCookie);
		
		// 유저 매핑 정보 체크 (로그인 완료 확인)
		if(ixrorioId != null && ixrorioId.length() != 0) {			
			// 로그 표시
			Log.d("HID 매핑 확인됨");
			
			//  Shop 서버 호출
			if(requestShopServerStep3() == false) {
				return;
			}
			
			//  Billing 서버 호출 - webview 호출
			requestBillingServerStep4();
		}
		// 유저 매핑 정보 실패
		else {
			//  멤버 인증 에러 표시
			processMemberAuthFail();
		}
	}
		
	/**
	 * CP 쿠키값 설정
	 */
	private void setCPCookie(String cpCookie) {
		
		// CP 쿠키값 설정
		if(cpCookie == null || cpCookie.length() == 0) {
			processMemberAuthFail();
		} else {
			
			// 로그 표시
			Log.d("CP 쿠키 : " + cpCookie);
			
			// 쿠키 설정
			cpCookieString = cpCookie;
		}
	}
	
	
	/**
	 *  멤버 인증 실패
	 *  - 에러 메시지 표시
	 */
	private void processMemberAuthFail() {
		
		try {
			
			// Not cancelable: the fail flag and response are set only when the user confirms. If
			// showing the dialog throws, the failure is reported at once.
			AlertDialog.Builder dialog = new AlertDialog.Builder(paymentActivity);
	        dialog.setTitle(StringUtil.getFormatString(paymentActivity, "payment_title_dialog_purchase"))
	              .setMessage(StringUtil.getFormatString(paymentActivity, "payment_err_msg_member_auth"))
	              .setPositiveButton(StringUtil.getFormatString(paymentActivity, "payment_btn_confirm"), new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int which) { 
	                      dialog.dismiss(); 
	                      
	                      // 결제 실패 플레그 값 - 서버에서 과금 요청 실패시 에러 메시지를 
							// 결제창이 종료시 보여주어야 하므로 클래스 전역으로 뺀다.
							isPurchaseFail = true;
							
							// 엑티비티 종료
							// - 에러 코드와 메시지 셋팅 후 종료
							PaymentUtil.sendFailResponse(
									NHNPurchase.getInstance().getProductId() , StringUtil.getFormatString(paymentActivity, "payment_err_msg_member_auth"), 
									50002002);
							finish();
							
	                   }}).setCancelable(false).create();
	        
				alertDialog = dialog.show();
			
		} catch (Exception e) {
			
			// 결제 실패 플레그 값 - 서버에서 과금 요청 실패시 에러 메시지를 
			// 결제창이 종료시 보여주어야 하므로 클래스 전역으로 뺀다.
			isPurchaseFail = true;
			
			// 엑티비티 종료
			// - 에러 코드와 메시지 셋팅 후 종료
			PaymentUtil.sendFailResponse(
					mProductId, 
					"Alert Dialog Showing Fail."
					, e);
			finish();
			
		}
	}
	
	/**
	 *  멤버 인증 취소
	 */
	private void processMemberAuthCancel() {
		// 엑티비티 종료
		finish();
	}
	
	/**
	 *  과금 웹 페이지 로딩 실패
	 */
	private void processBillPageFail() {
		
		try {
			
			paymentDialog = ActivityUtil.stopProgressDialog(paymentDialog);
			
			// 결제 실패 설정 - 과금 실패 처리가 되지 않음.
			// 결제창이 종료시 에러 메시지를 보여주어야 하므로 클래스 전역으로 뺀다.
			isPurchaseFail = true;
			
			// 과금 에러 처리
			PaymentUtil.sendFailResponse(
					NHNPurchase.getInstance().getProductId() , StringUtil.getFormatString(paymentActivity, "payment_err_msg_billing_server"), 
					50004001);
			
			// 엑티비티 종료
			finish();
		
		} catch (Exception e) {
			Log.e("processBillPageFail Error", e);
		}
		
		
	}
	
	/**
	 * 핸들러 선언
	 */
	Handler activityHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				// timer 동작 이후에 또 다시 실행이 되는 case 방어를 위한 로직
				if(isCheckedTimeout == false){
					Log.d("Need check timeout.");
					// 결제창 타임아웃 발생시 처리
					finishTimeout();
				}else{
					Log.d("Need not to check timeout.");
					paymentDialog = ActivityUtil.stopProgressDialog(paymentDialog);
				}
			} catch (Exception e) {
				// 결제 실패 플레그 값 - 과금 결과 성공정보에서 에러 메시지가 현재 클래스에 알려지지 않아 
				// 결제창이 종료시 에러 메시지를 보여주어야 하므로 클래스 전역으로 뺀다.
				isPurchaseFail = true;
				
				// 엑티비티 종료
				// - 에러 코드와 메시지 셋팅 후 종료
				PaymentUtil.sendFailResponse(
						mProductId, 
						"checkProgressDialog Error"
						, e);
				finish();
			}
		}
	};
	
	/**
	 * Schedules a one-shot check 20 seconds (20*1000 ms) from now. Each call creates its own
	 * Timer. The message goes through activityHandler so the check runs on the thread that owns
	 * that handler, not on the timer thread.
	 */
	private void checkProgressDialog() {
		try {
			// 20초 후에 핸들러 메시지 실행.
			TimerTask timerTask	= new TimerTask() {
				@Override
				public void run() {
					activityHandler.sendEmptyMessage(0);
				}
			};
			
			Timer timer = new Timer();
			timer.schedule(timerTask, 20*1000);
		} catch(Exception e) {

			// 결제 실패 플레그 값 - 과금 결과 성공정보에서 에러 메시지가 현재 클래스에 알려지지 않아 
			// 결제창이 종료시 에러 메시지를 보여주어야 하므로 클래스 전역으로 뺀다.
			isPurchaseFail = true;
			
			// 엑티비티 종료
			// - 에러 코드와 메시지 셋팅 후 종료
			PaymentUtil.sendFailResponse(
					mProductId, 
					"checkProgressDialog Error"
					, e);
			finish();
		}
	}
	
	
	/**
	 * 결제창 타임아웃 발생시
	 */
	public void finishTimeout() {
		
		// 두번 이상 호출이 안되도록 플레그 값 설정
		isCheckedTimeout = true;
		
		try {
			
			// 20초 뒤에 인터럽트가 발생하고 이때 프로그래스 다이얼로그가 아직 떠 있는지 확인해서...
			if(paymentDialog == null || !paymentDialog.isShowing()) {
				Log.d("빌링페이지 정상 호출");
				
			} else {
				Log.d("빌링페이지 호출 안됨");
				paymentDialog = ActivityUtil.stopProgressDialog(paymentDialog);
				
				// 로딩 취소
				if(loadPageUrl != null) {
					// Runs the task's cancel handling directly: it clears the WebView and
					// dismisses the progress dialog.
					loadPageUrl.onCancelled();
				}
				
				// 메시지 출력
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		        dialog.setTitle(StringUtil.getFormatString(paymentActivity, "payment_title_dialog_purchase"))
		              .setMessage(StringUtil.getFormatString(paymentActivity, "payment_err_msg_network_timeout"))
		              .setPositiveButton(StringUtil.getFormatString(paymentActivity, "payment_btn_confirm"), new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int which) { 
		                      	// 결제 실패 플래그 값
		                      	isPurchaseFail = true;
		                      	
		                      	// 엑티비티 종료
								// - 에러 코드와 메시지 셋팅 후 종료
								PaymentUtil.sendFailResponse(
										NHNPurchase.getInstance().getProductId() , StringUtil.getFormatString(paymentActivity, "payment_err_msg_timeout"), 
										50003001);
								// Finishes through paymentActivity because this code runs inside
								// the dialog listener.
								paymentActivity.finish();
		                   }}).setCancelable(false).create();
		        alertDialog = dialog.show();
			}
			
		} catch (Exception e) {
			
			// 결제 실패 플레그 값 - 과금 결과 성공정보에서 에러 메시지가 현재 클래스에 알려지지 않아 
			// 결제창이 종료시 에러 메시지를 보여주어야 하므로 클래스 전역으로 뺀다.
			isPurchaseFail = true;
			
			// 엑티비티 종료
			// - 에러 코드와 메시지 셋팅 후 종료
			PaymentUtil.sendFailResponse(
					mProductId, 
					"Alert Dialog Showing Fail."
					, e);
			finish();
		}
	}
	
	
	
	@Override
	public boolean processProtocol(WebView view, String url) {

		try {
			Uri uri = Uri.parse(url);
			
			if(uri != null) {
				
				// 핸들러 프로토콜
				String host = uri.getHost();
				
				// Ixrorio 서버로 보내는 상점 관련 상태 핸들 프로토콜
				// 과금 성공 처리
				if(host.equals("billSuccess")) {
					
					// 과금 성공 플레그 설정
					isPurchaseSuccess = true;
					HspCommandHandler handler = new ProcessPurchaseSuccess();
					return ((ProcessPurchaseSuccess)handler).process(this, view, progressDialog, url, dataHolder);
					
				}
				// 과금 실패 처리
				else if(host.equals("billFail")) {
					paymentDialog = ActivityUtil.stopProgressDialog(paymentDialog);
					HspCommandHandler handler = new ProcessPurchaseFail();
					boolean result = ((ProcessPurchaseFail)handler).process(this, view, progressDialog, url, dataHolder);
					
					// 과금 실패 플레그
					if(result) {
						isPurchaseFail = true;
					}
					
					// 에러 메시지 표시
					String errMsg	= uri.getQueryParameter("message");
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			        dialog.setTitle(StringUtil.getFormatString(paymentActivity, "payment_title_dialog_purchase"))
			              .setMessage(errMsg)
			              .setPositiveButton(StringUtil.getFormatString(paymentActivity, "payment_btn_confirm"), new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog, int which) { 
			                      dialog.dismiss();
			                      finish();
			                   }}).setCancelable(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									dialog.dismiss();
									finish();
								}
							}).create();
			        try {
			        	alertDialog = dialog.show();
			        } catch(Exception e) {
			        	Log.e("Alert Dialog Showing Fail.", e);
			        }
					
					return result;
				}
				
				// 과금 요청이 취소되었을 경우
				else if(host.equals("billCancel")) {
					paymentDialog = ActivityUtil.stopProgressDialog(paymentDialog);
					// 결제창이 닫혀야 함.
					finish();
					return true;
				}
				
				// 과금 창 닫기 처리 (거래종결/ 성공 \ 실패와 관계 없이 창 닫기 처리 해야 함)
				else if(host.equals("billClose")) {
					Log.d("billClose호출");
					finish();
					return true;
				}

				// 빌링 페이지 정상적으로 리딩이 완료됨.
				else if(host.equals("billPageReady")) {
					Log.d("빌링 페이지 로딩 완료");
					Log.d("현재 URL : " + webView.getUrl());
					paymentDialog = ActivityUtil.stopProgressDialog(paymentDialog);
					return true;
				}
			}
		} catch(Exception e) {
			Log.e("processProtocol Fail.", e);
		}
		
		// Returned for hosts not handled here, for a null host (the exception is caught), and for
		// any other exception.
		return false;
	}

	@Override
	public void onBackPressed() {
		
		// Backbtn 작동 가능 여부
		Log.d("Back btn 호출");
		Log.d("현재 URL : " + webView.getUrl());
		
		try {
			if(isBackOperationable == false) {
				Log.d("Back btn blocked");
			} else {
				// 서핑 가능한 url 을 확인한다. 
				String url = webView.getUrl();
				String billingServerUrl = mhgPayment.getPaymentServerInfo().getBillingServerUrl();
				// 빌링서버 홈화면에서 백버튼 선택
				if( url.contains(billingServerUrl) && url.endsWith("#") ) {
					finishActivity();
				} 
				// 결제수단 선택 화면, 캐시충전 완료시, IAP 결제 완료시 백버튼 처리.
				else if(
						url.contains(billingServerUrl) && (
							!url.contains("#") || url.contains("#pay") || url.contains("#charge")
						)
				) {
					finishActivity();
				} 
				// 그렇지 않으면.
				else {
					// Any other page goes back in the WebView history while there is one, and asks
					// to close once the history is empty.
					if(webView.canGoBack()) {
						webView.goBack();
					} else {
						finishActivity();
					}
				}
			}
			
		} catch(Exception e) {
			Log.e("onBackPressed Fail.", e);
		}
	}

	/**
	 * 초기화
	 */
	public void initialize() throws Exception {
		
		// 해당 페크티비티 객체
		paymentActivity = this;
		
		// 핸들러로 전달할 데이터 홀더
		dataHolder	= new HashMap<String, Object>();
		dataHolder.put("activity", this);
		// NULL 여부를 체크할 필요 없음
		dataHolder.put("mobileIxrorioPayment", mhgPayment);
		
		// 닫기 버튼 리스너 추가
		btnClosed = (ImageButton) layout.findViewWithTag("nomadTopbarClose");
		btnClosed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 인텐트로 넘어온 상품ID값
		Intent intent = getIntent();
		mProductId = intent.getStringExtra("prodId");
		storeId	= intent.getStringExtra("storeId");
		
		// 게임 번호 조회
		gameNo = intent.getIntExtra("gameNo", 0);
		
		// 한게임 아이디 조회
		ixrorioId = SilosApiUtil.getIxrorioId(this, gameNo);
	}
	
	/**
	 * 백버튼 처리
	 */
	private void finishActivity() {
		
		try {
			// Confirming closes without setting a flag, so onDestroy reports a cancel. Cancel or
			// the back key only dismisses the dialog.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
	        dialog.setTitle(StringUtil.getFormatString(paymentActivity, "payment_title_dialog_purchase"))
	              .setMessage(StringUtil.getFormatString(paymentActivity, "payment_msg_confirm_finish_purchase"))
	              .setPositiveButton(StringUtil.getFormatString(paymentActivity, "payment_btn_confirm"), new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int which) { 
	                 	  finish();
	                   }})
	              .setNegativeButton(StringUtil.getFormatString(paymentActivity, "payment_btn_cancel"), new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int which) { 
	                 	Log.d("결제창 닫기 취소");
	         			dialog.dismiss();
	                   }}).setCancelable(true).create();
	        alertDialog = dialog.show();
		} catch (Exception e) {
			Log.e("Alert Dialog Showing Fail.", e);
		}
	}
	
	/**
	 * 결제창이 활성화되면 Heartbeat 작업을 시작한다.
	 */
    @Override
    protected void onResume() {
    	try {
    		super.onResume();
    		// =======================================================
    		// STEP1. Called On Activity.onResume()
    		// =======================================================
    		GlobalDataProvider.startHeartBeatTask();
    	} catch(Exception e) {
    		Log.e("onResume Fail.", e);
    	}
    }
    
    /**
     * 결제창이 비활성화되면 Heartbeat 작업을 멈춘다.
     */
    @Override
    protected void onPause() {
    	try {
    		super.onPause();
    		// =======================================================
    		// STEP2. Called On Activity.onPause()
    		// =======================================================
    		GlobalDataProvider.stopHeartBeatTask();
    	} catch(Exception e) {
    		Log.e("onPause Fail.", e);
    	}
    }
	
	@Override
	protected void onDestroy() {
		try {
			// UI 채널을 닫는다.
			mhgPayment.getUiNotificationHandler().onClose();
			
			// DataModify observer 종료
			DataModifyChecker.finishAll();
			
			// oAuth 해제
			TwitterProvider.release();
			
			super.onDestroy(); 
		
		} catch(Exception e) {
			Log.e("onDestroy Fail.", e);
		}
		finally {
			// Runs even if the cleanup above throws. If neither flag was set, the close is
			// reported as a cancel. That is why every failure path sets isPurchaseFail before
			// finish(): otherwise a cancel response would follow the fail response already sent.
			// Closing through billCancel, billClose, the close button or the back-button confirm
			// sets no flag, so those are reported as a cancel.
			if(isPurchaseSuccess) {
				Log.d("구매창 종료 - 결제 성공");
			} else {
				if(isPurchaseFail) {
					Log.d("구매창 종료 - 결제 실패");
				} else {
					Log.d("구매창 종료 - 결제 취소");

					// 결제 취소 정보 전달
					PaymentUtil.sendCancelResponse(NHNPurchase.getInstance().getProductId());
				}
			}
		}
	}

	/**
	 * Posts the billing page request built in step 4. The exception caught in the background is
	 * returned, but onPostExecute only logs that the request finished.
	 */
	public class AsyncPostUrl extends AsyncTask<Void, Void, Exception> {
		@Override
		protected Exception doInBackground(Void... params) {
			Exception result = null;
			try {
				// 과금 Web Page Request (on the UI thread: WebView refuses calls from other threads)
				runOnUiThread(new Runnable() {
					public void run() {
						webView.postUrl(postUrl, EncodingUtils.getBytes(bodyString, "BASE64"));
					}
				});
			} catch (Exception e) {
				result = e;
				
				paymentDialog = ActivityUtil.stopProgressDialog(paymentDialog);
			}
			
			return result;
		}
		@Override
		protected void onPostExecute(Exception result) {
			Log.d("페이지 요청 완료");
			super.onPostExecute(result);
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			Log.d("페이지 요청 취소");
			webView.loadUrl("");
			
			paymentDialog = ActivityUtil.stopProgressDialog(paymentDialog);
		}
	} 
}
