package com.nhn.ixrorio.android.nomad.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nhn.hangame.android.nomad.myinfo.model.GameRanking;

import java.util.List;

/**
 * 게임 랭킹 비교 정보를 UI에 표시하기 위한 Adapter 구현체 이다. 내 기록과 상대방의 기록이 동시에 표시되므로 스코어 정보가 2개 존재한다.<br>
 */
public class GameRankingCompareAdapter extends ArrayAdapter<GameRanking> {

    /**
     * 	Context 객체 참조
     */
    private Context context = null;
    /**
     * 	GameRanking 객체 리스트 참조
     */
    private List<GameRanking> rankings = null;

    /**
     * 
     * @param context - Context
     * @param textViewResourceId - Resource Id
     * @param rankings - rankings
     */
    public GameRankingCompareAdapter(Context context, int textViewResourceId,
            List<GameRanking> rankings) {
        // The list is the one handed to ArrayAdapter, so getView and the count read the same data.
        super(context, textViewResourceId, rankings);

        this.context = context;
        this.rankings = rankings;
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = null;

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int gameRankingCompareRecordLayoutId = context.getResources().getIdentifier(
                    "nomad_myinfo_game_ranking_compare_record", "layout",
                    context.getPackageName());
            view = layoutInflater.inflate(gameRankingCompareRecordLayoutId, null);
        } else {
            view = convertView;
        }

        // 랭킹 기록 정보가 null 이 아닌 경우에만 표시한다.
        GameRanking gameRanking = rankings.get(pos);

        // A null entry skips binding, so a recycled row keeps its previous texts.
        if (gameRanking != null) {
            TextView title = (TextView)view
                    .findViewWithTag("nomadMyInfoGameRankingTitle");
            TextView score = (TextView)view
                    .findViewWithTag("nomadMyInfoGameRankingScore");
            // The tag string must match the layout exactly as it is spelled,
            // "nomadMyInfoCompareSocre".
            TextView compareScore = (TextView)view
                    .findViewWithTag("nomadMyInfoCompareSocre");

            title.setText(gameRanking.getTitle());
            score.setText(gameRanking.getScore());
            // The own score and the opponent's score come from the same GameRanking entry.
            compareScore.setText(gameRanking.getCompareScore());
        }

        return view;
    }
}
