/*
 * An immutable holder that carries the values from readLicenceSettings into
 * RentatixContextFactory.createContext. cookie holds the result of SecretCipher.decryptSecret, and
 * prefsWriter holds the detection settings.
 */
package ralbetor;

/**
 * Licence values read from preferences to create the RentatixContext.
 */
final class LicenceSettings {
    final int licenceKeyId;
    final String applicationKey;
    final DetectionSettings prefsWriter;
    final String cookie;

    LicenceSettings(int licenceKeyId, String applicationKey, String cookie, DetectionSettings prefsWriter) {
        this.licenceKeyId = licenceKeyId;
        this.applicationKey = applicationKey;
        this.cookie = cookie;
        this.prefsWriter = prefsWriter;
    }
}
