/*
 * Checks that SecretKeyHelper and SecureKeyStorage return the expected values and keep them
 * cached. Each log line under the SecureKeyStorage tag is counted as one decryption. Three values
 * read together log once, a repeated read logs nothing, and clearing SecretKeyHelper's cache makes
 * the next SecureKeyStorage read decrypt again.
 */
package com.drabetro.cloud;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.drabetro.cloud.utils.SecretKeyHelper;
import com.drabetro.cloud.utils.SecureKeyStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KeysTest {
    @Test
    public void decryptsTheKeysOnceUntilTheCacheIsCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // Empties any cache left in the process, so the first read below has to decrypt.
        SecretKeyHelper.clearCache();
        assertEquals("YOUR_APP_SECRET_SIGN", SecretKeyHelper.getAppSecretSign(context));
        assertEquals("YOUR_MOB_APP_KEY", SecureKeyStorage.getDecryptedMobAppKey(context));
        assertEquals("YOUR_MOB_APP_SECRET", SecureKeyStorage.getDecryptedMobAppSecret(context));
        // Three values but one log line: a single decryption supplies all of them.
        assertEquals(1, ShadowLog.getLogsForTag("SecureKeyStorage").size());

        SecureKeyStorage.getDecryptedMobAppKey(context);
        // Still 1, so the repeated read came from the cache.
        assertEquals(1, ShadowLog.getLogsForTag("SecureKeyStorage").size());
        SecretKeyHelper.clearCache();
        assertEquals("YOUR_MOB_APP_KEY", SecureKeyStorage.getDecryptedMobAppKey(context));
        // SecretKeyHelper.clearCache also emptied SecureKeyStorage's values, so the read decrypted
        // a second time.
        assertEquals(2, ShadowLog.getLogsForTag("SecureKeyStorage").size());
    }
}
