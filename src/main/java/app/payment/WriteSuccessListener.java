/*
 * Continues one of four flows after a Firebase write succeeds. Each public constructor fixes kind
 * and fills only the fields that kind reads, leaving the rest null. onSuccess branches on kind: it
 * either starts a single read with the matching listener or, for kind 3, swaps in the trips page.
 */
package app.payment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrovel.voyage.style.getti.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;

import app.animation.SubmitRideCallback;
import app.trips.DateInitListener;
import app.trips.MyTripsFragment;
import app.trips.SearchFragment;
import app.trips.ShareDataObserver;
import app.trips.ShareFragment;
import app.trips.TripSearchListener;
import app.vehicle.FirebaseConfig;

/**
 * Runs once a write has succeeded; the constructor fixes the kind. Kinds 0 to 2 follow the server
 * time written to a pushed node: 0 reads that node for the search page's calendar
 * (DateInitListener), 1 reads the root for a search (TripSearchListener, which finds the node by
 * its key) and 2 reads that node for the share form (ShareDataObserver). Kind 3 follows the
 * payment of a shared ride: it closes the confirmation and opens the user's trips with the first
 * posted trip under "newShared".
 */
public final class WriteSuccessListener implements OnSuccessListener {
    /**
     * Always 0 to 3, because only the public constructors set it, each with a fixed value.
     */
    public final int kind;
    /**
     * Typed Object because kinds 0 and 1 hold a SearchFragment and kind 2 a ShareFragment.
     * onSuccess casts it back, which holds because each constructor pairs its kind with its
     * fragment type.
     */
    public final Object fragment;
    public final DatabaseReference node;
    public final String key;
    public final View view;
    public final SubmitRideCallback tripContext;
    public final Dialog confirmDialog;
    public final FragmentManager fragmentManager;

    public WriteSuccessListener(SearchFragment fragment, DatabaseReference node, View view) {
        this(0, fragment, node, null, view, null, null, null);
    }

    public WriteSuccessListener(SearchFragment fragment, String key, View view) {
        this(1, fragment, null, key, view, null, null, null);
    }

    public WriteSuccessListener(ShareFragment fragment, DatabaseReference node, View view) {
        this(2, fragment, node, null, view, null, null, null);
    }

    public WriteSuccessListener(SubmitRideCallback tripContext, Dialog confirmDialog, FragmentManager fragmentManager) {
        this(3, null, null, null, null, tripContext, confirmDialog, fragmentManager);
    }

    private WriteSuccessListener(int kind, Object fragment, DatabaseReference node, String key, View view, SubmitRideCallback tripContext, Dialog confirmDialog, FragmentManager fragmentManager) {
        this.kind = kind;
        this.fragment = fragment;
        this.node = node;
        this.key = key;
        this.view = view;
        this.tripContext = tripContext;
        this.confirmDialog = confirmDialog;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onSuccess(Object o) {
        switch (this.kind) {
            case 0: {
                node.addListenerForSingleValueEvent(new DateInitListener((SearchFragment) fragment, view));
                return;
            }
            case 1: {
                FirebaseConfig.databaseRef.addListenerForSingleValueEvent(new TripSearchListener((SearchFragment) fragment, key, view));
                return;
            }
            case 2: {
                node.addListenerForSingleValueEvent(new ShareDataObserver((ShareFragment) fragment, view));
                return;
            }
            // Reached only by kind 3, the one value the constructors allow beyond 0 to 2.
            default: {
                // The confirmation is closed before the page swap, so it does not stay over the
                // trips page.
                confirmDialog.cancel();
                // The first posted trip's key, which TripsLoadListener scrolls to.
                Bundle bundle = new Bundle();
                // If ReserveTripClickListener did not set tripDateAndTime, null is stored under
                // "newShared".
                bundle.putString("newShared", tripContext.form.tripDateAndTime);
                Fragment myTrips = new MyTripsFragment();
                myTrips.setArguments(bundle);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Replaces whatever fills main_layout; commit schedules the change instead of
                // applying it at once, and the transaction is not added to the back stack.
                transaction.replace(R.id.main_layout, myTrips);
                transaction.commit();
            }
        }
    }
}
