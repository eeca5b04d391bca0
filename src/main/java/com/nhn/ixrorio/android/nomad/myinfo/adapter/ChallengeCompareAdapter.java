/*
 * Turns ChallengeRecord items into comparison rows that show two icons, one from each record's own
 * image path and one from its compare image path. Below them are the record's title, subtitle and
 * score with a localized suffix. The base image URL is read from NomadConfigFactory in the
 * constructor, and the default in the field initializer is kept if that throws. Both downloads are
 * tried on their own, so one failing icon falls back to a default drawable without affecting the
 * other.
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
 * 도전기록 비교 정보를 UI에 표시하기 위한 Adapter 구현체 이다. 내 기록과 상대방의 기록이 동시에 표시되므로 그림 정보가 2개 존재한다.<br>
 */
public class ChallengeCompareAdapter extends ArrayAdapter<ChallengeRecord> {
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
     * @param context - Context
     * @param textViewResourceId - Resource Id
     * @param records - records
     */
    public ChallengeCompareAdapter(Context context, int textViewResourceId,
            List<ChallengeRecord> records) {
        // ArrayAdapter receives the same list that getView indexes, so the row count and the rows
        // come from the same source.
        super(context, textViewResourceId, records);

        this.context = context;
        this.records = records;

        // 아이콘 URL을 설정한다.
        try {
            NomadConfigFactory nomadConfigFactory = new NomadConfigFactory();
            // A throwing config lookup is swallowed here, and the initializer's URL stays as the
            // base.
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

        // A recycled row is reused. Otherwise a new row is inflated from the layout resource named
        // "nomad_myinfo_challenge_compare_record".
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int challengeCompareRecordLayoutId = context.getResources().getIdentifier(
                    "nomad_myinfo_challenge_compare_record", "layout",
                    context.getPackageName());
            view = layoutInflater.inflate(challengeCompareRecordLayoutId, null);
        } else {
            view = convertView;
        }

        // A null entry leaves the row untouched, including any content left from a previous
        // position.
        ChallengeRecord challengeRecord = records.get(pos);

        if (challengeRecord != null) {
            ImageView gameIconImage = (ImageView)view
                    .findViewWithTag("nomadMyInfoGameIconImage");
            TextView title = (TextView)view.findViewWithTag("nomadMyInfoGameTitle");
            TextView subTitle = (TextView)view.findViewWithTag("nomadMyInfoGameSubTitle");
            TextView score = (TextView)view.findViewWithTag("nomadMyInfoGameScore");
            // This view holds the second icon. The tags must match the layout exactly, or
            // findViewWithTag returns null.
            ImageView compareGameIconImage = (ImageView)view.findViewWithTag("nomadMyInfoCompareGameIconImage");
            HttpUtil httpUtil = new HttpUtil();

            // 이미지를 받지 못하면 기본 이미지를 표시한다.
            try {
                // The first icon URL is the base followed by getChallengeImageUrl(). On an
                // exception, the default drawable is set as the background.
                httpUtil.downloadImage(getContext(), imageUrl + challengeRecord.getChallengeImageUrl(), gameIconImage, true);
            } catch (Exception e) {
                gameIconImage.setBackgroundResource(getContext().getResources().getIdentifier(
                        "nomad_img_small_default",
                        "drawable",
                        getContext().getPackageName()));
            }

            // 이미지를 받지 못하면 기본 이미지를 표시한다.
            try {
                // This block is separate from the first one, so the compare icon still loads when
                // the first download threw. Its URL is the base followed by
                // getCompareChallengeImageUrl().
                httpUtil.downloadImage(getContext(), imageUrl + challengeRecord.getCompareChallengeImageUrl(), compareGameIconImage, true);
            } catch (Exception e) {
                compareGameIconImage.setBackgroundResource(getContext().getResources().getIdentifier(
                        "nomad_img_small_default",
                        "drawable",
                        getContext().getPackageName()));
            }

            title.setText(challengeRecord.getTitle());
            subTitle.setText(challengeRecord.getSubTitle());
            // The score text is the record's score with the localized "nomad_myinfo_score" string
            // appended.
            score.setText(challengeRecord.getScore()
                    + StringUtil.getFormatString(context, "nomad_myinfo_score"));
        }

        return view;
    }
}
