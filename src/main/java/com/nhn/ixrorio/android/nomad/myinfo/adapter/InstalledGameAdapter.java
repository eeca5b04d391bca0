/*
 * Binds InstalledGame items to list rows and routes a row's button press to the right game action.
 * getView inflates or reuses a row and shows a header before the first game that has no last-login
 * time. It downloads the icon and shows either "connecting" or the formatted last-login time.
 * goPlayGame debounces repeated presses, then shows one of three confirmation dialogs based on the
 * hosting InstalledGameAcivity's gameNo and the game's installed state. The shown dialog is kept
 * in a field so closeDialog can dismiss it; the activity must be both an InstalledGameAcivity and
 * a BaseActivity, or the casts throw.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.nomad.activity.BaseActivity;
import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.NomadTimeUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.activity.InstalledGameAcivity;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;

import java.util.List;

/**
 * 나의 정보 > 내 게임 정보 adapter
 * 
 */
public class InstalledGameAdapter extends ArrayAdapter<InstalledGame> {
    private Context context = null;
    private List<InstalledGame> games = null;
    private HttpUtil imageDownloader = new HttpUtil();
    /**
     * Fallback base for icon URLs, replaced in the constructor when NomadConfigFactory supplies
     * one.
     */
    private String imageUrl = "http://images.example/";
    
    private Activity activity = null;
    /**
     * Last dialog shown by goPlayGame; closeDialog dismisses it.
     */
    private AlertDialog dialog = null;
    private boolean flag = false;
    /**
     * Time in milliseconds of the last accepted goPlayGame call, used for the 600 ms debounce.
     */
    private long lastGoPlayTime = 0;
    
