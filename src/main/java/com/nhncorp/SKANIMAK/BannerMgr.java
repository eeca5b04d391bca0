/*
 * Builds three invisible views in an absolute-layout parent (a small toggle button, a promotion
 * image button and a background strip) and controls their visibility and vertical position.
 * isBanner marks that a banner has been set, isStop blocks any showing until initBanner clears it,
 * and isUp records which of the two positions the group is in. Clicking the promotion image hides
 * the group and asks the hosting activity to launch the promotion, while clicking the small button
 * toggles the position.
 */
package com.nhncorp.SKANIMAK;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

public class BannerMgr
{
	ImageButton btnLayout = null;
	ImageView layoutBanner = null;
	ImageButton btnPromotionBanner = null;
	boolean isBanner = false;
	boolean isUp = true;
	boolean isStop = false;
	
	/**
	 * Banner size in pixels; BN_HGAP is how far the whole group moves down when lowered.
	 */
	public static final int BN_W = 768;
	public static final int BN_H = 107;
	public static final int BN_HGAP = 89;
	public static int BN_X = 14;
	public static int BN_Y = 353;
	
	int w;
	int h;
	int x;
	int y;
	private ViewGroup vg = null;
	private Context context;
	
	public BannerMgr(ViewGroup _vg, Context _context)
	{
		// Centres an 800-wide layout in the player rect and adds 14: for a width of 1280, BN_X =
		// 240 + 14 = 254, and BN_Y sits 127 above the bottom. These are static fields, so each
		// construction overwrites them for all instances.
		BN_X = (GameSampleActivity.playerRect.width() - 800)/2 + 14;
		BN_Y = GameSampleActivity.playerRect.height() - 127;
		setViewGroup(_vg, _context);
		setBanner();
	}

	void setViewGroup(ViewGroup _vg, Context _context)
	{
		vg = _vg;
		context = _context;
	}
	
	void setBanner()
	{
		btnPromotionBanner = new ImageButton(context); 
		btnPromotionBanner.setVisibility(View.INVISIBLE);
		btnPromotionBanner.setImageDrawable(context.getResources().getDrawable(R.drawable.nomad_img_shadow));

		layoutBanner = new ImageView(context);
		layoutBanner.setVisibility(View.INVISIBLE);
		layoutBanner.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.orange_tab_hor));

		btnLayout = new ImageButton(context);
		btnLayout.setVisibility(View.INVISIBLE);

		// Toggle button at 2 below the strip top; the promotion image starts 42 below the strip
		// top and is 67 tall.
		vg.addView(btnLayout, new AbsoluteLayout.LayoutParams(56, 43, BN_X, BN_Y+2));
		vg.addView(btnPromotionBanner, new AbsoluteLayout.LayoutParams(BN_W, 67, BN_X, BN_Y+42));
		vg.addView(layoutBanner, new AbsoluteLayout.LayoutParams(BN_W, BN_H, BN_X, BN_Y));

		
 		btnPromotionBanner.setOnClickListener(new View.OnClickListener()
 		{
			@Override
			public void onClick(View v)
			{
				if(btnPromotionBanner.getVisibility() == View.VISIBLE)
				{
					// The cast assumes the context given to the constructor is a
					// GameSampleActivity.
					GameSampleActivity act = (GameSampleActivity)context;
					hideBanner();
					isBanner = false;
					act.onLaunchPromotion();
				}
			}
		});
 		btnLayout.setOnClickListener(new View.OnClickListener()
 		{
			@Override
			public void onClick(View v)
			{
				if(btnLayout.getVisibility() == View.VISIBLE)
					toBanner();
			}
		});
	}
	
	void initBanner()
	{
		// isBanner is forced true so that hideBanner really hides the views, then cleared;
		// resetting isStop allows showing again after stopBanner.
		isBanner = true;
		hideBanner();
		isBanner = false;
		isStop = false;
	}
	
	/**
	 * With a bitmap, the promotion button shows it; with null, only the strip background changes,
	 * to the event artwork when an event is open. Nothing shows while isStop is set.
	 */
	void setBanner(Bitmap img)
	{
		if(isStop == false)
		{
			isBanner = true;
			if(img != null)
				btnPromotionBanner.setImageBitmap(img);
			else
			{
				if(GameSampleActivity.bOpenEvent)
					layoutBanner.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.orange_tab_hor_evt));
			}
			showBanner();
		}
	}
	
	void showBanner()
	{
		if(isStop == false && isBanner == true)
		{
			btnPromotionBanner.setVisibility(View.VISIBLE);
			layoutBanner.setVisibility(View.VISIBLE);
			btnLayout.setVisibility(View.VISIBLE);
		}
	}
	
	void hideBanner()
	{
		if(isBanner == true)
		{
			btnPromotionBanner.setVisibility(View.INVISIBLE);
			layoutBanner.setVisibility(View.INVISIBLE);
			btnLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	void stopBanner()
	{
		hideBanner();
		isStop = true;
	}
	
	// Toggles the banner between its raised and lowered positions
	void toBanner()
	{
		if(isUp)
		{
			layoutBanner.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.orange_tab_hor_u));
			// Lowered: each view shifts down by BN_HGAP, so with BN_Y at 353 the strip moves to
			// 442. Both toggle branches size the button 54x35, not the 56x43 used at creation.
			layoutBanner.setLayoutParams(new AbsoluteLayout.LayoutParams(BN_W, BN_H, BN_X, BN_Y+BN_HGAP));
			btnPromotionBanner.setLayoutParams(new AbsoluteLayout.LayoutParams(BN_W, 67, BN_X, BN_Y+42+BN_HGAP));
			btnLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(54, 35, BN_X, BN_Y+BN_HGAP+2));
			isUp = false;
		}
		else
		{
			if(GameSampleActivity.bOpenEvent)
				layoutBanner.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.orange_tab_hor_evt));
			else
				layoutBanner.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.orange_tab_hor));
			
			layoutBanner.setLayoutParams(new AbsoluteLayout.LayoutParams(BN_W, BN_H, BN_X, BN_Y));
			btnPromotionBanner.setLayoutParams(new AbsoluteLayout.LayoutParams(BN_W, 67, BN_X, BN_Y+42));
			btnLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(54, 35, BN_X, BN_Y+2));
			isUp = true;
		}
	}
}
