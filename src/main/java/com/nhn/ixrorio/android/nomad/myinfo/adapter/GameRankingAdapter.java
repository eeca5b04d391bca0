/*
 * Shows one row per entry of the displayed ranking list, with the title and score. Each row's
 * "total ranking" area opens RankingFrameActivity for that ranking. The adapter holds two lists.
 * displayedRankings drives the rows and the count. allRankings is searched only on click, to
 * collect every period that exists for the clicked entry's ranking factor. The Intent extras carry
 * factor, unit, those periods, a fixed standard of 1, title and hideGNB.
 */
package com.nhn.ixrorio.android.nomad.myinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.nhn.ixrorio.android.nomad.myinfo.activity.RankingFrameActivity;
import com.nhn.hangame.android.nomad.myinfo.model.GameRanking;

import java.util.ArrayList;
import java.util.List;

/**
 * 게임 랭킹 정보를 UI에 표시하기 위한 Adapter 구현체 이다. GameRanking 의 전체 정보 리스트와 화면에 표시될 리스트,
 * 총 2개의 리스트를 가지고 있게 된다.<br>
 */
public class GameRankingAdapter extends ArrayAdapter<GameRanking> {

    /**
     * This context inflates rows and also builds and starts the ranking Intent.
     */
    private Context context = null;
    /**
     * GameRanking 총 리스트 참조
     */
    private List<GameRanking> allRankings = null;
    /**
     * GameRanking 화면 표시 리스트 참조
     */
    private List<GameRanking> displayedRankings = null;
    /**
     * GNB 숨김 여부
     */
    private boolean hideGNB = false;

    /**
     * @param context - Context
     * @param textViewResourceId - Resource Id
     * @param displayedRankings - displayedRankings
     * @param allRankings - allRankings
     * @param hideGNB - hideGNB
     */
    public GameRankingAdapter(Context context, int textViewResourceId,
            List<GameRanking> displayedRankings, List<GameRanking> allRankings, boolean hideGNB) {
        // Only displayedRankings is handed to ArrayAdapter, so getCount follows the displayed list
        // and not allRankings.
        super(context, textViewResourceId, displayedRankings);

        this.context = context;
        this.displayedRankings = displayedRankings;
        this.allRankings = allRankings;
        this.hideGNB = hideGNB;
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
            int gameRankingRecordLayoutId = context.getResources().getIdentifier(
                    "nomad_myinfo_game_ranking_record", "layout",
                    context.getPackageName());
            view = layoutInflater.inflate(gameRankingRecordLayoutId, null);
        } else {
            view = convertView;
        }

        // A null list or a position past its end returns the row as it is, without binding.
        if (displayedRankings != null && displayedRankings.size() > pos) {
            // 랭킹 기록 정보가 null이 아닌 경우에만 Layout에 표시한다.
            final GameRanking gameRanking = displayedRankings.get(pos);

            if (gameRanking != null) {
                // This alias lets the anonymous listener reach the adapter's context, allRankings
                // and hideGNB.
                final GameRankingAdapter adapter = this;

                TextView title = (TextView)view
                        .findViewWithTag("nomadMyInfoGameRankingTitle");
                TextView score = (TextView)view
                        .findViewWithTag("nomadMyInfoGameRankingScore");

                title.setText(gameRanking.getTitle());
                score.setText(gameRanking.getScore());

                // Each bind installs a new listener, which replaces the one on a recycled row, so
                // a click always acts on this position's gameRanking.
                RelativeLayout goTotalRanking = (RelativeLayout)view
                        .findViewWithTag("nomadMyInfoGoTotalRanking");

                /**
                 * 전체 랭킹 선택시 분기를 담당하는 부분.
                 */
                goTotalRanking.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View v) {
                        try {
                            Intent rankingIntent = new Intent(adapter.context,
                                    RankingFrameActivity.class);

                            List<GameRanking> targetGameRankingList = new ArrayList<GameRanking>();

                            GameRanking myGameRanking = null;

                            // The loop keeps every entry of allRankings whose getRankingFactor()
                            // compares == to the clicked entry's value, in list order. If
                            // allRankings is null, this throws and ends in the alert in the catch.
                            for (GameRanking currentGameRanking : adapter.allRankings) {
                                if (gameRanking.getRankingFactor() == currentGameRanking
                                        .getRankingFactor()) {
                                    targetGameRankingList.add(currentGameRanking);
                                }
                            }

                            // Periods are copied in the same order as the matching entries. For
                            // example, if four rankings exist and two share the clicked factor,
                            // periodTypes has length 2.
                            byte[] periodTypes = new byte[targetGameRankingList.size()];

                            for (int i = 0; i < targetGameRankingList.size(); i++) {
                                myGameRanking = targetGameRankingList.get(i);
                                byte gamePeriodCode = myGameRanking.getRankingPeriod();
                                periodTypes[i] = gamePeriodCode;
                            }

                            rankingIntent.putExtra("rankingFactor",
                                    gameRanking.getRankingFactor());
                            rankingIntent.putExtra("rankingUnit",
                                    gameRanking.getRankingUnit());
                            rankingIntent.putExtra("rankingPeriods", periodTypes);

                            // The standard passed is always 1, whichever row was clicked.
                            rankingIntent.putExtra("rankingStandard",
                                    1);
                            rankingIntent.putExtra("rankingTitle", gameRanking.getTitle());
                            rankingIntent.putExtra("hideGNB", adapter.hideGNB);

                            // With CLEAR_TOP and SINGLE_TOP, an existing RankingFrameActivity
                            // instance in the task receives this Intent instead of a new one being
                            // stacked on top.
                            rankingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            adapter.context.startActivity(rankingIntent);
                        } catch (Exception e) {
                            // Any failure while building or starting the Intent shows the
                            // send-data error alert on the adapter's context.
                            AlertUtil.openAlert(adapter.getContext(), NomadConstants.ERROR_MSG_SENDDATA);
                        }
                    }

                });
            }
        }

        return view;
    }
}
