/*
 * Checks that AdapterUsers, set on a ListView, gives one row per User and fills each row's name,
 * phone, coins and email views with formatted text.
 */
package com.elnemex.talha.spinforcash;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.elnemex.talha.spinforcash.classes.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdapterUsersTest {

    @Test
    public void listShowsEachUser() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new AdapterUsers(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(
                new User("u1", "Asma", "asma@mail.example", "0300-1111111", "1500"),
                new User("u2", "Bilal", "bilal@mail.example", "0300-2222222", "70")))));

        assertEquals(2, list.getAdapter().getCount());
        // A null convertView asks the adapter for a new row rather than a recycled one, so each
        // position is checked on its own view.
        assertEquals("Asma", HomePageTest.text(list.getAdapter().getView(0, null, list), R.id.user_name));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Bilal", HomePageTest.text(second, R.id.user_name));
        // Phone and email get a label prefix and coins a suffix ("70" becomes "70 Coins"), while
        // the name is shown bare.
        assertEquals("Phone: 0300-2222222", HomePageTest.text(second, R.id.user_phone));
        assertEquals("70 Coins", HomePageTest.text(second, R.id.user_coins));
        assertEquals("Email: bilal@mail.example", HomePageTest.text(second, R.id.user_email));
    }
}
