/*
 * Feeds a list view with one row per walletWithdraw, using the same row layout as the earnings
 * adapter. Each row shows a fixed label, the entry's date, and its amount followed by " Rs.".
 * getCount returns the list size, and getView inflates a new row for each position it is asked
 * for.
 */
package com.elnemex.talha.spinforcash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnemex.talha.spinforcash.classes.walletWithdraw;

import java.util.ArrayList;

public class AdapterWalletWithdraw extends BaseAdapter {

    // Declare Variables
    Context context;
    ArrayList<walletWithdraw> walletWithdraws;
    private static LayoutInflater inflater=null;

    public AdapterWalletWithdraw(Context c, ArrayList<walletWithdraw> withdrawList) {

        // Copy constructor parameters into instance variables
        context = c;
        // Holds the same list object the caller passed, not a copy.
        walletWithdraws = withdrawList;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public class Holder
    {
        TextView amount_tv;
        TextView date_tv;
        TextView type_tv;
    }

    @Override
    public int getCount() {
            return walletWithdraws.size();

    }

    @Override
    public Object getItem(int position) {
        // Returns the position number itself, not the walletWithdraw at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder=new Holder();
        View rowView;

        // Each call inflates its own row with no parent attached; convertView is not reused.
        rowView = inflater.inflate(R.layout.row, null);
        holder.amount_tv=rowView.findViewById(R.id.row3);
        holder.date_tv=rowView.findViewById(R.id.row2);
        holder.type_tv=rowView.findViewById(R.id.row1);

        // The type column gets a constant label here instead of a value taken from the entry.
        holder.type_tv.setText("Withdrawn money");
        holder.date_tv.setText(walletWithdraws.get(position).date);
        // An amount of 30 displays as "30 Rs.".
        holder.amount_tv.setText(walletWithdraws.get(position).amount+" Rs.");

        return rowView;
    }


}
