/*
 * Resets a user's password from the email address they type. The field is checked on every edit
 * and again on submit. A new eight-character password is generated and sent by SMS to the mobile
 * number the local database holds for that email. It is written to the database only if sending
 * did not throw, and then the login screen opens. The database adapter is opened in onCreate and
 * closed in onDestroy, so every lookup and update happens between those two calls.
 */
package com.albelio;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.SmsManager;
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

import java.security.SecureRandom;

public class ForgotPassword extends BaseActivity {
    private TextInputLayout inputLayoutEmail;
    private Button btnforgot;
    private EditText inputEmail;
    Typeface type;
    private Toolbar toolbar;
    /**
     * Opened in onCreate and closed in onDestroy; submitForm reads the mobile number and writes
     * the new password through it.
     */
    LoginDataBaseAdapter loginDataBaseAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.forgot_password);
        loginDataBaseAdapter=new LoginDataBaseAdapter(this);
        // Keeps the instance that open() returns, and every later lookup and update goes through
        // that instance.
        loginDataBaseAdapter=loginDataBaseAdapter.open();
        init();

    }

    private void init()
    {

        type = utils.FonyStayle(ForgotPassword.this);
        toolbar = findViewById(R.id.toolbar_top);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        toolbar.setTitle("Forgot Password");
        setSupportActionBar(toolbar);   //calling the method to display the toolbar
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        inputLayoutEmail=findViewById(R.id.input_layout_email);
        inputEmail=findViewById(R.id.input_email);
        inputEmail.setTypeface(type);
        btnforgot=findViewById(R.id.forgot);
        btnforgot.setTypeface(type);
        // Revalidating on each edit shows the error while the text is invalid and clears it as
        // soon as the address becomes valid.
        inputEmail.addTextChangedListener(new MyTextWatcher(inputEmail));
        btnforgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    private void submitForm() {
        if (!validateEmail()) {
            return;
        }
        String email = inputEmail.getText().toString().trim();
        // The stored password is never sent: a new one is, and it is stored once the SMS is sent.
        String Password=newPassword();
        // Reads the mobile number stored for this email; it becomes the SMS destination.
        String Mobileno=loginDataBaseAdapter.getSinlgeEntryMob(email);
        // Returning here leaves the stored password untouched, so a failed send does not lock the
        // user out of the old password.
        if (!sendMessage(Password,Mobileno)) {
            return;
        }
        // Runs only after sendMessage returned true, so the database holds the password that was
        // handed to the SMS manager.
        loginDataBaseAdapter.updatePassword(email,Password);

        startActivity(new Intent(ForgotPassword.this,LoginActivity.class));
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
    private static String newPassword() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder();
        // Eight independent draws from 56 characters give 56^8, about 9.7 × 10^13, possible
        // passwords.
        for (int i = 0; i < 8; i++) {
            // nextInt(56) returns 0 to 55, so every draw is a valid index into chars.
            password.append(chars.charAt(random.nextInt(chars.length())));
        }
        return password.toString();
    }

    /**
     * Returns true only when sendTextMessage returned without throwing; a true result says nothing
     * about delivery.
     */
    private boolean sendMessage(String Password, String mobileno) {
        try {

            String message = "Your MyWallpaper Password is:-  " + Password + "\n Thank you for Connecting us!";
            SmsManager smsManager = SmsManager.getDefault();
            // The null service centre means the default one is used, and the null sent and
            // delivery intents mean no result is ever reported back.
            smsManager.sendTextMessage(mobileno, null, message, null, null);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            // An unknown email has no mobile number, and the SMS cannot go out without one.
            utils.showCustomToast(this, "Sorry! The password could not be sent");
            return false;
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginDataBaseAdapter.close();
    }

    private boolean validateEmail() {
        String email = inputEmail.getText().toString().trim();

        if (email.isEmpty() || !isValidEmail(email)) {
            inputLayoutEmail.setError(getString(R.string.err_msg_email));
            requestFocus(inputEmail);
            return false;
        } else {
            // Clearing the error here as well as disabling it removes the message and the space
            // reserved for it under the field.
            inputLayoutEmail.setErrorEnabled(false);
        }

        return true;
    }

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void requestFocus(View view) {
        // Forces the keyboard up only if the field actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Forwards text changes of the view it was built with; only the email field's id is handled,
     * and edits to any other view are ignored.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.input_email:
                    validateEmail();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
