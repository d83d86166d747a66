/*
 * Reads the two fields when the button is tapped, rejects empty ones, then passes them to
 * FirebaseAuth and waits on the returned task. While the request runs, the button is replaced by
 * the Lottie loader so it cannot be tapped again. A failure puts the button back. Every error,
 * whether from the empty-field checks or from Firebase, goes through showErrorSnackBar, which also
 * closes the keyboard.
 */
package com.renleria.creationinfoway.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.renleria.creationinfoway.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Sign-in screen. It signs in with a Firebase email/password account and opens the main screen;
 * the link opens account creation on top of it.
 */
public class ETH_LoginActivity extends AppCompatActivity {

    /**
     * Used only as the log tag for the sign-in results in loginUser.
     */
    public static final String TAG = "LOGIN_ACTIVITY";
    private EditText emailInput, passwordInput;

    private TextView loginBtn, textCreateAccount;
    private LottieAnimationView loader;

    /**
     * Serves two roles: it anchors each error snackbar and supplies the window token for closing
     * the keyboard.
     */
    private RelativeLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eth_activity_login);

        loginBtn = findViewById(R.id.loginBtn);
        textCreateAccount = findViewById(R.id.textCreateAccount);

        emailInput = findViewById(R.id.emailInput);
        passwordInput = findViewById(R.id.passwordInput);

        loader = findViewById(R.id.loader);
        rootView = findViewById(R.id.rootView);

        loginBtn.setOnClickListener(view -> loginUser());

        // Account creation returns here by finishing, so this screen stays below it.
        textCreateAccount.setOnClickListener(view -> startActivity(new Intent(ETH_LoginActivity.this, ETH_CreateAccountActivity.class)));
    }

    private void loginUser() {
        // The text is taken as typed, with no trimming. Only a truly empty field is caught below;
        // for example, a single space passes on to Firebase.
        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Only the first missing field is reported, in form order.
        if (email.equals("") && password.equals("")) {
            showErrorSnackBar("Please Enter details to login");
        } else if (email.equals("")) {
            showErrorSnackBar("Please Enter email to login");
        } else if (password.equals("")) {
            showErrorSnackBar("Please Enter your password");
        } else {
            // The swap happens before the call, so the button stays hidden until the task
            // completes.
            loginBtn.setVisibility(View.GONE);
            loader.setVisibility(View.VISIBLE);

            FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "Firebase login successful");
                        startActivity(new Intent(ETH_LoginActivity.this, ETH_MainActivity.class));
                        // Finishing takes this screen off the stack, so Back from the main screen
                        // does not return to sign-in.
                        finish();
                    } else {
                        Log.d(TAG, "Firebase login failed " + task.getException());
                        // The Firebase message is shown as-is, for example for a wrong password
                        // or an unknown email.
                        showErrorSnackBar(task.getException().getMessage());
                        // Restores the button so the user can correct the fields and try again.
                        loginBtn.setVisibility(View.VISIBLE);
                        loader.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void showErrorSnackBar(String message) {
        Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT);
        snackbar.setBackgroundTint(getApplicationContext().getResources().getColor(R.color.red));
        snackbar.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        // Closes any open keyboard before the snackbar shows. The flag 0 means no special hide
        // condition.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        snackbar.show();
    }

}
