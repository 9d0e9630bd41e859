/*
 * Launch screen for signing in. onCreate first checks the "Wallpapers" preferences; if an email is
 * stored there, it goes straight to MainActivity. Otherwise it inflates the form and opens the
 * account database, which onDestroy closes. A login click validates the email format and a
 * non-empty password, then compares the typed password with the one stored for the trimmed email.
 * A match saves the email, starts MainActivity and finishes this screen; a mismatch only shows a
 * toast.
 */
package com.albelio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.albelio.BaseAPi.BaseActivity;
import com.albelio.DatabaseHelper.LoginDataBaseAdapter;
import com.albelio.Utils.utils;

/**
 * The launcher: signs in with an account stored by Registration, and leads to Registration and
 * ForgotPassword.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextInputLayout inputLayoutEmail, inputLayoutPassword;
    private EditText inputEmail, inputPassword;
    private Button btnLogin;
    private TextView txtRegister, txtForgot;
    Typeface type;
    private Toolbar toolbar;
    /**
     * Opened in onCreate only on the path that shows the form, so it stays null when a signed-in
     * user is forwarded; onDestroy checks for that.
     */
    LoginDataBaseAdapter loginDataBaseAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logout clears the "Wallpapers" preferences, so a signed-in email there means the user
        // never logged out.
        SharedPreferences preferences = getSharedPreferences("Wallpapers", MODE_PRIVATE);
        if (preferences.getString("email", null) != null) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
            // Returning here skips setContentView and init, so no views or database exist on this
            // path.
            return;
        }
        setContentView(R.layout.activity_login);
        loginDataBaseAdapter = new LoginDataBaseAdapter(this);
        // open returns the same adapter, so the reference is unchanged by this assignment.
        loginDataBaseAdapter = loginDataBaseAdapter.open();
        init();
    }

    private void init() {
        type = utils.FonyStayle(LoginActivity.this);
        toolbar = findViewById(R.id.toolbar_top);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        toolbar.setTitle("Login");
        setSupportActionBar(toolbar);
        inputLayoutEmail = findViewById(R.id.input_layout_email);
        inputLayoutPassword = findViewById(R.id.input_layout_password);
        inputEmail = findViewById(R.id.input_email);
        inputPassword = findViewById(R.id.input_password);
        btnLogin = findViewById(R.id.login);
        txtRegister = findViewById(R.id.txtRegister);
        txtForgot = findViewById(R.id.txtForgot);
        inputEmail.setTypeface(type);
        inputPassword.setTypeface(type);
        btnLogin.setTypeface(type);
        btnLogin.setOnClickListener(this);
        txtRegister.setOnClickListener(this);
        txtForgot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                submitForm();
                break;
            case R.id.txtRegister:
                startActivity(new Intent(LoginActivity.this, Registration.class));
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                break;
            case R.id.txtForgot:
                startActivity(new Intent(LoginActivity.this, ForgotPassword.class));
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                break;
        }
    }

    private void submitForm() {
        // Validation stops at the first bad field, so when both fields are wrong only the email
        // error shows.
        if (!validateEmail()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }
        // The email is trimmed but the password is not, so a stored "secret1" does not match a
        // typed "secret1 " with a trailing space.
        String email = inputEmail.getText().toString().trim();
        String password = inputPassword.getText().toString();
        // Calling equals on the typed password means a null result, returned for an unknown email,
        // simply fails the match.
        if (password.equals(loginDataBaseAdapter.getSinlgeEntry(email))) {
            SharedPreferences.Editor editor = getSharedPreferences("Wallpapers", MODE_PRIVATE).edit();
            editor.putString("email", email);
            // commit writes synchronously, so the email is saved before MainActivity starts and a
            // later launch skips this screen.
            editor.commit();
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            // Finishing means the login screen is not left open beneath MainActivity.
            finish();
        } else {
            utils.showCustomToast(this, "Email or password does not match");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginDataBaseAdapter != null) {
            loginDataBaseAdapter.close();
        }
    }

    private boolean validateEmail() {
        String email = inputEmail.getText().toString().trim();
        // isValidEmail also rejects empty text. For example, "ann.example.com" fails
        // Patterns.EMAIL_ADDRESS and shows err_msg_email.
        if (email.isEmpty() || !isValidEmail(email)) {
            inputLayoutEmail.setError(getString(R.string.err_msg_email));
            requestFocus(inputEmail);
            return false;
        } else {
            // Disabling the error also clears a message left over from an earlier failed attempt.
            inputLayoutEmail.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validatePassword() {
        if (inputPassword.getText().toString().trim().isEmpty()) {
            inputLayoutPassword.setError(getString(R.string.err_msg_password));
            requestFocus(inputPassword);
            return false;
        } else {
            inputLayoutPassword.setErrorEnabled(false);
        }
        return true;
    }

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the field actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
