/*
 * Fragment that shows the second intro page's layout.
 */
package com.zennotec.intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennotec.R;

public class Intro_2 extends Fragment {
    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public Intro_2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_intro_2, container, false);
    }
}
