/*
 * Supplies one list row per User from the given list, showing name, phone, email and coin count.
 * The constructor keeps the list and fetches a layout inflater. getCount reports the list size,
 * and getView builds a fresh row for the requested position and fills its four text views from
 * that user.
 */
package com.elnemex.talha.spinforcash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnemex.talha.spinforcash.classes.User;

import java.util.ArrayList;

public class AdapterUsers extends BaseAdapter {

    // Declare Variables
    Context context;
    /**
     * Holds the same list object the caller passed, not a copy.
     */
    ArrayList<User> users;
    /**
     * Static, so each new adapter's constructor replaces the inflater shared by every instance of
     * this class.
     */
    private static LayoutInflater inflater=null;

    public AdapterUsers(Context c, ArrayList<User> userList) {

        // Copy constructor parameters into instance variables
        context = c;
        users = userList;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public class Holder
    {
        TextView name_tv;
        TextView phone_tv;
        TextView coins_tv;
        TextView email_tv;

    }

    @Override
    public int getCount() {
            return users.size();

    }

    @Override
    public Object getItem(int position) {
        // Returns the position number itself, not the User stored there.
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

        // Each call inflates its own user_item row with no parent attached; convertView is not
        // reused.
        rowView = inflater.inflate(R.layout.user_item, null);
        holder.name_tv=rowView.findViewById(R.id.user_name);
        holder.phone_tv=rowView.findViewById(R.id.user_phone);
        holder.email_tv=rowView.findViewById(R.id.user_email);
        holder.coins_tv=rowView.findViewById(R.id.user_coins);

        holder.name_tv.setText(users.get(position).name);
        // Phone and email get a label in front and coins a word after, so a coins value of 120
        // shows as "120 Coins".
        holder.phone_tv.setText("Phone: "+users.get(position).phone);
        holder.coins_tv.setText(users.get(position).coins+" Coins");
        holder.email_tv.setText("Email: "+users.get(position).email);

        return rowView;
    }


}
