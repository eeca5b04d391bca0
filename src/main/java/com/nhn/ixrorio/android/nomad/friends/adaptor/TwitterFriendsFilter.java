/*
 * Filters TwitterFriendsAdapter by matching the typed text anywhere in each nickname, ignoring
 * case. The first non-empty search saves a copy of the adapter's friends list, and later searches
 * scan that copy rather than the already-narrowed list. An empty search restores the copy and
 * discards it. publishResults empties the adapter, adds each result back and invalidates the data
 * set.
 */
package com.nhn.ixrorio.android.nomad.friends.adaptor;

import android.widget.Filter;

import com.nhn.ixrorio.android.nomad.friends.model.Friend;

import java.util.ArrayList;

final class TwitterFriendsFilter extends Filter {
	
	private TwitterFriendsAdapter adapter;
	
	TwitterFriendsFilter( TwitterFriendsAdapter adapter ) {
		this.adapter = adapter;
	}

	/**
	 * The whole list while a filter is on: the results replace the adapter's list, which is also
	 * the one filtered, so clearing the filter brings these back.
	 */
	private ArrayList<Friend> unfilteredFriends = null;

	@Override
	protected final FilterResults performFiltering( CharSequence constraint ) {
		String prefix = constraint.toString().toLowerCase();
		
		FilterResults filterResults = new FilterResults();
		if( prefix != null && prefix.toString().length() > 0 ) {
			ArrayList<Friend> newFilteredFriends = new ArrayList<Friend>();
			ArrayList<Friend> allFriends = new ArrayList<Friend>();
			// Guarded by this filter's lock so concurrent runs share one snapshot. With Amy, Ben
			// and Sam, "am" keeps Amy and Sam, and typing "b" next still scans all three and keeps
			// Ben.
			synchronized (this) {
				if (unfilteredFriends == null)
					unfilteredFriends = new ArrayList<Friend>( this.adapter.friends );
				allFriends.addAll( unfilteredFriends );
			}
			
			final int count = allFriends.size();
			for (int i = 0; i < count; i++) {
				final Friend friend = allFriends.get(i);
				final String nickname = friend.getNickname().toLowerCase();
				if (nickname.contains(prefix)) {
					newFilteredFriends.add(friend);
				}
			}
			
			filterResults.count = newFilteredFriends.size();
			filterResults.values = newFilteredFriends;
		} else {
			synchronized ( this ) {
				// Without a saved copy, as when no search has run, the adapter's current list is
				// copied instead.
				ArrayList<Friend> all = new ArrayList<Friend>( unfilteredFriends != null ? unfilteredFriends : this.adapter.friends );
				unfilteredFriends = null;
				filterResults.values = all;
				filterResults.count = all.size();
			}
		}

		return filterResults;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected final void publishResults( CharSequence constraint, FilterResults results ) {
		ArrayList<Friend> filteredFriends = (ArrayList<Friend>) results.values;

		adapter.notifyDataSetChanged();
		adapter.clear();
		for( int i = 0; i < filteredFriends.size(); i++ ) {
			adapter.add( filteredFriends.get( i ) );
		}
		adapter.notifyDataSetInvalidated();
	}

}
