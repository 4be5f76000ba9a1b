/*
 * Fragment that shows the third intro page's layout.
 */
package com.zennotec.intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennotec.R;

public class Intro_3 extends Fragment {
    public Intro_3() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated unattached, because the fragment manager adds the view to the
        // container.
        return inflater.inflate(R.layout.fragment_intro_3, container, false);
    }
}
