/*
 * Binds a list of ranking users to list rows, inflating a fresh row on every getView call. Each
 * row shows the user's photo, the rank followed by a grade string, the nickname, and a
 * currency-formatted score with a suffix. The row whose member number matches the viewer's own is
 * restyled. Rows of deleted users lose their arrow and get the common background. A photo client
 * built in the constructor loads the pictures, and if it cannot be built, rows are shown without
 * photos.
 */
package com.nhn.ixrorio.android.nomad.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.model.RankingUser;

import java.util.List;

/**
 * 랭킹 유저리스트 사용하는 어댑터 
 */
public class RankingUserAdapter extends ArrayAdapter<RankingUser>{
	private static final String logTag = "NOMAD_RankingUserAdapter";
    private Context context = null;
    private List<RankingUser> users = null;
    private long myMemberNo = 0L; 
    private PhotoClientUtil photoClient = null;
    private int reserved;
    private String scoreSuffix = "";
    
    /**
     * 클레스 생성자
     * @param context
     * @param textViewResourceId
     * @param users 랭킹 유저리스트
     * @param photoClientType 포토클라이언트 타입
     * @param myMemberNo 본인 회원번호
     * @param scoreSuffix 스코어 단위 문자열 ex) $, 점 등등 
     */
    public RankingUserAdapter(Context context, int textViewResourceId, List<RankingUser> users, int photoClientType, long myMemberNo, String scoreSuffix){
    	super(context, textViewResourceId, users);
    	this.context = context;
    	this.users = users;
    	this.myMemberNo = myMemberNo;
    	this.scoreSuffix = scoreSuffix;
    	// Building the photo client may throw; the error is logged and photoClient stays null,
    	// which getView checks before loading any photo.
    	try
    	{
    		photoClient = new PhotoClientUtil(context, photoClientType);
    	}
    	catch(Exception e)
    	{
    		Log.e(logTag, e.getMessage(), e);
    	}
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored and a new row is inflated each time, so style changes made for
        // one user's row never carry over to another row.
        View v = vi.inflate(context.getResources().getIdentifier("nomad_myinfo_ranking_record", "layout", context.getPackageName()), parent, false);
        // An out-of-range position or a null entry returns the bare inflated row with nothing
        // filled in.
        if(users != null && users.size() > position)
        {
            RankingUser rankingUser = users.get(position);
            if(rankingUser != null)
            {
            	ImageView userPhoto = (ImageView) v.findViewWithTag("nomadMyInfoUserProfilePhoto");
            	TextView ranking = (TextView) v.findViewWithTag("nomadMyInfoRanking");
            	TextView nickName = (TextView) v.findViewWithTag("nomadMyInfoUserNickName");
            	TextView score = (TextView) v.findViewWithTag("nomadMyInfoGameScore");
            	ImageView arrow = (ImageView) v.findViewWithTag("nomadMyInfoArrowButton");
            	
            	if(photoClient != null)
            		photoClient.getUserPhoto(context, rankingUser.getMemberNo(), 1, true, userPhoto, getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName()));
            	
            	int rankingNoAndGrade = rankingUser.getRanking();

            	StringUtil.getFormatString(context, "nomad_myinfo_ranking_grade");

    			// The text is the rank number, then the grade string, then a space; rank 3 gives
    			// "3" followed by the grade text and a trailing space.
    			ranking.setText((rankingNoAndGrade + StringUtil.getFormatString(context, "nomad_myinfo_ranking_grade") + " ")); 


            	nickName.setText(rankingUser.getNickName());
            	double scoreResult = rankingUser.getScore();
            	// The score goes through the currency formatter and then the constructor's suffix
            	// is appended, for example "$" after the formatted value.
            	score.setText(StringUtil.convertKORCurrency(getContext(), scoreResult) + scoreSuffix);

            	RelativeLayout rankingUserRecord = (RelativeLayout)v.findViewWithTag("nomadMyInfoRankingUserRecord");
            	// The viewer's own row gets a highlighted background, white text and no arrow.
            	if(this.myMemberNo == rankingUser.getMemberNo())
            	{
            		rankingUserRecord.setBackgroundDrawable(context.getResources().getDrawable(context.getResources().getIdentifier("nomad_bg_mylank", "drawable", context.getPackageName())));
            		ranking.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("white", "color", context.getPackageName())));
                	nickName.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("white", "color", context.getPackageName())));
                	score.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("white", "color", context.getPackageName())));
                	arrow.setVisibility(View.GONE);

                    // With the arrow gone, the score is pinned to the parent's right edge with a
                    // 45 pixel margin, changed in place on its existing layout params.
                    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) score.getLayoutParams();
                    mParams.rightMargin = 45;
                    mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            	}
            	else if(rankingUser.getDeleted() == true){
            		// A deleted user's row that is not the viewer's only loses the arrow and gets
            		// the common background color.
            		arrow.setVisibility(View.GONE);
            		rankingUserRecord.setBackgroundDrawable(context.getResources().getDrawable(context.getResources().getIdentifier("commonBackground", "color", context.getPackageName())));
            	}

            }
        }
        return v;
    }
    
    
}
