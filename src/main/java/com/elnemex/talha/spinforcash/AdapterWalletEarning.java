/*
 * Feeds a list view with one row per walletEarning, showing the entry's type, date and amount as
 * stored. The constructor keeps the list and obtains a layout inflater. getCount gives the list
 * size, and getView inflates a fresh row layout and copies the three fields into it.
 */
package com.elnemex.talha.spinforcash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnemex.talha.spinforcash.classes.walletEarning;

import java.util.ArrayList;

public class AdapterWalletEarning extends BaseAdapter {

    // Declare Variables
    Context context;
    ArrayList<walletEarning> walletEarnings;
    private static LayoutInflater inflater=null;

    public AdapterWalletEarning(Context c, ArrayList<walletEarning> earningList) {

        // Copy constructor parameters into instance variables
        context = c;
        // Holds the same list object the caller passed, not a copy.
        walletEarnings = earningList;

        // The inflater field is static, so this call replaces it for every instance of the class.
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
            return walletEarnings.size();

    }

    @Override
    public Object getItem(int position) {
        // Returns the position number itself, not the walletEarning at that position.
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

        // In the shared row layout, row1 holds the type, row2 the date and row3 the amount, the
        // same mapping the withdraw adapter uses.
        rowView = inflater.inflate(R.layout.row, null);
        holder.amount_tv=rowView.findViewById(R.id.row3);
        holder.date_tv=rowView.findViewById(R.id.row2);
        holder.type_tv=rowView.findViewById(R.id.row1);

        holder.type_tv.setText(walletEarnings.get(position).type);
        holder.date_tv.setText(walletEarnings.get(position).date);
        // The amount is shown exactly as stored, with no unit appended.
        holder.amount_tv.setText(walletEarnings.get(position).amount);

        return rowView;
    }


}
