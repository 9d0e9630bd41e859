/*
 * Drives the sign-in screens end to end under Robolectric. submit opens a screen, types into its
 * fields and clicks its button; the tests then read started intents, toasts, field errors and the
 * account database. They cover registration, login with good and bad input, the signed-in shortcut
 * past LoginActivity, the forgot-password SMS whose new password must then log in, and logout
 * through MainActivity's confirm dialog.
 */
package com.albelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.albelio.DatabaseHelper.LoginDataBaseAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountsTest extends AppTestBase {
    /** Opens the screen, types the values into the fields and presses the button. */
    static <T extends Activity> T submit(Class<T> screen, int button, int[] fields, String... values) {
        // setup runs create, start and resume, so the views exist before any typing.
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Fields and values pair by index, so values must hold at least fields.length entries.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        activity.findViewById(button).performClick();
        return activity;
    }

    /**
     * Values go in the order name, email, password, mobile, matching the field ids.
     */
    static Registration register(String... nameEmailPasswordMobile) {
        return submit(Registration.class, R.id.signup,
                new int[]{R.id.input_fullname, R.id.input_email, R.id.input_password, R.id.input_mobNo}, nameEmailPasswordMobile);
    }

    static LoginActivity login(String email, String password) {
        return submit(LoginActivity.class, R.id.login, new int[]{R.id.input_email, R.id.input_password}, email, password);
    }

    static ForgotPassword forgot(String email) {
        return submit(ForgotPassword.class, R.id.forgot, new int[]{R.id.input_email}, email);
    }

    static CharSequence error(Activity activity, int layout) {
        return ((TextInputLayout) activity.findViewById(layout)).getError();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads through a fresh adapter on the application context, which shares login.db with the
     * screens, and yields null for an email never stored.
     */
    static String storedPassword(String email) {
        LoginDataBaseAdapter adapter = new LoginDataBaseAdapter(RuntimeEnvironment.getApplication()).open();
        return adapter.getSinlgeEntry(email);
    }

    @Test
    public void registeredAccountLogsIn() {
        // The registration intent is read and dropped, so next(login) below returns only what the
        // login started.
        next(register("Ann Lee", "ann@example.com", "secret1", "5551234567"));
        LoginActivity login = login("ann@example.com", "secret1");
        // Success means MainActivity was started, the login screen finished, and the email was
        // saved as the signed-in marker.
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("ann@example.com", login.getSharedPreferences("Wallpapers", 0).getString("email", null));
    }

    @Test
    public void loginRefusesWrongPasswordUnknownEmailAndEmptyFields() {
        next(register("Ann Lee", "ann@example.com", "secret1", "5551234567"));
        // A wrong password and an unknown email get the same toast and start nothing.
        for (String[] attempt : new String[][]{{"ann@example.com", "wrong12"}, {"bob@example.com", "secret1"}}) {
            LoginActivity login = login(attempt[0], attempt[1]);
            assertNull(next(login));
            assertEquals("Email or password does not match", toast());
        }
        LoginActivity login = login("", "secret1");
        assertEquals(login.getString(R.string.err_msg_email), error(login, R.id.input_layout_email));
        // The password error shows only because the email now passes, since validation stops at
        // the first failing field.
        login = login("ann@example.com", "");
        assertEquals(login.getString(R.string.err_msg_password), error(login, R.id.input_layout_password));
        assertNull(next(login));
    }

    /** Leaves the preferences as a login that was never logged out does. */
    static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Wallpapers", 0).edit().putString("email", "ann@example.com").commit();
    }

    @Test
    public void signedInUserGoesStraightToMain() {
        signIn();
        // There is no form input: the stored email alone makes onCreate forward and finish.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void launcherOpensLoginWhichLeadsToRegistrationAndForgotPassword() {
        // Checks the manifest's launcher entry as well as the links on the screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.albelio");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertFalse(login.isFinishing());
        login.findViewById(R.id.txtRegister).performClick();
        assertEquals(Registration.class.getName(), next(login).getComponent().getClassName());
        login.findViewById(R.id.txtForgot).performClick();
        assertEquals(ForgotPassword.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void registrationStoresAccount() {
        Registration registration = register("Ann Lee", "ann@example.com", "secret1", "5551234567");
        assertEquals("Account Created Successfully", toast());
        assertEquals(LoginActivity.class.getName(), next(registration).getComponent().getClassName());
        assertEquals("secret1", storedPassword("ann@example.com"));
    }

    @Test
    public void registrationRefusesEachBadField() {
        // Each row has exactly one bad field, in the same order as errors. For example, row 2
        // carries a five-character password and expects err_msg_password on input_layout_password.
        String[][] cases = {
                {" ", "ann@example.com", "secret1", "5551234567"},
                {"Ann", "ann.example.com", "secret1", "5551234567"},
                {"Ann", "ann@example.com", "short", "5551234567"},
                {"Ann", "ann@example.com", "secret1", "call me"}};
        int[][] errors = {
                {R.id.input_layout_fullname, R.string.err_msg_name},
                {R.id.input_layout_email, R.string.err_msg_email},
                {R.id.input_layout_password, R.string.err_msg_password},
                {R.id.input_layout_mob, R.string.err_msg_mob}};
        for (int i = 0; i < cases.length; i++) {
            Registration registration = register(cases[i]);
            assertEquals(registration.getString(errors[i][1]), error(registration, errors[i][0]));
            assertNull(next(registration));
            // Nothing may be stored for a refused form; a lookup by the row's email confirms that
            // no row was written.
            assertNull(storedPassword(cases[i][1]));
        }
    }

    @Test
    public void forgotPasswordTextsANewPasswordThatLogsIn() {
        next(register("Ann Lee", "ann@example.com", "secret1", "5551234567"));
        ForgotPassword forgot = forgot("ann@example.com");
        // The SMS goes to the mobile number given at registration.
        assertEquals("5551234567", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        String text = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        assertTrue(text, text.startsWith("Your MyWallpaper Password is:-  "));
        // The new password is the text between the fixed prefix and the first newline.
        String sent = text.substring("Your MyWallpaper Password is:-  ".length(), text.indexOf('\n'));
        assertNotEquals("secret1", sent);
        assertEquals(LoginActivity.class.getName(), next(forgot).getComponent().getClassName());
        // Logging in with the texted password shows the database now holds it.
        assertEquals(MainActivity.class.getName(), next(login("ann@example.com", sent)).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSendsNothingForBadOrUnknownEmail() {
        // An invalid email fails validation, so no lookup or SMS happens.
        ForgotPassword forgot = forgot("not-an-email");
        assertEquals(forgot.getString(R.string.err_msg_email), error(forgot, R.id.input_layout_email));
        assertNull(next(forgot));
        forgot = forgot("nobody@example.com");
        // A well-formed but unknown email sends no SMS and shows the failure toast.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals("Sorry! The password could not be sent", toast());
        assertNull(next(forgot));
    }

    @Test
    public void logoutAsksThenClearsPreferencesAndOpensLogin() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt21).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are sure you want to logout?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancel must leave the screen open; idle runs the main looper so any posted work
        // completes before the check.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());
        main.findViewById(R.id.txt21).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Logout empties the whole preferences file, not only the email key, so the login screen
        // opened from the intent stays put.
        assertTrue(main.getSharedPreferences("Wallpapers", 0).getAll().isEmpty());
        assertTrue(main.isFinishing());
        Intent intent = next(main);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Building LoginActivity from logout's own intent shows that the cleared preferences no
        // longer forward it to MainActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertFalse(login.isFinishing());
        assertNull(next(login));
    }
}
