/*
 * Binds a list of ContactModel rows into a row layout chosen by the caller. The adapter keeps the
 * caller's own list object, not a copy, so later changes to that list show here after the usual
 * notify calls. Every row layout it is given must contain tv_name and tv_phone views.
 */
package com.selvotec.whoiscaller.layout.contact;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvotec.whoiscaller.R;

import java.util.List;

/**
 * Shows each contact's name and number in the given row layout.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {

    private List<ContactModel> contacts;
    private int layoutId;

    public ContactsAdapter(List<ContactModel> contacts, int layoutId) {
        this.contacts = contacts;
        this.layoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the one layoutId, and viewType is ignored.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each model also holds an index, but this adapter never shows it.
        ContactModel contact = contacts.get(position);
        holder.name.setText(contact.getName());
        holder.phone.setText(contact.getPhone());
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView phone;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            phone = itemView.findViewById(R.id.tv_phone);
        }
    }
}
