/*
 * Home screen of eight tiles that send the user elsewhere. onResume binds the tiles with this
 * fragment as their click listener, opens the TinyDB store and sets the toolbar title; onClick
 * then reads the stored "isLogin" flag. Two tiles launch another installed app or open its store
 * listing. Four open a fixed URL in WebViewActivity when the flag is "true" and LoginActivity
 * otherwise. The last two replace MainActivity's fragment.
 */
package com.lemon.consultech.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.lemon.consultech.R;
import com.lemon.consultech.activity.LoginActivity;
import com.lemon.consultech.activity.MainActivity;
import com.lemon.consultech.activity.WebViewActivity;
import com.lemon.consultech.util.TinyDB;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {


    LinearLayout  btnGst,btnLL,btnCompliance,btnCheckIt,btnSkillTest,btnTraining,btnGroup,btnDocuments;

    TinyDB tinyDB;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Overrides Fragment.onResume, so lookups, listeners and the TinyDB instance are redone each
     * time the screen returns; onClick relies on tinyDB being set here first.
     */
    public void onResume(){
        super.onResume();
        btnGst=getView().findViewById(R.id.btnGst);
        btnLL=getView().findViewById(R.id.btnLL);
        btnCompliance=getView().findViewById(R.id.btnCompliance);
        btnCheckIt=getView().findViewById(R.id.btnCheckIt);
        btnSkillTest=getView().findViewById(R.id.btnSkillTest);
        btnTraining=getView().findViewById(R.id.btnTraining);
        btnGroup=getView().findViewById(R.id.btnGroup);
        btnDocuments=getView().findViewById(R.id.btnDocument);

        btnGst.setOnClickListener(this);
        btnLL.setOnClickListener(this);
        btnCompliance.setOnClickListener(this);
        btnCheckIt.setOnClickListener(this);
        btnSkillTest.setOnClickListener(this);
        btnTraining.setOnClickListener(this);
        btnGroup.setOnClickListener(this);
        btnDocuments.setOnClickListener(this);

        tinyDB=new TinyDB(getActivity());
        // The title is reset on each resume because other fragments write their own title into the
        // same shared view.
        MainActivity.tvtool.setText("SAMPLE CONSULTANCY");

        MainActivity.hideItem();
    }

    @Override
    public void onClick(View view) {
        // Read on every tap, so a login made after the screen opened takes effect; any value other
        // than "true", in any letter case, counts as logged out.
        String isLogin = tinyDB.getString("isLogin");
        // Used only by the four login-gated tiles.
        Intent intent=new Intent(getActivity(), LoginActivity.class);
        switch (view.getId()){

            case R.id.btnGst:
                // If the package is present, its launch intent is started; otherwise an
                // ACTION_VIEW intent opens its store page.
                if (appInstalledOrNot("com.lemon.gstsupport")){
                    PackageManager manager = getActivity().getPackageManager();
                    startActivity(manager.getLaunchIntentForPackage("com.lemon.gstsupport"));
                }else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.lemon.gstsupport")));
                }
                break;

            case R.id.btnLL:
                if (appInstalledOrNot("com.lemon.labourlaw")){
                    PackageManager manager = getActivity().getPackageManager();
                    startActivity(manager.getLaunchIntentForPackage("com.lemon.labourlaw"));
                }else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.lemon.labourlaw")));
                }
                break;

            case R.id.btnCompliance:
                // When not logged in, the tap goes to LoginActivity; when logged in, it opens the
                // service page inside WebViewActivity. The next three tiles follow the same rule.
                if (!isLogin.equalsIgnoreCase("true")){
                    startActivity(intent);
                }else {
                    openURL("http://203.0.113.10:760/authenticateNewLogin?user=YOUR_USERNAME&pass=YOUR_PASSWORD");
                }
                break;

            case R.id.btnCheckIt:
                if (!isLogin.equalsIgnoreCase("true")){
                    startActivity(intent);
                }else {
                    openURL("http://checkit.solutions.example/general/LoginCheckList.aspx?username=YOUR_USERNAME&password=YOUR_PASSWORD");
                }
                break;

            case R.id.btnSkillTest:
                if (!isLogin.equalsIgnoreCase("true")){
                    startActivity(intent);
                }else {
                    openURL("http://skilltest.solutions.example/home/LoginTemp?Username=YOUR_USERNAME&Password=YOUR_PASSWORD");
                }
                break;

            case R.id.btnTraining:
                if (!isLogin.equalsIgnoreCase("true")){
                    startActivity(intent);
                }else {
                    openURL("http://training.solutions.example/home/LoginTemp?Username=YOUR_USERNAME&Password=YOUR_PASSWORD");
                }
                break;

            // The cast requires the host activity to be MainActivity.
            case R.id.btnGroup:
                ((MainActivity) getActivity()).changeFragment(new WebsitesFragment());

                break;

            case R.id.btnDocument:
                ((MainActivity) getActivity()).changeFragment(new DocumentsFragment());
                break;

        }
    }



    /**
     * Opens url in WebViewActivity under the "url" extra; the string concatenation turns a null
     * url into the text "null".
     */
    public void openURL(String url){

        Intent intent=new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url",""+url);
        startActivity(intent);


    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and the
     * catch turns that into false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean appInstalled = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

}
