/*
 * Covers the news dialog opened from MainActivity's news button. Posting writes the message under
 * newses with a time key and lists it. An empty message or a user who is not signed in writes
 * nothing. A dismissed dialog stops following the news. openNews and post hold the shared UI
 * steps, and each test seeds the database before opening, because the dialog's first state already
 * reflects its content.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrovel.voyage.style.getti.AppTestCase;
import com.galrovel.voyage.style.getti.MainActivity;
import com.galrovel.voyage.style.getti.R;
import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NewsTest extends AppTestCase {
    private static final String ME = "0000000001";

    /** MainActivity as launched, the home page it shows first, then its news button. */
    private static Dialog openNews() {
        MainActivity activity = start(MainActivity.class, new Intent(context(), MainActivity.class));
        // Waits for the home page to settle before the news button is clicked.
        advance(2000);
        activity.findViewById(R.id.ibNews).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void post(Dialog news, String message) {
        ((EditText) news.findViewById(R.id.etNews)).setText(message);
        news.findViewById(R.id.bShareNews).performClick();
        idle();
    }

    @Test
    public void postingANewsItemWritesItUnderItsTimeKeyAndListsIt() {
        putUser(ME, "Ali Valiyev", "+994 (50)-345-67-89", "pw", "25.00");
        putUser("0000000002", "Veli Aliyev", "+994 (55)-111-22-33", "pw", "25.00");
        put("users/0000000002/token", "standin:other");
        // saveUser signs ME in on the device; anEmptyMessageOrAGuestPostsNothing leaves it out to
        // reach the guest path.
        saveUser(ME, "Ali Valiyev", "+994 (50)-345-67-89");
        Dialog news = openNews();
        assertEquals(View.VISIBLE, news.findViewById(R.id.ibNotFound).getVisibility());

        post(news, "Salam");

        DataSnapshot newses = read("newses");
        assertEquals(1, newses.getChildrenCount());
        DataSnapshot entry = newses.getChildren().iterator().next();
        // The key is the post time as year, month, day, hour, minute and second in fixed widths,
        // so keys sort in time order.
        assertTrue(entry.getKey(), entry.getKey().matches("\\d{4} \\d\\d \\d\\d \\d\\d \\d\\d \\d\\d"));
        assertEquals("Salam", entry.child(ME).getValue());
        // The input field is cleared after a successful post.
        assertEquals("", ((EditText) news.findViewById(R.id.etNews)).getText().toString());

        RecyclerView list = news.findViewById(R.id.rvNewses);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        // Measure and layout are needed before getChildAt can return a row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        // The row shows the poster's name followed by a dash separator, with the message text in
        // its own view.
        assertEquals("Ali Valiyev - ", ((TextView) row.findViewById(R.id.tvNameSurname)).getText().toString());
        assertEquals("Salam", ((TextView) row.findViewById(R.id.tvNews)).getText().toString());
        // the timestamp node of the server-time handshake is gone again
        for (DataSnapshot node : read("").getChildren()) assertFalse(node.getKey(), node.getKey().startsWith("-"));
    }

    @Test
    public void anEmptyMessageOrAGuestPostsNothing() {
        Dialog news = openNews();
        post(news, "");
        // An empty message opens no dialog, so the latest dialog is still the news dialog.
        assertSame(news, ShadowDialog.getLatestDialog());

        post(news, "Salam");
        // Without a signed-in user nothing is written, and a prompt asking the user to sign in is
        // shown instead.
        assertNull(value("newses"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Xəbər paylaşmaq üçün", ((TextView) prompt.findViewById(R.id.tvQuestion)).getText().toString());
    }

    @Test
    public void aClosedNewsDialogNoLongerFollowsTheNews() {
        putUser(ME, "Ali Valiyev", "+994 (50)-345-67-89", "pw", "25.00");
        MainActivity activity = start(MainActivity.class, new Intent(context(), MainActivity.class));
        advance(2000);
        activity.findViewById(R.id.ibNews).performClick();
        idle();
        Dialog closed = ShadowDialog.getLatestDialog();
        // Tapping clNewses closes the first dialog, and the second is cancelled the way a touch
        // outside would cancel it, so both dismissal paths are covered.
        closed.findViewById(R.id.clNewses).performClick();
        activity.findViewById(R.id.ibNews).performClick();
        idle();
        Dialog cancelled = ShadowDialog.getLatestDialog();
        cancelled.cancel(); // a touch outside
        idle();

        // A news item written after both dialogs are gone must reach neither of them; each keeps
        // its not-found image visible.
        put("newses/2024 05 06 10 00 00/" + ME, "Salam");
        assertEquals(View.VISIBLE, closed.findViewById(R.id.ibNotFound).getVisibility());
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.ibNotFound).getVisibility());
    }
}
