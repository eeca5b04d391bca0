/*
 * Binds installed games to list rows for the device reset screen, showing only the icon, title and
 * last login; the play button and its label are always hidden. Rows are recycled, so getView sets
 * every shown field on each call. The host activity must be a ResetDeviceInfoActivity, because
 * getView reads its isOnline flag and gameNo to mark the game being connected.
 */
package com.nhn.ixrorio.android.nomad.myinfo.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.NomadTimeUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.activity.ResetDeviceInfoActivity;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;

import java.util.List;

public class ResetDeviceGameInfoAdapter extends ArrayAdapter<InstalledGame>{

    private AlertDialog dialog;
    private Context context = null;
    private List<InstalledGame> games = null;
    private HttpUtil imageDownloader = new HttpUtil();
    /**
     * This is the default image base URL, which the constructor replaces with the configured one;
     * if reading the config throws, this default stays.
     */
    private String imageUrl = "http://images.game-portal.example/";
    private Activity activity = null;

    public ResetDeviceGameInfoAdapter(Context context, int textViewResourceId, List<InstalledGame> games, Activity activity){
    	super(context, textViewResourceId, games);
        this.context = context;
        this.games = games;
        this.activity = activity;
        try{
        	NomadConfigFactory factory = new NomadConfigFactory();
        	imageUrl = factory.getImageUrl();
        }catch(Exception e){}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = null;
        
        // A recycled row is reused when one is given; otherwise a new row is inflated without
        // being attached to a parent.
        if(convertView == null){
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(context.getResources().getIdentifier("nomad_myinfo_installed_game_record", "layout", context.getPackageName()), null);
        }else{
            v = convertView;
        }
        
        InstalledGame game = games.get(position);
        ImageView iconImage = (ImageView)v.findViewWithTag("nomadMyInfoGameIconImage");
        TextView gameTitle = (TextView)v.findViewWithTag("nomadMyInfoGameTitle");
        TextView lastLoginDate = (TextView)v.findViewWithTag("nomadMyInfoLastLoginTime");
        
        String recently = StringUtil.getFormatString(context, "nomad_myinfo_alert_game_recently_text") + " ";
        RelativeLayout relativeLayout = (RelativeLayout)v.findViewWithTag("nomadMyInfoInstallGameInfoLayout");
        // The background is reset on every bind so that recycled rows all look the same.
        relativeLayout.setBackgroundDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier("commonBackground", "color", activity.getPackageName())));
        
        lastLoginDate.setVisibility(View.VISIBLE);
        // While online, the row whose game number equals the activity's gameNo shows the recent
        // text and then the connecting string instead of a time.
        if(((ResetDeviceInfoActivity)activity).isOnline && ((ResetDeviceInfoActivity)activity).gameNo== game.getGameNo()){
        	lastLoginDate.setText(recently + StringUtil.getFormatString(context, "nomad_myinfo_textview_connecting"));
        }else{
	        if(game.getLastLoginTime() != null && !"".equals(game.getLastLoginTime())){ 
	        	// Dashes, colons and spaces are stripped, so a timestamp shaped yyyy-MM-dd
	        	// HH:mm:ss becomes yyyyMMddHHmmss before it is formatted.
	        	String resultDate = game.getLastLoginTime().replaceAll("[-: ]", "");
	        	lastLoginDate.setText(recently + NomadTimeUtil.getCommonTime(getContext(),resultDate, false));
	        }else{
	        	// A missing or empty login time clears the text, so a recycled row does not keep
	        	// another game's time.
	        	lastLoginDate.setText("");
	        }
        }
        // The default icon is set first so a recycled row never shows the previous game's icon
        // while the download runs; if the download call throws, a small default background is
        // used.
        iconImage.setImageResource(getContext().getResources().getIdentifier("nomad_img_game", "drawable", getContext().getPackageName()));
        try{
       		imageDownloader.downloadImage(getContext(), imageUrl+game.getGameIcon(), iconImage, true);
        }catch(Exception e){
            iconImage.setBackgroundResource(getContext().getResources().getIdentifier("nomad_img_small_default", "drawable", getContext().getPackageName()));
        }
        gameTitle.setText(game.getGameTitle());
        
        ImageButton btn = (ImageButton)v.findViewWithTag("nomadMyInfoGoDownGameButton");
        TextView btnText = (TextView)v.findViewWithTag("nomadMyInfoGoDownGameButtonText");

        btn.setVisibility(View.GONE);
        btnText.setVisibility(View.GONE);
        
        return v;
    }
    
    public void closeDialog(){
    	
    }
    
}
