/*
 * Binds installed games to rows for the OpenID reset screen, showing the icon, title and last
 * login and hiding the play button and its label. getView casts the host activity to
 * ResetDeviceInfoOpenIDActivity and reads its isOnline flag and gameNo, so any other activity type
 * fails with ClassCastException. Rows are recycled, so each bind resets the background,
 * visibility, icon and title.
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
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;
import com.nhn.ixrorio.android.nomad.myinfo.openid.ResetDeviceInfoOpenIDActivity;

import java.util.List;

public class ResetDeviceGameInfoOpenIDAdapter extends ArrayAdapter<InstalledGame>{

    private AlertDialog dialog;
    private Context context = null;
    private List<InstalledGame> games = null;
    private HttpUtil imageDownloader = new HttpUtil();
    /**
     * This is the base URL for game icons; the constructor swaps in the configured value and keeps
     * this one if the lookup throws.
     */
    private String imageUrl = "http://images.game-portal.example/";
    private Activity activity = null;

    public ResetDeviceGameInfoOpenIDAdapter(Context context, int textViewResourceId, List<InstalledGame> games, Activity activity){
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
        
        // A row is inflated without a parent when no recycled view is given; otherwise the
        // recycled view is bound again.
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
        relativeLayout.setBackgroundDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier("commonBackground", "color", activity.getPackageName())));
        
        lastLoginDate.setVisibility(View.VISIBLE);
        // The game currently being connected shows the recent text followed by the connecting
        // string.
        if(((ResetDeviceInfoOpenIDActivity)activity).isOnline && ((ResetDeviceInfoOpenIDActivity)activity).gameNo == game.getGameNo()){
        	lastLoginDate.setText(recently + StringUtil.getFormatString(context, "nomad_myinfo_textview_connecting"));
        }else{
	        // With a missing or empty login time nothing is written, so a recycled row keeps
	        // whatever login text it last had.
	        if(game.getLastLoginTime() != null && !"".equals(game.getLastLoginTime())){
	        	// Removing dashes, colons and spaces turns yyyy-MM-dd HH:mm:ss into yyyyMMddHHmmss
	        	// for the time formatter.
	        	String resultDate = game.getLastLoginTime().replaceAll("[-: ]", "");
	        	lastLoginDate.setText(recently + NomadTimeUtil.getCommonTime(getContext(),resultDate, false));
	        }
        }
        // The placeholder is set first and the download then targets the same view; if the
        // download call throws, the small default image is set as the background.
        iconImage.setImageResource(getContext().getResources().getIdentifier("nomad_img_game", "drawable", getContext().getPackageName()));
        try{
       		imageDownloader.downloadImage(getContext(), imageUrl+game.getGameIcon(), iconImage, true);
        }catch(Exception e){
            iconImage.setBackgroundResource(getContext().getResources().getIdentifier("nomad_img_small_default", "drawable", getContext().getPackageName()));
        }
        gameTitle.setText(game.getGameTitle());
        
        // The play button and its text exist in the shared row layout but are hidden on this
        // screen.
        ImageButton btn = (ImageButton)v.findViewWithTag("nomadMyInfoGoDownGameButton");
        TextView btnText = (TextView)v.findViewWithTag("nomadMyInfoGoDownGameButtonText");

        btn.setVisibility(View.GONE);
        btnText.setVisibility(View.GONE);
        
        return v;
    }
    
    public void closeDialog(){
    	
    }
    
}
