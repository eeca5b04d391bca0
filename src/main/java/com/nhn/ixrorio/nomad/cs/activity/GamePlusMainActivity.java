package com.nhn.ixrorio.nomad.cs.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.Constants;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.activity.BaseActivity;
import com.ixrorio.nomad.activity.BaseWebViewActivity;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.command.GetSessionAuthDataCommand;
import com.ixrorio.nomad.command.GetTimeStampCommand;
import com.ixrorio.nomad.command.GetUserInfoCommand;
import com.ixrorio.nomad.command.GetUserNoCommand;
import com.ixrorio.nomad.command.OpenGameCommand;
import com.ixrorio.nomad.command.SetTimeStampCommand;
import com.ixrorio.nomad.command.ShowUserProfileCommand;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GamePlus 메인 화면
 */
public class GamePlusMainActivity extends BaseActivity {
    
    private static final String LOG_TAG = "NOMAD_GamePlusMainActivity";
    
    /**
     * Context map handed to every protocol command; onCreate fills it once, with the single key
     * "gameNo".
     */
    private HashMap<String, Object> gameParams = null;
    
    /** ProgressBar */
    protected ProgressDialog progressDialog = null;
    
    /**
     * Stays null in banner mode. PageLoadTask and callbackCanOpenURLScheme call it without a null
     * check, so they must only run in WebView mode.
     */
    WebView webView = null;
    /**
     * Replaced in onCreate's WebView branch. isTrustedPage also compares the current page's host
     * and scheme against this value.
     */
    String gamePlusUrl = "http://images.example/mobile/portal/gameplus.html";
    
    private View rootView = null;
    /**
     * Set only in banner mode; BannerLoadTask clears it and renders banners into it.
     */
    LinearLayout bannerLayout = null;
    
    /**
     * Created only in banner mode, so loadBannerData relies on that branch of onCreate having run.
     */
    HttpUtil httpUtil = null;
    
    /**
     * Holds the activity itself from onCreate on; used for package-manager queries and for
     * building banner views.
     */
    Context context;
    
	private String savedHost;
	private String savedQuery;

	private boolean pendingReload;
    
    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        
        String title = StringUtil.getFormatString(getApplicationContext(), "nomad_gameplus_title_main");
        
        // The layout id is looked up by name at runtime. getIdentifier returns 0 when no such
        // resource exists, and inflate would then throw.
        rootView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_gameplus_main", "layout", getPackageName()), null);
        setCategory((ViewGroup) rootView, 4);
    	setContentView(rootView);
    	
    	gameParams = new HashMap<String, Object>();
    	// gameNo is not declared in this class, so this assigns a field inherited from
    	// BaseActivity.
    	gameNo = MHGContainer.getInstance().getMobileIxrorio().getGameDataInterface().getGameNo();
    	gameParams.put("gameNo", gameNo);
        
    	setTitle(title);
    	
        // Custom Topbar
        final Object tagTitle = "nomadTopbarTitle";
		// The top bar is found by tag. If the inflated layout lacks the tag, setText throws a
		// NullPointerException.
		TextView tv = (TextView) rootView.findViewWithTag(tagTitle);
        tv.setText(title);
        rootView.findViewWithTag("nomadTopbarCustomLayout").setVisibility(View.VISIBLE);
        rootView.findViewWithTag("nomadTopbarCs").setVisibility(View.VISIBLE);
        
