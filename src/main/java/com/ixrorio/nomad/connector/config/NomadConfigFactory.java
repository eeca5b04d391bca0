/*
 * Loads URL settings from the launching server info that MHGContainer supplies, and exposes them
 * through the INomadConfig getters plus a mini-banner getter that the interface does not declare.
 * The constructor does all the work: it reads host-style entries from a nested serverInfos map,
 * and terms, help and banner pages from the top-level map. Every value lives in a static field, so
 * each construction that finds the map overwrites what earlier instances loaded, and all instances
 * return the latest values. Getters only read those fields, so they return null until a
 * constructor has run with matching keys.
 */
package com.ixrorio.nomad.connector.config;

import com.ixrorio.hsp.mhg.impl.MHGContainer;

import java.util.Map;

public class NomadConfigFactory implements INomadConfig {
    private static final String TAG = "NomadConfigFactory";
    /**
     * These are static, so every instance shares them; they stay null until a constructor run
     * finds the server info map.
     */
    private static String imageUrl = null;
    private static String photoUrl = null;
    private static String resizingUrl = null;
    private static String gamePlusUrl = null;
    private static String noticeUrl = null;
    private static String smartUseTermsUrl = null;
    private static String useTermsUrl = null;
    private static String privacyUrl = null;
    private static String punishTermsUrl = null;
    private static String faqUrl = null;
    private static String loginUrl = null;
    private static String csUrl = null;
    private static String smsCertHelpUrl = null;
    private static String webCSUrl = null;
    private static String miniBannerUrl = null;

    /**
     * Any exception from the container lookup or from a cast propagates out of the constructor. If
     * the map is null, no field is assigned and values from any earlier construction remain.
     */
    public NomadConfigFactory() throws Exception {

        Map<String, Object> socCommonServerInfoMap = MHGContainer.getInstance().getLaunchingServerInfoMap(null, false);

        if (socCommonServerInfoMap != null) {
            // The cast is unchecked. A serverInfos entry that is not a Map fails here, while a
            // non-String value inside it fails only when that value is assigned to a String field.
            Map<String, String> serverInfo = (Map<String, String>) socCommonServerInfoMap.get("serverInfos");

            // Without a serverInfos map, the seven host-style fields keep their previous values,
            // but the top-level keys below are still read.
            if (serverInfo != null) {
                imageUrl = serverInfo.get("IMAGE");
                photoUrl = serverInfo.get("PHOTO");
                resizingUrl = serverInfo.get("IMAGE_RESIZE");
                gamePlusUrl = serverInfo.get("GAME_PLUS");
                noticeUrl = serverInfo.get("NOTICE");
                loginUrl = serverInfo.get("LOGIN");
                csUrl = serverInfo.get("CS");
            }

            // A missing key yields null and overwrites any earlier value; a value that is not a
            // String throws ClassCastException here.
            smartUseTermsUrl = (String) socCommonServerInfoMap.get("smartTermsUrl");
            useTermsUrl = (String) socCommonServerInfoMap.get("termsUrl");
            privacyUrl = (String) socCommonServerInfoMap.get("privacyUrl");
            punishTermsUrl = (String) socCommonServerInfoMap.get("punishInfoUrl");
            faqUrl = (String) socCommonServerInfoMap.get("faqUrl");
            smsCertHelpUrl = (String) socCommonServerInfoMap.get("smsCertHelpUrl");
            webCSUrl = (String) socCommonServerInfoMap.get("webCSUrl");
            miniBannerUrl = (String) socCommonServerInfoMap.get("miniBannerUrl");
        } 
    }

    @Override
    public String getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public String getSmartUseTermsUrl() {
        return smartUseTermsUrl;
    }

    @Override
    public String getUseTermsUrl() {
        return useTermsUrl;
    }

    @Override
    public String getPrivacyUrl() {
        return privacyUrl;
    }

    @Override
    public String getPunishTermsUrl() {
        return punishTermsUrl;
    }

    @Override
    public String getFaqUrl() {
        return faqUrl;
    }

    @Override
    public String getResizingUrl() {
        return resizingUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getGamePlusUrl() {
        return gamePlusUrl;
    }

    @Override
    public String getNoticeUrl() {
        return noticeUrl;
    }

    @Override
    public String getLoginUrl() {
        return loginUrl;
    }

    @Override
    public String getCsUrl() {
        return csUrl;
    }

    @Override
    public String getSmsCertHelpUrl() {
        return smsCertHelpUrl;
    }

    @Override
    public String getWebCSUrl() {
        return webCSUrl;
    }
    
    /**
     * INomadConfig does not declare this method, so callers need a NomadConfigFactory reference to
     * reach it.
     */
    public String getMiniBannerUrl() {
        return miniBannerUrl;
    }
}
