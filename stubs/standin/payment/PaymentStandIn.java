package standin.payment;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import standin.StandInServer;

/**
 * Stand-in for the payment gateway, a service this machine can't reach. It listens on 127.0.0.1
 * over HTTP and, with a certificate for "localhost" made at start, over HTTPS; each payment module
 * installs the handlers of its own paths. It keeps the state of the transactions it has seen: as
 * for any billing service, none is paid unless a test's own call marks it so.
 */
public class PaymentStandIn extends StandInServer {

    public static final String PENDING = "pending";
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";

    private static final char[] PASSWORD = "standin".toCharArray();

    private final Map<String, String> transactions = new ConcurrentHashMap<>();
    private HttpsServer https;
    private SSLContext sslContext;

    @Override
    public PaymentStandIn start() throws IOException {
        super.start();
        try {
            File store = File.createTempFile("payment-standin", ".p12");
            store.delete();
            store.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=localhost", "-ext", "san=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                    .redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        https.createContext("/", this::serve);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        return this;
    }

    @Override
    public void stop() {
        super.stop();
        if (https != null) {
            https.stop(0);
        }
    }

    /** "https://localhost:port", without a trailing slash. */
    public String httpsUrl() {
        return "https://localhost:" + https.getAddress().getPort();
    }

    /** Trusts this stand-in's certificate (for the client side of a test). */
    public SSLContext sslContext() {
        return sslContext;
    }

    /** The state of a transaction: pending until marked otherwise. */
    public String status(String txnId) {
        return transactions.getOrDefault(txnId, PENDING);
    }

    /** Sets a transaction's state; only tests call this. */
    public void mark(String txnId, String status) {
        transactions.put(txnId, status);
    }
}
