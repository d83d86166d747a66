/*
 * Each test starts from a fresh state with remote settings loaded, builds one screen with
 * Robolectric and drives its views. It idles or advances the main looper so sign-in callbacks,
 * snackbars and delayed navigation happen before the asserts. Signed-in tests store a first and
 * last name in the session, which the main, profile and contact screens read back.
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
import com.renleria.creationinfoway.billing.PurchaseBillingClient;
import com.renleria.creationinfoway.session.ETH_SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app's own screens: create account, the side menu and Logout, the profile, the contact form,
 * and the billing state on resume.
 */
@RunWith(RobolectricTestRunner.class)
public class ETH_ScreensTest {

    @Before
    public void setUp() throws InterruptedException {
        TestSupport.freshStart();
        TestSupport.awaitRemoteConfig();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idles first so a snackbar posted by the click is in the window. Unlike the login test's
     * helper, this throws NullPointerException when no snackbar is shown.
     */
    private static String snackbar(Activity a) {
        TestSupport.idle();
        return text(a, com.google.android.material.R.id.snackbar_text);
    }

    /**
     * getNextStartedActivity consumes the intent, so each start is seen by one call only; null
     * means nothing was started.
     */
    private static String nextScreen(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The names go straight into the session rather than through the create-account form.
     */
    private static void signInNamed(String email) {
        TestSupport.signIn(email);
        ETH_SessionManager.getInstance().setKeyUserFirstName("Ann");
        ETH_SessionManager.getInstance().setKeyUserLastName("Lee");
    }

    @Test
    public void createAccountRefusesEmptyFirstNameThenReturnsToLogin() {
        ETH_CreateAccountActivity a = Robolectric.buildActivity(ETH_CreateAccountActivity.class).setup().get();
        type(a, R.id.lastNameInput, "Lee");
        type(a, R.id.emailInput, "created@mail.example");
        type(a, R.id.passwordInput, TestSupport.PASSWORD);
        type(a, R.id.passwordConfirmInput, TestSupport.PASSWORD);
        a.findViewById(R.id.btnCheck).performClick();
        a.findViewById(R.id.createAccountBtn).performClick();
        // The empty first name is refused before any account is made, so no user is signed in yet.
        assertEquals("Please Enter First Name", snackbar(a));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        type(a, R.id.firstNameInput, "Ann");
        a.findViewById(R.id.createAccountBtn).performClick();
        TestSupport.idle();
        // The loader is shown during the wait before the screen returns to login.
        assertEquals(View.VISIBLE, a.findViewById(R.id.loader).getVisibility());
        assertEquals("created@mail.example", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals("Ann", ETH_SessionManager.getInstance().getKeyUserFirstName());
        assertEquals("Lee", ETH_SessionManager.getInstance().getKeyUserLastName());
        // No screen has started yet; the return to login fires only after the two seconds idled
        // next.
        assertNull(nextScreen(a));
        idleFor(2);
        assertEquals(ETH_LoginActivity.class.getName(), nextScreen(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void sideMenuOpensAndClosesAndLogoutClearsNames() {
        signInNamed("menu@mail.example");
        ETH_MainActivity main = Robolectric.buildActivity(ETH_MainActivity.class).setup().get();
        View layers = main.findViewById(R.id.layLayers);
        assertEquals(View.GONE, layers.getVisibility());
        // The side menu shows the first and last name joined by a newline.
        assertEquals("Ann\nLee", text(main, R.id.txtUserName));

        main.findViewById(R.id.btnSideMenu).performClick();
        // One second of looper time lets any posted or timed steps of opening the menu run before
        // visibility is checked.
        idleFor(1);
        assertEquals(View.VISIBLE, layers.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgTransView).getVisibility());
        main.findViewById(R.id.btnCloseLayer).performClick();
        idleFor(1);
        assertEquals(View.GONE, layers.getVisibility());

        main.findViewById(R.id.btnSideMenu).performClick();
        idleFor(1);
        main.findViewById(R.id.btnLogout).performClick();
        TestSupport.idle();
        assertEquals(ETH_LoginActivity.class.getName(), nextScreen(main));
        assertTrue(main.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Logout leaves the stored names as empty strings, not null.
        assertEquals("", ETH_SessionManager.getInstance().getKeyUserFirstName());
        assertEquals("", ETH_SessionManager.getInstance().getKeyUserLastName());
    }

    @Test
    public void profileShowsNamesAndEmailAndSendsPasswordReset() {
        signInNamed("profile@mail.example");
        ETH_ProfileActivity a = Robolectric.buildActivity(ETH_ProfileActivity.class).setup().get();
        assertEquals("Ann", text(a, R.id.txtFirstName));
        assertEquals("Lee", text(a, R.id.txtLastName));
        assertEquals("profile@mail.example", text(a, R.id.txtEmail));

        a.findViewById(R.id.btnChangePassword).performClick();
        // The text must match exactly, including the line break and the trailing space.
        assertEquals("Check Email In Spam List. \nPassword Reset Link sent. ", snackbar(a));
    }

    @Test
    public void contactUsChecksSubjectThenOpensMailerToSupport() {
        signInNamed("contact@mail.example");
        ETH_ContactUsActivity a = Robolectric.buildActivity(ETH_ContactUsActivity.class).setup().get();
        assertEquals("Ann", text(a, R.id.editName));
        assertEquals("contact@mail.example", text(a, R.id.editEmail));
        type(a, R.id.editMessage, "Hello");
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.idle();
        // A missing subject is reported as the field's error, and nothing is started.
        assertEquals("Please Enter Subject", ((EditText) a.findViewById(R.id.editSubject)).getError().toString());
        assertNull(shadowOf(a).getNextStartedActivity());

        type(a, R.id.editSubject, "Payout");
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.idle();
        // The started intent carries the mail intent in its EXTRA_INTENT extra, so the test
        // unwraps it before checking action, target and subject.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertEquals("Payout", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void billingUnavailableOnResumeLeavesUserUnpaid() {
        signInNamed("billing@mail.example");
        ETH_SessionManager.getInstance().setIsPurchaseAdFree(false);
        // The stored purchase detail is not a readable purchase record, so nothing loaded from it
        // may count as paid.
        ETH_SessionManager.getInstance().setKeyPurchasedDetail("{not a purchase");
        ETH_MainActivity main = Robolectric.buildActivity(ETH_MainActivity.class).setup().get();
        // Opening the main screen starts the billing process right away.
        assertTrue(PurchaseBillingClient.getInstance().isProcessRunning());

        // Reconnects after 1, 2 and 4 s, each answered BILLING_UNAVAILABLE, then it gives up.
        idleFor(10);
        // Once the retries end, the process flag is cleared and the client stays disconnected. The
        // user remains unpaid on the main screen with the free plan shown.
        assertFalse(PurchaseBillingClient.getInstance().isProcessRunning());
        assertFalse(PurchaseBillingClient.getInstance().isBillingClientConnected());
        assertFalse(ETH_SessionManager.getInstance().isPurchasedAdFree());
        assertFalse(main.isFinishing());
        assertEquals("Free Plan", text(main, R.id.txtCurrentPlan));
    }
}
