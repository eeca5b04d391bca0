/*
 * Runs a promotion client that asks a remote server whether the signed-in member has a promotion
 * or a reward, then opens the matching in-app web page, store page or banner. requestPromotion
 * must come first: it caches the member number and resolves the server addresses from the
 * launching server, and the later request methods read both. Each server call is wrapped in a
 * MobileIxrorioCGPExecutor tagged with a Command and handed to the shared thread pool, so a true
 * return means only that the job was queued. launchPromotion reads the stored cgpResponse and
 * branches by event type and then by image type, using isPromotionLaunching to refuse a second
 * launch while one is in progress.
 */
package com.ixrorio.hsp.cgp.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixrorio.hsp.cgp.MHGCGPResponseHandler;
import com.ixrorio.hsp.cgp.MobileIxrorioCGP;
import com.ixrorio.hsp.cgp.constant.CGPType;
import com.ixrorio.hsp.cgp.response.CGPResponse;
import com.ixrorio.hsp.cgp.response.CGPServerInfo;
import com.ixrorio.hsp.cgp.response.PromotionInfo;
import com.ixrorio.hsp.cgp.resquest.CGPRequest;
import com.ixrorio.hsp.cgp.ui.banner.CGPBannerBridgeView;
import com.ixrorio.hsp.cgp.util.CGPUtil;
import com.ixrorio.hsp.cgp.util.HttpUtil;
import com.ixrorio.hsp.cgp.util.Log;
import com.ixrorio.hsp.cgp.util.SimpleStringUtil;
import com.ixrorio.hsp.mhg.GameData;
import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.mhg.impl.AbstractMHGImpl;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.parser.ParseException;

public class MobileIxrorioCGPImpl extends AbstractMHGImpl implements MobileIxrorioCGP {

    // ////////////////////////////////////////////
    // ENUM DEFINITION
    // ////////////////////////////////////////////
    public static enum Command {
        /**
         * Tags each queued executor job with the request that produced it; requestPromotion,
         * requestPromotionStart, requestSingleGameRewardCompleted and reportBI each pass the
         * constant of the same name, and no other method here queues a job.
         */
        requestPromotion, requestPromotionStart, requestSingleGameRewardCompleted, reportBI
    }

    // ////////////////////////////////////////////
    // Constants DEFINITION
    // ////////////////////////////////////////////
    private static final String BLANK = "";

    // ////////////////////////////////////////////
    // MemberVariables
    // ////////////////////////////////////////////
    private long memberNo;

    /**
     * Fixed at construction and only handed out through getResponseHandler.
     */
    private final MHGCGPResponseHandler responseHandler;

    /**
     * Result of the last promotion check. launchPromotion, launchCGP, drawPromotionBanner and
     * launchCompletePage all read it, and launchWebViewActivity refuses to open anything while it
     * is null.
     */
    private CGPResponse cgpResponse;

    /**
     * Sent as the web viewer's title extra. Each of the three paths that open the viewer
     * overwrites it with a promotion or reward name just before calling launchWebViewActivity.
     */
    private String webViewTitle = "Ixrorio Event";

    /**
     * Resolved by getCGPServerInfo during the first successful requestPromotion and reused
     * afterwards. While it is null, requestSingleGameRewardCompleted refuses to run.
     */
    private CGPServerInfo cgpServerInfo;

    /**
     * Cleared by drawPromotionBanner before it builds a banner view; otherwise it changes only
     * through its setter.
     */
    private boolean isShowingPromotionBanner;

    /**
     * Guard against double launches: launchPromotion sets it before its network and response
     * checks, so each of those early exits, the catch block and most launchCGP branches must clear
     * it again.
     */
    private boolean isPromotionLaunching;

    /**
     * Stays null until setPromotionInfo is called. getPromotionInfo creates an empty one on
     * demand, but the request and launch methods read this field directly.
     */
    private PromotionInfo promotionInfo;

    /**
     * Three slots in the order button image, landscape banner, portrait banner, matching the
     * parameters of the three-argument setImageInfo.
     */
    private String[] imageInfo = new String[] { BLANK, BLANK, BLANK };

    // ////////////////////////////////////////////
    // Constructor
    // ////////////////////////////////////////////
    public MobileIxrorioCGPImpl(GameData gameDataInterface,
            MHGCGPResponseHandler responseHandler, UINotificationHandler uiNotificationHandler,
            NomadThreadPoolExecutor threadPool) {
        super(gameDataInterface, uiNotificationHandler, threadPool);
        this.responseHandler = responseHandler;

        // Publishes this instance through the CGPContainer singleton so other components can reach
        // it.
        CGPContainer.getInstance().setMobileIxrorioCGP(this);

        Log.init("CGP");
    }

