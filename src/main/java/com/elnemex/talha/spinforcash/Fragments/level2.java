/*
 * Shows the fragment_level2 layout and nothing else: onCreateView inflates it without attaching it
 * to the container, so the fragment manager adds the returned view.
 */
package com.elnemex.talha.spinforcash.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnemex.talha.spinforcash.R;

public class level2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_level2, container, false);
        return v;
    }

}
