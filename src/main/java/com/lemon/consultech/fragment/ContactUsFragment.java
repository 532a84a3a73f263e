/*
 * Shows four office buttons and, when one is tapped, opens WebViewActivity with that office's URL
 * in the "url" extra. onCreateView inflates the layout. onActivityCreated runs once getView() is
 * set; it binds the buttons and makes this fragment their single click listener. onResume writes
 * the screen title into MainActivity's static toolbar text view each time the fragment returns.
 */
package com.lemon.consultech.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lemon.consultech.R;
import com.lemon.consultech.activity.MainActivity;
import com.lemon.consultech.activity.WebViewActivity;

public class ContactUsFragment extends Fragment implements View.OnClickListener {

    /**
     * Bound once in onActivityCreated; all four share this fragment's onClick.
     */
    TextView btnIndia,btnBelgium,btnDubai,btnHK;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_contact_us, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btnIndia=getView().findViewById(R.id.btnIndia);
        btnDubai=getView().findViewById(R.id.btnDubai);
        btnHK=getView().findViewById(R.id.btnHK);
        btnBelgium=getView().findViewById(R.id.btnBelgium);

        btnIndia.setOnClickListener(this);
        btnDubai.setOnClickListener(this);
        btnHK.setOnClickListener(this);
        btnBelgium.setOnClickListener(this);

    }



    @Override
    public void onResume() {
        super.onResume();
        MainActivity.tvtool.setText("Contact Us");
    }



    @Override
    public void onClick(View view) {
        Intent intent=new Intent(getActivity(), WebViewActivity.class);
        // The clicked view's id picks the URL; only these four views are registered, so one case
        // always matches before the activity starts.
        switch (view.getId()){

            case R.id.btnBelgium:
                intent.putExtra("url","http://www.belgium.consultancy.example");
                break;

            case R.id.btnDubai:
                intent.putExtra("url","http://www.dubai.consultancy.example");
                break;

            case R.id.btnHK:
                intent.putExtra("url","http://www.hk.consultancy.example");
                break;

            case R.id.btnIndia:
                intent.putExtra("url","http://www.india.consultancy.example");
                break;
        }
        startActivity(intent);
    }

}
