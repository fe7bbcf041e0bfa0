/*
 * Base for one HTTP call run as a Callable. Subclasses supply the body writer and the response
 * parser, while call drives a fixed sequence: wait for token refreshes, configure the injected
 * HttpRequest, connect, then turn errors into exceptions. A connection must be injected with
 * setConnection before call runs. Requests with a server type are treated as Rentatix requests:
 * they need credentials, get authorization applied, and have their error bodies parsed as server
 * error objects, with a token refresh and re-execution on expired or invalid tokens. Requests with
 * only an external URI skip all of that.
 */
package ralbetor;

import android.net.Uri;
import android.util.Pair;

import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.aurasmasdk.errors.RentatixServerErrorObject;
import com.rentatix.aurasmasdk.errors.RentatixServerException;
import com.rentatix.aurasmasdk.errors.RentatixServerRetryException;
import com.rentatix.aurasmasdk.http.ServerType;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.apache.http.client.HttpResponseException;

public abstract class ApiRequest<RESULTTYPE> implements Callable<RESULTTYPE> {
  protected static final TagLogger LOG = new TagLogger("Request");
  public static final ObjectMapper MAPPER = new ObjectMapper();
  public static final TypeFactory TYPE_FACTORY;

  static {
    // Unknown JSON properties are ignored, so fields added to responses do not make
    // deserialization fail for any request that uses MAPPER.
    MAPPER.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    TYPE_FACTORY = TypeFactory.defaultInstance();
  }

  private ServerType serverType;

  private Uri uri;

  private String path;

  private String method;

  private final Map<String, String> headers = new HashMap<>();

  private final List<Pair<String, String>> queryParams = new LinkedList<>();

  private boolean acceptGzip = false;
  
  private boolean authDisabled;

  /**
   * Injected per execution; call reads it directly, and takeConnection hands it off and clears it.
   */
  private HttpRequest<RESULTTYPE> connection;
  /**
   * Token-refresh futures that call blocks on before configuring the connection; entries are added
   * only through addPendingToken.
   */
  private final Set<RequestFuture> pendingTokens = new HashSet<>();
  /**
   * Starts as true; applyCacheMode passes it to setFollowRedirects.
   */
  private boolean cacheable = true;

  public final void setConnection(HttpRequest<RESULTTYPE> connection) {
    this.connection = connection;
  }

  /**
   * Returns the injected connection and clears the field, so this request no longer holds it; a
   * later call without a new setConnection fails in checkPrerequisites.
   */
  public final HttpRequest<RESULTTYPE> takeConnection() {
    HttpRequest<RESULTTYPE> connection = this.connection;
    this.connection = null;
    return connection;
  }

  /**
   * Query pairs are appended in insertion order and duplicates are kept; for path "/items" with
   * ("a","1") and ("b","2") and acceptGzip true, the result is
   * /items?a=1&b=2&acceptGzipEncoding=true.
   */
  public final Uri.Builder buildUriBuilder() {
    Uri.Builder uriBuilder = new Uri.Builder();
    uriBuilder.path(path);
    for (Pair<String, String> queryParam : queryParams) {
      uriBuilder.appendQueryParameter(queryParam.first, queryParam.second);
    }
    if (acceptGzip) {
      uriBuilder.appendQueryParameter("acceptGzipEncoding", String.valueOf(acceptGzip));
    }
    return uriBuilder;
  }

