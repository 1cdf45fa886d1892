package app.trips;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.adapters.AccountActivityAdapter;

import com.galrovel.voyage.style.getti.Models.AccountActivity;

import database.DataNode;
import database.DatabaseError;
import database.ValueListener;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Fills the account activity list from a snapshot of key and label pairs.
 */
public class TripListLoader implements ValueListener {
    public final AccountFragment fragment;

    public TripListLoader(AccountFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCancelled(@NonNull DatabaseError error) {}

    @Override
    public void onDataReceived(@NonNull DataNode snapshot)
    {
        // Each delivery toggles the panel. A visible panel is hidden without reading the snapshot.
        // A hidden panel is shown and rebuilt.
        if (fragment.accountLayout.getVisibility() == View.VISIBLE)
        {
            fragment.accountLayout.setVisibility(View.GONE);
        }
        else
        {
            fragment.accountLayout.setVisibility(View.VISIBLE);

            // Old rows are removed so that a rebuild never duplicates entries.
            fragment.accountActivitiesList.removeAllViews();

            ArrayList<AccountActivity> accountActivities = new ArrayList<>();

            for (DataNode ds : snapshot.children()) {
                // Entries without a key or value are dropped rather than shown blank.
                if (ds.key() == null || ds.value() == null) continue;
                String key = ds.key();
                String label = Objects.requireNonNull(ds.value()).toString();
                AccountActivity acitivity = new AccountActivity(key, label);
                accountActivities.add(acitivity);
            }

            // With no entries, the empty-state layout replaces the list.
            if (accountActivities.isEmpty()) {
                fragment.accountActivitiesList.setVisibility(View.GONE);
                fragment.accountActivitiesLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.accountActivitiesLayout.setVisibility(View.GONE);
                fragment.accountActivitiesList.setVisibility(View.VISIBLE);

                fragment.accountActivitiesList.setLayoutManager(new LinearLayoutManager(fragment.b0(), LinearLayoutManager.VERTICAL, false));
                AccountActivityAdapter adapter = new AccountActivityAdapter(accountActivities);

                fragment.accountActivitiesList.setAdapter(adapter);
                fragment.accountActivitiesList.setHasFixedSize(true);

                fragment.accountActivitiesList.e0(accountActivities.size() - 1);
            }
        }
    }
}
