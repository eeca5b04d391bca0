/*
 * Plain holder for launch-time service details: a state string, several URLs and a
 * PlatformServerInfo. Every String field starts as "" and serverInfos starts as a new
 * PlatformServerInfo, so the getters return non-null values until a setter stores null. Setters
 * store values as given, with no checks or copies.
 */
package com.ixrorio.nomad.provider;

/**
 * 솔루션 서버 정보
 *
 */
public class LaunchingServiceInfo{
    private String state = "";

    private String downloadUrl = "";
    private String maintenanceInfoUrl = "";
    private String termsUrl = "";
    private String privacyUrl = "";
    private String punishInfoUrl = "";
    private String faqUrl = "";

    /**
     * Created eagerly so getServerInfos has an object to return before any setter runs.
     */
    private PlatformServerInfo serverInfos = new PlatformServerInfo();

    public String getState() 
    {
        return state;
    }
    
    public void setState(String state) 
    {
        this.state = state;
    }
    
    public String getDownloadUrl() 
    {
        return downloadUrl;
    }
    
    public void setDownloadUrl(String downloadUrl) 
    {
        this.downloadUrl = downloadUrl;
    }
    
    public String getMaintenanceInfoUrl() 
    {
        return maintenanceInfoUrl;
    }
    
    public void setMaintenanceInfoUrl(String maintenanceInfoUrl) 
    {
        this.maintenanceInfoUrl = maintenanceInfoUrl;
    }
    
    public String getTermsUrl() 
    {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) 
    {
        this.termsUrl = termsUrl;
    }
    
    public String getPrivacyUrl() 
    {
        return privacyUrl;
    }
    
    public void setPrivacyUrl(String privacyUrl) 
    {
        this.privacyUrl = privacyUrl;
    }
    
    public String getPunishInfoUrl() 
    {
        return punishInfoUrl;
    }

    public void setPunishInfoUrl(String punishInfoUrl) 
    {
        this.punishInfoUrl = punishInfoUrl;
    }
    
    public String getFaqUrl() 
    {
        return faqUrl;
    }
    
    public void setFaqUrl(String faqUrl) 
    {
        this.faqUrl = faqUrl;
    }
    
    public PlatformServerInfo getServerInfos() 
    {
        return serverInfos;
    }
    
    public void setServerInfos(PlatformServerInfo infos) 
    {
        // Replaces the held object; references obtained earlier from getServerInfos keep pointing
        // to the old one.
        serverInfos = infos;
    }
    
    
}
