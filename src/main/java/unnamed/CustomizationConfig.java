/*
 * Loads a properties XML file from a root directory once per process, after checking an RSA
 * signature over it that is stored in a separate file. init builds the single instance under
 * double-checked locking and must run before getInstance; a later init with another directory is
 * ignored. Construction first hashes the config file with SHA-256, decrypts the signature with a
 * public key embedded in the code, and requires the decrypted bytes to end with that hash; only
 * then is the file parsed. Any failure along this path surfaces as a RuntimeException from init.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Properties;

import javax.crypto.Cipher;

public class CustomizationConfig
{
	/**
	 * Volatile so that the unlocked reads in getInstance and init see a fully built instance.
	 */
	private static volatile CustomizationConfig instance;
	private final Properties config = new Properties();
	private static final String TAG = "bef";

	private CustomizationConfig(String rootDir)
	{
		loadConfig(rootDir);
	}

	public static CustomizationConfig getInstance()
	{
		CustomizationConfig currentInstance = instance;
		if (currentInstance == null)
		{
			throw new IllegalStateException("Init was not called");
		}
		return currentInstance;
	}

	private String getProperty(final String key, final String defaultValue)
	{
		return config.getProperty(key, defaultValue);
	}

	public static void init(String rootDir)
	{
		if (instance == null)
		{
			synchronized (CustomizationConfig.class)
			{
				if (instance == null)
				{
					instance = new CustomizationConfig(rootDir);
				}
			}
		}
	}

	/**
	 * Returns true only when the trailing bytes of the RSA-decrypted signature equal the SHA-256
	 * of the stream; every exception, including a bad key or bad padding, is rethrown as a
	 * RuntimeException carrying the class name and message.
	 */
	private boolean verifySignature(final InputStream customizationConfigStream, final byte[] signature)
	{
		final String encodedPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDFSC+6px2V4zIs00aUVnxKd29yiTRZcOIRshXxQQFh33qU9X5dWIS9yr6nFXTGGmYIqfEW2RpEItd7CpWAynx+YhLd1WsNcfNUywnNvXLDF0+S1WkRNfQDrno8Hk0fzUldDZ7/gOprxeIxAMNJ8tIBXOFNbZnVT9I/91grZwB2vwIDAQAB";
		try
		{
			PublicKey publicKey = parsePublicKey(encodedPublicKey);

			byte[] sha256Hash = sha256Digest(customizationConfigStream);

			Cipher rsa = Cipher.getInstance("RSA");
			rsa.init(Cipher.DECRYPT_MODE, publicKey);

			byte[] decryptedData = rsa.doFinal(signature);

			// The decrypted block may hold bytes before the digest, so only its tail is compared.
			return endsWith(decryptedData, sha256Hash);
		}
		catch (Exception e)
		{
			throw new RuntimeException("Error while verifying signature: " + e.getClass().getSimpleName() + ": " + e.getMessage());
		}
	}

	private boolean endsWith(byte[] array, byte[] subArray)
	{
		// Example: a 51-byte decrypted block checked against a 32-byte hash gives offset 19, so
		// bytes 19 to 50 are compared; a block shorter than the hash yields false.
		int offset = array.length - subArray.length;
		if (offset < 0)
		{
			return false;
		}
		for (int i = 0; i < subArray.length; i++)
		{
			if (array[offset + i] != subArray[i])
			{
				return false;
			}
		}

		return true;
	}

	private byte[] sha256Digest(final InputStream source) throws IOException
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] buf = new byte[1024];
			int bytesReaded;
			// Reads in 1 KB chunks until end of stream; the caller still owns the stream and
			// closes it.
			while ((bytesReaded = source.read(buf)) != -1)
			{
				digest.update(buf, 0, bytesReaded);
			}
			return digest.digest();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException("SHA-256 algorithm is not supported");
		}
	}

	private void loadConfig(final String rootDir)
	{
		// Verification runs before parsing, so an unsigned or altered file never fills the
		// properties.
		if (!verifyConfig(rootDir))
		{
			throw new RuntimeException("Signature is not valid");
		}

		try
		{
			loadConfigFile(rootDir);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}

	private void loadConfigFile(String rootDir) throws IOException
	{
		// The file is opened a second time here because the verification stream was consumed and
		// closed.
		FileInputStream propertiesStream = new FileInputStream(new File(rootDir, "customization_config.xml"));
		try
		{
			config.loadFromXML(propertiesStream);
		}
		finally
		{
			propertiesStream.close();
		}
	}

	private boolean verifyConfig(final String rootDir)
	{
		final String CUSTOMIZATION_CONFIG_FILE = "customization_config.xml";

		boolean verifyResult = false;
		FileInputStream cutomizationConfigStream = null;
		try
		{
			cutomizationConfigStream = new FileInputStream(new File(rootDir, CUSTOMIZATION_CONFIG_FILE));
			verifyResult = verifySignature(cutomizationConfigStream, readSignature(rootDir));
		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			ByteStreamPool.closeQuietly(cutomizationConfigStream);
		}
		return verifyResult;
	}

	private byte[] readSignature(final String rootDir)
	{
		final String CUSTOMIZATION_CONFIG_SIGNATURE_FILE = "customization_config_signature";
		FileInputStream signatureStream = null;
		ByteArrayOutputStream signatureData = new ByteArrayOutputStream();
		try
		{
			signatureStream = new FileInputStream(new File(rootDir, CUSTOMIZATION_CONFIG_SIGNATURE_FILE));
			StreamUtils.copy(signatureStream, signatureData);
			return signatureData.toByteArray();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			ByteStreamPool.closeQuietly(signatureStream);
		}
	}

	private PublicKey parsePublicKey(String encodedPublicKey)
	{
		byte[] publicKeyBytes = Base64.decode(encodedPublicKey, Base64.DEFAULT);
		try
		{
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			return keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
		}
		catch (InvalidKeySpecException e)
		{
			throw new IllegalArgumentException("Key is broken");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException("RSA algorithm is unsupported");
		}
	}

	public String getProductType()
	{
		// Used when the XML has no ksn_product_type entry.
		final String defaultType = "safemoney-sdk-android";
		return getProperty("ksn_product_type", defaultType);
	}
}
