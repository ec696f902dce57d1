package standin;

import java.io.IOException;
import java.net.URL;
import java.net.UnknownHostException;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;

import standin.payment.PaymentStandIn;

/**
 * Sends the HTTPS requests for fixed remote hosts to a payment stand-in inside the test JVM: a
 * URL handler, installed once per JVM, rewrites those hosts to the stand-in and trusts its
 * certificate; any other HTTPS host is refused, so no test reaches a remote host. Its state
 * lives in system properties, since Robolectric may load this class more than once.
 */
public final class HostRouting {

    private HostRouting() {
    }

    public static synchronized void route(PaymentStandIn standIn, String... hosts) throws IOException {
        // Setting the factory a second time in one JVM throws an Error, so the flag is a system
        // property, which outlives a reloaded copy of this class.
        if (System.getProperty("standin.route.installed") == null) {
            URL base = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    // Read per connection, so a later route call retargets the installed handler.
                    if (!Arrays.asList(System.getProperty("standin.route.hosts").split(",")).contains(u.getHost())) {
                        throw new UnknownHostException(u.getHost() + " is not routed to a stand-in");
                    }
                    return new URL(base, System.getProperty("standin.route.url") + u.getFile(), null).openConnection();
                }
            });
            System.setProperty("standin.route.installed", "true");
        }
        System.setProperty("standin.route.hosts", String.join(",", hosts));
        System.setProperty("standin.route.url", standIn.httpsUrl());
        HttpsURLConnection.setDefaultSSLSocketFactory(standIn.sslContext().getSocketFactory());
    }
}
