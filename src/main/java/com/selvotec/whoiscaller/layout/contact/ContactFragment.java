/*
 * Lists the device's phone contacts in a RecyclerView, with a WaveSideBar that jumps to the first
 * contact under a chosen letter. A search box filters the list as the user types. The static
 * contacts list is the same object the adapter displays. initData fills it, and the filter refills
 * it in place. backup keeps the full loaded list as the source for non-empty queries, while an
 * empty query re-reads the device.
 */
package com.selvotec.whoiscaller.layout.contact;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.selvotec.whoiscaller.R;
import com.selvotec.whoiscaller.utils.Test;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends Fragment implements Filterable {

    private RecyclerView rvContacts;
    /**
     * Static, so this list is shared across fragment instances and outlives the view; initData
     * refills it on each onCreateView.
     */
    private static ArrayList<ContactModel> contacts = new ArrayList<>();
    private WaveSideBar sideBar;
    private Context context;
    /**
     * backup is filled by initData and is never changed by filtering. It is the list that
     * non-empty searches scan.
     */
    private ArrayList<ContactModel> backup = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout, container, false);
        // context must be set before initData, because both device queries use it.
        context = getContext();
        // The contacts list is filled before the adapter and side bar are attached to it.
        initData();
        initView(view);

        EditText search = view.findViewById(R.id.editText);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change starts a new filter pass over the current query text.
                getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    private void initView(View view) {
        rvContacts = view.findViewById(R.id.rv_contacts);
        rvContacts.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives the contacts list object itself, so publishResults can update it in
        // place.
        rvContacts.setAdapter(new ContactsAdapter(contacts, R.layout.item_contacts));
        sideBar = view.findViewById(R.id.side_bar);
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // The scan stops at the first contact whose index equals the letter. If none
                // match, the list does not scroll.
                for (int i = 0; i < contacts.size(); i++) {
                    if (contacts.get(i).getIndex().equals(index)) {
                        ((LinearLayoutManager) rvContacts.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        });
    }

    /**
     * The device is queried twice, so contacts and backup are separate lists with equal content.
     */
    private void initData() {
        contacts.clear();
        contacts.addAll(getContactListFromDevice(context));
        backup.clear();
        backup.addAll(getContactListFromDevice(context));
    }
    List<ContactModel> getContactListFromDevice(Context context) {
        List<ContactModel> contacts = new ArrayList<ContactModel>();
        Cursor phones = null;
        try {
            // HAS_PHONE_NUMBER on its own is the whole selection, so only rows where it is nonzero
            // are returned. Rows come sorted by display name, A to Z.
            phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
                    ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,
                    null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

            // On an empty cursor, moveToFirst leaves the cursor after the last row, so the loop
            // does not run.
            phones.moveToFirst();
            String previousNumber ="";
            while (!phones.isAfterLast()) {
                String contact_number = phones.getString(phones
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                String contact_name = phones.getString(phones
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                int contactID = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                // A photo URI is built for every contact from its contact id and stored as a
                // string, whether or not a photo exists.
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
                Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

                // consecutive rows with the same digits are listed once
                if (contact_number.replaceAll("[^0-9]", "").compareTo(previousNumber.replaceAll("[^0-9]","")) != 0)
                    contacts.add(new ContactModel(contact_name.substring(0, 1), contact_number, contact_name,photoUri.toString()));

                previousNumber = contact_number;
                phones.moveToNext();
            }
        } catch (Exception e) {
            // Any exception ends the scan, and the rows added so far are still returned.
            Test.log("Error: " + e.getMessage());
        } finally {
            // The cursor is closed in finally, whether the scan finished or failed.
            if (phones != null) {
                phones.close();
            }
        }
        return contacts;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }




    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // This runs on a worker thread, so the rows are gathered in a list of their own;
                // the list that the adapter shows changes only in publishResults.
                List<ContactModel> filtered = new ArrayList<>();
                if (charString.isEmpty()) {
                    // An empty query reloads from the device rather than copying backup.
                    filtered.addAll(getContactListFromDevice(context));
                } else {
                    for (ContactModel row : backup) {
                        // Names match case-insensitively. Phone numbers must contain the typed
                        // text exactly, with no removal of spaces or symbols.
                        if (row.getName().toLowerCase().contains(charString.toLowerCase()) || row.getPhone().contains(charSequence)) {
                            filtered.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // On the UI thread: contacts is refilled in place because the adapter holds this
                // same list object.
                contacts.clear();
                contacts.addAll((List<ContactModel>) results.values);
                // The adapter is told to redraw everything, since the list's contents were
                // replaced as a whole.
                rvContacts.getAdapter().notifyDataSetChanged();
            }
        };
    }


}
