/*
 * Lists the user's games with an icon, a title and a status line, and turns a tap on a row's play
 * button into a confirmation dialog. getView binds recycled rows and attaches a click listener
 * that calls goPlayGame for that row's game. goPlayGame drops taps that come less than 600 ms
 * apart. It then picks a dialog by whether the game is installed, whether its number equals the
 * activity's gameNo, its game number and the locale. The last dialog shown is kept in a field so
 * closeDialog can dismiss it, and the host activity must be both a UserInstalledGameActivity and a
 * BaseActivity.
 */
package com.nhn.ixrorio.android.nomad.myinfo.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.nomad.activity.BaseActivity;
import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.NomadTimeUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.activity.UserInstalledGameActivity;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;

import java.util.List;

/**
 * 게임 목록 리스트 어댑터
 *
 */
public class UserInstalledGameAdapter extends ArrayAdapter<InstalledGame>{

    private Context context = null;
    private List<InstalledGame> games = null;
    private HttpUtil imageDownloader = new HttpUtil();
    private String imageUrl = "http://images.game-portal.example/";
    private Activity activity = null;
    /**
     * This holds the last dialog opened by goPlayGame; closeDialog dismisses only this one.
     */
    private AlertDialog dialog = null;
    /**
     * This is the time of the last accepted play tap in milliseconds; starting at 0 lets the first
     * tap through.
     */
    private long lastGoPlayTime = 0;
    
     
    /**
     * 클레스 생성자
     * @param context
     * @param textViewResourceId
     * @param games 설치된 게임 리스트
     */
    public UserInstalledGameAdapter(Context context, int textViewResourceId, List<InstalledGame> games, Activity activity){
    	super(context, textViewResourceId, games);
        this.context = context;
        this.games = games;
        this.activity = activity;
        try{
        	NomadConfigFactory factory = new NomadConfigFactory();
        	imageUrl = factory.getImageUrl();
        }catch(Exception e){}
    }

