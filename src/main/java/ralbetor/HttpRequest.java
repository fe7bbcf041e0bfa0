package ralbetor;

import com.rentatix.aurasmasdk.errors.RentatixException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * This class is to be used to create and send an http request to servers. It takes care of the
 * needed credentials for authenticating the request to the server.
 * 
 * @param <RESULTTYPE> predefined return type
 */
public final class HttpRequest<RESULTTYPE>
{
    /** The response handler which should be used for this request. */
    private SyncExecutor handler;

    /** Credentials used for connecting to the network. */
    private final TokenStore credentials;

    /** Defines if authentication is needed through the Access Token. */
    private boolean tokenAuth;

    /** HttpURLConnection which is being wrapped. */
    HttpURLConnection connection;

    /**
     * Constructs an HttpRequest based on the passed in parameters.
     * 
     * @param tokenImpl
     *            The credentials implementation to use to authenticate to the server.
     * @param connection
     *            The connection to wrap.
     * @throws Exception
     *             declared for callers.
     */
    public HttpRequest(final TokenStore tokenImpl, final HttpURLConnection connection)
        throws Exception
    {
        // Setup the connection and other request objects.
        this.credentials = tokenImpl;
        this.connection = connection;
        // Every connection wrapped by this class gets these cache and timeout settings before any
        // caller can change them.
        this.connection.setUseCaches(true);
        // Sets the read timeout interval to 20 seconds. A timeout of zero is interpreted
        // as an infinite timeout.
        this.connection.setReadTimeout(20000);
        // Sets the connect timeout interval to 9 seconds.
        this.connection.setConnectTimeout(9000);
    }

    /**
     * Sets the headers that are to be sent in the request header.
     * 
     * @param acceptLanguage
     *            The user's preferred language headers.
     * @param userAgent
     *            The user agent header information.
     */
    public final void setRequestHeaders(final String acceptLanguage, final String userAgent)
    {
        // Sets rather than adds, so each call replaces any earlier value of these headers.
        this.connection.setRequestProperty("Accept-Language", acceptLanguage);
        this.connection.setRequestProperty("User-Agent", userAgent);
    }

    /**
     * Gets the output stream which will be written to the connection.
     * 
     * @return The OutputStream for this connection.
     */
    public final OutputStream getOutputStream() throws IOException
    {
        // For HTTP the output stream is normally taken after the method and headers are set,
        // because opening it starts the request.
        return this.connection.getOutputStream();
    }

    /**
     * Connects to the request.
     * 
     * @throws IOException
     *             if there is an error establishing a connection
     */
    public final void connect() throws IOException
    {
        this.connection.connect();
    }

    /**
     * Gets the input stream for an HTTP connection in the case of an HTTP error.
     * 
     * @return an input stream or null if an error occurred
     */
    public final InputStream getErrorStream()
    {
        return this.connection.getErrorStream();
    }

    /**
     * Sets whether http redirects are followed.
     * 
     * @param follow
     *            Flags if http redirects should be followed of not.
     */
    public final void setFollowRedirects(final boolean follow)
    {
        // Applies only to this connection, not to the JVM-wide default.
        this.connection.setInstanceFollowRedirects(follow);
    }

    /**
     * Sets the specified key-value pair into the header package.
     * 
     * @param key
     *            The key of the header.
     * @param value
     *            The value of that header.
     */
    public final void setRequestHeader(final String key, final String value)
    {
        // Replaces any existing value for the same key; use this after applyAuthorization and an
        // "Authorization" key would replace the credentials header.
        this.connection.setRequestProperty(key, value);
    }

    /**
     * Sets the request method (e.g. GET/POST).
     * 
     * @throws ProtocolException
     *             - if there is a problem setting the method
     */
    public final void setRequestMethod(final String method) throws ProtocolException
    {
        // Must be called before connecting; after that, HttpURLConnection throws
        // ProtocolException.
        this.connection.setRequestMethod(method);
    }

    /**
     * Returns the response data.
     * 
     * @return The HTTP response message.
     */
    public final HttpResponse getResponse()
    {
        // Return the wrapper object.
        return new HttpConnectionResponse(this);
    }

    /**
     * @return the credentials
     */
    public final TokenStore getCredentials()
    {
        return this.credentials;
    }

    /**
     * Applies authentication to the request for the passed in type of authentication.
     * 
     * @param token
     *            true to use token authentication
     * @throws UnsupportedEncodingException
     *             if the header cannot be encoded.
     * @throws RentatixException
     *             if the header cannot be created.
     */
    public final void applyAuthorization(final boolean token)
        throws UnsupportedEncodingException, RentatixException
    {
        // Application of credentials to the connection.
        if (this.credentials != null)
        {
            // Store the token info.
            this.tokenAuth = token;

            // The connection uses the authentication header field to set the credentials of the
            // request.
            if (this.tokenAuth)
            {
                // Token mode takes its header from the token store; otherwise the basic-auth
                // header is used. Both set the same field, so the later call wins.
                this.connection.setRequestProperty("Authorization",
                        this.credentials.getAuthorizationHeader());
            }
            else
            {
                this.connection.setRequestProperty("Authorization",
                        this.credentials.getBasicAuthHeader());
            }
        }
    }

    /**
     * @param handler
     *            the response handler to set.
     */
    public final void setResponseHandler(final SyncExecutor handler)
    {
        this.handler = handler;
    }

    /**
     * @return the response handler.
     */
    public final SyncExecutor getResponseHandler()
    {
        return this.handler;
    }
}
