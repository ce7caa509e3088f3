// The https side of the stand-in (see Backend): a small proxy on a free loopback port that the JVM's https
// proxy settings point at. It answers each CONNECT itself, ends the TLS with a certificate made at run time
// for the host asked for (self-signed, by the JDK's keytool), and passes the decrypted HTTP on to Backend's
// port, so an https URL of the app is answered like an http one. The JVM's default SSL socket factory
// trusts exactly the certificates made here.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class Tls {

    private static final char[] PASS = "standin".toCharArray();

    private static Tls instance;

    private final ServerSocket server;
    private final int backendPort;
    private final KeyStore trusted;
    private final Map<String, SSLContext> contexts = new HashMap<>();

    private Tls(int backendPort) throws IOException, GeneralSecurityException {
        this.backendPort = backendPort;
        trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    daemon(() -> tunnel(socket));
                } catch (IOException e) {
                    return;
                }
            }
        }, "standin-tls");
        accept.setDaemon(true);
        accept.start();

        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, new TrustManager[]{new MadeHere()}, null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }

    /** Starts the proxy once per JVM (in front of Backend's port) and points the JVM's https proxy at it. */
    static synchronized void start(int backendPort) {
        try {
            if (instance == null || instance.backendPort != backendPort) {
                instance = new Tls(backendPort);
            }
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(instance.server.getLocalPort()));
    }

    private void tunnel(Socket socket) {
        try (Socket client = socket) {
            String[] request = head(client.getInputStream()).split(" ");
            OutputStream out = client.getOutputStream();
            if (request.length < 2 || !request[0].equals("CONNECT")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String host = request[1].substring(0, request[1].lastIndexOf(':') < 0 ? request[1].length() : request[1].lastIndexOf(':'));
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            try (SSLSocket tls = (SSLSocket) context(host).getSocketFactory().createSocket(client, host, client.getPort(), false);
                 Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort)) {
                tls.setUseClientMode(false);
                tls.startHandshake();
                daemon(() -> pump(tls, backend));
                pump(backend, tls);
            }
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            // the app sees its connection fail
        }
    }

    /** The server side for that host, with a certificate for it made on first use. */
    private synchronized SSLContext context(String host) throws IOException, GeneralSecurityException, InterruptedException {
        SSLContext context = contexts.get(host);
        if (context == null) {
            File file = File.createTempFile("standin-tls", ".p12");
            file.delete();
            file.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                    "-genkeypair", "-alias", "host", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=" + host, "-ext", "SAN=dns:" + host,
                    "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASS), "-keypass", new String(PASS))
                    .redirectErrorStream(true).start();
            String output = new String(readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + output);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                keys.load(in, PASS);
            }
            file.delete();
            trusted.setCertificateEntry(host, keys.getCertificate("host"));
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASS);
            context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            contexts.put(host, context);
        }
        return context;
    }

    /** Trusts a server whose chain leads to a certificate made here. */
    private final class MadeHere implements X509TrustManager {

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
                synchronized (Tls.this) {
                    tmf.init(trusted);
                }
                ((X509TrustManager) tmf.getTrustManagers()[0]).checkServerTrusted(chain, authType);
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new CertificateException("no client certificates here");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /** The request line of the proxy request; its headers are read and dropped. */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1; ) {
            head.write(c);
            String s = head.toString("ISO-8859-1");
            if (s.endsWith("\r\n\r\n") || s.endsWith("\n\n")) {
                break;
            }
        }
        String text = head.toString("ISO-8859-1");
        int eol = text.indexOf('\n');
        return (eol < 0 ? text : text.substring(0, eol)).trim();
    }

    private static void pump(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        } finally {
            try {
                to.close();
                from.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    private static void daemon(Runnable work) {
        Thread t = new Thread(work, "standin-tls-conn");
        t.setDaemon(true);
        t.start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
