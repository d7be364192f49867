/*
 * Lets the signed-in user turn a coin balance into a cash payout request. onCreate reads the
 * balance passed in the intent, converts it to rupees in whole blocks of 50000 coins, and wires up
 * the submit and back buttons. A submit with at least 20 Rs. and a filled account field sends an
 * email on a background thread. On success, updateCoins deducts the converted coins under users,
 * updates the screen, shows a confirmation and records the withdrawal under walletWithdraws. The
 * static method and acc_No fields carry the form values from the click handler to the email
 * thread.
 */
package com.elnemex.talha.spinforcash;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.elnemex.talha.spinforcash.classes.GMailSender;

import java.util.Date;

public class Coins extends AppCompatActivity {

    private ImageButton imgBtn;
    private TextView tv_eMoney,coins;
    private FirebaseAuth firebaseAuth;
    private DatabaseReference databaseReference;
    private EditText acc_detail;
    /**
     * The balance parsed from the intent, lowered by updateCoins after a successful request.
     */
    private int total_coins;
    /**
     * The rupee value of total_coins, computed in onCreate and set to 0 after a completed payout.
     */
    private int money;
    private RadioGroup rGroup;
    private static String method;
    private static String acc_No;
    private Button submit;
    /**
     * UID of the signed-in user, used as the key under walletWithdraws and included in the email
     * body.
     */
    private static String currentUser;
    /**
     * Shown from submit until the error path or updateWithdraw dismisses it.
     */
    private ProgressDialog progressDialog;
    private String recipient = "payouts@mail.example";
    private TextView txtBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coins);

        imgBtn=findViewById(R.id.btn_back);
        tv_eMoney=findViewById(R.id.equavalent_money);
        coins=findViewById(R.id.total_coins);
        submit=findViewById(R.id.btn_submit_payment);
        acc_detail=findViewById(R.id.et_enterAccDetail);
        rGroup=findViewById(R.id.radio_group);

        databaseReference= FirebaseDatabase.getInstance().getReference("users");
        firebaseAuth=FirebaseAuth.getInstance();
        // getUid is called directly on getCurrentUser, so the screen needs a signed-in user.
        currentUser=firebaseAuth.getCurrentUser().getUid().toString();

        final RadioButton rb_paytm=findViewById(R.id.rb_paytm);
        rb_paytm.setChecked(true);

        progressDialog=new ProgressDialog(Coins.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        // The "coins" extra must be a digit string, because parseInt below throws on anything
        // else.
        String t_coins= getIntent().getExtras().getString("coins");
        coins.setText(t_coins);

        total_coins= Integer.parseInt(t_coins);
        // 50000 coins are worth 30 Rs.
        money=30*(total_coins/50000);

        tv_eMoney.setText(Integer.toString(money)+" Rs.");

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Because money moves in steps of 30, the 20 Rs. minimum means at least one full
                // block of 50000 coins.
                if(money >=20) {

                    acc_No = acc_detail.getText().toString();

                    if(TextUtils.isEmpty(acc_No)){
                        acc_detail.setError("Required");
                    }
                    else{
                        // rb_paytm is checked in onCreate, so the group has a selected button to
                        // read here.
                        RadioButton checkedRadioButton = rGroup.findViewById(rGroup.getCheckedRadioButtonId());
                        method = checkedRadioButton.getText().toString();
                        progressDialog.show();
                        // The progress dialog is shown before the thread starts and is dismissed
                        // either in the error handler or in updateWithdraw.
                        sendEmail();
                    }

                }

                else{
                    showNotEnoughCashDialog();
                }

            }
        });
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent i = new Intent(getApplicationContext(), HomePage.class);
                    // With CLEAR_TOP, an existing HomePage on the back stack is brought forward
                    // and the activities above it, this one included, are finished.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
            }
        });

        txtBtn = findViewById(R.id.btn_back_text);
        txtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), HomePage.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }

    /**
     * Shown when the balance converts to less than 20 Rs. It reuses the no_video layout with its
     * own title and message.
     */
    private void showNotEnoughCashDialog(){

        final Dialog dialog= new Dialog(Coins.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.no_video);
        TextView error=dialog.findViewById(R.id.title_of_dialog);
        TextView msg= dialog.findViewById(R.id.tv_no_video);
        error.setText("Not enough coins");
        msg.setText("You must have at least 50000 coins to get 30 Rs.");
        Button dialogButton = dialog.findViewById(R.id.btn_ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private void sendEmail(){

        // Sending runs off the main thread because Android throws NetworkOnMainThreadException for
        // network work on the UI thread.
        Thread thread=new Thread(){
            @Override
            public void run(){

                GMailSender sender= new GMailSender(recipient,"YOUR_EMAIL_PASSWORD");

                try{

                    Date date=new Date();
                    // The body carries the account email, rupee amount, chosen method, entered
                    // account, current time and UID, each separated by a blank line.
                    sender.sendMail("New Spin For Cash Payment Request","" +
                                    "Email: "+firebaseAuth.getCurrentUser().getEmail().toString()
                                    + "\n\n" + "Amount: "+Integer.toString(money)+" Rs."
                                    + "\n\n"+ "Method: "+ method
                                    + "\n\n" + "Account: "+ acc_No
                                    + "\n\n" + "Date: " + date.toString()
                                    + " \n\n" +"ID: " + currentUser
                            ,recipient, recipient,"");


                    // Runs only if sendMail returns without throwing; the screen changes happen
                    // later, inside the Firebase completion listener.
                    updateCoins();

                }
                catch (Exception e){
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(Coins.this,"Error while sending request",Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        };
        thread.start();

    }

    private void updateCoins(){

        // Removes exactly the converted coins: money 60 gives 60/30*50000 = 100000, so 120000
        // coins leaves 20000.
        total_coins=total_coins-(money/30*50000);

        String id=firebaseAuth.getCurrentUser().getUid().toString();
        // The balance is stored as a string at users/<uid>/coins, and the listener updates the
        // screen once the write completes.
        databaseReference.child(id).child("coins").setValue(Integer.toString(total_coins)).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

                tv_eMoney.setText("0");
                coins.setText(Integer.toString(total_coins));
                acc_detail.setText("");
                showEmailDialog();
                // Must run before money is reset on the next line, because it writes money as the
                // withdrawn amount.
                updateWithdraw();
                money=0;

            }
        });

    }

    private void updateWithdraw(){

        Date date=new Date();

        String id;
        DatabaseReference databaseReference= FirebaseDatabase.getInstance().getReference("walletWithdraws").child(currentUser);


        // push() creates a new unique child key, and the entry also stores that key in its own id
        // field.
        id = databaseReference.push().getKey();
        databaseReference.child(id).child("id").setValue(id);



        databaseReference.child(id).child("amount").setValue(Integer.toString(money));
        // Characters 4 to 9 of Date.toString() form the month-and-day part of its default format.
        databaseReference.child(id).child("date").setValue(date.toString().substring(4,10));


        // Dismissed as soon as the writes are issued, without waiting for them to finish.
        progressDialog.dismiss();



    }
    /**
     * The success confirmation reuses the no_video layout, with a green OK button to set it apart
     * from the error dialog.
     */
    private void showEmailDialog(){

        final Dialog dialog= new Dialog(Coins.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.no_video);
        TextView error=dialog.findViewById(R.id.title_of_dialog);
        TextView msg= dialog.findViewById(R.id.tv_no_video);
        error.setText("Payment request sent.");
        msg.setText("Payment request has been sent. You'll recieve your money within 48 hours.");
        Button dialogButton = dialog.findViewById(R.id.btn_ok);
        dialogButton.setBackgroundColor(Color.parseColor("#53A137"));
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

}
