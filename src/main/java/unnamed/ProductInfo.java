/*
 * Product details that AgrHttpSender puts into each request, plus the BKS certificate and password
 * it uses for TLS.
 */
package unnamed;

public abstract class ProductInfo {
	public abstract String getPcid();
	public abstract String getMachineId();
	public abstract int getType();

	public abstract String getVersion();
	/**
	 * Defaults to 0 unless a subclass overrides it.
	 */
	public int getHotfix() { return 0; }

	public abstract byte[] getCertificate();

	public abstract String getCertificatePassword();
}
