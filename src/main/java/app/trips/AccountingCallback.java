/*
 * Toggles MyProfileFragment's account activity panel each time the listener fires. When it opens
 * the panel, it turns each snapshot child into an AccountActivity made from the child's key and
 * the text of its value. The panel, list and empty-state views are fragment fields that must be
 * set before data arrives.
 */
package app.trips;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.adapters.AccountActivityAdapter;

import com.galrovel.voyage.style.getti.Models.AccountActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Fills the account activity list from a snapshot of key and label pairs.
 */
public class AccountingCallback implements ValueEventListener {
    public final MyProfileFragment fragment;

    /**
     * Holds only the fragment, and every view is reached through it on each delivery.
     */
    public AccountingCallback(MyProfileFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * A failed read leaves the panel and list as they are.
     */
    @Override
    public void onCancelled(@NonNull DatabaseError error) {}

    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot)
    {
        // Each delivery toggles the panel. A visible panel is hidden without reading the snapshot.
        // A hidden panel is shown and rebuilt.
        if (fragment.clAccountActivities.getVisibility() == View.VISIBLE)
        {
            fragment.clAccountActivities.setVisibility(View.GONE);
        }
        else
        {
            fragment.clAccountActivities.setVisibility(View.VISIBLE);

            // Old rows are removed so that a rebuild never duplicates entries.
            fragment.rvAccountActivities.removeAllViews();

            // Built fresh on every opening, so the adapter never shows rows from an earlier
            // snapshot.
            ArrayList<AccountActivity> accountActivities = new ArrayList<>();

            for (DataSnapshot ds : snapshot.getChildren()) {
                // Entries without a key or value are dropped rather than shown blank.
                if (ds.getKey() == null || ds.getValue() == null) continue;
                String key = ds.getKey();
                // Values of any type become text through toString, so numbers or nested values
                // appear in their string form.
                String label = Objects.requireNonNull(ds.getValue()).toString();
                AccountActivity activity = new AccountActivity(key, label);
                accountActivities.add(activity);
            }

            // With no entries, the empty-state layout replaces the list.
            if (accountActivities.isEmpty()) {
                fragment.rvAccountActivities.setVisibility(View.GONE);
                fragment.tvNotFound.setVisibility(View.VISIBLE);
            } else {
                fragment.tvNotFound.setVisibility(View.GONE);
                fragment.rvAccountActivities.setVisibility(View.VISIBLE);

                // A new layout manager and adapter are set on every rebuild, replacing the
                // previous ones rather than updating them.
                fragment.rvAccountActivities.setLayoutManager(new LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.VERTICAL, false));
                AccountActivityAdapter adapter = new AccountActivityAdapter(accountActivities);

                fragment.rvAccountActivities.setAdapter(adapter);
                fragment.rvAccountActivities.setHasFixedSize(true);

                // The list is non-empty in this branch, so the index is at least 0 and points at
                // the last child read from the snapshot.
                fragment.rvAccountActivities.scrollToPosition(accountActivities.size() - 1);
            }
        }
    }
}
