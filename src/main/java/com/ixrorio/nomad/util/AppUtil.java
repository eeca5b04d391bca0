/*
 * Performs app-level lookups and launches other apps. deployPhase is read from manifest meta-data
 * and cached, the locale comes from the MHGContainer game data, and an installed app is detected
 * through a URL scheme or a package name. Launches pass an HSP ticket as the "ticket" extra.
 * launchOtherApp tries openURLScheme first, then the installed package's launch intent, and last
 * the market intent built by getMarketDownloadIntent. generateSignature produces a base64
 * HMAC-SHA1 signature in the OAuth style.
 */
package com.ixrorio.nomad.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import twitter4j.internal.http.BASE64Encoder;
import twitter4j.internal.http.HttpParameter;

public class AppUtil {

    private final static String TAG = "AppUtil";
    /**
     * Shared by both getDeployPhase overloads. It stays null until a manifest read stores a
     * non-null value.
     */
    private static String deployPhase = null;

    public AppUtil() {
    }

    /**
     * Never reads the manifest: it returns "REAL" until getDeployPhase(Context) has cached a
     * value.
     */
    public static String getDeployPhase() {
        return deployPhase == null ? "REAL" : deployPhase;
    }

    public static String getDeployPhase(Context context) {
        if(deployPhase != null) {
            return deployPhase;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(appInfo != null && appInfo.metaData != null) {
                // getString returns null when the "deploy" key is absent, so nothing is cached and
                // the next call reads the manifest again.
                deployPhase = appInfo.metaData.getString("deploy");
            } else {
                deployPhase = "REAL";
            }
        } catch (PackageManager.NameNotFoundException nmfEx) {
            // Reached only while the cache is null, so after a failed lookup the method returns
            // null rather than "REAL".
            Log.e(TAG, nmfEx.getLocalizedMessage(), nmfEx);
        }
        return deployPhase;
    }

    /**
     * getLocale
     */
    public static String getLocale() {
        // This default is kept when the container or the game interface is missing.
        String localeStr = "KR";

        MHGContainer mhgContainer = MHGContainer.getInstance();
        if (mhgContainer == null)
            return localeStr;

        // Any exception from the game interface is ignored and "KR" is returned.
        try {
            MobileIxrorioImpl mobileIxrorio = mhgContainer.getMobileIxrorio();
            if (mobileIxrorio != null) {
                localeStr = mobileIxrorio.getGameDataInterface().getLocale();
            }
        } catch (Exception e) {
        }

        return localeStr;
    }

    
    /**
     * A non-empty urlScheme is checked first by resolving an ACTION_VIEW intent, and the package
     * lookup is the fallback. With urlScheme "" and packageName installed, the intent query is
     * skipped and the result is true.
     */
    public static boolean isExistApp(Context context, String urlScheme,
            String packageName){
        boolean isExist = false;
        if(null != urlScheme && urlScheme.length() > 0){
            isExist = canResolveIntent(context, new Intent(Intent.ACTION_VIEW, 
                    Uri.parse(urlScheme)));
        }
        if(!isExist){
            isExist = isPackageInstalled(context, packageName);
        }
        
        // for Debug
        Log.d("TEST >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>", urlScheme + " : " + packageName + " ret : " + isExist);
        
        return isExist;
    }
    
    
    /**
     * 찾고자 하는 패키지 명이 있는지 List로 확인하여 반환.
     * @param context
     * @param packageName
     * @return List<PackageInfo>
     */
    public static List<PackageInfo> getPackageInfoList(Context context,
            String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfoList = new ArrayList<PackageInfo>();
        
        // 설치된 패키지주 모두 확인해서, 일치하는 넘을 찾는다.
        List<PackageInfo> packList = pm
                .getInstalledPackages(0);
        if (null != packList) {
            for (PackageInfo pinfo : packList) {
                // This is a prefix match, not equality: "a.b" also matches "a.b.c". packageName
                // must be non-null or startsWith throws.
                if (pinfo.packageName.startsWith(packageName))
                    pinfoList.add(pinfo);
            }
        }

        return pinfoList;
    }
    
    

    // urlScheme이 정의되었으면 uri를 먼저 실행한다.
    // urlScheme이 정의되지 않았거나 urlScheme 실행이 불가능하면 packageName로 설치를 확인한다.
    // packageName 이 설치되어 있지 않으면 마켓으로 이동하여 설치한다.
    public static void launchOtherApp(Context context, String urlToLaunch, String packageName, String marketUri) throws Exception {
        boolean isExistPackage = false;
        if(urlToLaunch != null && urlToLaunch.length() > 0 && canResolveIntent(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse(urlToLaunch)))){
            isExistPackage = AppUtil.openURLScheme(context, urlToLaunch, packageName);
        }

        if(!isExistPackage) {
            if(AppUtil.isPackageInstalled(context, packageName)) {
                SilosConnectorApi connectorApi = new SilosConnectorApi(context, 0,
                        MHGContainer.getInstance().getUdid());
                Bundle exInfoMap = new Bundle();
                exInfoMap.putString("ticket", new String( connectorApi.getHSPTicket() ));
                // Copies the package's launch intent, so the flag and the ticket extra are added
                // to a new Intent.
                Intent launchIntent = new Intent(context.getPackageManager().getLaunchIntentForPackage(packageName));
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtras(exInfoMap);
                context.startActivity(launchIntent);
                isExistPackage = true;
            }
        }
        
