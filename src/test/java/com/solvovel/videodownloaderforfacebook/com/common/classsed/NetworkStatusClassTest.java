/*
 * Checks that the network helper reports a connection only while ConnectivityManager has an active
 * network: Robolectric's default shadow reports one, and clearing it makes the check false.
 */
package com.solvovel.videodownloaderforfacebook.com.common.classsed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatusClassTest {

    @Test
    public void trueWithAnActiveNetworkOnly() {
        Context app = RuntimeEnvironment.getApplication();
        NetworkStatusClass status = new NetworkStatusClass(app);
        assertTrue(status.Check_Network_Status());

        // The same helper instance is reused, so it reads the connectivity state on each call
        // rather than once at construction.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(status.Check_Network_Status());
    }
}
