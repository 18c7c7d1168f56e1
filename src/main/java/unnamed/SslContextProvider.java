package unnamed;

import java.util.concurrent.Callable;

import javax.net.ssl.SSLContext;

/**
 * Defines ssl config provider.
 */
public interface SslContextProvider extends Callable<SSLContext> {
    // all inherited
}
