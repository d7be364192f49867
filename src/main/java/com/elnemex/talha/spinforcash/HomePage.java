/*
 * Shows the signed-in user's coin count from users/<uid>/coins and keeps it current through a
 * value listener. Pressing the coins button opens Coins and passes it the latest count as a
 * string.
 */
package com.elnemex.talha.spinforcash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * The app's start: the signed-in user's coins, the way to cash them in, and the level and wallet
 * fragments declared in its layout.
 */
public class HomePage extends AppCompatActivity {

    private TextView coins;
    private Button btnCoins;
    private String total_coins = "0"; // a user without a coins node has none

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        coins = findViewById(R.id.total_coins);
        btnCoins = findViewById(R.id.btn_coins);
        coins.setText(total_coins);

        // Needs a signed-in user: if getCurrentUser() returned null, getUid() would throw before
        // any listener is attached.
        String currentUser = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The listener hears the node's value once when attached and again after each change. It
        // is never removed here, so it keeps updating the text for as long as it is registered.
        FirebaseDatabase.getInstance().getReference("users").child(currentUser).child("coins").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node leaves the previous value in place, so a user who has never had
                // coins keeps showing "0".
                if (dataSnapshot.getValue() != null) {
                    total_coins = dataSnapshot.getValue().toString();
                    coins.setText(total_coins);
                }
            }

            @Override
            public void onCancelled(DatabaseError err) {
            }
        });

        btnCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HomePage.this, Coins.class);
                // Passes the value last heard; before the first callback runs, this is still "0".
                i.putExtra("coins", total_coins);
                startActivity(i);
            }
        });
    }
}
