/*
 * Collects a name, mobile number, email and remark and submits them as a RequestFeedback through
 * saveFeedback. The fields and the submit listener are bound in onActivityCreated. A tap trims the
 * four inputs and stops with a toast at the first failed check; otherwise it shows the progress
 * dialog and enqueues the request. A successful reply shows the server's message in a
 * single-button dialog and clears the form, and a failed call shows an error dialog. In both cases
 * the dialog is dismissed while the fragment is still attached.
 */
package com.lemon.consultech.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lemon.consultech.R;
import com.lemon.consultech.activity.MainActivity;
import com.lemon.consultech.model.LoginResponse;
import com.lemon.consultech.model.RequestFeedback;
import com.lemon.consultech.retrofit.LTPLServer;
import com.lemon.consultech.retrofit.ServerClassLtpl;
import com.lemon.consultech.util.CustomProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class FeedbackFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    Button btnSubmit;
    EditText etName,etEmail,etContact,etRemark;
    private OnFragmentInteractionListener mListener;

    String emailPattern = "[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+";

    /**
     * Shown before the request is enqueued and dismissed in both callbacks.
     */
    CustomProgressDialog progressDialog;

    public FeedbackFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FeedbackFragment.
     */
    public static FeedbackFragment newInstance(String param1, String param2) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because getView() is set once onCreateView has returned.
        etName=getView().findViewById(R.id.etName);
        etContact=getView().findViewById(R.id.etContact);
        etEmail=getView().findViewById(R.id.etEmail);
        etRemark=getView().findViewById(R.id.etRemark);

        btnSubmit=getView().findViewById(R.id.btnSubmit);

        progressDialog=new CustomProgressDialog(getActivity());

        // Sets the shared toolbar title when the fragment's activity is created, not on each
        // resume.
        MainActivity.tvtool.setText("Feedback");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Inputs are trimmed first, so whitespace-only entries count as empty below.
                String name=etName.getText().toString().trim();
                String email=etEmail.getText().toString().trim();
                String contact=etContact.getText().toString().trim();
                String remark=etRemark.getText().toString().trim();

                // Checks run in the order name, mobile, email present, email format, remark; only
                // the first failure is reported and nothing is sent.
                if (name.equalsIgnoreCase(""))
                    Toast.makeText(getActivity(), "Please Enter Name", Toast.LENGTH_SHORT).show();
                else if (contact.equalsIgnoreCase(""))
                    Toast.makeText(getActivity(), "Please Enter Mobile No", Toast.LENGTH_SHORT).show();
                else if (email.equalsIgnoreCase(""))
                    Toast.makeText(getActivity(), "Please Enter Email Id", Toast.LENGTH_SHORT).show();
                else if (!email.matches(emailPattern))
                    Toast.makeText(getActivity(), "Enter Valid Email", Toast.LENGTH_SHORT).show();
                else if (remark.equalsIgnoreCase(""))
                    Toast.makeText(getActivity(), "Please Enter Remark", Toast.LENGTH_SHORT).show();
                else{
                    // Each tap that passes validation enqueues its own request.
                    progressDialog.show();
                    RequestFeedback feedback=new RequestFeedback();
                    feedback.setName(name);
                    feedback.setEmailID(email);
                    feedback.setMobileNO(contact);
                    feedback.setRemarks(remark);

                    ServerClassLtpl.getService().saveFeedback(feedback).enqueue(new Callback<LoginResponse>() {
                        @Override
                        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                            // A reply that arrives after the fragment has left its activity
                            // returns before any view or dialog is touched.
                            if (getActivity() == null) return;
                            // Only a body with key true and a non-null value counts as success;
                            // otherwise the form keeps its text and no message is shown.
                            if (response.body() != null && response.body().getKey() && response.body().getValue() != null){
                                LTPLServer.showSingleButtonAlertDialog(getActivity(),"",response.body().getValue());
                                etName.setText("");
                                etEmail.setText("");
                                etContact.setText("");
                                etRemark.setText("");
                            }
                            progressDialog.dismiss();
                        }

                        // Called for network errors or a reply Retrofit could not convert; the
                        // inputs keep their text.
                        @Override
                        public void onFailure(Call<LoginResponse> call, Throwable t) {
                            if (getActivity() == null) return;
                            LTPLServer.showSingleButtonAlertDialog(getActivity(),"Something went erong","please try again");
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
