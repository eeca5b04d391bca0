/*
 * Declares the read-only accessors through which other code gets server-supplied URL strings, and
 * holds no state itself. NomadConfigFactory implements it by reading each value from the launching
 * server info map, so in that implementation any getter can return null.
 */
package com.ixrorio.nomad.connector.config;

/**
 * Application Configuration Information.
 * 
 */
public interface INomadConfig {

    public abstract String getPhotoUrl();

    public abstract String getSmartUseTermsUrl();

    public abstract String getUseTermsUrl();

    public abstract String getPrivacyUrl();

    public abstract String getPunishTermsUrl();

    public abstract String getFaqUrl();

    public abstract String getResizingUrl();

    public abstract String getImageUrl();

    public abstract String getGamePlusUrl();

    public abstract String getNoticeUrl();

    public abstract String getLoginUrl();

    public abstract String getCsUrl();

    public abstract String getSmsCertHelpUrl();

    public abstract String getWebCSUrl();
}
