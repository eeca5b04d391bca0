/*
 * Binds InstalledGame items to rows comparing the game's own score with a compare score. getView
 * inflates or reuses a row, loads the icon and greys the compare score for uninstalled zero-score
 * games. It then shows either the own score or an install button wired to AppStoreClickListener.
 * The context, activity and dialog fields are package-visible because AppStoreClickListener reads
 * them and writes the shown dialog back, which closeDialog later dismisses.
 */
package com.nhn.ixrorio.android.nomad.myinfo.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;

import java.util.List;

public class InstalledGameCompareAdapter extends ArrayAdapter<InstalledGame> {
    Context context = null;
    private List<InstalledGame> games = null;
    private HttpUtil imageDownloader = new HttpUtil();
    /**
     * Fallback icon base URL, replaced by the configured one unless the config lookup throws.
     */
    private String imageUrl = "http://images.example/";
    
    Activity activity = null;
    AlertDialog dialog = null;

    public InstalledGameCompareAdapter(Context context, int textViewResourceId,
            List<InstalledGame> objects, Activity activity) {
        super(context, textViewResourceId, objects);
        this.context = context;
        games = objects;
        this.activity = activity;

        try {
            this.imageUrl = new NomadConfigFactory().getImageUrl();
        }
        catch (Exception e) {

        }
        
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ArrayAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Only a null convertView is inflated; recycled rows are reused, so colors, visibility and
        // listeners are set again on every bind.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(
                    context.getResources()
                            .getIdentifier("nomad_myinfo_installed_game_compare_record", "layout",
                                           context.getPackageName()),
                    null);
        }

        final InstalledGame game = games.get(position);
        ImageView gameIconImage = (ImageView) v
                .findViewWithTag("nomadMyInfoGameIconImage");
        TextView gameTitle = (TextView) v.findViewWithTag("nomadMyInfoGameTitle");
        TextView gameScore = (TextView) v.findViewWithTag("nomadMyInfoGameScore");
        TextView compareGameScore = (TextView) v
                .findViewWithTag("nomadMyInfoCompareSocre");

        // The placeholder icon goes in first so a recycled row never keeps another game's icon.
        gameIconImage.setImageResource(getContext().getResources().getIdentifier(
                "nomad_img_game", "drawable", getContext().getPackageName()));
        
        // A null icon name throws here, and the catch sets the small default drawable as the
        // background.
        try {
            if (!game.getGameIcon().equals("")) {
                // 아이콘 이미지 다운로드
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
        // 컬럼에 대한 색상 변경
        // 점수가 0이고 설치되지 않은 경우 - 컬럼 회색 표시
        if (game.getCompareGameScore() == 0 && !game.isInstalled()) {
            compareGameScore.setTextColor(Color.LTGRAY);
        } else {
            compareGameScore.setTextColor(Color.BLACK);
        }
        // The number is followed directly by the localized score suffix, so a score of 120 shows
        // as "120" plus that suffix.
        compareGameScore.setText(game.getCompareGameScore()
                + StringUtil.getFormatString(context, "nomad_myinfo_score"));

        ImageButton goDownGameButton = (ImageButton) v
                .findViewWithTag("nomadMyInfoGoDownGameButton");
        // Installed games show their own score and hide the install button; uninstalled games do
        // the reverse.
        if (game.isInstalled()) {
            gameScore.setText(game.getGameScore()
                    + StringUtil.getFormatString(context, "nomad_myinfo_score"));
            gameScore.setVisibility(View.VISIBLE);
            goDownGameButton.setVisibility(View.GONE);
        } else {
            gameScore.setVisibility(View.GONE);
            goDownGameButton.setVisibility(View.VISIBLE);
            
            String customUrl = game.getCustomUrl();
            String bundleId = game.getBundleId();
            
            // 미설치 게임이고 customUrl 혹은 bundleId가 존재하지 않을 경우 설치 버튼은 비활성 상태 (click listener 적용 X)
            if((customUrl != null && customUrl.length() > 0) || (bundleId != null && bundleId.length() > 0)) {
                goDownGameButton.setOnClickListener(new AppStoreClickListener(this, game));
            } else {
                goDownGameButton.setOnClickListener(null);
            }
        }
        return v;
    }
    
    public void closeDialog(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
    
}
