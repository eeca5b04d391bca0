/*
 * Filters the contact list of FriendsContactAdapter. performFiltering runs off the UI thread and
 * does one of two things: for non-empty text it queries ContactProvider with the lowercased text,
 * and for empty text it reuses the adapter's contactView list. publishResults then swaps that list
 * into the adapter's contacts and redraws.
 */
package com.nhn.ixrorio.android.nomad.friends.adaptor;

import android.widget.Filter;

import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.provider.ContactProvider;

import java.util.ArrayList;

final class FriendsContactFilter extends Filter {

    private FriendsContactAdapter adapter;

    FriendsContactFilter(FriendsContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        String prefix = constraint.toString().toLowerCase();

        FilterResults filterResults = new FilterResults();
        ContactProvider contactProvider = new ContactProvider();

        if (prefix != null && prefix.toString().length() > 0) {
            ArrayList<Contact> matchedContacts = contactProvider.getContact(adapter.getContext(), prefix.toString());
            // searchCount is only updated here, so clearing the text leaves the last search's
            // count in place.
            adapter.searchCount = matchedContacts.size();
            filterResults.count = matchedContacts.size();
            filterResults.values = matchedContacts;
        } else {
            synchronized (adapter.contactView) {
                // The adapter's own contactView object is handed over, not a copy, so contacts and
                // contactView become the same list.
                filterResults.values = adapter.contactView;
                filterResults.count = adapter.contactView.size();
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
