package com.zennotec.activities;

import android.os.Bundle;

import com.zennotec.Pdf_reader.AssetOnSDActivity;
import com.zennotec.R;

/**
 * The objective test paper (ObjectiveTestAdapter's Start): the bundled PDF, copied to storage and
 * shown by AssetOnSDActivity.
 */
public class Test2 extends AssetOnSDActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.scr_objective_test);
    }
}