  @Override
  public final RESULTTYPE call() throws Exception {
    final HttpRequest<RESULTTYPE> connection = this.connection;
    checkPrerequisites(connection);

    RequestFuture tokenFuture = null;
    // The credentials' pending refresh future, if any, is waited on so the request does not go out
    // while a token is being replaced; it is also kept to be passed to refreshAccessToken below.
    if (isRentatixRequest()) {
      tokenFuture = connection.getCredentials().getPendingRefresh();
      addPendingToken(tokenFuture);
    }

    try {
      // wait for any tokens needed to connect
      awaitPendingTokens();
    } catch (ExecutionException e) {
      final Throwable cause = e.getCause();
      // Unwraps a refresh failure so the caller sees the original exception rather than the
      // ExecutionException wrapper; a cause that is not an Exception is rethrown still wrapped.
      if (cause instanceof Exception) {
        throw (Exception) cause;
      } else {
        throw e;
      }
    }

    // Redirect mode, method and headers are all set before writeBody, which opens the connection's
    // output stream; only POST requests write a body at all.
    applyCacheMode(connection);
    applyMethod(connection);
    applyHeaders(connection);

    if (isPost()) {
      writeBody(connection);
    }

    try {
      connection.connect();
    } catch (IOException e) {
      throw new RentatixException(null, e, RentatixErrorType.CANNOT_CONNECT);
    }

    final int statusCode = connection.getResponse().getStatusCode();
    // Only Rentatix requests whose connection has an error stream take this branch; other
    // requests, or responses without one, go straight to parseResult.
    if (isRentatixRequest() && connection.getErrorStream() != null) {
      final String errorHeader = connection.getResponse().getHeader("Retry-After");
      try {
        // A Retry-After header takes precedence over the body: its value is parsed as a base-10
        // integer, so "30" gives a retry exception carrying 30, while a non-numeric value throws
        // NumberFormatException from parseInt.
        if (errorHeader != null) {
          throw new RentatixServerRetryException(
              Integer.parseInt(errorHeader, 10),
              RentatixErrorType.RETRY_AFTER.getCode() + ": " + errorHeader,
              RentatixErrorType.RETRY_AFTER.getCode(), statusCode);
        }

        RentatixServerErrorObject errorException =
            MAPPER.readValue(connection.getErrorStream(), RentatixServerErrorObject.class);
        RentatixErrorType type = RentatixErrorType.fromCode(errorException.getCode());
        // For an expired or invalid token the credentials are asked to refresh, passing the future
        // waited on above, and this same request is resubmitted through the response handler; get
        // blocks until that run finishes, returning its result here, and a failure surfaces as
        // ExecutionException.
        if (RentatixErrorType.EXPIRED_TOKEN.equals(type) || RentatixErrorType.INVALID_TOKEN.equals(type)) {
          connection.getCredentials().refreshAccessToken(tokenFuture);
          // invalidate token and try again
          return connection.getResponseHandler().execute(this).get();
        } else {
          // throw the RentatixServerException
          throw new RentatixServerException(errorException.getMessage(), errorException.getCode(),
              statusCode);
        }
      } catch (JsonMappingException ignored) {
        throw new RentatixServerException("Unknown Error", "Unknown error", statusCode);
      } catch (JsonParseException ignored) {
        throw new RentatixServerException("Unknown Error", "Unknown error", statusCode);
      }
    }

    return parseResult(connection, statusCode);
  }


  /**
   * Statuses of 400 and above never reach parseResponse; everything below, including 3xx and 304,
   * is handed to the subclass parser.
   */
  private RESULTTYPE parseResult(HttpRequest<RESULTTYPE> connection, int statusCode) throws Exception {
    if (statusCode >= 400) {
      // read error details from stream if possible
      String message;
      if (connection.getErrorStream() != null) {
        // Lines are concatenated without separators, so an error body "bad\nrequest" becomes the
        // message "badrequest"; a read failure replaces it with the fixed message.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "UTF-8"))) {
          StringBuilder sb = new StringBuilder();
          String line = null;
          while ((line = reader.readLine()) != null) {
            sb.append(line);
          }
          message = sb.toString();
        } catch (IOException e) {
          throw new HttpResponseException(statusCode, "Server error with no further details");
        }
      } else {
        message = "Server error with no further details";
      }
      throw new HttpResponseException(statusCode, message);
    }