    // ////////////////////////////////////////////
    // Getter and Setter
    // ////////////////////////////////////////////

    public void setPromotionInfo(PromotionInfo promotionInfo) {
        this.promotionInfo = promotionInfo;
    }
    
    public MHGCGPResponseHandler getResponseHandler() {
        return responseHandler;
    }

    /**
     * Returns the live array, not a copy, so writes by the caller change what this object holds.
     */
    public String[] getImageInfo() {
        return imageInfo;
    }

    /**
     * Writes into the current array in place. After the array-taking overload has run, this also
     * overwrites the array the caller passed in.
     */
    public void setImageInfo(String buttonImgUrl, String bannerLandUrl, String bannerPortUrl) {
        imageInfo[0] = buttonImgUrl;
        imageInfo[1] = bannerLandUrl;
        imageInfo[2] = bannerPortUrl;
    }
    
    public void setImageInfo(String[] imageInfo) {
        this.imageInfo = imageInfo;
    }

    public long getMemberNo() {
        return memberNo;
    }

    public CGPResponse getCgpResponse() {
        return cgpResponse;
    }

    public void setCgpResponse(CGPResponse cgpResponse) {
        this.cgpResponse = cgpResponse;
    }

    public boolean isPromotionLaunching() {
        return isPromotionLaunching;
    }

    public void setPromotionLaunching(boolean isPromotionLaunching) {
        this.isPromotionLaunching = isPromotionLaunching;
    }

    public void setShowingPromotionBanner(boolean isShowingPromotionBanner) {
        this.isShowingPromotionBanner = isShowingPromotionBanner;
    }

    @Override
    public PromotionInfo getPromotionInfo() {
        // Creates an empty PromotionInfo on first use so this getter never returns null; the field
        // itself is filled as a side effect.
        if (promotionInfo == null)
            promotionInfo = new PromotionInfo();
        return promotionInfo;
    }

    /**
     * Drawing Promotion Web Banner
     * 
     */
    public boolean drawPromotionBanner(Activity activity, int color) {
        // A banner is shown only when the last response flags a reward or a promotion, and the
        // result is whatever CGPBannerBridgeView.show reports. If cgpResponse is still null, the
        // dereference throws, the exception is caught and logged, and false is returned.
        boolean result = false;

        try {
            // Check Validation
            if (cgpResponse.isRewardCheck() || cgpResponse.isPromotionCheck()) {
                isShowingPromotionBanner = false;
                CGPBannerBridgeView bView = new CGPBannerBridgeView(activity, color);
                result = bView.show();
            } else {
                Log.d("Not expected to call this API.");
            }
        } catch (Exception e) {
            Log.e(e.getLocalizedMessage());
        }

        return result;
    }

    public boolean isShowingPromotionBanner() {
        return isShowingPromotionBanner;
    }

    // ////////////////////////////////////////////
    // API Methods
    // ////////////////////////////////////////////
    @Override
    public boolean requestPromotion(Context context) {
        boolean result = false;
        try {
            // Checking Points
            if (MHGContainer.getInstance().getMobileIxrorio() != null) {
                // The member number is cached here because the reward-completion, promotion-start
                // and BI requests send this stored value rather than asking again; until this runs
                // it stays 0.
                memberNo = MHGContainer.getInstance().getMobileIxrorio().getMemberNo();
            } else {
                memberNo = 0;
                Log.e("MobileIxrorio has not initialized.");
                return false;
            }

            // Fetched only once, with a synchronous HTTP call on the calling thread. A failure
            // leaves the field null, so the next call tries again.
            if (cgpServerInfo == null) {
                cgpServerInfo = getCGPServerInfo();
            }

            if (cgpServerInfo == null) {
                return false;
            }

            // Creating Request Parameter
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("memberNo", String.valueOf(memberNo));
            paramMap.put("gameNo", String.valueOf(gameDataInterface.getGameNo()));
            paramMap.put("gameVersion", String.valueOf(gameDataInterface.getGameVersion()));
            paramMap.put("deviceInfo", String.valueOf(CGPType.OSType.ANDROID.getValue()));

            // The ticket may be null. It goes into the map unchanged, and only whether it is
            // present is logged, never its value.
            String ticket = MHGContainer.getInstance().getMobileIxrorio().getTicket();
            Log.d("ticket : " + (ticket != null ? "set" : "null"));
            paramMap.put("ticket", ticket);

            Log.d("gameNo : " + gameDataInterface.getGameNo());

            // Executing to Check Promotion
            String cgpRequest = "/CGPServer/CheckPromotion";

            CGPRequest request = new CGPRequest(cgpServerInfo.getCgpServerUrl() + cgpRequest,
                    paramMap);
            MobileIxrorioCGPExecutor executor = new MobileIxrorioCGPExecutor(request, context,
                    Command.requestPromotion, this);
            // Queued rather than run here; the server's answer is handled later by the executor,
            // and true below means only that queuing succeeded.
            threadPool.execute(executor);
            Log.d("Put the requestPromotion command.");
            result = true;
        } catch (Exception e) {
            Log.e("Fail to run the CGP executor.");
        }

        return result;
    }

