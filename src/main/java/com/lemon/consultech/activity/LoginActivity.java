/*
 * Validates the typed name and password, sends them to the server's login call, and turns each
 * kind of answer into either stored login state or a dialog. The spinner brackets the asynchronous
 * call: it is shown before the call is queued and dismissed in whichever callback Retrofit
 * delivers.
 */
package com.lemon.consultech.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lemon.consultech.R;
import com.lemon.consultech.model.LoginResponse;
import com.lemon.consultech.retrofit.LTPLServer;
import com.lemon.consultech.retrofit.ServerClassLtpl;
import com.lemon.consultech.util.CustomProgressDialog;
import com.lemon.consultech.util.TinyDB;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs the user in against the server. On success the login state is stored as isLogin "true"
 * and the activity finishes.
 */
public class LoginActivity extends AppCompatActivity {

    EditText etUserName, etPassword;
    CustomProgressDialog progressDialog;
    TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        tinyDB = new TinyDB(this);
        progressDialog = new CustomProgressDialog(this);
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
    }

    private void login() {
        // Both values are trimmed, so a field holding only spaces counts as empty and is refused
        // below.
        String userName = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        // Checks run in order and stop at the first empty field, which shows one toast and sends
        // nothing; the call is made only when both fields are non-empty.
        if (userName.equalsIgnoreCase(""))
            Toast.makeText(this, "Please Enter User Name", Toast.LENGTH_SHORT).show();
        else if (password.equalsIgnoreCase(""))
            Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show();
        else {
            progressDialog.show();
            ServerClassLtpl.getService().login(userName, password).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    progressDialog.dismiss();
                    // A null body comes with a non-success status such as a 404. Passing null as
                    // the Throwable works here because onFailure never reads it.
                    if (response.body() == null) {
                        onFailure(call, null);
                    } else if (response.body().getKey()) {
                        // The flag is stored as the string "true"; reading a key that was never
                        // stored through TinyDB gives "".
                        tinyDB.putString("isLogin", "true");
                        finish();
                    } else {
                        // A false Key means the server refused the login. Its Value text becomes
                        // the message under an empty title, and the screen stays open for another
                        // try.
                        LTPLServer.showSingleButtonAlertDialog(LoginActivity.this, "", response.body().getValue());
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    // Network errors, unparsable bodies and null bodies all end here, so the user
                    // sees one message for all of them.
                    LTPLServer.showSingleButtonAlertDialog(LoginActivity.this, "Something went wrong", "please try again");
                }
            });
        }
    }
}
