/*
 * Tests the Coins activity, started as HomePage starts it, with the coins extra and a signed-in
 * user. A local GreenMail SMTP server receives the payout mail, because startMailServer points
 * mail.smtp.host and mail.smtp.port at it. The tests cover the shown conversion, a successful
 * payout (mail, dialog, coins taken off, withdrawal record), a failed mail, refused input and back
 * navigation.
 */
package com.elnemex.talha.spinforcash;

import static com.elnemex.talha.spinforcash.HomePageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.mail.internet.MimeMessage;

@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    private GreenMail mailServer;

    @Before
    public void startMailServer() {
        // dynamicPort binds a free port, so the actual port must be read back from getSmtp() for
        // the properties below.
        mailServer = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        mailServer.start();
        // Creates a mailbox and login for this address, so that SMTP AUTH (which GMailSender turns
        // on) can succeed and the mail sent to it is kept.
        mailServer.setUser("payouts@mail.example", "payouts@mail.example", "YOUR_EMAIL_PASSWORD");
        // These must be set before any Coins starts, because GMailSender reads them only in its
        // constructor.
        System.setProperty("mail.smtp.host", mailServer.getSmtp().getBindTo());
        System.setProperty("mail.smtp.port", Integer.toString(mailServer.getSmtp().getPort()));
    }

    @After
    public void stopMailServer() {
        // The system properties stay set after stop; the next test's @Before overwrites them with
        // its own port.
        mailServer.stop();
    }

    /** Starts Coins as HomePage does, for a signed-in user. */
    private static Coins start(String uid, String coins) {
        // FirebaseAuth holds one current user for the whole process, so each test signs its own
        // uid in before the activity is built.
        FirebaseAuth.getInstance().signIn(uid, uid + "@mail.example");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Coins.class).putExtra("coins", coins);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // ready to click.
        return Robolectric.buildActivity(Coins.class, intent).setup().get();
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null ? null : (TextView) dialog.findViewById(R.id.title_of_dialog);
        // Gives null until a dialog with that title view is showing, which lets it serve as the
        // wait condition for idleUntil.
        return title == null || !dialog.isShowing() ? null : title.getText().toString();
    }

    /** Lets the main looper run the mail thread's results, for up to 10 seconds, until done. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms give the 10-second cap. The loop stops early once done holds; at the
        // cap it ends without error and leaves the asserts after it to fail.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Robolectric's main looper runs posted work only when idled, so without this the mail
            // thread's results would never reach the UI.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Object read(String path) {
        // A one-element array, because the anonymous listener cannot assign a local variable.
        final Object[] value = new Object[1];
        final DatabaseReference ref = FirebaseDatabase.getInstance().getReference(path);
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
                // Removing itself after the first value makes this a single read.
                ref.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The database posts the value to the main looper on add; without this idle, value[0]
        // would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    @Test
    public void showsCoinsAndTheirMoney() {
        Coins coins = start("counter", "120000");

        assertEquals("120000", text(coins.getWindow().getDecorView(), R.id.total_coins));
        // 120000 coins are shown as 60 Rs.
        assertEquals("60 Rs.", text(coins.getWindow().getDecorView(), R.id.equavalent_money));
    }

    @Test
    public void payoutMailsTheRequestAndTakesTheCoinsOff() throws Exception {
        Coins coins = start("payer", "120000");
        ((EditText) coins.findViewById(R.id.et_enterAccDetail)).setText("acct-7");
        coins.findViewById(R.id.btn_submit_payment).performClick();

        assertTrue(mailServer.waitForIncomingEmail(10000, 1));
        MimeMessage mail = mailServer.getReceivedMessages()[0];
        assertEquals("payouts@mail.example", mail.getAllRecipients()[0].toString());
        assertNull(mail.getHeader("Cc"));
        String body = GreenMailUtil.getBody(mail);
        for (String line : new String[] {"Email: payer@mail.example", "Amount: 60 Rs.", "Method: Paytm", "Account: acct-7", "ID: payer"}) {
            assertTrue(body, body.contains(line));
        }

        idleUntil(() -> dialogTitle() != null);
        assertEquals("Payment request sent.", dialogTitle());
        // Afterwards 100000 coins have come off, since 120000 becomes 20000, and the balance is
        // stored as a string.
        assertEquals("20000", read("users/payer/coins"));
        Map<?, ?> withdraws = (Map<?, ?>) read("walletWithdraws/payer");
        assertEquals(1, withdraws.size());
        // The withdrawal sits under a push key, and a single entry means one request was recorded.
        Map.Entry<?, ?> withdraw = withdraws.entrySet().iterator().next();
        Map<?, ?> fields = (Map<?, ?>) withdraw.getValue();
        // The entry stores its own push key as its id.
        assertEquals(withdraw.getKey(), fields.get("id"));
        assertEquals("60", fields.get("amount"));
        // The date is a three-letter month and a space-padded day, such as "Dec 05" or "Dec  5".
        assertTrue(fields.get("date").toString().matches("[A-Z][a-z]{2} [ 0-9][0-9]"));

        ((EditText) coins.findViewById(R.id.et_enterAccDetail)).setText("acct-7");
        coins.findViewById(R.id.btn_submit_payment).performClick();
        // The second request is refused: the activity now counts 20000 coins, fewer even than the
        // 30000 refused in the test below.
        assertEquals("Not enough coins", dialogTitle());
    }

    @Test
    public void failedMailIsReportedAndTakesNoCoins() throws Exception {
        // Stopping the server first makes the SMTP connection fail.
        mailServer.stop();
        Coins coins = start("unsent", "120000");
        ((EditText) coins.findViewById(R.id.et_enterAccDetail)).setText("acct-8");
        coins.findViewById(R.id.btn_submit_payment).performClick();

        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error while sending request", ShadowToast.getTextOfLatestToast());
        // Whatever dialog was opened last is no longer showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // null means no coins node was ever written for this user, so nothing was taken off.
        assertNull(read("users/unsent/coins"));
    }

    @Test
    public void refusesTooFewCoinsAndAnEmptyAccount() {
        // 30000 coins are refused with a dialog even though the account field is empty, so the
        // coin check comes before the account check.
        start("poor", "30000").findViewById(R.id.btn_submit_payment).performClick();
        assertEquals("Not enough coins", dialogTitle());

        Coins rich = start("rich", "120000");
        rich.findViewById(R.id.btn_submit_payment).performClick();
        // With enough coins, an empty account field gets an inline error instead.
        assertEquals("Required", ((EditText) rich.findViewById(R.id.et_enterAccDetail)).getError().toString());

        // Neither refusal sent mail: nothing arrives within half a second.
        assertFalse(mailServer.waitForIncomingEmail(500, 1));
    }

    @Test
    public void backImageAndTextGoHome() {
        Coins coins = start("back", "0");
        for (int id : new int[] {R.id.btn_back, R.id.btn_back_text}) {
            coins.findViewById(id).performClick();
            // getNextStartedActivity consumes each intent, so each click is checked on its own.
            assertEquals(HomePage.class.getName(), shadowOf(coins).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
