/*
 * SSL socket factory whose TLS context uses a single trust manager that combines the device's
 * default trust store with a KeyStore supplied by the caller. The constructor builds everything,
 * and any failure is caught, leaving isReady false and the exception available from getInitError.
 * Every socket and cipher-suite method delegates to the built context's socket factory, so each
 * relies on construction having succeeded.
 */
package ralbetor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class CombinedTrustSocketFactory extends SSLSocketFactory {

  private SSLContext sslContext;
  private boolean trustStoreReady = false;
  private Exception initError;

  public CombinedTrustSocketFactory(KeyStore customTrustStore) {
    super();
    try {
      final String defaultAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
      TrustManagerFactory deviceTrustManagerFactory = TrustManagerFactory.getInstance(defaultAlgorithm);
      TrustManagerFactory rentatixTrustManagerFactory = TrustManagerFactory.getInstance(defaultAlgorithm);
      // Initializing with a null KeyStore makes the factory use the platform's default trust
      // anchors.
      deviceTrustManagerFactory.init((KeyStore) null);
      rentatixTrustManagerFactory.init(customTrustStore);

      // Only the first trust manager of each factory is used, cast to X509TrustManager; a failed
      // cast lands in the catch below like any other error.
      X509TrustManager systemTrustManager = (X509TrustManager) deviceTrustManagerFactory
          .getTrustManagers()[0];
      X509TrustManager rentatixTrustManager = (X509TrustManager) rentatixTrustManagerFactory
          .getTrustManagers()[0];

      // The FallbackTrustManager receives this factory along with both managers.
      TrustManager[] trustManagers = new TrustManager[]{
          new FallbackTrustManager(this, systemTrustManager, rentatixTrustManager)};
      sslContext = SSLContext.getInstance("TLS");
      // No key managers are given and the default random source is used, so no client certificate
      // is offered.
      sslContext.init(null, trustManagers, null);
      trustStoreReady = true;
    } catch (Exception e) {
      sslContext = null;
      initError = e;
    }
  }

  public final boolean isReady() {
    return trustStoreReady;
  }

  public final Exception getInitError() {
    return initError;
  }

  @Override
  public final Socket createSocket(Socket s, String host, int port, boolean autoClose)
      throws IOException {
    return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
  }

  @Override
  public final String[] getDefaultCipherSuites() {
    return sslContext.getSocketFactory().getDefaultCipherSuites();
  }

  @Override
  public final String[] getSupportedCipherSuites() {
    return sslContext.getSocketFactory().getSupportedCipherSuites();
  }

  @Override
  public final Socket createSocket(String host, int port) throws IOException, UnknownHostException {
    return sslContext.getSocketFactory().createSocket(host, port);
  }

  @Override
  public final Socket createSocket(InetAddress host, int port) throws IOException {
    return sslContext.getSocketFactory().createSocket(host, port);
  }

  @Override
  public final Socket createSocket(
      String host, int port, InetAddress localHost, int localPort)
      throws IOException, UnknownHostException {
    return sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
  }

  @Override
  public final Socket createSocket(
      InetAddress address, int port, InetAddress localAddress, int localPort)
      throws IOException {
    return sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
  }
}
