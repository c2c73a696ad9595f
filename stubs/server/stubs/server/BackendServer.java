/*
 * Stand-in for the app's backend (which cannot be had): a small working replacement on the JDK's
 * com.sun.net.httpserver. It listens on a free loopback port and is made the JVM's HTTP and HTTPS
 * proxy, so every URL the app names reaches it unchanged; it routes by path and ignores the host.
 * HTTPS (CONNECT) is ended here with a certificate that keytool makes at build time
 * (target/backend-*.jks, see pom.xml). Endpoint groups are the Api subclasses named in start().
 */
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * start() builds one instance per JVM. Its constructor opens an HttpServer on a free loopback port
 * that passes every request to Api.dispatch, then loads the key and trust stores and opens the
 * proxy socket. Only after that does it rewrite the JVM's proxy and TLS defaults and let each
 * group from Api.groups() register its routes into mRoutes. Each accepted proxy connection reads
 * its head byte by byte up to the first blank line. It then opens a fresh socket to the
 * HttpServer, wrapping the client in server-mode TLS after a CONNECT. Two daemon pipe threads copy
 * bytes each way, and each closes its target socket at end of stream.
 */
public final class BackendServer {
    private static BackendServer sInstance;

    private final HttpServer mHttp;
    private final ServerSocket mProxy;
    private final SSLContext mSsl;
    final Map<String, Api.Handler> mRoutes = new HashMap<>();
    public final Store store;

    /** Starts the server once per JVM (or returns the running one) and points the JVM at it. */
    public static synchronized BackendServer start() {
        if (sInstance == null) {
            try {
                sInstance = new BackendServer();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        return sInstance;
    }

    private BackendServer() throws Exception {
        store = new Store();
        InetAddress lo = InetAddress.getLoopbackAddress();
        mHttp = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        mHttp.createContext("/", exchange -> Api.dispatch(this, exchange));
        mHttp.setExecutor(Executors.newCachedThreadPool(daemon("backend-http")));
        mHttp.start();

        String dir = System.getProperty("backend.keystore.dir", "target");
        char[] pass = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(dir + "/backend-keys.jks")) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        KeyStore trust = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(dir + "/backend-trust.jks")) {
            trust.load(in, pass);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        mSsl = SSLContext.getInstance("TLS");
        mSsl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        mProxy = new ServerSocket(0, 50, lo);
        Thread accept = daemon("backend-proxy").newThread(this::acceptLoop);
        accept.start();

        String port = String.valueOf(mProxy.getLocalPort());
        System.setProperty("http.proxyHost", lo.getHostAddress());
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", lo.getHostAddress());
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", dir + "/backend-trust.jks");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());

        for (Api api : Api.groups()) {
            api.register(this);
        }
    }

    /** The proxy port that the JVM's http(s).proxyPort name. */
    public int port() {
        return mProxy.getLocalPort();
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket s = mProxy.accept();
                daemon("backend-conn").newThread(() -> serve(s)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One proxy connection: a CONNECT is ended with TLS here; both kinds are then piped to mHttp. */
    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                head.append((char) c);
                if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) {
                    break;
                }
            }
            Socket inner = new Socket(InetAddress.getLoopbackAddress(), mHttp.getAddress().getPort());
            if (head.toString().startsWith("CONNECT ")) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                client.getOutputStream().flush();
                SSLSocket tls = (SSLSocket) mSsl.getSocketFactory().createSocket(client,
                        InetAddress.getLoopbackAddress().getHostAddress(), client.getPort(), true);
                tls.setUseClientMode(false);
                tls.startHandshake();
                pipe(tls.getInputStream(), inner.getOutputStream(), inner);
                pipe(inner.getInputStream(), tls.getOutputStream(), tls);
            } else {
                inner.getOutputStream().write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
                pipe(in, inner.getOutputStream(), inner);
                pipe(inner.getInputStream(), client.getOutputStream(), client);
            }
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(InputStream from, OutputStream to, Socket close) {
        daemon("backend-pipe").newThread(() -> {
            byte[] buf = new byte[8192];
            try {
                int n;
                while ((n = from.read(buf)) != -1) {
                    to.write(buf, 0, n);
                    to.flush();
                }
            } catch (IOException ignored) {
            }
            try {
                close.close();
            } catch (IOException ignored) {
            }
        }).start();
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }
}
