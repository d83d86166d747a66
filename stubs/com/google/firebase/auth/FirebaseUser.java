// Stand-in for Firebase Auth, which is not served here: a signed-up user with its email and uid.
// There is no mail service, so the verification email is reported as sent.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String email;
    private final String uid;

    FirebaseUser(String email, String uid) {
        this.email = email;
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Accounts made with email and password have no display name.
     */
    public String getDisplayName() {
        return null;
    }

    public Task<Void> sendEmailVerification() {
        return Tasks.forResult(null);
    }
}
