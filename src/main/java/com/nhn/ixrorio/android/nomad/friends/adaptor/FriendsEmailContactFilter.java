/*
 * Searches contacts for FriendsEmailContactAdapter. Non-empty text goes to ContactProvider, and
 * the matches become the adapter's contacts while their count goes into searchCount. Empty text
 * restores the adapter's displayedContacts list. Filtering runs on the Filter's worker thread and
 * publishing runs on the UI thread.
 */
package com.nhn.ixrorio.android.nomad.friends.adaptor;

import android.widget.Filter;

import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.util.AppUtil;

import java.util.ArrayList;

final class FriendsEmailContactFilter extends Filter {

    private FriendsEmailContactAdapter adapter;

    FriendsEmailContactFilter(FriendsEmailContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        CharSequence prefix;
        // Text is lowercased for every locale except "JP", where it is passed as typed.
        if (!"JP".equals(AppUtil.getLocale())) {
            prefix = constraint.toString().toLowerCase();
        } else {
            prefix = constraint;
        }

        FilterResults filterResults = new FilterResults();
        ContactProvider contactProvider = new ContactProvider();

        if (prefix != null && prefix.toString().length() > 0) {
            ArrayList<Contact> matchedContacts = contactProvider.getContact(adapter.getContext(), prefix.toString());
            adapter.searchCount = matchedContacts.size();
            filterResults.count = matchedContacts.size();
            filterResults.values = matchedContacts;
        } else {
            synchronized (adapter.displayedContacts) {
                // This is the same object as displayedContacts, not a copy, and searchCount is
                // left at its last value.
                filterResults.values = adapter.displayedContacts;
                filterResults.count = adapter.displayedContacts.size();
            }
        }

        return filterResults;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        adapter.contacts = (ArrayList<Contact>) results.values;
        adapter.notifyDataSetChanged();
    }
}
