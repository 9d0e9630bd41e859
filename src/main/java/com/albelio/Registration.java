/*
 * Sign-up screen that checks four fields as the user types and again on submit, then stores the
 * account through LoginDataBaseAdapter and moves to LoginActivity. The database adapter is opened
 * in onCreate and closed in onDestroy, so it stays open for the screen's whole life. Each field
 * has a validator that sets or clears the error on its TextInputLayout. submitForm runs the
 * validators in a fixed order and stops at the first failure.
 */
package com.albelio;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.albelio.BaseAPi.BaseActivity;
import com.albelio.DatabaseHelper.LoginDataBaseAdapter;
import com.albelio.Utils.utils;

public class Registration  extends BaseActivity {

    private TextInputLayout inputLayoutName, inputLayoutEmail, inputLayoutPassword,inputLayoutMob;
    private EditText inputName, inputEmail, inputPassword,inputMob;
    private Button btnSignUp;
    Typeface type;
    private Toolbar toolbar;
    LoginDataBaseAdapter loginDataBaseAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registrationactivity);
        loginDataBaseAdapter=new LoginDataBaseAdapter(this);
        // The adapter returned by open is the one that later insertEntry and close calls use.
        loginDataBaseAdapter=loginDataBaseAdapter.open();
        // Runs after setContentView because init looks up views by id in that layout.
        init();
    }
    private void init() {
        type=utils.FonyStayle(Registration.this);
        toolbar = findViewById(R.id.toolbar_top);
        toolbar .setTitleTextColor(Color.parseColor("#FFFFFF"));
        toolbar.setTitle("Registration");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        inputLayoutName = findViewById(R.id.input_layout_fullname);
        inputLayoutEmail =  findViewById(R.id.input_layout_email);
        inputLayoutPassword =findViewById(R.id.input_layout_password);
        inputLayoutMob =  findViewById(R.id.input_layout_mob);

        inputName = findViewById(R.id.input_fullname);
        inputEmail = findViewById(R.id.input_email);
        inputPassword =  findViewById(R.id.input_password);
        inputMob = findViewById(R.id.input_mobNo);

        inputName.setTypeface(type);
        inputEmail.setTypeface(type);
        inputPassword.setTypeface(type);
        inputMob.setTypeface(type);

        btnSignUp = findViewById(R.id.signup);
        btnSignUp.setTypeface(type);

        // One watcher per field revalidates only that field on every edit, so its error appears or
        // clears while typing.
        inputName.addTextChangedListener(new MyTextWatcher(inputName));
        inputEmail.addTextChangedListener(new MyTextWatcher(inputEmail));
        inputPassword.addTextChangedListener(new MyTextWatcher(inputPassword));
        inputMob.addTextChangedListener(new MyTextWatcher(inputMob));
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
    }
    private void submitForm() {
        // Order is name, email, password, mobile: only the first failing field gets an error and
        // focus, and later fields are not checked until it passes.
        if (!validateName()) {
            return;
        }
        if (!validateEmail()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }
        if (!validateMobNo()) {
            return;
        }
        // Only the email is trimmed before storing; name, password and phone are saved exactly as
        // typed, though the checks above used trimmed text.
        String userName=inputName.getText().toString();
        String userEmailId=inputEmail.getText().toString().trim();
        String password=inputPassword.getText().toString();
        String phoneNumber=inputMob.getText().toString();
        loginDataBaseAdapter.insertEntry(userName,userEmailId,password,phoneNumber);
        Intent login = new Intent(Registration.this, LoginActivity.class);
        startActivity(login);
        // Right-side slide, the same pair onBackPressed uses.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        utils.showCustomToast(this,"Account Created Successfully");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginDataBaseAdapter.close();
    }

    private boolean validateName() {
        if (inputName.getText().toString().trim().isEmpty()) {
            // The error stays on the layout until the field passes again.
            inputLayoutName.setError(getString(R.string.err_msg_name));
            requestFocus(inputName);
            return false;
        } else {
            // setErrorEnabled(false) removes both the error text and the space kept for it.
            inputLayoutName.setErrorEnabled(false);
        }
        return true;
    }
    private boolean validateEmail() {
        String email = inputEmail.getText().toString().trim();
        if (email.isEmpty() || !isValidEmail(email)) {
            inputLayoutEmail.setError(getString(R.string.err_msg_email));
            requestFocus(inputEmail);
            return false;
        } else {
            inputLayoutEmail.setErrorEnabled(false);
        }
        return true;
    }
    private boolean validatePassword() {
        String pass = inputPassword.getText().toString().trim();
        // Length counts trimmed text: "  abc  " trims to "abc", three chars, and fails the
        // six-char minimum, while "abcdef" passes.
        if (inputPassword.getText().toString().trim().isEmpty() || pass.length() < 6) {
            inputLayoutPassword.setError(getString(R.string.err_msg_password));
            requestFocus(inputPassword);
            return false;
        } else {
            inputLayoutPassword.setErrorEnabled(false);
        }
        return true;
    }
    private boolean validateMobNo() {
        String mob = inputMob.getText().toString().trim();
        if (mob.isEmpty() || !isValidMob(mob)) {
            inputLayoutMob.setError(getString(R.string.err_msg_mob));
            requestFocus(inputMob);
            return false;
        } else {
            inputLayoutMob.setErrorEnabled(false);
        }
        return true;
    }
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    private static boolean isValidMob(String mobNo) {
        // Patterns.PHONE must match the whole string, which allows digits with common separators
        // such as spaces, dashes and brackets.
        return !TextUtils.isEmpty(mobNo) && Patterns.PHONE.matcher(mobNo).matches();
    }

    private class MyTextWatcher implements TextWatcher {
        private View view;
        private MyTextWatcher(View view) {this.view = view;}
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        public void afterTextChanged(Editable editable) {
            // Picks the validator by the watched view's id; a view with any other id triggers
            // none.
            switch (view.getId()) {
                case R.id.input_fullname:
                    validateName();
                    break;
                case R.id.input_email:
                    validateEmail();
                    break;
                case R.id.input_password:
                    validatePassword();
                    break;
                case R.id.input_mobNo:
                    validateMobNo();
                    break;
            }
        }
    }
    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