        // Reached when neither the scheme nor the installed package launched anything.
        if(!isExistPackage) {
            Log.i(TAG, "!!!!>>>>>>>>>>>>>>> MARKET URL :: " + marketUri);
            Intent marketDownLoadIntent = AppUtil.getMarketDownloadIntent(marketUri);
            marketDownLoadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketDownLoadIntent);
        }
    }

    /**
     * Unlike getMarketDownloadIntent, this opens marketUri as given and adds no locale-dependent
     * query.
     */
    public static void launchMarketApp(Context context, String marketUri) throws Exception {
        Uri uri = Uri.parse(marketUri);
        Log.i(TAG, "!!!!>>>>>>>>>>>>>>> MARKET URI :: " + uri.toString());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(marketIntent);
    }

    public static Intent getMarketDownloadIntent(String marketUri){
        Uri uri = null;
        // For the JP locale the URI is used unchanged. Otherwise the game data's market info is
        // appended, or "KS" when the game interface is absent: marketUri "m" becomes
        // "m?makret=KS".
        if("JP".equals(getLocale())) {
            uri = Uri.parse(marketUri);
        } else {
            MHGContainer mhgContainer = MHGContainer.getInstance();
            MobileIxrorioImpl mhg = mhgContainer.getMobileIxrorio();
            uri = Uri.parse(marketUri + "?makret=" 
                    + (mhg != null ? mhg.getGameDataInterface().getMarketInfo() : "KS"));
        }

        Log.i(TAG, "!!!!>>>>>>>>>>>>>>> MARKET DOWNLOAD URI :: " + uri.toString());
        Intent marketDownLoadIntent = new Intent(Intent.ACTION_VIEW, uri);
        return marketDownLoadIntent;
    }
        
    // Scheme에 맞는 Activity가 있는지 확인
    private static boolean canResolveIntent(Context context, Intent intent){
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT category, which are the
        // ones an implicit startActivity could pick.
        List<ResolveInfo> infoList = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if(null == infoList) {
            return false;
        } else {
            return infoList.size() > 0;
        }
        
    }
    
    // packageName을 지닌 앱이 설치되어 있는지 확인
    private static boolean isPackageInstalled(Context context, String packageName){
        PackageManager pm = context.getPackageManager();
        // Starts true and is cleared only when the lookup throws NameNotFoundException or returns
        // null.
        boolean found = true;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);

            if(null == packageInfo){
                found = false;
            }
        } catch(PackageManager.NameNotFoundException e){
            found = false;
        }
        
        return found;
    }
    
    /**
     * Only URIs containing :// are tried. Returns true only when an activity resolves and is
     * started. The ticket is requested even when nothing launches. With a package name, only that
     * package's activity may take the scheme, so no other app that registers it gets the ticket.
     */
    public static boolean openURLScheme(Context context, String uri, String packageName) throws Exception {

        // MHGContainer.getInstance() must be non-null here, or the ticket request throws before
        // any check.
        SilosConnectorApi connectorApi = new SilosConnectorApi(context, 0,
                MHGContainer.getInstance().getUdid());
        
        String silosTicket = new String( connectorApi.getHSPTicket() );
        Bundle exInfoMap = new Bundle();
        exInfoMap.putString("ticket", silosTicket);

        boolean isExistPackage = false;
        
        if(uri.contains("://")) {
            Intent genericIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            if(packageName != null && packageName.length() > 0) genericIntent.setPackage(packageName);
            if(canResolveIntent(context, genericIntent)) {
                genericIntent.putExtras(exInfoMap);
                context.startActivity(genericIntent);
                isExistPackage = true;
            }
        } 
        
        return isExistPackage;
    }
    
    /**
     * The HMAC key is the percent-encoded consumer secret and token secret joined by "&", as in
     * OAuth 1.0 HMAC-SHA1 signing. Both strings become bytes in the platform default charset.
     */
    public static String generateSignature(String signatureBaseString, String oauthConsumerSecret, String oauthTokenSecret ) {
        byte[] byteHMAC = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            SecretKeySpec spec;
            String oauthSignature = HttpParameter.encode(oauthConsumerSecret) + "&" + HttpParameter.encode(oauthTokenSecret);
            spec = new SecretKeySpec(oauthSignature.getBytes(), "HmacSHA1");
            mac.init(spec);
            byteHMAC = mac.doFinal(signatureBaseString.getBytes());
        } catch (InvalidKeyException e) {
            Log.e("LoginOpenIDAcitivty", "Failed initialize \"Message Authentication Code\" (MAC)", e);
            // Key and algorithm failures are rethrown as AssertionError, which is an Error, so
            // callers that catch Exception do not see them.
            throw new AssertionError(e);
        } catch (NoSuchAlgorithmException e) {
            Log.e("LoginOpenIDAcitivty", "Failed to get HmacSHA1 \"Message Authentication Code\" (MAC)", e);
            throw new AssertionError(e);
        }
        String signature = BASE64Encoder.encode(byteHMAC);
        return signature;
    }
    
}
