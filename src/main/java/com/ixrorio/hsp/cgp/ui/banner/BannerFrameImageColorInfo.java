package com.ixrorio.hsp.cgp.ui.banner;

/**
 * To define ColorInfo for drawing the banner image.
 * 
 */
public class BannerFrameImageColorInfo {
    /** To define the color to draw the inner left and right side lines of the banner. */
   private String bannerSideLineVerical;
   /** To define the color to draw the top and bottom lines of the banner. */
   private String bannerSideLineHorizontal;
   /** To define the color to draw the tab border. */
   private String bannerTabClosed;
	
	/**
	 * Colors are kept as the strings given, with no format check. They are null until set.
	 */
	public String getBannerSideLineVerical() {
		return bannerSideLineVerical;
	}
	
	public void setBannerSideLineVerical(String bannerSideLineVerical) {
		this.bannerSideLineVerical = bannerSideLineVerical;
	}
	
	public String getBannerSideLineHorizontal() {
		return bannerSideLineHorizontal;
	}
	
	public void setBannerSideLineHorizontal(String bannerSideLineHorizontal) {
		this.bannerSideLineHorizontal = bannerSideLineHorizontal;
	}
	
	public String getBannerTabClosed() {
		return bannerTabClosed;
	}
	
	public void setBannerTabClosed(String bannerTabClosed) {
		this.bannerTabClosed = bannerTabClosed;
	}
}
