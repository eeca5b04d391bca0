package com.ixrorio.hsp.cgp.ui.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixrorio.hsp.cgp.constant.CGPConstants;
import com.ixrorio.hsp.cgp.constant.CGPType;
import com.ixrorio.hsp.cgp.impl.CGPContainer;
import com.ixrorio.hsp.cgp.impl.MobileIxrorioCGPImpl;
import com.ixrorio.hsp.cgp.response.PromotionInfo;
import com.ixrorio.hsp.cgp.util.CGPUtil;

/**
 * The promotion banner drawn by the SDK itself: the banner image for the screen orientation (the
 * button image when there is none) in an orange or gray frame (CGPConstants.BANNER_COLOR_*) at the
 * bottom of the activity.
 * Tapping it removes it and launches the promotion.
 */
public class CGPBannerBridgeView extends ImageView {

	private final Activity activity;

	public CGPBannerBridgeView(Activity activity, int color) {
		super(activity);
		this.activity = activity;
		setBackgroundColor(color == CGPConstants.BANNER_COLOR_GRAY ? Color.GRAY : 0xFFFF8800);
		setPadding(2, 2, 2, 2);
	}

	/**
	 * @return false when no promotion image is loaded, true once the banner is on screen
	 */
	public boolean show() {
		final MobileIxrorioCGPImpl mhgCGP = CGPContainer.getInstance().getMobileIxrorioCGP();
		if (mhgCGP == null) {
			return false;
		}
		PromotionInfo promotionInfo = mhgCGP.getPromotionInfo();
		Bitmap image = (CGPUtil.getScreenOrientation(activity) == CGPType.ScreenOrientationType.LANDSCAPE)
				? promotionInfo.getPromotionBannerLandImg() : promotionInfo.getPromotionBannerPortImg();
		if (image == null) {
			image = promotionInfo.getButtonImg();
		}
		if (image == null) {
			return false;
		}
		setImageBitmap(image);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewGroup) getParent()).removeView(CGPBannerBridgeView.this);
				mhgCGP.setShowingPromotionBanner(false);
				mhgCGP.launchPromotion(activity);
			}
		});
		activity.addContentView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		mhgCGP.setShowingPromotionBanner(true);
		return true;
	}
}