        //#### 최소화 상태이고 로케일이 KR인 경우 배너 목록을 보여준다.
        if (MHGContainer.getInstance().isMinimized() && AppUtil.getLocale().equals("KR")) {
        	// Banner mode hides the WebView and shows the list container instead; the WebView is
        	// never configured in this branch.
        	rootView.findViewWithTag("nomadCsProvisionWebView").setVisibility(View.GONE);
        	rootView.findViewWithTag("nomadGamePlusList").setVisibility(View.VISIBLE);
            
        	bannerLayout = (LinearLayout) rootView.findViewWithTag("nomadGameListLayout");
            
            httpUtil = new HttpUtil();
        
        } else { // WebView를 사용하는 경우
        	// Every step of URL building is inside one try. An exception part-way leaves
        	// gamePlusUrl with whatever was appended before it, and the page still loads.
        	try {
	        	NomadConfigFactory nomadConfig = new NomadConfigFactory();
	        	gamePlusUrl = nomadConfig.getGamePlusUrl();
	            
	            // Parameters are joined with '&'. The result is a well-formed query only if the
	            // configured URL already carries a '?' and a first parameter, e.g. "base?x=1"
	            // becomes "base?x=1&hver=...".
	            gamePlusUrl += "&hver=";
	            gamePlusUrl += MHGContainer.getInstance().getVersion();
	            
	            gamePlusUrl += "&gver=";
	            gamePlusUrl += MHGContainer.getInstance().getMobileIxrorio().getGameDataInterface().getGameVersion();
	            
	            gamePlusUrl += "&dname=";
	            // The one-argument URLEncoder.encode uses the platform default charset, and spaces
	            // become '+', e.g. "Model X" becomes "Model+X".
	            gamePlusUrl += URLEncoder.encode(Constants.DEVICE_MODEL);
	            
	            gamePlusUrl += "&os=";
	            gamePlusUrl += Constants.OS_SDK_VERSION;
	            
	            gamePlusUrl += "&memberNo=";
	            gamePlusUrl += MHGContainer.getInstance().getMobileIxrorio().getMemberNo();
	            // 마켓정보를 URL에 추가
	            String market = MHGContainer.getInstance().getMobileIxrorio().getGameDataInterface().getMarketInfo();
	            // Market is added only when it is non-null and non-empty, and it is appended
	            // without encoding.
	            if(null != market && market.length()>0) {
		            gamePlusUrl += "&market=";
		            gamePlusUrl += market;
	            }
	            
	            Log.d(LOG_TAG, "#### url : " + gamePlusUrl);
            }
            catch(Exception e) {}
            
            // JavaScript must stay enabled: callbackCanOpenURLScheme returns its results by
            // loading "javascript:" URLs into this view. The custom clients intercept protocol
            // links and replace JS alert and confirm.
            webView = (WebView)rootView.findViewWithTag("nomadCsProvisionWebView");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setWebViewClient(new ProtocolWebViewClient());
            webView.setWebChromeClient(new CustomChromeClient());
        }
    }
    
    /*
     * WebView 백키 처리
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if (webView != null) {
        	// Web history navigation applies only in WebView mode. In banner mode the back key
        	// always falls through to the default handling.
        	if(!MHGContainer.getInstance().isMinimized() || !AppUtil.getLocale().equals("KR")) {
        		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        			webView.goBack();
                
	        		return true;
	        	}
        	}
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /** 화면을 벗어날 때 하트비트 작업을 멈춘다. */
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with startHeartBeatTask in onResume, so the heartbeat runs only while this screen
        // is in the foreground.
        GlobalDataProvider.stopHeartBeatTask();
    }
    
    /**{@inheritDoc}*/
    @Override
    protected void onResume() {
        super.onResume();
        GlobalDataProvider.startHeartBeatTask();
        
        // This must repeat onCreate's mode test exactly. The banner branch needs bannerLayout and
        // httpUtil, and the other branch needs webView; each is set only in its own mode.
        if (MHGContainer.getInstance().isMinimized() && AppUtil.getLocale().equals("KR")) {
        	//#### 최소화 경우에는 배너가 있는 페이지를 노출함
        	//#### 네트워크 오류 처리
            if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
                // Without a network, only an alert is shown. No progress dialog is opened and no
                // load starts, so nothing is left to dismiss.
                AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
            } else {
            	// The dialog opened here is closed by hideProgress at the end of
            	// BannerLoadTask.onPostExecute.
            	showProgress(StringUtil.getFormatString(getApplicationContext(), "nomad_gameplus_msg_progress_load"));
            	new BannerLoadTask().execute();
            }
        	
        } else {
        	if(gamePlusUrl != null) {
				// A new dialog is created only if none is showing, so repeated resumes do not
				// stack dialogs. The page is reloaded from gamePlusUrl on every resume.
				if (progressDialog==null||!progressDialog.isShowing()) {
					try {
						progressDialog = ProgressDialog.show(GamePlusMainActivity.this, "Please wait...", StringUtil.getFormatString(getApplicationContext(),"nomad_gameplus_msg_progress_load"), true, true);
					} catch (Exception e) {
						
					}
				}
	            // PageLoadTask does no background work; its onPostExecute calls loadUrl, and
	            // onPageFinished or onReceivedError closes the dialog.
	            new PageLoadTask().execute();
			}
        }
    }
    
    /**
     * 프로그레스 다이얼로그 표시
     */
    public void showProgress(String message) {

		// Any visible dialog is dismissed first, so the check below normally passes. It fails only
		// if dismiss threw and the old dialog is still showing.
		this.hideProgress();
		
		if(progressDialog==null||!progressDialog.isShowing()) {
            try {
            	// When this activity is embedded in a parent activity, the dialog is attached to
            	// the parent's window instead.
            	if (this.isChild()) {
            		progressDialog = ProgressDialog.show(this.getParent(), "Please wait...", message, true, true);
            	}
            	else {
            		progressDialog = ProgressDialog.show(this, "Please wait...", message, true, true);
            	}
            } catch (Exception e) {
                
            }
        }
    }
    
    /**
     * 프로그레스 다이얼로그 감추기
     */
    public void hideProgress() {
    	// Failures from dismiss are swallowed, so this can be called from any callback without
    	// further checks.
    	if (progressDialog!=null&&progressDialog.isShowing()) {
        	try {
        		progressDialog.dismiss();
        	}
        	catch (Exception e) {
        		
        	}
        }
    }
    
    /**{@inheritDoc}*/
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    /* Creates the menu items */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The menu resource is also resolved by name at runtime.
        inflater.inflate(getResources().getIdentifier("nomad_gameplus_menu", "menu", getPackageName()), menu);
        return true;
    }

    /* Handles item selections */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("MESSAGE", "Options Item : " + item.getAlphabeticShortcut());
        // Items are told apart by their alphabetic shortcut character, not by id. Both cases are
        // accepted, and an item with no shortcut falls to the default branch.
        switch (item.getAlphabeticShortcut()) {
        
            case 'C': // 종료
            case 'c': // 종료
                // finishAll comes from BaseActivity; onCloseHsp uses it too.
                finishAll();
                return true;
            case 'S': // 고객센터
            case 's': // 고객센터
                onGoCustomer(null);
                return true;
                
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    /**{@inheritDoc}*/
    @Override
    public void refreshMessage() {
    }
    
    
    
    /**
     * 고객센터로 이동.
     * 
     * 고객센터로 이동합니다.
     * 
     * @param v View
     */
	public void onGoCustomer(View v) {
        Intent intent = new Intent();
        intent.setPackage(this.getPackageName());
        
        Log.d(LOG_TAG, "AppUtil.getLocale() : " + AppUtil.getLocale());
        
        if("JP".equalsIgnoreCase(AppUtil.getLocale())) {
            String csUrl = "http://cs.example/help/";
            try {
				NomadConfigFactory nomadConfig = new NomadConfigFactory();
				StringBuilder urlBuilder = new StringBuilder();
				urlBuilder.append(nomadConfig.getCsUrl());
				
				// The page name is appended directly after getCsUrl() with no separator added.
				// Only gid, hver, gver, dname and os are sent here, with no member or market
				// values.
				urlBuilder.append("index.nhn?gid=").append(MHGContainer.getInstance().getMobileIxrorio().getGameDataInterface().getGameId());
				urlBuilder.append("&hver=").append(MHGContainer.getInstance().getVersion());
				urlBuilder.append("&gver=").append(MHGContainer.getInstance().getMobileIxrorio().getGameDataInterface().getGameVersion());
				urlBuilder.append("&dname=").append(URLEncoder.encode(Constants.DEVICE_MODEL));
				urlBuilder.append("&os=").append(Constants.OS_SDK_VERSION);
				
				// csUrl is assigned only after the whole URL is built. If any step throws, the
				// default help address is used, unlike the partial-string behaviour of
				// gamePlusUrl.
				csUrl = urlBuilder.toString();
			} catch (Exception e) {
			}
            // hideGNB is not declared here; it is inherited.
            HSPUiLauncher.sharedLauncher().show(this, csUrl, hideGNB);
        } else {
            HSPUiLauncher.sharedLauncher().show(this, "HSPUI://cscenter", hideGNB);
        }
    }
    
    /**
     * HSP 화면 종료하기
     * 
     * @param v View
     */
    public void onCloseHsp(View v) {
        finishAll();
    }
    
    /**
     * WebView 프로토콜 명령 처리
     * 
     * @param view WebView
     * @param url 프로토콜 URL
     */
    public boolean processProtocol(WebView view, String url) throws Exception {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String command = uri.getHost();
            Log.d(LOG_TAG, "Command : " + command);
            Log.d(LOG_TAG, "Query : " + uri.getQuery());
            Log.d(LOG_TAG, "EncodedQuery : " + uri.getEncodedQuery());
            
            if ("GetUserInfo".equals(command)) {
                // Each command gets the WebView, the shared progress dialog, the full URL and
                // gameParams, and its return value is passed back. ShowUserProfile and OpenGame
                // receive the activity itself; the others get the application context.
                return new GetUserInfoCommand().process(getApplicationContext(), view, progressDialog, url, gameParams);
            }
            if ("ShowUserProfile".equals(command)) {
                return new ShowUserProfileCommand().process(this, view, progressDialog, url, gameParams);
            }
            if ("GetUserNo".equals(command) || "GetSNOLoggedIn".equals(command)) {
                return new GetUserNoCommand().process(getApplicationContext(), view, progressDialog, url, gameParams);
            }
            if ("GetNoticeLastReadTime".equals(command)) {
                return new GetTimeStampCommand().process(getApplicationContext(), view, progressDialog, url, gameParams);
            }
            if ("SetNoticeLastReadTime".equals(command)) {
                return new SetTimeStampCommand().process(getApplicationContext(), view, progressDialog, url, gameParams);
            }
            if ("GetSessionAuthData".equals(command)) {
                return new GetSessionAuthDataCommand().process(getApplicationContext(), view, progressDialog, url, gameParams);
            }
            if ("OpenGame".equals(command)) {
                return new OpenGameCommand().process(this, view, progressDialog, url, gameParams);
            }
            // "DownloadGame" is served by the same OpenGameCommand as "OpenGame".
            if ("DownloadGame".equals(command)) {
                return new OpenGameCommand().process(this, view, progressDialog, url, gameParams);
            }
            if ("close".equalsIgnoreCase(command)) {
                // The activity finishes and false is returned; ProtocolTask ignores the result.
                finish();
                return false;
            }
            if ("CanOpenURLScheme".equals(command)) {
                // This command replies through a JavaScript callback, not a return value, so
                // execution continues to the final return false.
                callbackCanOpenURLScheme(uri);
            }
        }
        return false;
    }
    
    /**
     * URL 스킴 실행 가능 여부를 JavaScript 콜백으로 전달
     */
    private void callbackCanOpenURLScheme(Uri uri) {
        // The callback name is placed directly into a javascript: URL, so it is checked first. For
        // example "app.onResult" passes, while "alert(1)" is rejected at '(' and nothing is sent
        // back.
        String callback = uri.getQueryParameter("callback");
        if (!isCallbackName(callback)) {
            Log.d(LOG_TAG, "Invalid callback name");
            return;
        }
        String numOfScheme = uri.getQueryParameter("numOfScheme");
        String script = "javascript:" + callback + "(";
        StringBuilder builder;
        String suffix;
        // With numOfScheme the reply is an array. For example numOfScheme=3 checks URLScheme1,
        // URLScheme2 and URLScheme3 and yields "javascript:cb([true,false,true])". Without it,
        // URLScheme alone yields e.g. "javascript:cb(false)".
        if (numOfScheme != null) {
            // 여러 스킴: 배열 형태로 결과 전달
            int count = Integer.parseInt(numOfScheme);
            boolean canOpen = canOpenURLScheme(uri.getQueryParameter("URLScheme1"));
            String result = new StringBuilder().append(script).append("[").append(canOpen ? "true" : "false").toString();
            for (int i = 2; i <= count; i++) {
                boolean canOpenNext = canOpenURLScheme(uri.getQueryParameter("URLScheme" + i));
                result = new StringBuilder().append(result).append(",").append(canOpenNext ? "true" : "false").toString();
            }
            builder = new StringBuilder().append(result);
            suffix = "]";
        } else {
            boolean canOpen = canOpenURLScheme(uri.getQueryParameter("URLScheme"));
            builder = new StringBuilder().append(script);
            suffix = canOpen ? "true" : "false";
        }
        // The closing parenthesis is added after the suffix, giving "cb(" + "true" + ")" in the
        // single case and "cb([...,x" + "]" + ")" in the array case.
        String callbackUrl = builder.append(suffix).toString() + ")";
        // Relies on webView, so this only works in WebView mode.
        webView.loadUrl(callbackUrl);
    }
    
    /**
     * JavaScript 함수 이름(점으로 구분된 경로 포함) 형식인지 확인
     */
    private static boolean isCallbackName(String name) {
        // Null or empty names are rejected.
        if (name == null || name.length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Only the character set is checked, not its order: letters and digits
            // (Character.isLetterOrDigit accepts non-ASCII ones too), '_', '$' and '.'. For
            // example "1..x" is accepted.
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.')) {
                return false;
            }
        }
        return true;
    }
    
    private boolean isIntentAvailable(Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list == null ? false : list.size() > 0;
    }
    
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed. The
            // empty catch turns that into false.
            installed = packageManager.getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }
    
    /**
     * 요청한 페이지가 GamePlus 페이지와 같은 출처인지 확인
     */
    private boolean isTrustedPage(String pageUrl) {
        // With no current page or no base URL, the request is never treated as same-origin.
        if (pageUrl == null || gamePlusUrl == null) {
            return false;
        }
        Uri base = Uri.parse(gamePlusUrl);
        Uri page = Uri.parse(pageUrl);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme());
    }
    
    /**
     * URL 스킴 또는 패키지명으로 실행 가능한지 확인
     */
    public boolean canOpenURLScheme(String scheme) {
        boolean canOpen;
        if (scheme != null) {
            if (scheme.contains("://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                canOpen = list != null && list.size() > 0;
            } else {
                canOpen = isPackageInstalled(scheme);
            }
        } else {
            canOpen = false;
        }
        return canOpen;
    }
    
    /**
	 * WebView 에서 사용할 프로토콜 핸들러
	 */
	private final class ProtocolWebViewClient extends WebViewClient {
	    
		/**
		 * HSPLSP 프로토콜 URL은 WebView 대신 직접 처리한다.
		 */
	    @Override
	    public boolean shouldOverrideUrlLoading(final WebView view, final String url) { // url loading할때 마다
	        
	        // The prefix test is case-insensitive through toUpperCase. Non-protocol URLs return
	        // false, so the WebView loads them itself.
	        if (url.toUpperCase().startsWith("HSPLSP://")) {
	            // matches() must match the whole URL against the MEMBER_DATA_COMMANDS pattern.
	            // Matching requests run only when the current page shares host and scheme with
	            // gamePlusUrl. Otherwise the link is consumed and dropped without any callback to
	            // the page.
	            if (url.matches(BaseWebViewActivity.MEMBER_DATA_COMMANDS) && !isTrustedPage(view.getUrl())) {
	                Log.d(LOG_TAG, "Protocol request ignored");
	                return true;
	            }
	            try {
	            	if (progressDialog==null||!progressDialog.isShowing()) {
						try {
							progressDialog = ProgressDialog.show(GamePlusMainActivity.this, "Please wait...", StringUtil.getFormatString(getApplicationContext(),"nomad_gameplus_msg_progress_load"), true, true);
						} catch (Exception e) {
							
						}
					}
	            	
	            	// The command runs later, in ProtocolTask.onPostExecute on the UI thread, so
	            	// this override returns at once.
	            	new ProtocolTask().execute(url);
	            }
	            catch (Exception e) {
	                Log.e(LOG_TAG, e.getLocalizedMessage(), e);
	            }
	            
	            // Returning true stops the WebView from trying to navigate to the custom scheme
	            // itself.
	            return true;
	        }
	        
	        return false;
	    }
	    
	    /**
	     * 사용자가 누른 모든 키 이벤트를 전달
	     */
	    @Override
	    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
	    	Log.d(LOG_TAG, "========== onKeyEvent : " + event.getKeyCode());
	    	
	    	// Only logs the key; the superclass result decides whether the WebView handles it.
	    	return super.shouldOverrideKeyEvent(view, event);
	    }
	    
		/** {@inheritDoc} */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Without this, a load failure would leave the dialog opened by onResume on screen,
			// because onPageFinished is not relied on to close it.
			if (progressDialog!=null&&progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					
				}
			}
		}
	    
		@Override
		public void onPageFinished(WebView view, String url) {
			// Because progressDialog is shared, this also closes a dialog opened for a protocol
			// request if a page finishes first.
			if (progressDialog!=null&&progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					
				}
			}
		}
	}
	
	/**
	 * CustomChromeClient
	 *
	 */
	protected class CustomChromeClient extends WebChromeClient {

		protected CustomChromeClient(){}
		
		// ProgressBar 리스너 구현
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// webView 로딩 프로그래스가 변동 될때 값을 받아옴
			super.onProgressChanged(view, newProgress);
		}

		// JavaScript alert 윈도 구현
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// Returning true means the page's alert() waits until result.confirm() is called. The
			// dialog is not cancelable, so its OK button is the only way to close it and release
			// the page.
			new AlertDialog.Builder(GamePlusMainActivity.this).setTitle(StringUtil.getFormatString(GamePlusMainActivity.this.getApplicationContext(),"nomad_base_msg_alert_title"))
					.setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setCancelable(false).create();
			// popupDialog is inherited; it keeps a reference to the dialog that is shown.
			popupDialog = new AlertDialog.Builder(GamePlusMainActivity.this).setTitle(StringUtil.getFormatString(GamePlusMainActivity.this.getApplicationContext(),"nomad_base_msg_alert_title")).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			}).setCancelable(false).create();
			popupDialog .show();
			
			return true;
		}

		// JavaScript confirm 창 구현
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// OK calls result.confirm(), so the page's confirm() returns true; Cancel calls
			// result.cancel(), so it returns false. The dialog is not cancelable, so one of the
			// two is always chosen.
			new AlertDialog.Builder(GamePlusMainActivity.this).setTitle(StringUtil.getFormatString(GamePlusMainActivity.this.getApplicationContext(),"nomad_base_msg_alert_title"))
					.setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					}).setCancelable(false).create();
			
			popupDialog = new AlertDialog.Builder(GamePlusMainActivity.this).setTitle(StringUtil.getFormatString(GamePlusMainActivity.this.getApplicationContext(),"nomad_base_msg_alert_title")).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			}).setCancelable(false).create();
			popupDialog .show();
			
			return true;
		}
	}
	
	/**
	 * Protocol 분석 결과를 확인
	 * 
	 */
	final class ProtocolTask extends AsyncTask<String, Exception, String> {

	    @Override
	    protected String doInBackground(String... urls) {
	        // Only passes the URL through. The task exists so that processProtocol runs in
	        // onPostExecute on the UI thread, after shouldOverrideUrlLoading has returned.
	        return urls[0];
	    }
	    
	    @Override
	    protected void onCancelled() {
	    	// A cancelled task never reaches onPostExecute, so the dialog is closed here instead.
	    	super.onCancelled();
        	if(progressDialog!=null&&progressDialog.isShowing()) {
        		try {
        			progressDialog.dismiss();
        		} catch (Exception e) {
        			
        		}
        	}
	    }

	    @Override
	    protected void onPostExecute(String url) {

	        try {
	            // Exceptions from command dispatch, including a bad numOfScheme, go to
	            // processException, which is inherited.
	            processProtocol(webView, url);
	        }
	        catch (Exception e) {
	            processException(e);
	        }
	        
        	// The dialog is closed after the command returns, whether it succeeded or threw.
        	if(progressDialog!=null&&progressDialog.isShowing()) {
        		try {
        			progressDialog.dismiss();
        		} catch (Exception e) {
        			
        		}
        	}
	        
	        super.onPostExecute(url);
	    }
	}
	
	/**
	 * The background step always returns null, so the Exception result carries nothing;
	 * onPostExecute only loads the page.
	 */
	final class PageLoadTask extends AsyncTask<Void, Exception, Exception> {

	    @Override
	    protected Exception doInBackground(Void... values) {
	         
	        return null;
	    }
	    
	    @Override
	    protected void onCancelled() {
	    	super.onCancelled();
        	if(progressDialog!=null&&progressDialog.isShowing()) {
        		try {
        			progressDialog.dismiss();
        		} catch (Exception e) {
        			
        		}
        	}
	    }

	    @Override
	    protected void onPostExecute(Exception e) {
	        
	        try {
	            // The dialog is not closed here. onPageFinished or onReceivedError closes it when
	            // the load ends.
	            webView.loadUrl(gamePlusUrl);
	        }
	        catch (Exception ex) {
	            Log.e(LOG_TAG, ex.getLocalizedMessage(), ex);
	            processException(ex);
	        }
	        
	        super.onPostExecute(e);
	    }
	}
    
    /**
     * 배너 정보 로딩
     * 
     */
	class BannerLoadTask extends AsyncTask<Object, Object, Object>
    {
    	/**
    	 * Written on the worker thread in loadBannerData and read in onPostExecute. AsyncTask
    	 * makes those background writes visible to onPostExecute.
    	 */
    	private JSONArray bannerList = null;
    	private Drawable[] bannerImages = null;
    	
    	@Override
    	protected Object doInBackground(Object... params) {
    		
    		// loadBannerData always returns null. Results reach onPostExecute only through the two
    		// fields.
    		return loadBannerData();
    	}
    	

    	public BannerLoadTask()
    	{

    	}

    	@Override
    	protected void onPostExecute(Object result) {
            
    		// Old views are cleared on each run, so a reload on resume replaces the banners
    		// instead of appending to them.
    		bannerLayout.removeAllViewsInLayout();
    		
    		// Each banner is 280x107 dp, converted to pixels. The top margin of 10 is in raw
    		// pixels. One params object is shared by every child.
    		LinearLayout.LayoutParams halfLayoutParams = new LinearLayout.LayoutParams(LayoutUtil.dipToPx(context, 280), LayoutUtil.dipToPx(context, 107));
    		halfLayoutParams.topMargin = 10;
    		
            // A failed request or a missing "bannerList" leaves bannerList null, so that case and
            // an empty array both show a single "nomad_gameplus_empty" text.
            if(bannerList == null || bannerList.length() == 0) {
            	TextView gameListEmptyText = new TextView(context);
            	gameListEmptyText.setLayoutParams(halfLayoutParams);
            	gameListEmptyText.setTextColor(Color.BLACK);
            	gameListEmptyText.setGravity(Gravity.CENTER);
            	gameListEmptyText.setText(StringUtil.getFormatString(context, "nomad_gameplus_empty", null));
            	gameListEmptyText.setTextSize(16.6f);
            	
            	bannerLayout.addView(gameListEmptyText);
        	} else {
        		try {
        			// A malformed entry, such as one missing "bannerLinkUrl", throws out of the
        			// loop. Banners added before it stay visible.
        			for(int i=0; i<bannerList.length(); i++) {
        				
        				final String linkUrl = bannerList.getJSONObject(i).getString("bannerLinkUrl");
        				
        				ImageButton imageButtonView = new ImageButton(context);
        				imageButtonView.setLayoutParams(halfLayoutParams);
        				imageButtonView.setScaleType(ImageView.ScaleType.FIT_XY);
        				
        				//banner image
    					if(bannerImages[i] == null) {
    						// A banner whose image failed to download, or was never reached, shows
    						// the "tmp_banner" drawable instead.
    						imageButtonView.setImageResource(context.getResources().getIdentifier("tmp_banner", "drawable", context.getPackageName()));
    					}
    					else {
    						imageButtonView.setImageDrawable(bannerImages[i]);
    					}
    					
    					// 배너 클릭 시 링크 URL 열기
    					imageButtonView.setOnClickListener(new View.OnClickListener(){
    						@Override
    						public void onClick(View v) {
    							try {
    								// If no activity can open the link, startActivity throws and
    								// the catch shows a dialog with the link URL.
    								final Intent inViewUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
    								startActivity(inViewUrl);
    							} catch (Exception e) {
    								
    								new AlertDialog.Builder(GamePlusMainActivity.this)
            								.setTitle(StringUtil.getFormatString(getApplicationContext(),"nomad_base_msg_alert_title"))
        									.setMessage("연결주소 에러!! ==> " + linkUrl)
        									.setPositiveButton(StringUtil.getFormatString(context,"nomad_base_msg_alert_positive_button", null), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
        												dialog.dismiss();
        											}
										    }).create();
    								
									popupDialog = new AlertDialog.Builder(GamePlusMainActivity.this)
            								.setTitle(StringUtil.getFormatString(getApplicationContext(),"nomad_base_msg_alert_title"))
        									.setMessage("연결주소 에러!! ==> " + linkUrl)
        									.setPositiveButton(StringUtil.getFormatString(context,"nomad_base_msg_alert_positive_button", null), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
        												dialog.dismiss();
        											}
										    }).create();
									
									popupDialog.show();
                                }
    						}
    					});
        				bannerLayout.addView(imageButtonView);
        			}
        		} catch(Exception e) {
        			hideProgress();
        		}
        	}
        	
			// Always closes the dialog opened by showProgress in onResume, whether banners were
			// rendered or not.
			hideProgress();
    	}
		
		/**
		 * Errors are not returned. A failure leaves the fields as far as they were filled, and
		 * onPostExecute renders from that state.
		 */
		private Exception loadBannerData() {
			try {
            	
            	String reqUrl = "http://banner.example/gamePlus";
                try {
                	NomadConfigFactory nomadConfig = new NomadConfigFactory();
                    StringBuilder urlBuilder = new StringBuilder();
                    // The request becomes e.g. "<miniBannerUrl>?gameNo=123&type=json". If building
                    // it throws, the fixed default URL is used instead.
                    urlBuilder.append(nomadConfig.getMiniBannerUrl());
                    
                    urlBuilder.append("?gameNo=").append(MHGContainer.getInstance().getMobileIxrorio().getGameDataInterface().getGameNo());
                    urlBuilder.append("&type=json");
                    
                    reqUrl = urlBuilder.toString();
                } catch (Exception e) {
                }
                
                //banner list
            	String resStr = httpUtil.queryRESTurl(reqUrl, "get", null, null);
        		
                // The response must be a JSON object whose "bannerList" array holds objects with
                // "bannerImageUrl" and "bannerLinkUrl".
                bannerList = new JSONObject(resStr).getJSONArray("bannerList");
                // The images array is sized before any download. If download number 2 of 5 throws,
                // entries 2 to 4 stay null and fall back to the placeholder.
                bannerImages = new Drawable[bannerList.length()];
                
                for(int i=0; i<bannerList.length(); i++) {
    				//banner image
                	bannerImages[i] = new BitmapDrawable(httpUtil.downloadImage(context, bannerList.getJSONObject(i).getString("bannerImageUrl")));
				}
    		} catch (Exception e) {
				// Failures are only printed; the rendering step handles null and partly filled
				// fields.
				e.printStackTrace();
			}
			
			return null;
		}
		
		private void renderBanners() {
            
    		bannerLayout.removeAllViewsInLayout();
    		
    		LinearLayout.LayoutParams halfLayoutParams = new LinearLayout.LayoutParams(LayoutUtil.dipToPx(context, 280), LayoutUtil.dipToPx(context, 107));
    		halfLayoutParams.topMargin = 10;
    		
            if(bannerList == null || bannerList.length() == 0) {
            	TextView gameListEmptyText = new TextView(context);
            	gameListEmptyText.setLayoutParams(halfLayoutParams);
            	gameListEmptyText.setTextColor(Color.BLACK);
            	gameListEmptyText.setGravity(Gravity.CENTER);
            	gameListEmptyText.setText(StringUtil.getFormatString(context, "nomad_gameplus_empty", null));
            	gameListEmptyText.setTextSize(16.6f);
            	
            	bannerLayout.addView(gameListEmptyText);
        	} else {
        		try {
        			for(int i=0; i<bannerList.length(); i++) {
        				
        				final String linkUrl = bannerList.getJSONObject(i).getString("bannerLinkUrl");
        				
        				ImageButton imageButtonView = new ImageButton(context);
        				imageButtonView.setLayoutParams(halfLayoutParams);
        				imageButtonView.setScaleType(ImageView.ScaleType.FIT_XY);
        				
        				//banner image
    					if(bannerImages[i] == null) {
    						imageButtonView.setImageResource(context.getResources().getIdentifier("tmp_banner", "drawable", context.getPackageName()));
    					} else {
    						imageButtonView.setImageDrawable(bannerImages[i]);
    					}
    					
    					// 배너 클릭 시 링크 URL 열기
    					imageButtonView.setOnClickListener(new View.OnClickListener(){
    						@Override
    						public void onClick(View v) {
    							try {
    								final Intent inViewUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
    								startActivity(inViewUrl);
    							} catch (Exception e) {
    								
    								new AlertDialog.Builder(GamePlusMainActivity.this)
            								.setTitle(StringUtil.getFormatString(getApplicationContext(),"nomad_base_msg_alert_title"))
        									.setMessage("연결주소 에러!! ==> " + linkUrl)
        									.setPositiveButton(StringUtil.getFormatString(context,"nomad_base_msg_alert_positive_button", null), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
        												dialog.dismiss();
        											}
										    }).create();
    								
									popupDialog = new AlertDialog.Builder(GamePlusMainActivity.this)
            								.setTitle(StringUtil.getFormatString(getApplicationContext(),"nomad_base_msg_alert_title"))
        									.setMessage("연결주소 에러!! ==> " + linkUrl)
        									.setPositiveButton(StringUtil.getFormatString(context,"nomad_base_msg_alert_positive_button", null), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
        												dialog.dismiss();
        											}
										    }).create();
									
									popupDialog.show();
                                }
    						}
    					});
        				bannerLayout.addView(imageButtonView);
        			}
        		} catch(Exception e) {
        			hideProgress();
        		}        		
        	}
        	
            hideProgress();
    	}
    }
    
}
