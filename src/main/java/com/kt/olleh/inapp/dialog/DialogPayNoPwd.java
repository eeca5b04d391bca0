/*
 * A translucent payment dialog whose content is read from an XML layout path by UIParser, chosen
 * by the current orientation. Callers construct it with a button count, fill title, message,
 * buttons and payment fields through the setters, then call show, which runs create_2 to build the
 * view from those fields. Because the fields are read only at show time, setters must run before
 * show to take effect. dismiss clears the button arrays and resets Purchase.Dialog_Mode, while
 * changeConfig uses close to rebuild the view without losing them.
 */
package com.kt.olleh.inapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kt.olleh.inapp.Purchase;
import com.kt.olleh.inapp.util.UIParser;

public class DialogPayNoPwd extends Dialog
{
	/**
	 * Static, so shared by every instance; -1 until create_2 records an orientation.
	 */
	public static int config = -1;// 방향 정보
	/**
	 * Replaced on each showMy call; create_2 resolves every view id through it, so showMy must run
	 * before any getID call.
	 */
	UIParser mParser;
	private Context mContext = null;
	/**
	 * Fixes the size of both button arrays; zero or less leaves them null, so setButton is ignored
	 * and no button area is shown.
	 */
	private int buttonCount = -1;
	
	private String title = null;
	private String message = null;
	private String[] buttonTexts = null;
	
	private String payName1 = null;
	private String payName2 = null;
	private String payMoney = null;
	private String payType = null;
	
	private boolean isBgChange = false;
	private boolean isPayInformation = false;
	
	private DialogOnClickListener[] buttonOCLs = null;
	
