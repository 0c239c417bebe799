// Stand-in for Play services' SafetyNet (not served here): there is no attestation service, so every attest fails.
package com.google.android.gms.safetynet;

import android.content.Context;

public final class SafetyNet {
    private SafetyNet() {
    }

    /**
     * The context is ignored.
     */
    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient();
    }
}