    public InstalledGameAdapter(Context context, int textViewResourceId,
            List<InstalledGame> objects, Activity activity, boolean flag) {
        super(context, textViewResourceId, objects);
        this.context = context;
        games = objects;
        this.activity = activity;

        // If the config lookup throws, the default imageUrl stays in use.
        try {
            this.imageUrl = new NomadConfigFactory().getImageUrl();
        }
        catch (Exception e) {

        }
        
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Rows are recycled: only a null convertView is inflated, so every field below must be
        // reset on each bind.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(
                    context.getResources()
                            .getIdentifier("nomad_myinfo_installed_game_record", "layout",
                                           context.getPackageName()),
                    null);
        }

        final InstalledGame game = games.get(position);
        ImageView gameIconImage = (ImageView) v
                .findViewWithTag("nomadMyInfoGameIconImage");
        TextView gameTitle = (TextView) v.findViewWithTag("nomadMyInfoGameTitle");
        TextView lastLoginTime = (TextView) v.findViewWithTag("nomadMyInfoLastLoginTime");

        // The header is hidden first and then re-shown only where needed, because a recycled row
        // may still have it visible. At position 0 it shows only when that game has a null or
        // empty login time. Later, it shows where the previous game's login time is not "" and the
        // current one is "". For example, login times [set, set, "", ""] give a header at index 2
        // only.
        if (game != null) {
            RelativeLayout headerLayout = (RelativeLayout) v
                    .findViewWithTag("nomadMyInfoHeaderLayout");
            headerLayout.setVisibility(View.GONE);

            // 타이틀 출력여부 (최근 플레이 게임 / 설치된 게임(게임명 순))
            if (position == 0
                    && (games.get(position).getLastLoginTime() == null || ""
                            .equals(games.get(position).getLastLoginTime()))) {
                headerLayout.setVisibility(View.VISIBLE);
            }
            if (position > 0 && !"".equals(games.get(position - 1).getLastLoginTime())
                    && "".equals(games.get(position).getLastLoginTime())) {
                headerLayout.setVisibility(View.VISIBLE);
            }
        }
        // The placeholder icon is set before the download so a recycled row never shows the
        // previous game's icon.
        gameIconImage.setImageResource(getContext().getResources().getIdentifier(
                "nomad_img_game", "drawable", getContext().getPackageName()));

        // 아이콘 이미지 다운로드
        try {
            // A null icon name throws here, and the catch then sets the small default drawable as
            // the background.
            if (!game.getGameIcon().equals("")) {
                imageDownloader.downloadImage(getContext(), imageUrl + game.getGameIcon(),
                                              gameIconImage, true);
            }
        }
        catch (Exception e) {
            gameIconImage.setBackgroundResource(getContext()
                    .getResources()
                    .getIdentifier("nomad_img_small_default", "drawable",
                                   getContext().getPackageName()));
        }

        // 설치된 게임 명
        gameTitle.setText(game.getGameTitle());
        // 초기화
        ImageButton goDownGameButton = (ImageButton) v
                .findViewWithTag("nomadMyInfoGoDownGameButton");
        // Clears the text left from a recycled row before one of the branches below fills it.
        lastLoginTime.setText("");
        lastLoginTime.setVisibility(View.VISIBLE);
        
        // 게임 접속중인 경우 "접속중" 문자열 출력
        if(((InstalledGameAcivity)activity).isOnline && ((InstalledGameAcivity)activity).gameNo == game.getGameNo()){
            lastLoginTime.setText(StringUtil.getFormatString(context, "nomad_myinfo_textview_connecting"));
        }
        else if (game.getLastLoginTime() != null && !"".equals(game.getLastLoginTime())) {
            String date = game.getLastLoginTime();
            // Strips dashes, colons and spaces, so "YYYY-MM-DD hh:mm:ss" becomes "YYYYMMDDhhmmss"
            // before NomadTimeUtil formats it.
            date = date.replaceAll("[-: ]", "");
            lastLoginTime.setText(NomadTimeUtil.getCommonTime(this.getContext(), date, false));
        }
        // A new listener is set on every bind, so a recycled button always targets the game now at
        // this position.
        goDownGameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	goPlayGame(game);
            }

        });

        return v;
    }
    
    public void closeDialog(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
    
    public void goPlayGame(final InstalledGame game){
    	
        // Presses less than 600 ms after the last accepted one are dropped without updating
        // lastGoPlayTime. With the last accepted press at 1000, a press at 1400 is ignored and one
        // at 1600 passes.
        long curTime = System.currentTimeMillis();
        
        // 이전 플레이 시간과 600 ms 미만의 간격이 있는 경우, 클릭 이벤트 무시
        if (curTime < lastGoPlayTime + 600) return;
        
        lastGoPlayTime = curTime;        
    	
        // The selected game has the same gameNo as the one the activity is running. OK only calls
        // finishAll, with no launch.
        if ( ((InstalledGameAcivity)activity).gameNo == game.getGameNo() ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(StringUtil.getFormatString(context,
                    "nomad_myinfo_alert_exit_hsp"));
            String okButtonText = StringUtil.getFormatString(context,
                    "nomad_myinfo_button_ok");
            String cancelButtonText = StringUtil.getFormatString(context,
                    "nomad_myinfo_button_cancel");

            builder.setPositiveButton(okButtonText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            ((BaseActivity) activity).finishAll();
                        }
                    }).setNegativeButton(cancelButtonText, new ExitCancelListener());

            // Exceptions from show are swallowed, leaving dialog at its previous value.
            try {
                dialog = builder.show();
            }
            catch (Exception e) {

            }
            return;
        } else if (game.isInstalled()) { // 설치된 게임 실행

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(StringUtil.getFormatString(context,
                    "nomad_myinfo_alert_exit_and_excute_othergame"));
            String okButtonText = StringUtil.getFormatString(context,
                    "nomad_myinfo_button_ok");
            String cancelButtonText = StringUtil.getFormatString(context,
                    "nomad_myinfo_button_cancel");

            builder.setPositiveButton(okButtonText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {

                            ((BaseActivity) activity).finishAll();

                            try {
                                AppUtil.launchOtherApp(
                                        getContext(),
                                        game.getCustomUrl(),
                                        game.getBundleId(),
                                        game.getAppStoreUrl());
                            }
                            catch (Exception e) {

                            }
                        }
                    })
                    .setNegativeButton(cancelButtonText, new OtherGameCancelListener());
            try {
                dialog = builder.show();
            }
            catch (Exception e) {

            }
        } else { // 앱스토어 설치

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(StringUtil.getFormatString(context,
                    "nomad_myinfo_alert_exit_and_excute_appstore"));
            String okButtonText = StringUtil.getFormatString(context,
                    "nomad_myinfo_button_ok");
            String cancelButtonText = StringUtil.getFormatString(context,
                    "nomad_myinfo_button_cancel");

            builder.setPositiveButton(okButtonText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                        	
                        	((BaseActivity) activity).finishAll();

                            try {
                                AppUtil.launchOtherApp(
                                        getContext(),
                                        game.getCustomUrl(),
                                        game.getBundleId(),
                                        game.getAppStoreUrl());
                            }
                            catch (Exception e) {

                            }
                        }
                    }).setNegativeButton(cancelButtonText, new AppStoreCancelListener());

            try {
                dialog = builder.show();
            }
            catch (Exception e) {

            }

        }      	
    	
    }
    
    
    /**
     * Returns true as soon as any game has a non-null, non-empty last-login time; an empty list
     * returns false.
     */
    public boolean isRecentPlayGame(){
        for (int i = 0; i < this.games.size(); i++) {
            String lastLoginTime = this.games.get(i).getLastLoginTime();
            if(lastLoginTime != null && !"".equals(lastLoginTime)){
                return true;
            }
        }
        return false;
    }
}