	public DialogPayNoPwd(Context context ,int count) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		
		buttonCount = count;
		if(buttonCount > 0) {
			buttonTexts = new String[buttonCount];
			buttonOCLs = new DialogOnClickListener[buttonCount];
		}
	}

	/**
	 * Uses close rather than dismiss so button data survives the rebuild; create_2 then overwrites
	 * config with the real orientation.
	 */
	public void changeConfig(int config) {
		DialogPayNoPwd.config = config;
		close();
		show();
	}
	
	/**
	 * Calls Dialog.dismiss directly, skipping unBind and the Dialog_Mode reset done by the
	 * overridden dismiss.
	 */
	public void close() {
		super.dismiss();
	}
	
	@Override
	public void show()
	{
		// The content view has to be built before the window is shown.
		create_2();
		super.show();
	}
	
	@Override
	public void dismiss()
	{
		// Afterwards the button arrays are null, so a later show sets no button text or listener.
		unBind();
		Purchase.Dialog_Mode = -1;
		super.dismiss();
	}
	


	@Override
	public boolean onSearchRequested() {
		// Returning false keeps the search key from starting a search while the dialog is open.
		return false;
	}

	public void unBind() {
		if(buttonTexts != null) {
			for(int i = 0 ; i < buttonTexts.length;i++)
			{
				buttonTexts[i] = null;
			}
			buttonTexts = null;
		}
		if(buttonOCLs != null) {
			for(int i = 0; i < buttonOCLs.length; i++) {
				buttonOCLs[i] = null;
			}
			buttonOCLs = null;
		}
	}
	
	
	 /**
	  * Each call parses the layout file anew and swaps in a fresh parser.
	  */
	 private View showMy(String path) {
         mParser = new UIParser(mContext);
         return mParser.Start(path);
	 }
	
	private void create_2() {
		// 해당 화면 XML셋팅
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        	//인앱 결제 다이얼로그 세로
			setContentView(showMy("/layout-port/dialog_pay_no_pwd.xml"));
        } else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	//인앱 결제 다이얼로그 가로
			setContentView(showMy("/layout-land/dialog_pay_no_pwd.xml"));
        }

    	
		//방향값
		config = mContext.getResources().getConfiguration().orientation;

		// 해당 화면 BG설정 (배경 어둡게)
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Together with FLAG_DIM_BEHIND this darkens the screen behind the dialog to 70%.
		lp.dimAmount = 0.7f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		LinearLayout temp_titleLayout =(LinearLayout)findViewById(mParser.getID("dialog_Title"));	
		
		// 해당 화면 Title 셋팅
		TextView temp_title = (TextView)this.findViewById(mParser.getID("dialogAlertTitleTextView"));
		temp_title.setText(title);
		// A null or empty title hides the whole title bar.
		if(title == null || title.equals("")) {
			//타이틀이 없을경우
			temp_titleLayout.setVisibility(View.GONE);
		}
		// 해당 화면 Message 셋팅
		TextView temp_message = (TextView)this.findViewById(mParser.getID("dialog_MessageTextView"));	
		if(message !=null && message !="")
		{
			// The message is rendered as HTML, so tags such as <br> are honoured.
			temp_message.setText(Html.fromHtml(message));
		}
		

		// 해당 화면 Butten 셋팅
		if(buttonCount>0) {
			LinearLayout ButtonLayout =(LinearLayout)findViewById(mParser.getID("Button_Layout"));
			ButtonLayout.setVisibility(View.VISIBLE);
			Button[] DialogButton = new Button[buttonCount];			
			// Index i maps to Button_(i+1); e.g. a count of 2 binds Button_1 and Button_2.
			String[] ButtonID={"Button_1", "Button_2","Button_3"};
			for(int i=0;i<DialogButton.length;i++){
				DialogButton[i]=(Button)findViewById(mParser.getID(ButtonID[i]));
			}
			if(buttonTexts != null) {
				for(int i = 0; i < buttonCount; i++) {
					DialogButton[i].setVisibility(View.VISIBLE);
					DialogButton[i].setText(buttonTexts[i]);
				}
			}
			if(buttonOCLs != null) {
				for(int i = 0; i < buttonCount; i++) {
					DialogButton[i].setOnClickListener(buttonOCLs[i]);
				}	
			}
		}
		
		//결제 상품이름
		TextView temp_payNameTitle = (TextView)this.findViewById(mParser.getID("dialog_PayNameTitle"));	
		temp_payNameTitle.setVisibility(View.VISIBLE);
		
		// 이름첫번째줄
		TextView temp_payName1 = (TextView)findViewById(mParser.getID("dialog_PayName1"));
		// Each payment field left null hides its view instead of showing empty text.
		if(payName1 != null) temp_payName1.setText(payName1);
		else temp_payName1.setVisibility(View.GONE);
		
		//이름두번째줄
		TextView temp_payName2 = (TextView)findViewById(mParser.getID("dialog_PayName2"));
		if(payName2 != null) temp_payName2.setText(payName2);
		else temp_payName2.setVisibility(View.GONE);
		//결제 금액
		TextView temp_payMoney = (TextView)findViewById(mParser.getID("dialog_PayMoney"));
		if(payMoney != null) temp_payMoney.setText(payMoney);
		else temp_payMoney.setVisibility(View.GONE);
		//결제 수단
		TextView temp_payType = (TextView)findViewById(mParser.getID("dialog_PayType"));
		if(payType != null) temp_payType.setText(payType);
		else temp_payType.setVisibility(View.GONE);
		
		//정보 전체 레이아웃
		LinearLayout dialog_PayInformation =(LinearLayout)findViewById(mParser.getID("dialog_PayInformation"));
		// Defaults to false, so the payment fields stay hidden unless setIsPayInformation(true) is
		// called.
		if(isPayInformation == true) dialog_PayInformation.setVisibility(View.VISIBLE);
		else dialog_PayInformation.setVisibility(View.GONE);
	}
	
	
	//[S]================= Set method =================
	//다이얼로그 타이틀
	@Override
	public void setTitle(CharSequence title) {
		// Only stored for create_2, not passed to Dialog.setTitle; a CharSequence that is not a
		// String throws ClassCastException.
		this.title = (String) title;
	}

	//다이얼로그 메시지
	public void setMessage(String message)	{
		this.message = message;
	}
	
	//다이얼로그 버튼
	public void setButton(int idx, String buttonText, DialogOnClickListener buttonOCL) {
		setButtonText(idx, buttonText);
		setButtonOCL(idx, buttonOCL);
	}
	
	//버튼 텍스트 셋팅
	private void setButtonText(int idx, String buttonText) {
		// An index outside the array, or an array that was never created, is ignored silently.
		if(buttonTexts == null || buttonTexts.length <= idx || idx < 0) {
			return;
		}
		buttonTexts[idx] = buttonText;
	}
	//버튼 OCL셋팅
	private void setButtonOCL(int idx, DialogOnClickListener buttonOCL) {
		if(buttonOCLs == null || buttonOCLs.length <= idx || idx < 0 ) {
			return;
		}
		buttonOCLs[idx] = buttonOCL;
	}
	
	//결제 상품 이름 셋팅
	public void setPayNameMessage(int line, String itemname){
		// Line numbers other than 1 and 2 are ignored.
		switch(line) {
		case 1 :
			payName1 = itemname;
			break;
		case 2 : 
			payName2 = itemname;
			break;
		}
	}	
	//결제 금액
	public void setPayMoneyMessage(String message)	{
		payMoney = message;
	}
	//결제 수단
	public void setPayTypeMessage(String message) {
		payType = message;
	}
	//배경 변경 여부 셋팅
	public void setBgColor(boolean bgChaneg)	{
		isBgChange = bgChaneg;	
	}
	
	//결제정보 보여질지에 대한 값 셋팅
	public void setIsPayInformation(boolean isPay) {
		isPayInformation = isPay;
	}
	//[E]================= Set method =================
	
}
