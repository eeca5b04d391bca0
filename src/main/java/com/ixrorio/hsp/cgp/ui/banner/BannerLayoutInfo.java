package com.ixrorio.hsp.cgp.ui.banner;

/**
 * To define info for the banner layout.
 * 
 */
public class BannerLayoutInfo {
	
	//애니메이션 모드 배너의 기본 절대 사이즈 설정.
	
	/** To set the banner width. */
	    public final static float PORTRAIT_BANNER_OUTER_LAYOUT_BY_ENABLE_MODE_WIDTH = 295.6f;
	/** To set the banner height. */
	    public final static float PORTRAIT_BANNER_OUTER_LAYOUT_BY_ENABLE_MODE_HEIGHT = 45.7f;
	/** To set the margins to be placed between the banner and screen left. */
	    public final static float ANIMAITION_LAYOUT_LEFT_MARGIN = 11.9f;
	/** To set the margins to be placed between the banner and screen right. */
	    public final static float ANIMATION_LAYOUT_RIGHT_MARGIN = 11.9f;
	/** To set the banner image width. */
	    public final static float ANIMATION_LAYOUT_WIDTH = 509.0f;
	/** To set the banner image height. */
	    public final static float ANIMATION_LAYOUT_HEIGHT = 82.5f;
	/** To set the margins to be placed between the banner and screen bottom. */
	    public final static float BANNER_LINEAR_LAYOUT_BOTTOM_MARGIN = 11.9f;
	/** To set the animation speed. */
	    public final static float ANIMATION_MOTION_RATIO = 0.67f;
	/** To set animation speed. */
	    public final static int ANIMATION_DURATION = 500;
	/** To set the left margin for the banner in disable mode. */
	    public final static float BANNER_OUTER_LAYOUT_BY_DISABLE_MODE_LEFT_MARGIN = 11.9f;
	/** To set the right margin for the banner in disable mode. */
	    public final static float BANNER_OUTER_LAYOUT_BY_DISABLE_MODE_RIGHT_MARGIN = 11.9f;
	/** To set the banner width for disabled mode. */
	    public final static float BANNER_OUTER_LAYOUT_BY_DISABLE_MODE_WIDTH = 509.0f;

	    
	    
	/** To set the the top margin for the button in the portrait banner. */
	    public final static float PORTRAIT_BANNER_BUTTON_TOP_MARGIN = 4.0f;
	/** To set the the bottom margin for the button in the portrait banner. */
	    public final static float PORTRAIT_BANNER_BUTTON_BOTTOM_MARGIN = 3.3f;
	/** To set the left margin for the button in the portrait banner. */
	    public final static float PORTRAIT_BANNER_BUTTON_LEFT_MARGIN = 3.3f;
	/** To set the rigth margin for the button in the portrait banner. */
	    public final static float PORTRAIT_BANNER_BUTTON_RIGHT_MARGIN = 3.3f;
	/** To set the portrait button width. */
	    public final static float PORTRAIT_BANNER_BUTTON_WIDTH = 288.0f;
	/** To set the portrait button height. */
	    public final static float PORTRAIT_BANNER_BUTTON_HEIGHT = 38.9f;
	// 애니메이션 모드 배너의 기본 절대 사이즈 설정. (가로모드) 
	/** To define the width for the banner in landscape mode. */
	    public final static float LANDSCAPE_BANNER_OUTER_LAYOUT_BY_ENABLE_MODE_WIDTH = 509.0f;
	/** To define the height for the banner in landscape mode. */
	    public final static float LANDSCAPE_BANNER_OUTER_LAYOUT_BY_ENABLE_MODE_HEIGHT = 45.7f;
	/** To set the top margin for the button in the landscape banner. */
	    public final static float LANDSCAPE_BANNER_BUTTON_TOP_MARGIN = 3.3f;
	/** To set the bottom margin for the button in the landscape banner. */
	    public final static float LANDSCAPE_BANNER_BUTTON_BOTTOM_MARGIN = 3.3f;
	/** To set the left margin for the button in the landscape banner. */
	    public final static float LANDSCAPE_BANNER_BUTTON_LEFT_MARGIN = 3.3f;
	/** To set the right margin for the button in the landscape banner. */
	    public final static float LANDSCAPE_BANNER_BUTTON_RIGHT_MARGIN = 3.3f;
	/** To set the landscape button width. */
	    public final static float LANDSCAPE_BANNER_BUTTON_WIDTH = 503.3f;
	/** To set the landscape button height. */
	    public final static float LANDSCAPE_BANNER_BUTTON_HEIGHT = 38.9f;
	// 배너의 열기/닫기 버튼 크기 
	/** To set the button width. */
	    public final static float TAB_BUTTON_WIDTH = 37.7f;
	/** To set the button height. */
	    public final static float TAB_BUTTON_HEIGHT = 25.0f;


}
