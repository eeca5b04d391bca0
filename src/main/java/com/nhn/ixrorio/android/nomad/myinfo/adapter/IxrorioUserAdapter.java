/*
 * Lists users with a profile photo, an online/offline icon and a nickname, and filters them by
 * case-insensitive nickname substring. allUsers keeps the full list, while users is the list
 * currently shown. getItem and getCount read users, so positions always refer to the filtered
 * rows. The filter builds a new list in performFiltering, and publishResults swaps it into users
 * and notifies the list view to redraw. Both fields start as the same list passed to the
 * constructor.
 */
package com.nhn.ixrorio.android.nomad.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.util.Log;
import com.nhn.hangame.android.nomad.myinfo.model.HangameUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 한게임 사용자 정보를 UI에 표시하기 위한 Adapter 구현체 이다.<br>
 */
public class IxrorioUserAdapter extends ArrayAdapter<HangameUser> {
    /**
     * 	Context 객체 참조
     */
    private Context context = null;
    /**
     * 	화면에 표시되는 (필터링된) HangameUser 객체 리스트 참조
     */
    private List<HangameUser> users = null;
    /**
     * 	필터링 전 전체 HangameUser 객체 리스트 참조
     */
    private List<HangameUser> allUsers = null;

    /**
     * The filter is created lazily by getFilter and reused for every later call.
     */
    private Filter filter;

    /**
     * 	PhotoClientUtil 객체 참조
     */
    private PhotoClientUtil photoClient = null;

    /**
     * @param context - Context
     * @param textViewResourceId - Resource Id
     * @param users - users
     */
    public IxrorioUserAdapter(Context context, int textViewResourceId, List<HangameUser> users) {
        // The list given to ArrayAdapter is the unfiltered one. That is why getItem and getCount
        // are overridden to read users.
        super(context, textViewResourceId, users);

        this.context = context;
        this.users = users;
        // allUsers and users start as the same reference. Filtering assigns a new list to users
        // and never changes allUsers.
        this.allUsers = users;

        // If creating the photo client throws, the stack trace is printed, photoClient stays null
        // and construction still completes.
        try {
            photoClient = new PhotoClientUtil(context, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
            int ixrorioUserListLayoutId = context.getResources().getIdentifier(
                    "nomad_myinfo_ixrorio_user_list", "layout",
                    context.getPackageName());
            view = layoutInflater.inflate(ixrorioUserListLayoutId, null);
        } else {
            view = convertView;
        }

        // 사용자 정보가 null 이 아닌 경우에만 표시한다.
        HangameUser ixrorioUser = users.get(pos);

        if (ixrorioUser != null) {
            ImageView userProfilePhoto = (ImageView)view
                            .findViewWithTag("nomadMyInfoUserProfilePhoto");
            ImageView onOff = (ImageView)view
                    .findViewWithTag("nomadMyInfoOnOffImage");
            TextView userNickName = (TextView)view
                    .findViewWithTag("nomadMyInfoUserNickName");

            // The photo is requested by member number, with the default profile drawable id passed
            // as a fallback. Only an IndexOutOfBoundsException here is caught, and it sets that
            // default drawable directly.
            try {
                photoClient.getUserPhoto(context, ixrorioUser.getMemberNo(),
                        1, true, userProfilePhoto,
                        getContext().getResources().getIdentifier(
                        "nomad_profile_100_05",
                        "drawable",
                        getContext().getPackageName()));
            } catch (IndexOutOfBoundsException e) {
                userProfilePhoto.setImageDrawable(context.getResources().getDrawable(
                        context.getResources().getIdentifier("nomad_profile_100_05",
                                "drawable", context.getPackageName())));
            }

            // The online flag picks between the drawables named "nomad_img_user_on" and
            // "nomad_img_user_off", looked up by name.
            if (ixrorioUser.isOnline()) {
                onOff.setImageDrawable(context.getResources().getDrawable(
                        context.getResources().getIdentifier("nomad_img_user_on",
                                "drawable", context.getPackageName())));
            } else {
                onOff.setImageDrawable(context.getResources().getDrawable(
                        context.getResources().getIdentifier("nomad_img_user_off",
                                "drawable", context.getPackageName())));
            }

            userNickName.setText(ixrorioUser.getNickName());
        }

        return view;
    }

    @Override
    public Filter getFilter() {
        // The filter is built on the first call, and later calls return the same instance.
        if (filter == null) {
            filter = new UserNameFilter();
        }

        return filter;
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getItem(int)
     */
    @Override
    public HangameUser getItem(int pos) {
        // Positions index the filtered list, so after filtering, position 0 is the first match and
        // not the first user overall.
        return users.get(pos);
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getCount()
     */
    @Override
    public int getCount() {
        // The count follows the filtered list and drops to 0 when nothing matches.
        return users.size();
    }

    /**
     * 닉네임으로 사용자 목록을 거르는 Filter 구현체
     */
    private final class UserNameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filter runs performFiltering on a worker thread, which is why the full list is
            // copied under a lock before it is scanned.
            Log.i("MYINFO", "IxrorioUserAdapter ixrorioUserList Size : " + allUsers.size());
            Log.i("MYINFO", "IxrorioUserAdapter ixrorioUserList constraint : " + constraint);

            // Both the constraint and each nickname are lowercased, so the match ignores case.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // An empty constraint publishes allUsers itself, with its full size, which restores
            // the unfiltered list.
            if (filterString == null || filterString.toString().length() <= 0) {
                // The lock is taken on the filter instance.
                synchronized (this) {
                    results.values = allUsers;
                    results.count = allUsers.size();
                }
            } else {
                final List<HangameUser> nContactList = new ArrayList<HangameUser>();
                List<HangameUser> allContactList = new ArrayList<HangameUser>();

                synchronized (this) {
                    // The scan runs over a snapshot copy of allUsers, not over the live list.
                    allContactList.addAll(allUsers);
                }

                int allContactListMaxSize = allContactList.size();

                for(int i = 0; i < allContactListMaxSize; i++) {
                    HangameUser ixrorioUser = allContactList.get(i);
                    String nickName = ixrorioUser.getNickName().toLowerCase();
                    // The match is a substring test. The constraint "kim" keeps a user named
                    // "SuperKim" because "superkim" contains "kim". Matches keep their original
                    // order.
                    if (nickName.contains(filterString)) {
                        nContactList.add(ixrorioUser);
                    }
                }

                results.values = nContactList;
                results.count = nContactList.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls publishResults on the UI thread. Replacing users and calling
            // notifyDataSetChanged makes the list view re-read getCount and getItem.
            users = (ArrayList<HangameUser>) results.values;
            notifyDataSetChanged();
        }
    }
}
