// Stand-in for Firebase App Check's provider factory (Firebase is not served here).
package com.google.firebase.appcheck;

/**
 * Empty here; the real interface declares a method that creates a provider.
 */
public interface AppCheckProviderFactory {
}
