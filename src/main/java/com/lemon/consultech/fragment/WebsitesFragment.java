/*
 * Shows site names from one string array and, on a tap, opens WebViewActivity with the address at
 * the same index of a second array. The two arrays must therefore match in length and order.
 */
package com.lemon.consultech.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lemon.consultech.R;
import com.lemon.consultech.activity.MainActivity;
import com.lemon.consultech.activity.WebViewActivity;

/**
 * Lists the group's websites; tapping one opens it in WebViewActivity.
 */
public class WebsitesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_websites, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read once and captured by the listener. The tapped position indexes this array directly,
        // so a name without a matching URL would throw ArrayIndexOutOfBoundsException.
        final String[] urls = getResources().getStringArray(R.array.website_urls);
        ListView lvWebsites = getView().findViewById(R.id.lvWebsites);
        lvWebsites.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.website_names)));
        lvWebsites.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // For example, tapping the third name (position 2) passes the third URL, which
            // WebViewActivity loads as given.
            intent.putExtra("url", urls[position]);
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared toolbar title whenever this list is shown again.
        MainActivity.tvtool.setText("Group Websites");
    }
}
