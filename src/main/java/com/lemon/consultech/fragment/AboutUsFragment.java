/*
 * Inflates a fixed layout with no logic of its own; its only behaviour is retitling the shared
 * toolbar.
 */
package com.lemon.consultech.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lemon.consultech.R;
import com.lemon.consultech.activity.MainActivity;

/**
 * Shows the consultancy's about text.
 */
public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume so the title is restored each time this fragment returns to the front.
        // It relies on MainActivity having set its static tvtool first.
        MainActivity.tvtool.setText("About Us");
    }
}
