/*
 * Fills RecyclerView rows for closed profiles, each showing a name and surname, the car's marque
 * and model and an optional point text, then requests the car's first image from Firebase Storage.
 * The holder gets the driver and car ids, and the storage path is built from them. The download
 * runs asynchronously, and its success result is delivered on the main thread to a
 * CallbackDispatcher that wraps the same holder.
 */
package app.ui.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.account.CallbackDispatcher;
import app.ui.holders.ProfileViewHolder;
import app.vehicle.FirebaseConfig;

import com.galrovel.voyage.style.getti.Models.ClosedProfile;
import com.galrovel.voyage.style.getti.R;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayList;

public class ClosedProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<ClosedProfile> closedProfiles;

    public ClosedProfileAdapter(ArrayList<ClosedProfile> closedProfiles) {
        this.closedProfiles = closedProfiles;
    }

    @Override
    public int getItemCount() {
        return closedProfiles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.profile_closed, viewGroup, false);
        return new ProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parent, int i) {
        ProfileViewHolder profileViewHolder = (ProfileViewHolder) parent;

        profileViewHolder.userId = closedProfiles.get(i).driver;
        String carName = closedProfiles.get(i).name + " "
                + closedProfiles.get(i).surname;
        profileViewHolder.nameSurnameView.setText(carName);

        carName = closedProfiles.get(i).marque + " "
                + closedProfiles.get(i).model;
        profileViewHolder.carView.setText(carName);

        String pointText = closedProfiles.get(i).point;

        // An empty point hides the point layout with INVISIBLE, which keeps its space, and any
        // other text shows it again, so a recycled holder never keeps the previous row's state. A
        // null point would throw here.
        if (pointText.equals("")) {
            profileViewHolder.pointLayout.setVisibility(View.INVISIBLE);
        } else {
            profileViewHolder.pointLayout.setVisibility(View.VISIBLE);
        }

        profileViewHolder.pointView.setText(pointText);

        profileViewHolder.carId = closedProfiles.get(i).car;

        // load the first image of the driver's car
        Task<Uri> downloadUrl = FirebaseConfig.storageRef.child("users")
                .child(profileViewHolder.userId)
                .child("car" + profileViewHolder.carId + "Image1.jpg").getDownloadUrl();
        // The path is users/<driver id>/car<car id>Image1.jpg, and only a success listener is
        // attached to the task.
        CallbackDispatcher listener = new CallbackDispatcher(profileViewHolder);

        downloadUrl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }
}