    /**
     * 게임 리스트 정보가 있을 경우 화면에 노출
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = null;
        
        if(convertView == null){
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(context.getResources().getIdentifier("nomad_myinfo_installed_game_record", "layout", context.getPackageName()), null);
        }else{
            v = convertView;
        }
        
        final InstalledGame game = games.get(position);
        ImageView iconImage = (ImageView)v.findViewWithTag("nomadMyInfoGameIconImage");
        TextView gameTitle = (TextView)v.findViewWithTag("nomadMyInfoGameTitle");
        TextView lastLoginDate = (TextView)v.findViewWithTag("nomadMyInfoLastLoginTime");
        
        lastLoginDate.setVisibility(View.VISIBLE);
        
        // Game number 99 gets the no-service text here and, in goPlayGame, its own no-open-game
        // dialog.
        if(game.getGameNo() == 99){
        	lastLoginDate.setText(StringUtil.getFormatString(context, "nomad_myinfo_textview_no_service"));
        }else if(((UserInstalledGameActivity)activity).isOnline && ((UserInstalledGameActivity)activity).userGameNo == game.getGameNo()){
        	lastLoginDate.setText(StringUtil.getFormatString(context, "nomad_myinfo_textview_connecting"));
        }else{
	        
	        // A missing or empty login time leaves the status text unchanged.
	        if(game.getLastLoginTime() != null && !"".equals(game.getLastLoginTime())){ 
	        	String resultDate = game.getLastLoginTime().replaceAll("[-: ]", "");
	        	lastLoginDate.setText(NomadTimeUtil.getCommonTime(getContext(),resultDate, false));
	        }
        }
        // The placeholder icon goes in before the download so recycled rows don't show an old
        // icon; a download call that throws falls back to the small default background.
        iconImage.setImageResource(getContext().getResources().getIdentifier("nomad_img_game", "drawable", getContext().getPackageName()));
        try{
       		imageDownloader.downloadImage(getContext(), imageUrl+game.getGameIcon(), iconImage, true);
        }catch(Exception e){
            iconImage.setBackgroundResource(getContext().getResources().getIdentifier("nomad_img_small_default", "drawable", getContext().getPackageName()));
        }
        gameTitle.setText(game.getGameTitle());
        
        ImageButton goDownGameButton = (ImageButton)v.findViewWithTag("nomadMyInfoGoDownGameButton");
        TextView goDownGameButtonText = (TextView)v.findViewWithTag("nomadMyInfoGoDownGameButtonText");
        
        // A new listener on each bind replaces the one on a recycled button, so a tap always plays
        // the game now bound to the row.
        goDownGameButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	goPlayGame(game); 
            }
        });
        
        return v;
    }
    
    /**
     * 다이얼로그 종료
     */
    public void closeDialog(){
    	// Nothing happens if no dialog has been shown or if it is already dismissed.
    	if(dialog != null){
    		if(dialog.isShowing()){
    			dialog.dismiss();
    		}
    	}
    }
   
   
    /**
     * 게임 실행
     * @param game 게임 객체
     */
    public void goPlayGame(final InstalledGame game){

    	long curGoPlayTme = System.currentTimeMillis();
    	// Debounce example: with lastGoPlayTime at 1000, a tap at 1400 is ignored because 1400 <
    	// 1600, and a tap at 1600 is taken and becomes the new last time.
    	if(curGoPlayTme>=(lastGoPlayTime +600)){
    		lastGoPlayTime = curGoPlayTme;
    	}else{
    		return;
    	}
    	
    	AlertDialog.Builder builder = null;
		
		if(game.isInstalled()){
	    	// For an installed game whose number equals the activity's gameNo, OK calls finishAll
	    	// on the activity and cancel just dismisses.
	    	if(((UserInstalledGameActivity)activity).gameNo == game.getGameNo()){
	    		
	    		builder = new AlertDialog.Builder(context);
				builder.setMessage(StringUtil.getFormatString(context, "nomad_myinfo_alert_exit_hsp"));
				String ok = StringUtil.getFormatString(context, "nomad_myinfo_button_ok");
				String cancel = StringUtil.getFormatString(context, "nomad_myinfo_button_cancel");
				
				builder.setPositiveButton(ok, new DialogInterface.OnClickListener(){
				    @Override
				    public void onClick(DialogInterface dialog, int id) {					    	
						((BaseActivity)activity).finishAll();
				    }
				})
				.setNegativeButton(cancel, new ExitHspCancelListener(this));
				// If showing the dialog throws, the error is swallowed and dialog keeps its
				// previous value.
				try{
				  dialog = builder.show();
				}catch(Exception e){
					
				}
	    		
	    	}else{
	    		// For another installed game, OK dismisses, calls finishAll, then asks AppUtil to
	    		// launch the game from its custom URL, bundle id and store URL, ignoring any
	    		// launch failure.
	    		builder = new AlertDialog.Builder(context);
				builder.setMessage(StringUtil.getFormatString(context, "nomad_myinfo_alert_exit_and_excute_othergame"));
				builder.setPositiveButton(StringUtil.getFormatString(context, "nomad_myinfo_button_ok"), 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						((BaseActivity)activity).finishAll();
						
						try{
  							AppUtil.launchOtherApp(context,game.getCustomUrl(),game.getBundleId(),game.getAppStoreUrl());
						}catch(Exception e){
				
						}
						
					}
		
					
				}
				);
				builder.setNegativeButton(StringUtil.getFormatString(context, "nomad_myinfo_button_cancel"), new OtherGameCancelListener(this));
				dialog = builder.show();
	    	}
	    	
		}else{
			
			if(game.getGameNo() == 99){
				// A game that is not installed, has number 99 and runs under the JP locale gets a
				// message with only an OK button, which just dismisses.
				if("JP".equalsIgnoreCase(AppUtil.getLocale())){
					builder = new AlertDialog.Builder(context);
					builder.setMessage(StringUtil.getFormatString(context, "nomad_myinfo_alert_no_open_game"));
		    		builder.setPositiveButton(StringUtil.getFormatString(context, "nomad_myinfo_button_ok"), new NoOpenGameOkListener(this));
		    		dialog = builder.show();
					
				}else{
					// Other locales get the same message, but OK also calls finishAll and tries to
					// launch the game, and the cancel button only dismisses.
					builder = new AlertDialog.Builder(context);
					builder.setMessage(StringUtil.getFormatString(context, "nomad_myinfo_alert_no_open_game"));
					builder.setPositiveButton(StringUtil.getFormatString(context, "nomad_myinfo_button_ok"), 
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							((BaseActivity)activity).finishAll();
							
							try{
								AppUtil.launchOtherApp(context,game.getCustomUrl(),game.getBundleId(),game.getAppStoreUrl());
							}catch(Exception e){
					
							}
							
						}
			
					}
					);
					builder.setNegativeButton(StringUtil.getFormatString(context, "nomad_myinfo_button_cancel"), new NoOpenGameCancelListener(this));
					dialog = builder.show();
				}
				
			}else{
				
				// Any other game that is not installed gets the store message, and OK runs the
				// same dismiss, finishAll and launch steps.
				builder = new AlertDialog.Builder(context);
				builder.setMessage(StringUtil.getFormatString(context, "nomad_myinfo_alert_exit_and_excute_appstore"));
				builder.setPositiveButton(StringUtil.getFormatString(context, "nomad_myinfo_button_ok"), 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						((BaseActivity)activity).finishAll();
						
						try{
							AppUtil.launchOtherApp(context,game.getCustomUrl(),game.getBundleId(),game.getAppStoreUrl());
						}catch(Exception e){
				
						}
						
					}
			
				}
				);
				builder.setNegativeButton(StringUtil.getFormatString(context, "nomad_myinfo_button_cancel"), new AppStoreCancelListener(this));
				dialog = builder.show();
				
			}
			
			
		}
    }
}
