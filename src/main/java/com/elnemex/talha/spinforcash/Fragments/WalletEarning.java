/*
 * Loads the signed-in user's earning records from the Firebase Realtime Database path
 * walletEarning/<uid> and lists them in reverse of the snapshot's child order. onCreateView
 * inflates the layout, shows a cancelable loading dialog and attaches one value listener. The
 * first snapshot rebuilds the static list, detaches the listener, dismisses the dialog and sets an
 * AdapterWalletEarning on the ListView. onDestroyView detaches the same listener in case no
 * snapshot has arrived yet.
 */
package com.elnemex.talha.spinforcash.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elnemex.talha.spinforcash.AdapterWalletEarning;
import com.elnemex.talha.spinforcash.R;
import com.elnemex.talha.spinforcash.classes.walletEarning;

import java.util.ArrayList;
import java.util.Collections;

public class WalletEarning extends Fragment {

    private FirebaseAuth firebaseAuth;
    DatabaseReference databaseReference;
    ProgressDialog progressDialog;
    ValueEventListener listener;
    /**
     * Static, so the list view and the entry list are shared by every instance of this fragment,
     * and each new snapshot overwrites what an earlier view showed.
     */
    private static ListView earningsLv; //Main listview

    //To hold entries into listview
    private static ArrayList<walletEarning> earnings = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_wallet_earning, container, false);
        earningsLv = v.findViewById(R.id.wallet_earning_lv);

        firebaseAuth=FirebaseAuth.getInstance();
        // Requires a signed-in user, because getCurrentUser() is dereferenced directly; each
        // user's entries sit under their own uid key.
        databaseReference = FirebaseDatabase.getInstance().getReference("walletEarning").child(firebaseAuth.getCurrentUser().getUid().toString());

        //Get the data
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(true);
        progressDialog.show();
        // The listener is kept in a field so that onDestroyView can remove the same object that
        // was added here.
        databaseReference.addValueEventListener(listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                //To clear the values (Only allow one iteration)
                earnings.clear();
                // Each child needs id, type, date and coins, because a missing field makes
                // getValue() null and toString() then throws.
                for(DataSnapshot earn : dataSnapshot.getChildren()){
                    String id = earn.child("id").getValue().toString();
                    String type = earn.child("type").getValue().toString();
                    String date = earn.child("date").getValue().toString();
                    String coins = earn.child("coins").getValue().toString();
                    // The database's coins value is stored in the entry's amount field.
                    earnings.add(new walletEarning(id, type, date, coins));
                }

                // Detaching after the first callback turns the live listener into a one-time read,
                // so later database changes do not refresh the list.
                databaseReference.removeEventListener(this);
                progressDialog.dismiss();// To remove loading

                // Reversal runs after the list is filled: children read as A, B, C are shown as C,
                // B, A.
                Collections.reverse(earnings);// To show the last earnings first (on top)
                earningsLv.setAdapter(new AdapterWalletEarning(getActivity(), earnings)); //Show listview
            }
            @Override
            public void onCancelled(DatabaseError err) {  //If error then just get out
                // Errors only show a toast and close the dialog, so the list view keeps no
                // adapter.
                Toast.makeText(getActivity(),"Error while loading",Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }

        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A snapshot that comes after the view is gone has no activity to show it in.
        databaseReference.removeEventListener(listener);
    }

}
