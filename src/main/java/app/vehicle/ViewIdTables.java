/*
 * Lookup tables of layout and view ids indexed by position, plus a rating ceiling: twelve saloon
 * layouts and thirteen month-button ids.
 */
package app.vehicle;

import com.galrovel.voyage.style.getti.R;

public class ViewIdTables {

    public static final int[] saloonLayouts = {R.layout.saloon_1, R.layout.saloon_2, R.layout.saloon_3,
            R.layout.saloon_4, R.layout.saloon_5, R.layout.saloon_6, R.layout.saloon_7, R.layout.saloon_8,
            R.layout.saloon_9, R.layout.saloon_10, R.layout.saloon_11, R.layout.saloon_12};

    public final static int[] monthButtonIds = {R.id.bMonth1, R.id.bMonth2, R.id.bMonth3, R.id.bMonth4,
            R.id.bMonth5, R.id.bMonth6, R.id.bMonth7, R.id.bMonth8, R.id.bMonth9, R.id.bMonth10, R.id.bMonth11,
            R.id.bMonth12, R.id.bMonth13};

    /**
     * Unlike the array fields, this is not final, so any code can change it.
     */
    public static float maxRating=5f;
}
