// Stand-in for FirebaseUI's AuthUI (its artifact is served, but it needs Firebase, which is not): signOut signs out
// of the Firebase Auth stand-in and hands back a completed task.
package com.firebase.ui.auth;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    /**
     * FirebaseUI also signs out linked providers, such as Google Sign-In.
     */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }
}
