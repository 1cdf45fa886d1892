/*
 * Fills RecyclerView rows with service contacts, one per entry in the list given to the
 * constructor, each inflated from the contact_of_service layout into a ContactViewHolder. Each
 * bind copies the entry's phone number and company name into the holder's two text views
 * unformatted. The list is read at bind time, so it must hold an entry for every position that
 * getItemCount counts.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holders.ContactViewHolder;

import com.galrovel.voyage.style.getti.Models.Service;
import com.galrovel.voyage.style.getti.R;

import java.util.ArrayList;

public class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<Service> services;

    public ServiceAdapter(ArrayList<Service> services) {
        this.services = services;
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contact_of_service, viewGroup, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parent, int position) {
        ContactViewHolder serviceViewHolder = (ContactViewHolder) parent;

        String phoneNumber = services.get(position).phoneNumber;
        serviceViewHolder.phoneNumberView.setText(phoneNumber);
        String companyName = services.get(position).companyName;
        serviceViewHolder.companyNameView.setText(companyName);
    }
}