    final HttpResponse response = connection.getResponse();
    return parseResponse(response);
  }

  /**
   * Throws NullPointerException instead of proceeding when the request was never given a
   * connection or, for Rentatix requests, credentials.
   */
  private void checkPrerequisites(HttpRequest<RESULTTYPE> connection) throws NullPointerException {
    if (connection == null) {
      throw new NullPointerException("Download request called without having injected a connection");
    }
    if (isRentatixRequest() && connection.getCredentials() == null) {
      throw new NullPointerException("All Rentatix requests need a token store.");
    }
    if (isRentatixRequest() && serverType == null) {
      throw new NullPointerException("All Rentatix requests need a server type.");
    }
  }

  /**
   * Blocks on each future in turn, in set iteration order; the first failed refresh ends the wait
   * with its ExecutionException.
   */
  private void awaitPendingTokens() throws ExecutionException, InterruptedException {
    for (RequestFuture tokenFuture : pendingTokens) {
      tokenFuture.get();
    }
  }

  /**
   * The check uses equals, which compares request configuration rather than identity, so a refresh
   * started by an identically configured request is also skipped; null futures are ignored.
   */
  private void addPendingToken(RequestFuture tokenFuture) {
    // don't need to wait anything if it's already waiting for this request
    if (tokenFuture != null && !equals(tokenFuture.getRequest())) {
      pendingTokens.add(tokenFuture);
    }
  }

  private void applyHeaders(HttpRequest<RESULTTYPE> httpConnection)
      throws UnsupportedEncodingException, RentatixException {
    for (Map.Entry<String, String> headerValue : headers.entrySet()) {
      httpConnection.setRequestHeader(headerValue.getKey(), headerValue.getValue());
    }
    if (acceptGzip) {
      httpConnection.setRequestHeader("Accept-Encoding", "gzip");
    }
    // Authorization is applied to every Rentatix request, but the flag passed is true only when
    // the server is neither OAUTH nor DISCOVERY and auth is not disabled.
    if (isRentatixRequest()) {
      final boolean addAuthHeaders = getServerType() != ServerType.OAUTH
          && getServerType() != ServerType.DISCOVERY;
      httpConnection.applyAuthorization(addAuthHeaders && !authDisabled);
    }
  }

  private void applyMethod(HttpRequest<RESULTTYPE> httpConnection) throws ProtocolException {
    httpConnection.setRequestMethod(method);
  }

  /**
   * Redirect following is tied to the cacheable flag, which starts as true.
   */
  private void applyCacheMode(HttpRequest<RESULTTYPE> httpConnection) {
    httpConnection.setFollowRedirects(isCacheable());
  }

  protected abstract void writeBody(HttpRequest<RESULTTYPE> httpConnection) throws Exception;

  private boolean isPost() {
    // The comparison is case-sensitive, so only the exact string "POST" leads to writeBody.
    return "POST".equals(method);
  }

  private boolean isCacheable() {
    return cacheable;
  }

  protected abstract RESULTTYPE parseResponse(HttpResponse httpResponse) throws Exception;

  /**
   * A non-null server type is what makes a request a Rentatix request; external requests leave it
   * null.
   */
  public final boolean isRentatixRequest() {
    return serverType != null;
  }

  /**
   * Only meaningful for requests with an external URI; otherwise it throws NullPointerException.
   */
  public final URL toUrl() throws MalformedURLException {
    if (uri == null) {
      throw new NullPointerException("Tried to get an external URL without one set." +
        " Were you using an Rentatix request?");
    }
    return new URL(uri.toString());
  }

  /**
   * Rejected once a server type is set, which keeps external-URI mode and Rentatix mode apart.
   */
  protected final void setExternalUri(Uri uri) {
    if (serverType != null) {
      throw new IllegalArgumentException("Can't set external uri when Rentatix server type is used.");
    }
    this.uri = uri;
  }

  public final void setPath(String path) {
    this.path = path;
  }

  public final String getPath() {
    return path;
  }

  public final ServerType getServerType() {
    return serverType;
  }

  public final void setServerType(ServerType serverType) {
    this.serverType = serverType;
  }

  public final void setMethod(String method) {
    this.method = method;
  }

  public final void addHeader(String header, String value) {
    headers.put(header, value);
  }

  public final void addQueryParam(String param, String value) {
    queryParams.add(new Pair<>(param, value));
  }

  /**
   * Returns the external URI when one is set, otherwise the server name followed by the path.
   */
  public final String describe() {
    if (uri == null) {
      return "server: " + serverType.name() + "endpoint: " + path;
    } else {
      return uri.toString();
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ApiRequest that = (ApiRequest) o;

    if (cacheable != that.cacheable) return false;
    if (acceptGzip != that.acceptGzip) return false;
    if (path != null ? !path.equals(that.path) : that.path != null) return false;
    if (uri != null ? !uri.equals(that.uri) : that.uri != null) return false;
    if (method != null ? !method.equals(that.method) : that.method != null) return false;
    if (!headers.equals(that.headers)) return false;
    if (!queryParams.equals(that.queryParams)) return false;
    return serverType == that.serverType;

  }

  @Override
  public int hashCode() {
    int result = headers.hashCode();
    result = 31 * result + queryParams.hashCode();
    result = 31 * result + (acceptGzip ? 1 : 0);
    result = 31 * result + (path != null ? path.hashCode() : 0);
    result = 31 * result + (uri != null ? uri.hashCode() : 0);
    result = 31 * result + (serverType != null ? serverType.hashCode() : 0);
    result = 31 * result + (method != null ? method.hashCode() : 0);
    result = 31 * result + (cacheable ? 1 : 0);
    return result;
  }
}
