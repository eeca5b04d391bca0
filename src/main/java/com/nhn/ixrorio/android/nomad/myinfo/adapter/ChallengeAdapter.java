/*
 * Turns a list of ChallengeRecord into list rows, using a layout looked up by name. Each row shows
 * an icon downloaded from a base image URL plus the record's relative image path, followed by the
 * title, the subtitle and the score with a localized suffix. The base URL is taken from
 * NomadConfigFactory once, in the constructor. If that lookup throws, the built-in default stays
 * in place.
 */
package com.nhn.ixrorio.android.nomad.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.model.ChallengeRecord;

import java.util.List;

/**
 * 도전기록 정보를 UI에 표시하기 위한 Adapter 구현체 이다.<br>
 */
public class ChallengeAdapter extends ArrayAdapter<ChallengeRecord> {
    /**
     * 	Context 객체 참조
     */
    private Context context = null;
    /**
     * 	ChallengeRecord 객체 리스트 참조
     */
    private List<ChallengeRecord> records = null;
    /**
     * HTTP 요청 처리
     */
    private HttpUtil httpUtil = new HttpUtil();

    /**
     * 아이콘 이미지 Url
     */
    private String imageUrl = "http://images.cdn.example/";

    /**
     * 
     * @param context - Context
     * @param textViewResourceId - Resource Id
     * @param records - records
     */
    public ChallengeAdapter(Context context, int textViewResourceId, List<ChallengeRecord> records) {
        // The same list goes to ArrayAdapter, so the item count comes from records, and getView
        // also indexes records directly.
        super(context, textViewResourceId, records);

        this.context = context;
        this.records = records;

        // 아이콘 URL을 설정한다.
        try {
            NomadConfigFactory nomadConfigFactory = new NomadConfigFactory();
            // If getImageUrl throws, the catch leaves imageUrl at its initial value and the
            // adapter is still built.
            imageUrl = nomadConfigFactory.getImageUrl();
        } catch (Exception e) {
        }
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = null;

        // A recycled row is reused as it is. A new one is inflated from the layout resource named
        // "nomad_myinfo_challenge_record".
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int challengeRecordLayoutId = context.getResources().getIdentifier(
                    "nomad_myinfo_challenge_record", "layout",
                    context.getPackageName());
            view = layoutInflater.inflate(challengeRecordLayoutId, null);
        } else {
            view = convertView;
        }

        // A null record skips every update below, so a recycled row keeps the content it showed
        // before.
        ChallengeRecord challengeRecord = records.get(pos);

        if (challengeRecord != null) {
            ImageView gameIconImage = (ImageView)view
                    .findViewWithTag("nomadMyInfoGameIconImage");
            TextView title = (TextView)view.findViewWithTag("nomadMyInfoGameTitle");
            TextView subTitle = (TextView)view.findViewWithTag("nomadMyInfoGameSubTitle");
            TextView score = (TextView)view.findViewWithTag("nomadMyInfoGameScore");

            // 이미지를 받지 못하면 기본 이미지를 표시한다.
            try {
                // The full URL is the base followed by the record's path, with nothing inserted
                // between them. A path of "a/b.png" is therefore appended straight after the
                // base's trailing slash.
                httpUtil.downloadImage(getContext(), imageUrl + challengeRecord.getChallengeImageUrl(), gameIconImage, true);
            } catch (Exception e) {
                // The fallback applies only when downloadImage throws. It sets the default
                // drawable as the background, not as the image content.
                gameIconImage.setBackgroundResource(getContext().getResources().getIdentifier(
                        "nomad_img_small_default",
                        "drawable",
                        getContext().getPackageName()));
            }

            title.setText(challengeRecord.getTitle());
            subTitle.setText(challengeRecord.getSubTitle());
            // The score is concatenated with the localized "nomad_myinfo_score" string, so a score
            // of 120 followed by a suffix "pts" shows "120pts".
            score.setText(challengeRecord.getScore()
                    + StringUtil.getFormatString(context, "nomad_myinfo_score"));
        }

        return view;
    }
}
