/*
 * Each test builds the login screen with Robolectric, types into its fields, clicks login and
 * idles the main looper so that sign-in callbacks and snackbars arrive before the asserts. The
 * first test goes through the create-account screen and reuses the intent that screen fires to
 * build login. The second test compares the snackbar with the message that FirebaseAuth itself
 * returns for the same wrong password.
 */
package com.renleria.creationinfoway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Sign in with an account made on the create-account screen; failures show and stay.
 */
@RunWith(RobolectricTestRunner.class)
public class ETH_LoginActivityTest {

    @Before
    public void setUp() {
        // Leaves no user signed in and an empty snackbar queue, which the null-user and
        // exact-snackbar checks depend on.
        TestSupport.freshStart();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The intent may be null, as in the failure test. Idling after the click lets the sign-in
     * task's listeners run, and those listeners are what start the next screen or show a snackbar.
     */
    private static ETH_LoginActivity login(Intent intent, String email, String password) {
        ETH_LoginActivity login = Robolectric.buildActivity(ETH_LoginActivity.class, intent).setup().get();
        type(login, R.id.emailInput, email);
        type(login, R.id.passwordInput, password);
        login.findViewById(R.id.loginBtn).performClick();
        TestSupport.idle();
        return login;
    }

    /**
     * Returns null when no snackbar is in the window, so "no message" can be told apart from any
     * text.
     */
    private static String snackbarText(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void accountMadeOnCreateAccountSignsInAndReachesMain() {
        ETH_LoginActivity first = Robolectric.buildActivity(ETH_LoginActivity.class).setup().get();
        first.findViewById(R.id.textCreateAccount).performClick();
        Intent create = shadowOf(first).getNextStartedActivity();
        ETH_CreateAccountActivity account = Robolectric.buildActivity(ETH_CreateAccountActivity.class, create).setup().get();
        type(account, R.id.firstNameInput, "Ada");
        type(account, R.id.lastNameInput, "Lovelace");
        type(account, R.id.emailInput, "login@mail.example");
        type(account, R.id.passwordInput, TestSupport.PASSWORD);
        type(account, R.id.passwordConfirmInput, TestSupport.PASSWORD);
        account.findViewById(R.id.btnCheck).performClick();
        account.findViewById(R.id.createAccountBtn).performClick();
        // The create-account screen starts login only after a delay; two seconds of looper time
        // cover it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent back = shadowOf(account).getNextStartedActivity();
        assertEquals(ETH_LoginActivity.class.getName(), back.getComponent().getClassName());
        // Creating the account leaves that user signed in, so the user is signed out here to make
        // the login screen do the sign-in itself.
        FirebaseAuth.getInstance().signOut();

        ETH_LoginActivity login = login(back, "login@mail.example", TestSupport.PASSWORD);
        assertEquals(ETH_MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("login@mail.example", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndEmptyPasswordIsRefused() {
        TestSupport.signIn("wrong@mail.example");
        FirebaseAuth.getInstance().signOut();
        // The failed sign-in task is read without idling; its exception message becomes the text
        // the login screen must show.
        String expected = FirebaseAuth.getInstance().signInWithEmailAndPassword("wrong@mail.example", "nope").getException().getMessage();

        ETH_LoginActivity wrong = login(null, "wrong@mail.example", "nope");
        assertEquals(expected, snackbarText(wrong));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertFalse(wrong.isFinishing());
        // The login button stays visible after the failure, so the screen can take another try.
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.loginBtn).getVisibility());

        // The first snackbar times out, so the next one is shown at once rather than queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // An empty password is refused before any sign-in call, which is why no user is signed in
        // afterwards.
        ETH_LoginActivity empty = login(null, "wrong@mail.example", "");
        assertEquals("Please Enter your password", snackbarText(empty));
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
