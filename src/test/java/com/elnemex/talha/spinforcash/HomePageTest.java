/*
 * Tests HomePage against the process-wide in-memory database, with data written through ref()
 * before the activity starts, so listeners hear it when they attach. The tests check the coin
 * display and its hand-off to Coins, the "0" default and the wallet fragments' newest-first rows.
 * A final test checks that a WalletEarning removed before its data is delivered does not crash.
 */
package com.elnemex.talha.spinforcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnemex.talha.spinforcash.Fragments.WalletEarning;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private static HomePage start(String uid) {
        FirebaseAuth.getInstance().signIn(uid, uid + "@mail.example");
        // Sign-in must come first, because HomePage reads the uid in onCreate, which setup() runs.
        return Robolectric.buildActivity(HomePage.class).setup().get();
    }

    private static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /** The list that a wallet fragment shows: as the root of a <fragment> tag it loses its own id. */
    private static ListView list(HomePage home, String fragment) {
        return (ListView) home.getSupportFragmentManager().findFragmentByTag(fragment).getView();
    }

    /** The row texts (row1, row2, row3) that the list's adapter shows at a position. */
    static String[] row(ListView list, int position) {
        // A null convertView gives a freshly built row for each position.
        View row = list.getAdapter().getView(position, null, list);
        return new String[] {text(row, R.id.row1), text(row, R.id.row2), text(row, R.id.row3)};
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCoinsAndOpensCoinsWithThem() {
        // Written before start, so the value listener that HomePage attaches hears 75000 as soon
        // as it is added.
        ref("users").child("home").child("coins").setValue("75000");
        HomePage home = start("home");

        assertEquals("75000", text(home.getWindow().getDecorView(), R.id.total_coins));
        // Both level fragments declared in the layout are attached and visible.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("level1").isVisible());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("level2").isVisible());

        home.findViewById(R.id.btn_coins).performClick();
        Intent coins = shadowOf(home).getNextStartedActivity();
        assertEquals(Coins.class.getName(), coins.getComponent().getClassName());
        // The count reaches Coins as the "coins" extra and is still a string.
        assertEquals("75000", coins.getStringExtra("coins"));
    }

    @Test
    public void userWithoutCoinsHasNone() {
        // This uid has no coins node, so HomePage's initial "0" is what gets passed on.
        HomePage home = start("newcomer");

        home.findViewById(R.id.btn_coins).performClick();
        assertEquals("0", shadowOf(home).getNextStartedActivity().getStringExtra("coins"));
    }

    @Test
    public void earningsListNewestFirst() {
        DatabaseReference earnings = ref("walletEarning").child("earner");
        // These are written oldest first, and the list must show them in reverse order.
        String[][] written = {{"Spin", "Dec 01", "100"}, {"Video", "Dec 02", "250"}, {"Bonus", "Dec 03", "500"}};
        for (String[] earning : written) {
            // Each push key sorts after the earlier ones, so the entries are stored in write
            // order.
            DatabaseReference entry = earnings.push();
            // Each entry stores its own key as its id, the same shape CoinsTest expects of
            // withdrawals.
            entry.child("id").setValue(entry.getKey());
            entry.child("type").setValue(earning[0]);
            entry.child("date").setValue(earning[1]);
            entry.child("coins").setValue(earning[2]);
        }
        ListView list = list(start("earner"), "wallet_earning");

        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Row i must match written[2 - i]: for example, row 0 is "Bonus|Dec 03|500", the last
            // one written.
            assertEquals(String.join("|", written[2 - i]), String.join("|", row(list, i)));
        }
    }

    @Test
    public void withdrawalsListNewestFirst() {
        DatabaseReference withdraws = ref("walletWithdraws").child("withdrawer");
        for (String[] withdraw : new String[][] {{"Nov 30", "30"}, {"Dec 05", "60"}}) {
            DatabaseReference entry = withdraws.push();
            entry.child("id").setValue(entry.getKey());
            entry.child("date").setValue(withdraw[0]);
            entry.child("amount").setValue(withdraw[1]);
        }
        ListView list = list(start("withdrawer"), "wallet_withdraw");

        assertEquals(2, list.getAdapter().getCount());
        // A withdrawal row shows a fixed label, the date, and the amount with " Rs." appended.
        assertEquals("Withdrawn money|Dec 05|60 Rs.", String.join("|", row(list, 0)));
        assertEquals("Withdrawn money|Nov 30|30 Rs.", String.join("|", row(list, 1)));
    }

    @Test
    public void earningsArrivingAfterTheListIsGoneAreDropped() {
        FragmentManager fragments = start("leaver").getSupportFragmentManager();
        WalletEarning earning = new WalletEarning();
        fragments.beginTransaction().add(earning, "late").commitNow();
        // The fragment is removed before the looper has run, so any data it asked for arrives
        // after it is gone. The test passes if the idle below throws nothing.
        fragments.beginTransaction().remove(earning).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