    /**
     * Launching the promotion page depending on the event type.
     */
    @Override
    public boolean launchPromotion(final Activity activity) {
        boolean result = false;
        try {
            // Check Validation
            checkValidActivity(activity);

            // Refuses a second launch until the flag is cleared by one of the exits below.
            if (isPromotionLaunching) {
                Log.d("Promotion Page already launched.");
                return false;
            }

            isPromotionLaunching = true;

            if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
                Log.e("Network is unavailable.");
                AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                isPromotionLaunching = false;
                return false;
            }

            if (cgpResponse == null) {
                Log.e("PromotionResult is null.");
                isPromotionLaunching = false;
                return false;
            }
            // Branch of Promotion Type(CGP, Game Event)
            CGPType.EventType eventType = cgpResponse.getEventType();
            // A null event type makes this switch throw; that lands in the catch, which clears the
            // flag.
            switch (eventType) {
            case CROSS_GAME_PROMOTION:
                result = launchCGP(activity);
                break;
            case IN_GAME_EVENT:
                // Reads the promotionInfo field directly, so if it was never set this throws and
                // the catch clears the flag. checkSuccess also throws when the start request could
                // not be queued, aborting before any page opens.
                boolean isSuccess = requestPromotionStart(promotionInfo.getPromotionId(), cgpResponse
                        .getPromotionInfo().getRewardGameNo());
                checkSuccess(isSuccess, "send promotion status message "
                        + CGPType.CGPStatus.PROMOTION_REQEUSTED.getValue());
                // Make URL String to Launch
                String requestUrl = cgpResponse.getPromotionInfo().getPromotionUrl();
                webViewTitle = cgpResponse.getPromotionInfo().getName();
                // Launching Promotion Web Page
                result = launchWebViewActivity(activity, requestUrl);
                break;
            default:
                result = false;
                break;
            }
        } catch (Exception e) {
            // Every exception ends here with the flag reset and false returned, including those
            // thrown by checkSuccess and by launchCGP.
            isPromotionLaunching = false;
            Log.e("Launching promotion event page fail.");
        }

