/*
 * Checks the contacts tab over a fixed set of device contacts. It covers listing order, listing a
 * contact once, search by name and number, and the side-bar jump to a letter.
 */
package com.selvotec.whoiscaller;

import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvotec.whoiscaller.layout.contact.ContactFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.selvotec.whoiscaller.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab of the start screen, over the device's contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void listsSearchesAndJumpsToLetter() throws Exception {
        // The columns are number, name, row id, contact id and has-phone flag.
        DeviceProvider contacts = DeviceProvider.register(ContactsContract.AUTHORITY, "data1", "display_name", "_id", "contact_id", "has_phone_number");
        // Twenty Abe and twenty Dan contacts, numbered 10 to 29, make the list long enough that
        // the jump has to scroll.
        for (int i = 10; i < 30; i++) {
            contacts.add("01" + i, "Abe " + i, i, i, 1).add("02" + i, "Dan " + i, i, i, 1);
        }
        // Carol's two rows share contact id 2 and spell one number two ways, yet she is listed
        // once. That gives 40 + 1 + 1 = 42 entries, sorted as Abe at 0 to 19, Bob at 20, Carol at
        // 21 and Dan at 22 to 41.
        contacts.add("0177-123", "Carol", 2, 2, 1).add("0177123", "Carol", 3, 2, 1).add("0155", "Bob", 1, 1, 1);

        // The start screen created a second time still lists each contact once.
        Robolectric.setupActivity(StartScreenActivity.class);
        final View tab = Screens.fragment(Robolectric.setupActivity(StartScreenActivity.class), ContactFragment.class).getView();
        final RecyclerView list = tab.findViewById(R.id.rv_contacts);
        assertEquals(42, list.getAdapter().getItemCount());
        assertEquals("Bob", name(list, 20));
        assertEquals("Carol", name(list, 21));

        View sideBar = tab.findViewById(R.id.side_bar);
        // 2.5/27 of the bar's height is the middle of the third of 27 equal slots. The expected
        // jump lands on row 21, Carol, the first name under C.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, sideBar.getHeight() * 2.5f / 27, 0));
        // The 100 ms gives the scroll time to run before the first visible row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(21, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        EditText search = tab.findViewById(R.id.editText);
        search.setText("cAR");
        // The query is mixed case and still finds Carol. The filtered list arrives later, so the
        // test polls with waitFor.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Carol", name(list, 0));
        // 155 matches only Bob's number, so the search covers numbers as well as names.
        search.setText("155");
        waitFor(() -> list.getAdapter().getItemCount() == 1 && "Bob".equals(name(list, 0)));
        search.setText("");
        // Clearing the search brings back all 42 entries.
        waitFor(() -> list.getAdapter().getItemCount() == 42);
    }

    /**
     * Binds a fresh holder at the given position, so a row can be read without scrolling it onto
     * the screen.
     */
    private static String name(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString();
    }
}
