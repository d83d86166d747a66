/*
 * Sign-up screen that collects first and last name, email, password, a confirmation and a consent
 * checkbox. The inputs are validated in a fixed order, and the first problem is reported in a red
 * snackbar. Valid input creates a Firebase email/password account and stores the names in the
 * session. It then requests a verification email and, after two seconds, opens the login screen
 * with "Verify" set to false and finishes. While the account request runs, a loader replaces the
 * create button.
 */
package com.renleria.creationinfoway.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.session.ETH_SessionManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class ETH_CreateAccountActivity extends AppCompatActivity {

    public static final String TAG = "CREATE_ACCOUNT_ACTIVITY";
    /**
     * nameInput is bound to the firstNameInput view and holds the first name.
     */
    private EditText emailInput, nameInput, lastNameInput, passwordInput, passwordConfirmInput;

    private TextView createAccountBtn, textLogin, txtPrivacyPolicy, txtTermOfCondition;
    private ImageView backBtn, btnVisiblePass, btnVisiblePassConfirm;
    private LottieAnimationView loader;

    private RelativeLayout rootView;
    private CheckBox btnCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eth_activity_create_account);


        createAccountBtn = findViewById(R.id.createAccountBtn);
        textLogin = findViewById(R.id.textLogin);
        backBtn = findViewById(R.id.backBtn);

        emailInput = findViewById(R.id.emailInput);
        nameInput = findViewById(R.id.firstNameInput);
        passwordInput = findViewById(R.id.passwordInput);
        passwordConfirmInput = findViewById(R.id.passwordConfirmInput);

        loader = findViewById(R.id.loader);
        rootView = findViewById(R.id.rootView);

        btnVisiblePass = findViewById(R.id.btnVisiblePass);
        btnVisiblePassConfirm = findViewById(R.id.btnVisiblePassConfirm);

        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        txtTermOfCondition = findViewById(R.id.txtTermOfCondition);
        btnCheck = findViewById(R.id.btnCheck);
        lastNameInput = findViewById(R.id.lastNameInput);


        // Login text and back arrow both just finish this activity; only createAccountBtn starts
        // the sign-up.
        createAccountBtn.setOnClickListener(view -> authenticateUser());

        textLogin.setOnClickListener(view -> finish());

        backBtn.setOnClickListener(view -> finish());

        txtPrivacyPolicy.setOnClickListener(view -> {

        });
        txtTermOfCondition.setOnClickListener(view -> {

        });

        // Shows the password while the button is held and masks it on release or cancel. Returning
        // true consumes every touch on the button.
        btnVisiblePass.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Plain TYPE_CLASS_TEXT drops the password variation, so the characters render
                    // unmasked until the flag is added back.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
            }
            return true;
        });

        btnVisiblePassConfirm.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Same hold-to-reveal behaviour as above, applied to the confirmation field.
                    passwordConfirmInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    passwordConfirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
            }
            return true;
        });
    }

    /**
     * Returns after reporting at most one problem per tap. The first check fires only when email,
     * password and confirmation are all empty. For example, an empty email with a typed password
     * skips it and is reported at the name or email check instead. Empty means zero length, so
     * spaces pass. The passwords must match exactly, including case. The checkbox is checked last.
     */
    private void authenticateUser() {
        String firstName = nameInput.getText().toString();
        String lastName = lastNameInput.getText().toString();
        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();
        String cPassword = passwordConfirmInput.getText().toString();

        if (email.equals("") && password.equals("") && cPassword.equals("")) {
            showErrorSnackBar("Please Enter details to create account");
        } else if (firstName.equals("")) {
            showErrorSnackBar("Please Enter First Name");
        } else if (lastName.equals("")) {
            showErrorSnackBar("Please Enter Last Name");
        } else if (email.equals("")) {
            showErrorSnackBar("Please Enter email to create account");
        } else if (password.equals("")) {
            showErrorSnackBar("Please Create your password");
        } else if (cPassword.equals("")) {
            showErrorSnackBar("Please Create your confirm password");
        } else if (!cPassword.equals(password)) {
            showErrorSnackBar("Please Both Password are not equal.");
        } else if (!btnCheck.isChecked()) {
            showErrorSnackBar("Please accept the Privacy Policy and Terms & Conditions");
        } else {
            // Swapping the button for the loader blocks a second tap while the request is pending.
            // Only the failure branch restores them, because success leaves the screen.
            createAccountBtn.setVisibility(View.GONE);
            loader.setVisibility(View.VISIBLE);
            FirebaseAuth mAuth = FirebaseAuth.getInstance();

            // The task listener is added without an executor, so Firebase delivers it on the main
            // thread, where view updates are allowed.
            mAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "Firebase auth successful");
                        mAuth.getUid().substring(0, 6);
                        // These names are what the contact screen later reads back to prefill its
                        // name field.
                        ETH_SessionManager.getInstance().setKeyUserFirstName(firstName);
                        ETH_SessionManager.getInstance().setKeyUserLastName(lastName);

                        sendVerificationEmail();

                    } else {
                        Log.d(TAG, "Firebase auth failed " + task.getException());
                        Log.d(TAG, "Firebase auth failed " + task.getException());
                        // Firebase's own error text is shown to the user, and the form is
                        // re-enabled for another try.
                        showErrorSnackBar(task.getException().getMessage());
                        createAccountBtn.setVisibility(View.VISIBLE);
                        loader.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * A successful createUserWithEmailAndPassword signs the new user in, so getCurrentUser here
     * returns that account. The result of the email request is only logged. Navigation is
     * scheduled separately and does not wait for that result.
     */
    private void sendVerificationEmail() {

        FirebaseAuth.getInstance().getCurrentUser().sendEmailVerification().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()){
                    Log.d(TAG, "Verification Email send");
                }else{
                    Log.d(TAG, task.getException().toString());
                }
            }
        });
        // A no-arg Handler posts to the current thread's looper, here the main thread. After 2000
        // ms it opens login with "Verify" false and closes this screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(ETH_CreateAccountActivity.this,ETH_LoginActivity.class);
                i.putExtra("Verify",false);
                startActivity(i);
                finish();
            }
        },2000);

    }

    /**
     * Hides the soft keyboard before showing the snackbar, so it is not covered. It shows red with
     * white text for a short duration.
     */
    private void showErrorSnackBar(String message) {
        Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT);
        snackbar.setBackgroundTint(getApplicationContext().getResources().getColor(R.color.red));
        snackbar.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        snackbar.show();
    }

    private void showSuccessSnackBar(String message) {
        // Same snackbar in green, without hiding the keyboard.
        Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT);
        snackbar.setBackgroundTint(getApplicationContext().getResources().getColor(R.color.green));
        snackbar.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        snackbar.show();
    }

}
