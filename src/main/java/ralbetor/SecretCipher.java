/*
 * Converts a client secret to Base64 text by AES encryption and back again, using ECB mode with
 * PKCS5 padding and one key built from the SALTSECRET constant. decryptSecret reverses
 * encryptSecret. A null input is rejected before any crypto work: encrypt throws a plugin
 * exception that needs a Context, and decrypt throws an SDK exception. Every crypto or decoding
 * error is rethrown in the same way.
 */
package ralbetor;

import android.content.Context;
import android.util.Base64;

import com.rentatix.aurasmaplugin.errors.RentatixPluginErrorType;
import com.rentatix.aurasmaplugin.errors.RentatixPluginException;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class SecretCipher {

    private static final TagLogger log = new TagLogger("StorageHelper");
    private static final String AESSTRING = "AES";
    /**
     * Both methods build the key from these bytes, so changing them makes secrets stored earlier
     * undecryptable. The byte length must be a valid AES key size, or init throws.
     */
    private static final String SALTSECRET = "REPLACE_WITH_KEY";


    public static String encryptSecret(Context ctx, String clientSecret) throws RentatixPluginException {

        String encryptedSecret;

        if (clientSecret == null) {
            log.error("Failed to get secret, so no rentatix");
            throw new RentatixPluginException(ctx, new NullPointerException("Client secret cannot be null"), RentatixPluginErrorType.RENTATIX_SETUP_FAILED_PARAMETER_NULL);
        }

        try {
            SecretKeySpec sks = new SecretKeySpec(SALTSECRET.getBytes(), AESSTRING);
            Cipher enc = Cipher.getInstance("AES/ECB/PKCS5Padding");
            enc.init(Cipher.ENCRYPT_MODE, sks);
            encryptedSecret = Base64.encodeToString(enc.doFinal(clientSecret.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            log.warn("Failed to encode secret, so no rentatix", e, new Object[0]);
            throw new RentatixPluginException(ctx, e, RentatixPluginErrorType.RENTATIX_SETUP_FAILED);
        }

        return encryptedSecret;
    }

    public static String decryptSecret(String obfuscatedClientSecret) throws RentatixException {

        String decryptedSecret;

        if (obfuscatedClientSecret == null) {
            log.error("Failed to get secret, so no rentatix");
            throw new RentatixException("Client secret not found", new NullPointerException("Client secret cannot be null"), RentatixErrorType.PARAMETER_IS_NULL);
        }

        try {

            SecretKeySpec sks = new SecretKeySpec(SALTSECRET.getBytes(), AESSTRING);
            Cipher dec = Cipher.getInstance("AES/ECB/PKCS5Padding");
            dec.init(Cipher.DECRYPT_MODE, sks);
            // A wrong key or altered input makes doFinal throw, and the catch turns that into
            // INTERNAL_ENCRYPTION_ERROR.
            decryptedSecret = new String(dec.doFinal(Base64.decode(obfuscatedClientSecret, Base64.DEFAULT)), "UTF-8");

        } catch (Exception e) {
            log.error("Failed to decode secret, so no rentatix", e, new Object[0]);
            throw new RentatixException("Client secret not decoded", e, RentatixErrorType.INTERNAL_ENCRYPTION_ERROR);
        }

        return decryptedSecret;
    }
}
