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
import com.elnemex.talha.spinforcash.AdapterWalletWithdraw;
import com.elnemex.talha.spinforcash.R;
import com.elnemex.talha.spinforcash.classes.walletWithdraw;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the signed-in user's withdrawal history, read once from "walletWithdraws/<uid>" and listed
 * newest first.
 */
public class WalletWithdraw extends Fragment {

    private FirebaseAuth firebaseAuth;
    DatabaseReference databaseReference;
    ProgressDialog progressDialog;
    ValueEventListener listener;

    /**
     * Static, shared across instances of this fragment.
     */
    private static ListView withdrawsLv; //Main listview

    //To hold entries into listview
    private static ArrayList<walletWithdraw> withdraws = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_wallet_withdraw, container, false);
        withdrawsLv = v.findViewById(R.id.wallet_withdraw_lv);

        firebaseAuth=FirebaseAuth.getInstance();
        // Requires a signed-in user; a null getCurrentUser() throws here.
        databaseReference = FirebaseDatabase.getInstance().getReference("walletWithdraws").child(firebaseAuth.getCurrentUser().getUid().toString());

        //Get the data
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(true);
        progressDialog.show();
        databaseReference.addValueEventListener(listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                //To clear the values (Only allow one iteration)
                withdraws.clear();

                // Each child needs id, date and amount (in Rs.); a missing field throws on
                // toString().
                for(DataSnapshot withdraw : dataSnapshot.getChildren()){
                    String id = withdraw.child("id").getValue().toString();
                    String date = withdraw.child("date").getValue().toString();
                    String amount = withdraw.child("amount").getValue().toString();
                    withdraws.add(new walletWithdraw(id, date, amount));
                }

                // Removing the listener after one snapshot makes this a single read; new
                // withdrawals show only after the view is recreated.
                databaseReference.removeEventListener(this);
                progressDialog.dismiss();// To remove loading

                // Reversed so the latest withdrawal, last in key order, appears first.
                Collections.reverse(withdraws);// To show the last withdrawals first (on top)
                withdrawsLv.setAdapter(new AdapterWalletWithdraw(getActivity(), withdraws)); //Show listview
            }
            @Override
            public void onCancelled(DatabaseError err) {  //If error then just get out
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