        return result;
    }

    /**
     * Called from launchPromotion for cross-game promotions. Exceptions thrown here propagate to
     * that caller's catch, which resets isPromotionLaunching.
     */
    public boolean launchCGP(Activity activity) throws Exception {
        boolean result = false;
        // Check Validation
        if (!cgpResponse.isRewardCheck() && !cgpResponse.isPromotionCheck()) {
            Log.d("Not expected to call this API.");
            isPromotionLaunching = false;
            return false;
        }

        // Branch of Click Event
        if (cgpResponse.isRewardCheck()) {
            // if Promotion Completed, Launching Complete Page
            launchCompletePage(activity);
            isPromotionLaunching = false;
            result = true;
        } else {
            // Call reqPromotionStart
            boolean isSuccess = requestPromotionStart(promotionInfo.getPromotionId(), cgpResponse
                    .getPromotionInfo().getRewardGameNo());
            checkSuccess(isSuccess, "send promotion status message "
                    + CGPType.CGPStatus.PROMOTION_REQEUSTED.getValue());

            // Branch of Promotion Type(Button or Banner)
            if (cgpResponse.getPromotionInfo().getTypeCode() == CGPType.ImageType.BUTTON.getValue()) {
                // Preparing Parameter
                String webUrl = cgpServerInfo.getPromotionPageUrl();
                Log.d("webUrl : " + webUrl);
                int promoId = cgpResponse.getPromotionInfo().getId();
                // The package name is routed by checkGameInstallation, and the outcome is sent as
                // y or n.
                String installedCheck = checkGameInstallation(activity.getApplicationContext(),
                        cgpResponse.getPromotionInfo().getPackageName()) ? "y" : "n";
                int screenOrientation = CGPUtil.getScreenOrientation(activity).getValue();

                // For promotion id 7 and member 42 with the game installed, the map holds
                // promoId=7, memberNo=42, installedCheck=y and the orientation number;
                // SimpleStringUtil then combines them with webUrl.
                Map<String, String> params = new HashMap<String, String>();
                params.put("promoId", String.valueOf(promoId));
                params.put("memberNo", String.valueOf(memberNo));
                params.put("installedCheck", installedCheck);
                params.put("screenOrientation", String.valueOf(screenOrientation));

                // Make URL String to Launch
                String requestUrl = SimpleStringUtil.makeRequestURLString(webUrl, params);
                Log.d("Promotion URL : " + requestUrl);

                // Launching Promotion Web Page
                isPromotionLaunching = false;
                webViewTitle = cgpResponse.getPromotionInfo().getName();
                result = launchWebViewActivity(activity, requestUrl);
            } else if (cgpResponse.getPromotionInfo().getTypeCode() == CGPType.ImageType.BANNER
                    .getValue()) {
                // Launch Market Store
                isPromotionLaunching = false;
                result = launchStore(activity);
            } else {
                isPromotionLaunching = false;
                Log.e("Launching promotion event page fail.");
            }
        }

        return result;
    }

    /**
     * 1-Game CGP CGP Completed Based on Server
     */
    @Override
    public boolean requestSingleGameRewardCompleted(Context context) {
        // Neither fetches server info nor refreshes the member number itself: it relies on an
        // earlier requestPromotion, and promotionInfo must have been set through setPromotionInfo.
        boolean result = false;
        try {
            // Checking Server Info
            if (cgpServerInfo == null) {
                Log.e("CGPServerInfo has not initialized.");
                return false;
            }

            if (promotionInfo == null) {
                Log.e("PromotionInfo has not initialized.");
                return false;
            }

            // Checking Points
            if (MHGContainer.getInstance().getMobileIxrorio() == null) {
                Log.e("MobileIxrorio has not initialized.");
                return false;
            }

            // Creating Request Parameter
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("memberNo", String.valueOf(memberNo));
            Log.d("gameNo : " + gameDataInterface.getGameNo());
            paramMap.put("gameNo", String.valueOf(gameDataInterface.getGameNo()));
            paramMap.put("promotionId", String.valueOf(promotionInfo.getPromotionId()));

            String ticket = MHGContainer.getInstance().getMobileIxrorio().getTicket();
            Log.d("ticket : " + (ticket != null ? "set" : "null"));
            paramMap.put("ticket", ticket);

            // Executing to Request Reward Completion
            String cgpRequest = "/CGPServer/ReqSingleGameRewardCompleted";

            CGPRequest request = new CGPRequest(cgpServerInfo.getCgpServerUrl() + cgpRequest,
                    paramMap);
            MobileIxrorioCGPExecutor executor = new MobileIxrorioCGPExecutor(request, context,
                    Command.requestSingleGameRewardCompleted, this);
            threadPool.execute(executor);
            Log.d("Put the requestSingleGameRewardCompleted command.");
            result = true;
        } catch (Exception e) {
            Log.e("Fail to run the CGP executor.");
        }
        return result;
    }

    /**
     * not Needed
     */
    @Override
    @Deprecated
    public boolean reportImpression() {
        // Does nothing and always reports success.
        return true;
    }

    /**
     * Report Bi about Promotion
     * 
     * @param option
     *            Define BiOption
     */
    public boolean reportBI(int option) {
        boolean result = false;
        try {
            // Creating Request Parameter
            Map<String, String> paramMap = new HashMap<String, String>();
            // promotionInfo and cgpServerInfo are dereferenced without checks here; if either is
            // null, the exception is caught, logged, and false is returned.
            paramMap.put("promotionId", String.valueOf(promotionInfo.getPromotionId()));
            paramMap.put("memberNo", String.valueOf(memberNo));

            if (MHGContainer.getInstance().getMobileIxrorio() == null) {
                Log.e("MobileIxrorio has not initialized.");
                return false;
            }
            String ticket = MHGContainer.getInstance().getMobileIxrorio().getTicket();
            paramMap.put("ticket", ticket);

            // The option integer is sent unchanged as optionType.
            paramMap.put("optionType", String.valueOf(option));

            // Executing to Report BI
            String cgpRequest = "/CGPServer/ReportBI";
            CGPRequest request = new CGPRequest(cgpServerInfo.getCgpServerUrl() + cgpRequest,
                    paramMap);
            // No context is given to the executor for this job.
            MobileIxrorioCGPExecutor executor = new MobileIxrorioCGPExecutor(request, null,
                    Command.reportBI, this);
            threadPool.execute(executor);
            Log.d("Put the reportBI command : " + option);
            result = true;
        } catch (Exception e) {
            Log.e("Fail to report BI");
        }

        return result;
    }

    public boolean launchStore(final Activity parentActivity) throws Exception {
        boolean result = false;
        // Check Promotion Data
        if (cgpResponse.getPromotionInfo() == null) {
            Log.e("Promotion Data is null.");
            return false;
        }
        // Creating URL String
        String androidStoreUrl = cgpResponse.getPromotionInfo().getAndroidStoreUrl();

        StringBuilder sb = new StringBuilder();
        // For a store URL S and market info M, the intent opens S?market=M&execute=N.
        sb.append(androidStoreUrl).append("?").append("market=")
                .append(gameDataInterface.getMarketInfo()).append("&execute=N");

        // Creating Intent
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
        // NEW_TASK starts the target activity in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Run Next Activity
        parentActivity.startActivity(intent);
        result = true;

        return result;
    }

    /**
     * Launching PromtionCompleted Page
     * 
     * @return True if succeed, otherwise return False
     *         (no promotion info, not button type, launch error)
     */
    public boolean launchCompletePage(Activity activity) {
        boolean result = false;

        try {
            // Check Validation
            checkValidActivity(activity);

            if (promotionInfo == null) {
                Log.e("Launching promotion completed page fail.");
                return false;
            }

            // Banner promotions have no completion page, so only non-banner type codes continue.
            if (promotionInfo.getTypeCode() == (CGPType.ImageType.BANNER.getValue())) {
                Log.i("This API is only for the button type promotion.");
                return false;
            } else {
                // Preparing Parameter
                String webUrl = cgpServerInfo.getCompletePageUrl();
                // The id comes from the promotionInfo field, while the title set below comes from
                // the response's reward info.
                int promoId = promotionInfo.getPromotionId();
                int screenOrientation = CGPUtil.getScreenOrientation(activity).getValue();

                Map<String, String> params = new HashMap<String, String>();
                params.put("promoId", String.valueOf(promoId));
                params.put("screenOrientation", String.valueOf(screenOrientation));

                // Make URL String to Launch
                String requestUrl = SimpleStringUtil.makeRequestURLString(webUrl, params);
                Log.d("Promotion Complete URL : " + requestUrl);

                // Launching Complete Page
                webViewTitle = cgpResponse.getRewardInfo().getName();
                result = launchWebViewActivity(activity, requestUrl);
            }
        } catch (Exception e) {
            Log.e("Fail to launch Complete Page");
        }

        return result;
    }

    public boolean checkGameInstallation(Context context, String identifier) {
        if (identifier.contains("://")) {
            return AppUtil.isExistApp(context, identifier, "");
        } else {
            return AppUtil.isExistApp(context, "", identifier);
        }
    }

    /**
     * Send information to server when a user joined promotion.
     * 
     * @param promotionId
     *            Promotion Identifier
     * @param rewardGameNo
     *            Game No which rewards
     */
    public boolean requestPromotionStart(int promotionId, int rewardGameNo) {
        boolean result = false;
        try {
            // Creating Request Parameter
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("promotionId", String.valueOf(promotionId));
            paramMap.put("memberNo", String.valueOf(memberNo));
            // gameNo here carries rewardGameNo, not the running game's number that the other
            // requests send.
            paramMap.put("gameNo", String.valueOf(rewardGameNo));

            if (MHGContainer.getInstance().getMobileIxrorio() == null) {
                Log.e("MobileIxrorio has not initialized.");
                return false;
            }
            String ticket = MHGContainer.getInstance().getMobileIxrorio().getTicket();
            paramMap.put("ticket", ticket);

            // Executing to Update Promotion Status
            String cgpRequest = "/CGPServer/ReqPromotionStart";
            CGPRequest request = new CGPRequest(cgpServerInfo.getCgpServerUrl() + cgpRequest,
                    paramMap);
            // No context is given to the executor for this job.
            MobileIxrorioCGPExecutor executor = new MobileIxrorioCGPExecutor(request, null,
                    Command.requestPromotionStart, this);
            threadPool.execute(executor);
            Log.d("Put the sendPromotionStatus command.");
            result = true;
        } catch (Exception e) {
            Log.e("Fail to run the CGP executor.");
        }

        return result;
    }

    // ////////////////////////////////////////////
    // Invisible Internal Methods
    // ////////////////////////////////////////////
    /**
     * Getting CGP Server Info from the launching server
     * 
     * @return CGPServerInfo, or null on failure
     */
    private CGPServerInfo getCGPServerInfo() {
        CGPServerInfo cgpServerInfo = null;
        try {
            // Creating Request Parameter
            String launchingServerUrl = gameDataInterface.getLaunchingServerUrl();
            // When the game supplies no launching URL, a fixed built-in address is used instead.
            if (launchingServerUrl == null) {
                launchingServerUrl = "http://203.0.113.10:10080/hsp/lnc/";
            }

            // Only a non-empty URL is published to MHGContainer, so other components share the
            // same launching server.
            if (launchingServerUrl != null && !launchingServerUrl.equals("")) {
                MHGContainer.getInstance().setLaunchingServerUrl(launchingServerUrl);
            }

            String lncProtocol = "getCGPUrl.json";

            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("key", "YOUR_LAUNCHING_KEY");

            // Executing to Make CGP Server Request
            Map<String, Object> resultMap = HttpUtil.execute(launchingServerUrl + lncProtocol,
                    paramMap);

            if (resultMap == null) {
                return null;
            }

            // A missing key only leaves that field null in CGPServerInfo. A non-string value
            // throws ClassCastException and ends in the generic catch.
            String cgpServerUrl = (String) resultMap.get("serverUrl");
            String promotionPageUrl = (String) resultMap.get("promotionPageUrl");
            String completePageUrl = (String) resultMap.get("completePageUrl");

            cgpServerInfo = new CGPServerInfo(cgpServerUrl, promotionPageUrl, completePageUrl);
            Log.d("CGP Server Info : " + cgpServerInfo);
        } catch (ParseException pe) {
            Log.e("JSON Parsing Exception", pe);
            return null;
        } catch (Exception ex) {
            Log.e("CGP Server Info parsing error");
            return null;
        }

        return cgpServerInfo;
    }

    /**
     * Launching Promotion WebViewer Activity
     * 
     * @return Success is True, Failure is False
     */
    private boolean launchWebViewActivity(Activity activity, String webUrl) {
        boolean isLaunch = false;
        try {
            // Creating Intent
            Intent intent = new Intent();
            // The intent is limited to this app's own package, so only an activity in the host app
            // declaring this action and the default category can receive it.
            intent.setPackage(activity.getPackageName());
            intent.setAction("ixrorio.hsp.promotionweb");
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            // Check Promotion Data
            if (cgpResponse == null) {
                Log.e("Promotion data is null.");
                return false;
            }

            // Putting Arguments
            intent.putExtra("webUrl", webUrl);
            int screenOrientation = CGPUtil.getScreenOrientation(activity).getValue();
            intent.putExtra("screenOrientation", screenOrientation);
            intent.putExtra("title", webViewTitle);

            // Run Next Activity
            activity.startActivity(intent);
            isLaunch = true;
        } catch (Exception e) {
            Log.e("Failure to start the Promotion Web Viewer Activity.");
        }
        return isLaunch;
    }

    private void checkValidActivity(final Activity activity) {
        try {
            if (activity == null || activity.isFinishing()) {
                Log.e("Activity is closing.");
                throw new RuntimeException("Activity is closing.");
            }
        } catch (Exception e) {
            Log.e("Failure to check Valid Activity.");
        }
    }

    /**
     * Turns a false result into a RuntimeException that carries the action name. On the launch
     * paths, that exception reaches launchPromotion's catch, which resets the launch flag.
     */
    private void checkSuccess(boolean isSuccess, String actionName) {
        if (!isSuccess) {
            Log.e("Failure to " + actionName);
            throw new RuntimeException("Failure to " + actionName);
        }
        Log.d("Success to " + actionName);
    }

}
