/*
 * Requests the event list from the server as soon as the fragment's activity exists. When a usable
 * answer arrives, it attaches an UpcomingEventsAdapter to the RecyclerView. Until then the list
 * stays empty, and a failed call leaves it empty without any message.
 */
package com.lemon.consultech.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.consultech.R;
import com.lemon.consultech.activity.MainActivity;
import com.lemon.consultech.adapter.UpcomingEventsAdapter;
import com.lemon.consultech.model.AdvertiseResponse;
import com.lemon.consultech.retrofit.ServerClassLtpl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the server's upcoming events; tapping one opens EventDetailActivity.
 */
public class UpcomingEventFragment extends Fragment {

    RecyclerView rvEvents;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upcoming_event, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvEvents = getView().findViewById(R.id.rvEvents);
        ServerClassLtpl.getService().getAdvertiseEvent().enqueue(new Callback<AdvertiseResponse>() {
            @Override
            public void onResponse(Call<AdvertiseResponse> call, Response<AdvertiseResponse> response) {
                // All three checks are needed: a non-success status gives a null body, a false Key
                // marks a refused answer, and Gson leaves ValueNew null when the JSON lacks it.
                if (response.body() != null && response.body().getKey() && response.body().getValueNew() != null) {
                    // Retrofit runs this callback on the main thread on Android, so the view can
                    // be updated directly.
                    rvEvents.setAdapter(new UpcomingEventsAdapter(response.body().getValueNew(), getActivity()));
                }
            }

            // Failures are dropped; no dialog or retry follows.
            @Override
            public void onFailure(Call<AdvertiseResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retitles the shared toolbar each time this section comes to the front, including after
        // back navigation.
        MainActivity.tvtool.setText("Upcoming Events");
    }
}
