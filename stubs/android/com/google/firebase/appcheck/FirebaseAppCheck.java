// Stand-in for Firebase App Check (Firebase is not served here): keeps the installed provider factory.
package com.google.firebase.appcheck;

public class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();
    private AppCheckProviderFactory factory;

    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    /**
     * Only stores the factory; no provider is created and no token is fetched.
     */
    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        this.factory = factory;
    }

    public AppCheckProviderFactory getProviderFactory() {
        return factory;
    }
}
