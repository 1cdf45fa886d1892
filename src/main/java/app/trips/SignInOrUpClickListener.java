/*
 * Opens EntryActivity from the trips screen's account dialog with a "userWantsTo" extra chosen by
 * mode. Mode 0 asks for sign-up, and any other value, including 1, asks for sign-in.
 */
package app.trips;

import android.content.Intent;
import android.view.View;

import com.galrovel.voyage.style.getti.EntryActivity;

public final class SignInOrUpClickListener implements View.OnClickListener
{
    public final MyTripsFragment fragment;
    public final int mode;

    public SignInOrUpClickListener(MyTripsFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch (mode)
        {
            case 0:
                Intent signUp = new Intent(fragment.requireContext(), EntryActivity.class);
                signUp.putExtra("userWantsTo", "signUp");
                // The activity is started through the fragment, so it runs within the fragment's
                // host activity.
                fragment.startActivity(signUp);
                break;

            default:
                Intent signIn = new Intent(fragment.requireContext(), EntryActivity.class);
                signIn.putExtra("userWantsTo", "signIn");
                fragment.startActivity(signIn);
                break;
        }
    }
}
