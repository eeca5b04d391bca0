/*
 * Hosts a web page in a WebView under a title bar, routes link clicks by URL scheme and turns
 * JavaScript alert and confirm calls into native dialogs. onCreate takes appId and gameNo from the
 * intent extras, or from the MHGContainer singleton when appId is missing, then inflates the
 * layout and attaches the two inner client classes to the WebView. onResume registers
 * serviceReceiver and points the container at the application context, and onPause undoes both
 * after closing any open dialog and cancelling the pending JsResult. Subclasses handle nspcsp
 * links by overriding processProtocol. A suspend broadcast carrying this activity's gameNo
 * triggers finishAll, which releases shared providers and relaunches the game's entry screen.
 */
package com.ixrorio.hsp.payment.nhnbilling.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.payment.nhnbilling.util.PackageInstaller;
import com.ixrorio.hsp.payment.util.Log;
import com.ixrorio.nomad.activity.MessageReceiverHolder;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.FriendsProvider;
import com.ixrorio.nomad.provider.Me2DayProvider;
import com.ixrorio.nomad.provider.TwitterProvider;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CustomBaseWebViewActivity extends Activity {


    /**
     * Root view inflated in onCreate. setCaption and onPause reach child views and drawing caches
     * through it, so it must be set before either runs.
     */
    protected View layout = null;
    protected boolean isInitial = false;
    protected boolean isCreate = false;

    protected WebView webView = null;
    String url = null;
    String previousUrl = "";
    public boolean isFirstUserInteraction = true;

    protected ProgressDialog progressDialog = null;
    protected AlertDialog alertDialog;
    /**
     * Only onJsAlert assigns this, always to true, and nothing in this class resets it.
     */
    protected boolean isCheckedTimeout;  //Timeout 체크 여부
    /**
     * False from onPageStarted until onPageFinished sets it true. onReceivedError leaves it
     * unchanged, so a failed load can keep it false.
     */
    protected boolean isBackOperationable;

    /**
     * Created in onCreate holding only the key "gameNo", with gameNo boxed as an Integer.
     */
    protected HashMap<String, Object> dataHolder = null;

    /**
     * Holds the last URL seen by shouldOverrideUrlLoading while the network was up. Offline clicks
     * and loads started directly with loadUrl do not update it.
     */
    protected String currentUrl;

    // 현재 타이틀 정보 보관용과 이전 타이틀 저장용.
    protected String mTitle;
    /**
     * Last non-empty caption, used by setCaption as the fallback when it is given an empty string.
     */
    protected String prevTitle;

    protected ImageButton btnClosed;

    /**
     * Filled from intent extras first, then from the container's game data. gameNo stays 0 if
     * neither source supplies it, and serviceReceiver compares broadcasts against it.
     */
    public String appId = null;
    public int gameNo = 0;

    /**
     * Only the most recent result is kept. onPause cancels it so the page is not left waiting on a
     * dialog that has closed.
     */
    public JsResult jsAlert; 	// JavaScript Alert 처리가 들어왔을 때 결과값 회신을 위해서

    /**
     * Self-reference set at the start of onCreate and used as the dialog context and string-lookup
     * context inside the inner classes. It is null until onCreate runs.
     */
    private Activity baseActivity;

    public WebView	getWebView() {
        return this.webView;
    }

    /**
     * All setup sits in one try block, so if any step throws, the exception is only logged and
     * every later step, including setContentView, is skipped.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AppUtil.getDeployPhase(this);
            baseActivity = this;

            this.dataHolder 		= new HashMap<String, Object>();

            // getInt yields 0 and getString yields null when the key is absent.
            if(getIntent() != null && getIntent().getExtras() != null) {
                this.appId 	= getIntent().getExtras().getString("appId");
                this.gameNo = getIntent().getExtras().getInt("gameNo");

                Log.d("1================ appId("+appId+")" + ", gameNo("+gameNo+")");

            }

            MHGContainer nomadContainer = MHGContainer.getInstance();

            // The fallback replaces gameNo as well as appId. For example, extras with gameNo 5 and
            // no appId end with the container's gameNo, not 5.
            if(( this.appId == null || "".equals(this.appId) ) && nomadContainer != null) {

                MobileIxrorioImpl mobileIxrorio = nomadContainer.getMobileIxrorio();
                if(mobileIxrorio != null && mobileIxrorio.getGameDataInterface() != null) {
                    this.appId 	= mobileIxrorio.getGameDataInterface().getGameId();
                    this.gameNo = mobileIxrorio.getGameDataInterface().getGameNo();
                }
            }

            this.dataHolder.put("gameNo", Integer.valueOf(this.gameNo));

            // The layout is looked up by name in the running package. If no resource has that
            // name, getIdentifier returns 0 and inflate throws into the catch below.
            this.layout = this.getLayoutInflater().inflate(this.getResources().getIdentifier("nomad_base_webview", "layout", this.getPackageName()), null);
            // Android requires requestFeature to run before setContentView, which is why the
            // content view is set only at the end of this method.
            this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            Bundle bundle = getIntent().getExtras();
            if(bundle != null) {
                // The caption from the extras is shown until the page reports its own title
                // through onReceivedTitle.
                mTitle = getIntent().getExtras().getString("title");
                if(mTitle != null) {
                    this.setCaption(mTitle);
                }
            }

            // The WebView is found by its tag rather than by its id, so the inflated layout must
            // carry this tag.
            this.webView = (WebView) layout.findViewWithTag("nomadBaseWebView");
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setBuiltInZoomControls(true);
            this.webView.getSettings().setLoadWithOverviewMode(true);
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.getSettings().setLoadsImagesAutomatically(true);
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
            // Password saving is switched off, and history, form data and the cache are cleared,
            // so each instance starts with an empty WebView state.
            this.webView.getSettings().setSavePassword(false);
            this.webView.clearHistory();
            this.webView.clearFormData();
            this.webView.clearCache(true);
            this.webView.setVerticalScrollbarOverlay(true);
            webView.setWebViewClient(new CustomWebViewClient());
            webView.setWebChromeClient(new CustomChromeClient());
            this.setContentView(layout);

        } catch(Exception e) {
            Log.e("onCreate Fail.", e);
        }

    }

    /**
     * A null caption is ignored. An empty caption falls back to prevTitle, or to the fixed default
     * when no title has been set yet. Any other caption is stored in prevTitle. For example,
     * "Shop" followed by "" keeps showing "Shop".
     */
    public void setCaption(String caption) {
        if (caption != null) {
            try {
                if (caption.length() == 0) {
                    if (prevTitle != null)
                        caption = prevTitle;
                    else
                        caption = "Ixrorio";    // 기본 타이틀..
                }
                else
                    prevTitle = caption;
                mTitle = caption;
                this.setTitle(mTitle);
                // The top-bar text view is found by tag inside layout, so this must not run before
                // onCreate inflates it.
                TextView textView = (TextView) layout.findViewWithTag("nomadTopbarTitle");
                textView.setText(caption);
            } catch(Exception e) {
                Log.e("setCaption Fail.", e);
            }
        }
    }

    /**
     * The receiver is registered on every resume and unregistered in onPause, so the two calls
     * stay paired across the lifecycle.
     */
    protected void onResume() {
        super.onResume();
        try {
            MHGContainer nomadContainer = MHGContainer.getInstance();
            nomadContainer.setContext(this.getApplicationContext());
            IntentFilter filter = new IntentFilter();
            filter.addAction("NOMAD_ACTION_SUSPEND_RECEIVED");
            this.registerReceiver(this.serviceReceiver, filter);

            // When AppUtil reports "JP", the default locale and the base context's resources are
            // switched to "ja". Otherwise they are switched to "ko", so later resource string
            // lookups use that language.
            if(AppUtil.getLocale().equals("JP"))
            {
                if(!Locale.getDefault().getCountry().equals("ja")){
                    Locale lc = new Locale("ja");
                    Locale.setDefault(lc);

                    Configuration config = new Configuration();
                    config.locale = lc;

                    this.getBaseContext().getResources().updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());
                }
            }
            else
            {
                if(!Locale.getDefault().getCountry().equals("ko")){
                    Locale lc = new Locale("ko");
                    Locale.setDefault(lc);

                    Configuration config = new Configuration();
                    config.locale = lc;

                    this.getBaseContext().getResources().updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());
                }
            }


        } catch (Exception e) {
            Log.e(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Shows a network-failure dialog whose single button only dismisses it. The activity stays
     * open.
     */
    private void openAlertByFinish() {
        try {

            AlertDialog.Builder alert = new AlertDialog.Builder(baseActivity);
            alert.setTitle(StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_title" ));
            alert.setMessage(StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_network_fail" ));
            alert.setPositiveButton(StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_positive_button" ),
                    new DialogInterface.OnClickListener(){

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });

            // Kept in alertDialog so that onPause can cancel it.
            alertDialog = alert.show();
        }
        catch(Exception e) {
            Log.e(e.getLocalizedMessage(), e);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the view is still available.
        this.webView.destroy();
        super.onDestroy();


    }

    /**
     * Replaces the WebView's built-in JavaScript dialogs with native ones and copies page titles
     * into the caption.
     */
    private class CustomChromeClient extends WebChromeClient{

        //Alert Close
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true tells the WebView the alert is being handled, so the page waits until
            // the result is resolved. The dialog cannot be cancelled, so only its button or the
            // jsAlert.cancel() call in onPause releases the page.
            try {
                Log.d("JS Alert Called.");
                jsAlert = result;
                isCheckedTimeout = true; 	// Timeout 체크
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CustomBaseWebViewActivity.this);
                alertDialog.setTitle(StringUtil.getFormatString(baseActivity, "payment_title_dialog_purchase"))
                        .setMessage(message)
                        .setPositiveButton(StringUtil.getFormatString(baseActivity, "payment_btn_confirm"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setCancelable(false)
                        .create();
                CustomBaseWebViewActivity.this.alertDialog = alertDialog.show();
            } catch(Exception e) {
                Log.e("Alert Dialog Showing Fail.", e);
            }
            return true;
        }

        //Confirm Close
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // The button choice decides what JavaScript confirm() returns: confirm() gives true
            // and cancel() gives false. As with alerts, the dialog cannot be dismissed any other
            // way.
            try {
                jsAlert = result;
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CustomBaseWebViewActivity.this);
                alertDialog.setTitle(StringUtil.getFormatString(baseActivity, "payment_title_dialog_purchase"))
                        .setMessage(message)
                        .setPositiveButton(StringUtil.getFormatString(baseActivity, "payment_btn_confirm"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton(StringUtil.getFormatString(baseActivity, "payment_btn_cancel"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        })
                        .setCancelable(false)
                        .create();
                CustomBaseWebViewActivity.this.alertDialog = alertDialog.show();
            } catch(Exception e) {
                Log.e("Alert Dialog Showing Fail.", e);
            }
            return true;
        }

        //Title
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Empty titles are skipped so that the current caption stays in place.
            super.onReceivedTitle(view, title);
            Log.d("타이틀:" + title);
            if (title != null && title.length() > 0) {
                setCaption(title);
            }
        }
    }

    /**
     * Decides how each clicked link is handled, and manages the progress dialog and the offline
     * alert around page loads.
     */
    private class CustomWebViewClient extends WebViewClient {
        private static final String APK = "apk";
        private static final String HTTP = "http";
        private static final String HTTPS = "https";

        //Server Javascript Excute
        public void getUserInfo(WebView webview, String callbackFunc) {
            // Calls the page's JavaScript callback with the member number and the getTicket()
            // value. For example, callback "cb", member 123 and value "abc" load
            // "javascript:cb(123,'abc')".
            try {
                long userNo = MHGContainer.getInstance().getMobileIxrorio().getMemberNo();
                String ticket = MHGContainer.getInstance().getMobileIxrorio().getTicket();

                StringBuilder sb = new StringBuilder();
                sb.append("javascript:").append(callbackFunc).append("(")
                        .append(userNo).append(",").append("\'")
                        .append(ticket).append("\'").append(")");
                webview.loadUrl(sb.toString());
                Log.d("javascript 호출 : " + callbackFunc);
                sb.setLength(0);
            } catch (Exception e) {
                Log.e("CustomWebViewClient getUserInfo Fail." , e);
            }
        }

        /**
         * Checks run in a fixed order: offline, then nspcsp, hgwap, a trailing "apk", http, https,
         * and finally any other scheme. Returning true means this code handled the URL. Returning
         * false lets the WebView load it.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = false;

            try {
                // While offline, the alert is shown and true is returned, so the WebView loads
                // nothing.
                if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
                    openAlertByFinish();
                    ret = true;
                } else {
                    currentUrl 		= url;

                    Log.d("호출된 URL : " + url);
                    Uri parseUrl = Uri.parse(url);
                    // A URL with no scheme yields null here, and the call below then throws. The
                    // catch turns that into a false return.
                    String protocol = parseUrl.getScheme();

                    // For nspcsp links, processProtocol's return value becomes this method's
                    // result.
                    if(protocol.equalsIgnoreCase("nspcsp")) {
                        ret = processProtocol(view, url);
                    } else if(protocol.equalsIgnoreCase("hgwap")) {
                        // The host "getUserInfo" runs the callback named by the "callback" query
                        // parameter. Any other hgwap URL is loaded as-is.
                        if(parseUrl.getHost().equals("getUserInfo")) {
                            getUserInfo(view, parseUrl.getQueryParameter("callback"));
                        } else {
                            view.loadUrl(url);
                        }
                        ret = true;
                    } else if(url.toLowerCase().endsWith(APK )) {
                        Log.d("APK: " + url);
                        String fileName = PackageInstaller.extractFileNameFromURL(url);
                        if(PackageInstaller.installAPKFile(baseActivity, url)) {
                            Log.d("installer 실행 성공 : " + fileName);
                            ret = true;
                        } else {
                            Log.d("installer 실행 실패 : " + fileName);
                        }
                    } else if(protocol.equalsIgnoreCase(HTTP)) {
                        Log.d("http URL: " + url);
                        view.loadUrl(url);
                        ret = true;
                    } else if(protocol.equalsIgnoreCase(HTTPS)) {
                        Log.d("https URL: " + url);
                        view.loadUrl(url);
                        ret = true;
                    }else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        Log.d("기타 URL: " + url);
                        startActivity(intent);
                        ret = true;
                    }
                }
            } catch (Exception e) {
                Log.e("CustomWebViewClient shouldOverrideUrlLoading Fail." , e);
            }
            return ret;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d("Page loading : " + url);
            // Blocks back handling while a page is loading.
            isBackOperationable = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // This class never creates progressDialog, so this only dismisses a dialog that a
                // subclass has shown.
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                isBackOperationable = true;
            } catch (Exception e) {
                Log.e(e.getLocalizedMessage(), e);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            try {
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.d("========== onReceivedError(" + errorCode + ")" + description);

                // 네트워크 연결이 없는 경우에만 알림.
                if(!NetworkUtil.isConnectNetwork(getApplicationContext())) {
                    openAlertByFinish();
                }
            } catch (Exception e) {
                Log.e(e.getLocalizedMessage(), e);
            }
        }

    }

    /**
     * Forwards each touch or key interaction to the container's notification handler. Failures,
     * such as a missing container, are only logged.
     */
    public void onUserInteraction() {
        super.onUserInteraction();
        try {
            MHGContainer nomadContainer = MHGContainer.getInstance();
            nomadContainer.getMobileIxrorio().getUiNotificationHandler().onUserInteraction();
        } catch (Exception e) {
            Log.e(e.getLocalizedMessage(), e);
        }
    }

    // nspcsp 프로토콜 처리. 하위 클래스에서 재정의.
    protected boolean processProtocol(WebView view, String url) {
        // By default an nspcsp link is consumed and nothing else happens.
        return true;
    }

    /**
     * Shows the exception in a dialog and closes the activity when the user presses OK or cancels.
     * A NullPointerException, a null exception or a null message all show ERROR_MSG_SENDDATA. Any
     * other exception shows its own message.
     */
    public void processException(Exception exception) {
        try {
            Activity parentContext = this.getParent();
            AlertDialog.Builder alert = null;

            // An activity embedded in a parent activity builds its dialog on the parent's context.
            if(parentContext != null) {
                alert = new AlertDialog.Builder(parentContext);
            } else {
                alert = new AlertDialog.Builder(this);
            }

            alert.setTitle(StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_title" ));
            if(exception instanceof NullPointerException) {
                alert.setMessage(NomadConstants.ERROR_MSG_SENDDATA);
            }
            else if(exception == null || exception.getMessage() == null) {
                alert.setMessage(NomadConstants.ERROR_MSG_SENDDATA);
            }
            else {
                alert.setMessage(exception.getMessage());
            }

            alert.setPositiveButton(StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_positive_button" ), new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which) {

                    finish();
                }
            });
            alert.setOnCancelListener(new DialogInterface.OnCancelListener(){
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            alertDialog = alert.show();
        } catch (Exception e) {
            Log.e(exception.getLocalizedMessage(), exception);
        }
    }

    /**
     * Registered only while the activity is resumed. A suspend broadcast triggers finishAll only
     * when its gameNo matches this activity's gameNo. For example, gameNo 7 against 7 matches, and
     * a broadcast without the extra reads 0, which matches only when this activity's gameNo is
     * also 0.
     */
    public final BroadcastReceiver serviceReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            try {
                Log.i("onReceive() called with action :" + context.toString());

                String eventName = intent.getAction();
                if("NOMAD_ACTION_SUSPEND_RECEIVED".equals(eventName)) {
                    int gameNo = intent.getIntExtra("gameNo", 0);
                    if(gameNo == CustomBaseWebViewActivity.this.gameNo) {
                        finishAll();
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(eventName)) {
                    finish();
                }
            } catch(Exception e) {
                Log.e(e.getLocalizedMessage(), e);
            }

        }
    };

    /**
     * Teardown runs in a set order: close the dialogs, cancel the pending JavaScript result, drop
     * the drawing caches, detach the container's context and unregister the receiver.
     * super.onPause runs last, even if a step throws.
     */
    protected void onPause() {
        try {
            Log.d("WebView onPause called.");
            if(alertDialog != null && alertDialog.isShowing()) {
                // cancel() is used rather than dismiss(), so a dialog's cancel listener runs. For
                // processException's dialog, that finishes the activity.
                alertDialog.cancel();
                Log.d("AlertDialog finished.");
            }
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                Log.d("Progress Dialog finished.");
            }

            if(jsAlert != null) {
                // Cancelling resolves a pending alert or confirm, so the page's script can
                // continue after the dialog has gone.
                jsAlert.cancel();
            }

            this.webView.destroyDrawingCache();
            this.layout.destroyDrawingCache();

            System.gc();

            MHGContainer nomadContainer = MHGContainer.getInstance();
            // Clearing the context mirrors the setContext call in onResume.
            nomadContainer.setContext(null);
            this.unregisterReceiver(serviceReceiver);
        } catch (Exception e) {
            Log.e(e.getLocalizedMessage(), e);
        }
        super.onPause();
    }

    /**
     * Releases shared providers and holders, then brings the game's entry activity to the front.
     * It does not call finish() on this activity itself.
     */
    protected void finishAll() {
        try {
            DataModifyChecker.finishAll();

            FriendsProvider.releaseFriendsList();
            ContactProvider.release();
            Me2DayProvider.release();
            TwitterProvider.release();
            MessageReceiverHolder.release();

            // When the container supplies both an action and a category, that activity is started
            // in this package. SINGLE_TOP with CLEAR_TOP reuses an existing instance and finishes
            // the activities above it in the task.
            String action = MHGContainer.getInstance().getGameAction();
            String category = MHGContainer.getInstance().getGameCategory();
            if(action != null && action.length() > 0 &&
                    category != null && category.length() > 0) {
                Intent launcher = new Intent();
                launcher.setPackage(getPackageName());
                launcher.setAction(action);
                launcher.addCategory(category);
                launcher.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(launcher);
                try {
                    MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onClose();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Otherwise up to five running tasks are scanned. The first task whose base
                // activity belongs to this package has that class restarted with the MAIN action.
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> rt = am.getRunningTasks(5);


                for(Iterator<ActivityManager.RunningTaskInfo> iter = rt.iterator(); iter.hasNext(); ) {
                    ActivityManager.RunningTaskInfo task = iter.next();
                    int taskId = task.id;
                    String packageName = task.baseActivity.getPackageName();
                    String topClass = task.baseActivity.getClassName();
                    Log.d("Task ID : " + taskId + "finish All ======= topActivity Class(" + topClass +") Package(" + packageName);
                    if(getPackageName().equals(packageName)) {

                        try {
                            Class clazz = Class.forName(topClass);
                            Intent intent  = new Intent(getApplicationContext(), clazz);

                            intent.setPackage(getPackageName());
                            intent.setAction("android.intent.action.MAIN");
                            startActivity(intent);
                            try {
                                MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onClose();
                            } catch(Exception e) {
                                Log.e(e.getLocalizedMessage() , e);
                            }
                        } catch (ClassNotFoundException e) {
                            Log.e(e.getLocalizedMessage() , e);
                        }
                        // The loop stops at the first task from this package even if the class
                        // lookup failed. When no task matches, nothing is launched and onClose is
                        // not called.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(e.getLocalizedMessage() , e);
        }
    }

}
