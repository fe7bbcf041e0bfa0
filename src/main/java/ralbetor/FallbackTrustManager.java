package ralbetor;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that checks server chains with the primary manager first and, only if that throws,
 * with the fallback manager. Client chains and accepted issuers come from the primary manager
 * alone.
 */
final class FallbackTrustManager implements X509TrustManager
{
    /** The socket factory which created this trust manager. */
    final CombinedTrustSocketFactory factory;

    /** The primary trust manager to use for initial verification. */
    final X509TrustManager primaryTrustManager;
    
    /** The fallback trust manager to use if verification with the primary manager fails. */
    final X509TrustManager fallbackTrustManager;
    
    /**
     * Instantiates a new fallback trust manager.
     * 
     * @param factory The socket factory which created this trust manager.
     * @param primaryManager The initial trust manager to use for verification.
     * @param fallbackManager The trust manager to use if initial verification fails.
     */
    FallbackTrustManager(final CombinedTrustSocketFactory factory,
            final X509TrustManager primaryManager,
            final X509TrustManager fallbackManager)
    {
        this.factory = factory;
        this.primaryTrustManager = primaryManager;
        this.fallbackTrustManager = fallbackManager;
    }
    
    @Override
    public final void checkClientTrusted(final X509Certificate[] certificates, 
            final String authType) throws CertificateException
    {
        // Client certificates get no fallback, so a chain the primary manager rejects fails here
        // even if the fallback would accept it.
        primaryTrustManager.checkClientTrusted(certificates, authType);
    }
    
    @Override
    public final void checkServerTrusted(final X509Certificate[] certificates, 
            final String authType) throws CertificateException
    {
        try
        {
            // The server chain is accepted if either manager accepts it. The first exception is
            // dropped, so any failure that reaches the caller comes from the fallback.
            primaryTrustManager.checkServerTrusted(certificates, authType);
        }
        catch (CertificateException e)
        {
            // Only CertificateException leads here; a runtime exception from the primary manager
            // propagates without trying the fallback.
            fallbackTrustManager.checkServerTrusted(certificates, authType);
        }
    }
    
    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        // Issuers trusted only by the fallback are not listed here.
        return primaryTrustManager.getAcceptedIssuers();
    }
}
