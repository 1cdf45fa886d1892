/*
 * Shows closed trips from a search in a two- or three-column grid under a collapsing cover image,
 * or a not-found message when the arguments ask for it. onCreateView reads the trips back from the
 * arguments and shows a loading dialog for three seconds. It sizes the cover and the list padding
 * from the screen size, then adds a scroll listener. On each scroll that listener adds to
 * scrollOffset, recomputes the cover height, cross-fades the cover with the back cover and shifts
 * the title. The size fields set in onCreateView must therefore be in place before any scroll
 * arrives.
 */
package addcar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.ClosedTripAdapter;
import app.vehicle.DialogFactory;
import app.vehicle.PhotoUtils;

import com.google.android.material.imageview.ShapeableImageView;
import com.galrovel.voyage.style.getti.Models.ClosedTrip;
import com.galrovel.voyage.style.getti.R;

import java.util.ArrayList;

public class SearchResultFragment
extends Fragment
implements View.OnClickListener {
    public Animation shakeAnim1;
    public Animation shakeAnim2;
    public Animation shakeAnim3;
    public Animation shakeAnim4;
    public AppCompatImageButton notFoundButton;
    public LinearLayoutCompat headerLayout;
    public ConstraintLayout rootLayout;
    public int screenWidth;
    public RecyclerView resultsRecycler;
    public ArrayList<ClosedTrip> trips;
    public ShapeableImageView backCoverView;
    public TextView titleView;
    /**
     * Left padding of the title once the cover has fully collapsed; the scroll listener scales it
     * by how far the cover has shrunk.
     */
    public int titlePaddingMax;
    public ShapeableImageView coverView;
    public TextView notFoundText;
    public int coverMargin;
    public int bottomPadding;
    public int minCoverHeight;
    /**
     * coverHeight minus minCoverHeight, used as the divisor for both cover fades and for the title
     * shift.
     */
    public int coverHeightRange;
    public int topPadding;
    public int coverHeight;
    /**
     * Running sum of every dy the scroll listener has received; it starts at 0 and nothing resets
     * it.
     */
    public int scrollOffset = 0;

    // Used when the fragment manager recreates the page; onCreateView takes the trips back from
    // the arguments, which the system keeps.
    public SearchResultFragment() {
        this(new ArrayList<>());
    }

    public SearchResultFragment(ArrayList<ClosedTrip> trips) {
        this.trips = trips;
        // The constructor replaces any earlier arguments with a fresh bundle, so a caller that
        // later calls setArguments with its own bundle drops the "trips" entry.
        this.setArguments(new Bundle());
        this.getArguments().putSerializable("trips", trips);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The caller's "notFound" arguments carry no trips; the list then stays empty.
        if (this.getArguments().containsKey("trips")) this.trips = (ArrayList<ClosedTrip>) this.getArguments().getSerializable("trips");
        View view = layoutInflater.inflate(R.layout.searched_page, viewGroup, false);
        Dialog dialog = DialogFactory.createLoadingDialog(view.getContext());
        dialog.show();
        // The loading dialog is dismissed three seconds later whether or not anything has loaded.
        new Handler().postDelayed(new DismissRunnable(dialog, 1), 3000L);
        this.screenWidth = PhotoUtils.getScreenWidth();
        this.coverMargin = PhotoUtils.dpToPx(view.getContext(), 5.0f);
        Context context = view.getContext();
        // Worked example: with a screen height of 2000 px, coverHeight is 500. If dpToPx gives 69
        // for 25 dp and 151 for 55 dp, then topPadding is 569 and coverHeightRange is 349, so the
        // first row starts below the cover.
        int quarterHeight = PhotoUtils.getScreenHeight() / 4;
        this.topPadding = PhotoUtils.dpToPx(context, 25.0f) + quarterHeight;
        this.bottomPadding = PhotoUtils.getHeightUnit();
        this.coverHeight = PhotoUtils.getScreenHeight() / 4;
        int minHeight = this.minCoverHeight = PhotoUtils.dpToPx(view.getContext(), 55.0f);
        this.coverHeightRange = this.coverHeight - minHeight;
        this.rootLayout = view.findViewById(R.id.clSearched);
        this.backCoverView = view.findViewById(R.id.sivSearchedCoverBack);
        this.coverView = view.findViewById(R.id.sivSearchedCover);
        this.titleView = view.findViewById(R.id.tvSearched);
        this.headerLayout = view.findViewById(R.id.llTopPadding);
        this.resultsRecycler = view.findViewById(R.id.rvSearched);
        this.notFoundButton = view.findViewById(R.id.ibNotFound);
        this.notFoundText = view.findViewById(R.id.tvNotFound);
        this.shakeAnim1 = AnimationUtils.loadAnimation(this.requireContext(), R.anim.hand_shake_1);
        this.shakeAnim2 = AnimationUtils.loadAnimation(this.requireContext(), R.anim.hand_shake_2);
        this.shakeAnim3 = AnimationUtils.loadAnimation(this.requireContext(), R.anim.hand_shake_3);
        this.shakeAnim4 = AnimationUtils.loadAnimation(this.requireContext(), R.anim.hand_shake_4);
        // Passing null still marks the header clickable, so taps on it are consumed and do not
        // reach the views behind it.
        this.headerLayout.setOnClickListener(null);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.requireContext(), 3);
        // The span count of 3 passed to the constructor is overridden here: a screen width below
        // 600, as PhotoUtils reports it, gives 2 columns.
        if (PhotoUtils.getScreenWidth() < 600) {
            gridLayoutManager.setSpanCount(2);
        } else {
            gridLayoutManager.setSpanCount(3);
        }
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.resultsRecycler.setLayoutManager(gridLayoutManager);
        ClosedTripAdapter adapter = new ClosedTripAdapter(this.trips);
        this.resultsRecycler.setAdapter(adapter);
        this.resultsRecycler.setHasFixedSize(true);
        // The cover starts at its full coverHeight, with the same margin on all four sides.
        ViewGroup.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.coverHeight);
        int margin = this.coverMargin;
        layoutParams.setMargins(margin, margin, margin, margin);
        this.coverView.setLayoutParams(layoutParams);
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning the constraint set from the root and reconnecting the cover's top keeps the
        // cover pinned to the top of the root after its layout params have been replaced.
        constraintSet.clone(this.rootLayout);
        constraintSet.connect(this.coverView.getId(), ConstraintSet.TOP, this.rootLayout.getId(), ConstraintSet.TOP);
        constraintSet.applyTo(this.rootLayout);
        this.coverView.setVisibility(View.VISIBLE);
        // The top padding reserves room for the full cover, so the first results are not hidden
        // behind it.
        this.resultsRecycler.setPadding(0, this.topPadding, 0, this.bottomPadding);
        // Example: with a screen width of 1080 px and 74 dp giving 204 px, the title moves right
        // by up to 336 px.
        this.titlePaddingMax = this.screenWidth / 2 - PhotoUtils.dpToPx(view.getContext(), 74.0f);
        // Shrinks the cover while scrolling, cross-fades it with the back cover and shifts the title.
        this.resultsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                SearchResultFragment fragment = SearchResultFragment.this;
                // scrollOffset keeps the total dy seen so far; PhotoUtils.maxDelta turns it,
                // together with the full and minimum heights, into the cover's new height.
                int height = PhotoUtils.maxDelta(fragment.scrollOffset += dy, fragment.coverHeight, fragment.minCoverHeight);
                ViewGroup.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                int margin = SearchResultFragment.this.coverMargin;
                layoutParams.setMargins(margin, margin, margin, margin);
                SearchResultFragment.this.coverView.setLayoutParams(layoutParams);
                // The back cover is made visible on the first scroll and stays visible afterwards.
                SearchResultFragment.this.backCoverView.setVisibility(View.VISIBLE);
                int visiblePart = height - fragment.minCoverHeight;
                int range = fragment.coverHeightRange;
                // Example: with coverHeight 500 and minCoverHeight 150 the range is 350. A height
                // of 325 gives 175 visible and 175 hidden, so both alphas are 0.5 and the title
                // gets half of titlePaddingMax.
                int hiddenPart = range - visiblePart;
                fragment.coverView.setAlpha((float)visiblePart / range);
                fragment.backCoverView.setAlpha((float)hiddenPart / fragment.coverHeightRange);
                fragment.titleView.setPadding(fragment.titlePaddingMax * hiddenPart / fragment.coverHeightRange, 0, 0, 0);
                // The fresh layout params carry no constraints, so the cover's top is connected to
                // the root again on every scroll.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(SearchResultFragment.this.rootLayout);
                constraintSet.connect(SearchResultFragment.this.coverView.getId(), ConstraintSet.TOP, SearchResultFragment.this.rootLayout.getId(), ConstraintSet.TOP);
                constraintSet.applyTo(SearchResultFragment.this.rootLayout);
            }
        });
        Bundle arguments = this.getArguments();
        // A "notFound" result hides the list and shows the not-found button and text. The
        // hand-shake animation is posted with the same three-second delay as the loading dialog.
        if (arguments != null && arguments.getString("result") != null && this.getArguments().getString("result").equals("notFound")) {
            this.resultsRecycler.setVisibility(View.GONE);
            this.notFoundButton.setVisibility(View.VISIBLE);
            this.notFoundText.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new HandShakeAnimator(this, 0), 3000L);
        } else {
            this.notFoundButton.setVisibility(View.GONE);
            this.notFoundText.setVisibility(View.GONE);
            this.resultsRecycler.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
    }

}
