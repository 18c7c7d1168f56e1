/*
 * Sends a set of acceptance facts to a URL as one JSON POST and reports whether the server
 * answered HTTP 200. send builds the body through buildRequestJson, which combines product fields
 * from ProductInfo with the array made by buildFactsArray. It then opens the connection, attaches
 * a TLS socket factory for HTTPS, writes the UTF-8 bytes and reads the status code. The socket
 * factory is built once from the product's BKS certificate and reused by later sends, and the
 * methods touching shared state are synchronized.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.dorrarex.components.ksn_rest.agr.AcceptanceFact;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgrHttpSender {

	private static final String TAG = "AgrHttpSender";

	@SuppressLint("SimpleDateFormat")
	private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSS", Locale.US);

	/**
	 * Five seconds, used in send for both the connect and the read timeout.
	 */
	private static final int TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(5);

	private final ProductInfo productInfo;
	/**
	 * Built lazily by applySslFactory on the first HTTPS send and reused afterwards; stays null
	 * while ProductInfo has no certificate.
	 */
	private SSLSocketFactory sslSocketFactory;

	public AgrHttpSender(final ProductInfo productInfo) {
		this.productInfo = productInfo;
	}

	private synchronized String formatDate(final long millis) {
		// Truncate the time to whole seconds
		final long sec = TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis));

		return DATE_FORMAT.format(new Date(sec));
	}

	/**
	 * Puts a space after every second character but never at the end: "a1b2c3" becomes "a1 b2 c3",
	 * odd-length "abcde" becomes "ab cd e", and an empty string stays empty. The capacity of 1.5
	 * times the length covers the added spaces.
	 */
	private String insertSpaces(final String s) {
		StringBuilder sb = new StringBuilder((int)(s.length() * 1.5));

		for (int i = 0; i < s.length(); ++i) {
			sb.append(s.charAt(i));

			if (i % 2 == 1 && i != s.length() - 1) {
				sb.append(' ');
			}
		}

		return sb.toString();
	}

	/**
	 * Trusts only servers whose chains lead to certificates in the given BKS keystore; no key
	 * managers are set, so no client certificate is presented. Every checked failure is wrapped in
	 * IOException, so send's single catch turns it into a false result.
	 */
	private SSLSocketFactory createSslSocketFactory(final byte[] certificate, final String pass) throws IOException {

		try {
			final KeyStore keyStore = KeyStore.getInstance("BKS");
			keyStore.load(new ByteArrayInputStream(certificate), pass.toCharArray());

			// Setup trust manager
			final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keyStore);

			// Setup SSLContext
			final SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(null, tmf.getTrustManagers(), null);

			return ctx.getSocketFactory();
		} catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | KeyManagementException ex) {
			throw new IOException(ex);
		}
	}

	/**
	 * Returns null only when a JSON put fails. ProductInfo.getVersion must hold four dot-separated
	 * integers, otherwise ProductVersion.parse throws IllegalArgumentException, which this catch
	 * does not handle.
	 */
	private JSONObject buildRequestJson(final Set<AcceptanceFact> facts) {
		try {
			final ProductVersion productVersion = ProductVersion.parse(productInfo.getVersion());

			final JSONObject productJson = new JSONObject()
			.put("unique_id", 2370838213L)
			.put("pcid", insertSpaces(productInfo.getPcid()))
			.put("userAdditionalData", new JSONArray())
			.put("machineId", insertSpaces(productInfo.getMachineId()))
			.put("type", productInfo.getType())
			.put("version1", productVersion.getMajor())
			.put("version2", productVersion.getMinor())
			.put("version3", productVersion.getBuild())
			.put("version4", productVersion.getRevision())
			.put("hotfix", productInfo.getHotfix());

			final JSONObject statisticJson = new JSONObject()
			.put("statId", 336833385L)
			.put("body", new JSONObject()
			.put("unique_id", 336833385L)
			.put("acceptanceFacts", buildFactsArray(facts)));

			return new JSONObject()
			.put("productInfo", productJson)
			.put("stats", new JSONArray().put(statisticJson));

		} catch (JSONException ex) {
			return null;
		}
	}

	private static void closeQuietly(final Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Plain HTTP connections, and HTTPS connections when no certificate exists, keep the platform
	 * default factory. Synchronized so concurrent sends create the cached factory only once.
	 */
	private synchronized void applySslFactory(final HttpURLConnection urlConnection) throws IOException {
		// If this is not an HTTPS connection, then skip the SSL factory configuration
		if (!(urlConnection instanceof HttpsURLConnection)) {
			return;
		}

		final HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) urlConnection;

		// Without a certificate nothing is cached, so the certificate is looked up again on every
		// send.
		if (sslSocketFactory == null) {
			// Get certificate and do not create SSL factory if certificate is not present
			final byte[] certificate = productInfo.getCertificate();
			if (certificate == null) {
				return;
			}
			sslSocketFactory = createSslSocketFactory(certificate, productInfo.getCertificatePassword());
		}

		httpsUrlConnection.setSSLSocketFactory(sslSocketFactory);
	}

	/**
	 * One object per fact, in the set's iteration order; an empty set gives an empty array and the
	 * request is still sent.
	 */
	private JSONArray buildFactsArray(final Set<AcceptanceFact> facts) throws JSONException {
		JSONArray array = new JSONArray();

		for (AcceptanceFact fact : facts) {
			JSONObject factJson = new JSONObject()
			.put("unique_id", 3119318089L)
			.put("agreementId", fact.getId())
			.put("version", fact.getVersion())
			.put("accepted", fact.isAccepted())
			.put("factModificationTime", formatDate(fact.getDate()));

			array.put(factJson);
		}

		return array;
	}

	/**
	 * Returns true only for status 200; any other status, an IOException, or a null body from
	 * buildRequestJson gives false.
	 */
	public boolean send(final URL url, final Set<AcceptanceFact> facts) {
		final JSONObject jsonObject = buildRequestJson(facts);
		if (jsonObject == null) {
			return false;
		}

		HttpURLConnection conn = null;
		OutputStream os = null;
		boolean result;

		try {
			conn = (HttpURLConnection) url.openConnection();

			// Runs before getOutputStream opens the connection, so the TLS handshake uses the
			// configured factory.
			applySslFactory(conn);

			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			// Needed before getOutputStream, which refuses to return a stream while output is
			// disabled.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");

			os = conn.getOutputStream();
			final byte[] input = jsonObject.toString().getBytes("UTF-8");
			os.write(input);
			os.flush();

			result = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			result = false;
		} finally {
			// Runs on success and failure alike; os is still null when opening or configuring the
			// connection failed.
			closeQuietly(os);
			if (conn != null) {
				conn.disconnect();
			}
		}

		return result;
	}

	/**
	 * Holds the four numeric groups of a dotted version string.
	 */
	static final class ProductVersion {
		private final int major;
		private final int minor;
		private final int build;
		private final int revision;

		private ProductVersion(final int major, final int minor, final int build, final int revision) {
			this.major = major;
			this.minor = minor;
			this.build = build;
			this.revision = revision;
		}

		static ProductVersion parse(final String versionString) {
			final String[] components = versionString.split("\\.");
			if (components.length != 4) {
				throw new IllegalArgumentException("versionString must contain exactly 4 digit groups separated by dot");
			}

			try {
				return new ProductVersion(
					Integer.parseInt(components[0]),
					Integer.parseInt(components[1]),
					Integer.parseInt(components[2]),
					Integer.parseInt(components[3]));
			} catch (NumberFormatException ex) {
				throw new IllegalArgumentException("Failed to create ProductVersion", ex);
			}
		}

		int getMajor() {
			return major;
		}

		int getMinor() {
			return minor;
		}

		int getBuild() {
			return build;
		}

		int getRevision() {
			return revision;
		}
	}
}
