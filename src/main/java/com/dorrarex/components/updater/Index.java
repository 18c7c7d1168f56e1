/*
 * Downloads a signed XML update index and its nested child indexes, and turns them into file
 * entries. The constructor fetches the root file, and parseIndex walks each UpdateFiles element.
 * It collects Registry bodies, verifies the file's signature, recurses into "desc" sub-indexes and
 * stores "base" files as entries keyed by filename, while summing FileSize and recording
 * per-component target info. The signature checker is built lazily from the collected registries
 * and is dropped whenever a new registry arrives; it must be released through close, which the
 * constructor also does on failure. Later, verifyAndRemember records hashes of verified files, and
 * merge folds in an older index. Network and checker fields are transient.
 */
package com.dorrarex.components.updater;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SignatureException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import unnamed.ByteStreamPool;
import unnamed.HttpTransport.ConnectionFactory;
import unnamed.HttpTransport.HttpConnection;
import unnamed.HttpTransport.TargetInfo;
import unnamed.IoUtils;
import unnamed.Readiness;
import unnamed.TokenBuilder.Token;
import unnamed.UpdaterEnvironment;

public class Index implements Serializable, Iterable<Index.Entry> {
	private static final String LOG_TAG = Index.class.getSimpleName();
	private static final long serialVersionUID = 8183958082674919028L;
	/**
	 * Shared by every index and entry. SimpleDateFormat is not thread-safe, so parses must not
	 * overlap.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("ddMMyyyy HHmm", Locale.ENGLISH);

	/**
	 * Keyed by filename. A later entry with the same name replaces the earlier one but keeps its
	 * original insertion position.
	 */
	private final Map<String, Entry> mEntries = new LinkedHashMap<>();
	/**
	 * Decoded Registry bodies in document order; these seed the signature checker.
	 */
	private final List<byte[]> mRegistries = new LinkedList<>();
	private final transient URL baseUrl;
	private final transient ConnectionFactory connectionFactory;
	private final transient Token httpSettings;
	private final transient Readiness cancellation;

	/**
	 * Maps a filename to its verified hash. It is filled by verifyAndRemember and combined with
	 * the old index's map in merge.
	 */
	private Map<String, byte[]> mHashMap = new HashMap<>();
	private Date mDate = new Date(0);
	private long mSize;
	private long mMobileThreatsCount;

	/**
	 * Leaves every network field null. The index starts empty, dated at epoch zero.
	 */
	public Index() {
		baseUrl = null;
		connectionFactory = null;
		httpSettings = null;
		cancellation = null;
	}

	public Index(final URL baseUrl,
	             final ConnectionFactory connectionFactory,
	             final UpdaterEnvironment environment,
	             final Token httpSettings,
	             final Map<String, TargetInfo> targetInfos,
	             final Readiness cancellation) throws IndexParserException, UpdaterConnectionException {
		this.baseUrl = baseUrl;
		this.connectionFactory = connectionFactory;
		this.httpSettings = httpSettings;
		this.targetInfos = targetInfos;
		this.cancellation = cancellation;

		final TinyUpdater updater = new TinyUpdater(environment);

		try {
			// The root file is fetched from the index/ folder under baseUrl.
			parseIndex(updater, new URL(baseUrl, "index/"), "u0607g.xml", true);
		} catch (final MalformedURLException e) {
			// Every failure path releases any checker the parse created, then rethrows. Unexpected
			// throwables pass through unchanged.
			releaseSignatureChecker();
			throw new UpdaterConnectionException("Bad url", e);
		} catch (final UpdaterConnectionException | IndexParserException e) {
			releaseSignatureChecker();
			throw e;
		} catch (final Throwable e) {
			releaseSignatureChecker();
			throw e;
		}
	}

	/**
	 * Example: with "/" as the separator, "bases/x" becomes "bases/x/", and "bases/x/" stays as it
	 * is.
	 */
	private static String withTrailingSeparator(final String path) {
		return !path.endsWith(File.separator) ? path + File.separator : path;
	}

	private transient SignatureChecker signatureChecker;
	private transient Map<String, TargetInfo> targetInfos;

	/**
	 * Arch wins; SysArch is read only when Arch is missing or empty.
	 */
	private String getArch(final NamedNodeMap map) {
		final String arch = getAttributeValue(map, "Arch");
		return TextUtils.isEmpty(arch) ? getAttributeValue(map, "SysArch") : arch;
	}

	private static String getAttributeValue(final NamedNodeMap attributes, final String name) {
		final Node node = getAttributeNode(attributes, name);
		return null == node ? null : node.getNodeValue();
	}

	/**
	 * RelativeSrvPath resolves against the root base URL and ServerFolder against the current
	 * index URL; with neither, the current URL is used. Example: a context of .../index/ with
	 * ServerFolder "sub" gives .../index/sub/.
	 */
	private URL resolveServerUrl(final NamedNodeMap attributes, final URL context) throws MalformedURLException {
		final Node srvPathNode = getAttributeNode(attributes, "RelativeSrvPath");
		final Node serverFolderNode = getAttributeNode(attributes, "ServerFolder");
		return null != srvPathNode
						? new URL(baseUrl, withTrailingSeparator(srvPathNode.getNodeValue()))
						: null != serverFolderNode
						? new URL(context, withTrailingSeparator(serverFolderNode.getNodeValue()))
						: context;
	}

	private void releaseSignatureChecker() {
		if (null != signatureChecker) {
			signatureChecker.release();
			signatureChecker = null;
		}
	}

	/**
	 * Downloads one index file, cuts off its trailing non-XML data with getXMLDataLength, and
	 * parses the rest. Cancellation is checked for each UpdateFiles element and before each
	 * recursion; it returns quietly and leaves the index partly filled.
	 */
	private void parseIndex(final TinyUpdater updater,
	                        final URL context,
	                        final String fileName,
	                        final boolean isRoot)
					throws IndexParserException, UpdaterConnectionException {
		final byte[] data = downloadWithRetries(context, fileName);

		try {
			final NodeList rootNode = DocumentBuilderFactory.newInstance()
							.newDocumentBuilder()
							.parse(new ByteArrayInputStream(data, 0, getXMLDataLength(data))).
											getChildNodes();
			final int len = rootNode.getLength();

			for (int i = 0; i < len; ++i) {
				final Node child = rootNode.item(i);

				if (!"UpdateFiles".equalsIgnoreCase(child.getNodeName())) {
					continue;
				}

				if (null != cancellation && cancellation.isReady()) {
					return;
				}

				final String updateDate;

				// Only the root sets mDate, and it requires UpdateDate; if the attribute is
				// missing, the resulting exception is wrapped by the catch below. A child's
				// UpdateDate, if present, becomes the default date for its base entries.
				if (isRoot) {
					mDate = DATE_FORMAT.parse(getAttributeNode(child.getAttributes(), "UpdateDate").getNodeValue());
					updateDate = null;
				} else {
					final Node updateDateNode = getAttributeNode(child.getAttributes(), "UpdateDate");
					updateDate = null != updateDateNode ? updateDateNode.getNodeValue() : null;
				}

				final NodeList fileList = child.getChildNodes();
				final int fileCount = fileList.getLength();

				// Registries are collected before verification, so the checker built below
				// includes this file's own registries.
				addRegistries(child);

				// The signature is checked over the whole downloaded file, including the part cut
				// off before parsing. A failure is wrapped below as IndexParserException.
				if (!getSignatureChecker().verifySignature(fileName, data)) {
					throw new SignatureException("Invalid index signature for " + fileName);
				}

				for (int j = 0; j < fileCount; ++j) {
					final Node node = fileList.item(j);

					if (!"FileDescription".equalsIgnoreCase(node.getNodeName()) || null == node.getAttributes()) {
						continue;
					}

					final NamedNodeMap attributes = node.getAttributes();
					final Node compIdNode = getAttributeNode(attributes, "ComponentID");

					if (null == compIdNode) {
						continue;
					}

					// Element 0 decides whether the component applies; element 1 is stored as the
					// enabled flag of its target info.
					final boolean[] targetInfo = matchesTarget(attributes, updater, compIdNode.getNodeValue());
					if (!targetInfo[0]) {
						continue;
					}

					updateTargetInfo(compIdNode.getNodeValue(), targetInfo[1]);

					final Node updateTypeAttr = getAttributeNode(attributes, "UpdateType");
					if (null == updateTypeAttr) {
						throw new IndexParserException("Missed attribute: UpdateType for " + compIdNode.getNodeValue());
					}
					final String updateType = updateTypeAttr.getNodeValue();

					// A "desc" entry names a child index and is parsed recursively. A "base" entry
					// becomes a file entry. Any other type aborts the whole parse.
					if ("desc".equalsIgnoreCase(updateType)) {
						final Node fileNameNode = getAttributeNode(attributes, "Filename");
						if (null == fileNameNode) {
							throw new IndexParserException("Missed file name node: Filename");
						}

						final URL url = resolveServerUrl(attributes, context);

						if (null != cancellation && cancellation.isReady()) {
							return;
						}

						parseIndex(updater, url, fileNameNode.getNodeValue(), false);
					} else if ("base".equalsIgnoreCase(updateType)) {
						addFileEntry(attributes, updater, context, updateDate);
					} else {
						throw new IndexParserException("Unsupported file type " + updateType);
					}
				}
			}
		} catch (final UpdaterConnectionException e) {
			// Connection errors keep their type. Any other failure, including XML, date, number
			// and signature errors, becomes an IndexParserException.
			throw e;
		} catch (final Exception rt) {
			throw new IndexParserException(rt);
		}
	}

	private void addFileEntry(final NamedNodeMap attributes, final TinyUpdater updater,
	                          final URL context, final String defaultDate)
					throws IndexParserException, MalformedURLException {
		// Checks the target match again, then builds an entry whose path is the path of the
		// resolved server URL. FileDate overrides the child index's UpdateDate, and Body, when
		// present, is Base64-decoded into the entry.
		final String componentId = getAttributeValue(attributes, "ComponentID");
		if (!matchesTarget(attributes, updater, componentId)[0]) {
			return;
		}

		final Node fileNameAttr = getAttributeNode(attributes, "Filename");
		final Node dateAttr = getAttributeNode(attributes, "FileDate");
		final Node bodyAttr = getAttributeNode(attributes, "Body");
		final URL baseUrl = resolveServerUrl(attributes, context);

		if (null == fileNameAttr) {
			throw new IndexParserException("Filename not specified");
		}

		final byte[] body = null != bodyAttr ? Base64.decode(bodyAttr.getNodeValue(), Base64.DEFAULT) : null;
		final String filename = fileNameAttr.getNodeValue();
		final Entry data = new Entry(
						baseUrl.getPath(),
						filename,
						null != dateAttr ? dateAttr.getNodeValue() : defaultDate,
						componentId,
						body);
		mEntries.put(filename, data);

		final Node sizeNode = getAttributeNode(attributes, "FileSize");
		if (null != sizeNode) {
			// A non-numeric FileSize throws NumberFormatException, which parseIndex wraps.
			mSize += Long.parseLong(sizeNode.getNodeValue());
		}
	}

	private void addRegistries(final Node element) {
		final NodeList children = element.getChildNodes();
		final int cnt = children.getLength();
		for (int i = 0; i < cnt; ++i) {
			final Node child = children.item(i);
			if ("Registry".equalsIgnoreCase(child.getNodeName())) {
				if (null != child.getAttributes()) {
					final Node bodyAttr = getAttributeNode(child.getAttributes(), "Body");
					if (null != bodyAttr) {
						mRegistries.add(Base64.decode(bodyAttr.getNodeValue(), Base64.DEFAULT));
						// Each new registry drops the cached checker, so the next
						// getSignatureChecker call builds one over all registries gathered so far.
						if (null != signatureChecker) {
							signatureChecker.release();
							signatureChecker = null;
						}
					}
				}
			}
		}
	}

	/**
	 * Makes two tries, and the last IOException becomes the cause. selectSecond is called on the
	 * settings token only after a successful fetch.
	 */
	private byte[] downloadWithRetries(final URL baseUrl, final String filename) throws UpdaterConnectionException {
		final int maxRetries = 2;
		IOException lastException = null;

		for (int t = 0; t < maxRetries; ++t) {
			try {
				final byte[] data = fetchBytes(baseUrl, filename);
				httpSettings.selectSecond();
				return data;
			} catch (final IOException e) {
				lastException = e;
			}
		}

		throw new UpdaterConnectionException("Failed to download index", lastException);
	}

	private boolean[] matchesTarget(final NamedNodeMap attributes, final TinyUpdater updater, final String componentId) {
		String product = getAttributeValue(attributes, "App");
		final String lang = getAttributeValue(attributes, "Lang");
		final String os = getAttributeValue(attributes, "OS");
		String target = getAttributeValue(attributes, "Target");
		// A missing App is passed as an empty string; other missing attributes are passed as null.
		product = null == product ? "" : product;

		return updater.checkUrls(componentId, product, lang, getArch(attributes), os, target);
	}

	private SignatureChecker getSignatureChecker() {
		if (null == signatureChecker) {
			// Built from the registries gathered so far and cached until it is released.
			signatureChecker = SignatureChecker.getInstance(mRegistries.toArray(new byte[mRegistries.size()][]));
		}

		return signatureChecker;
	}

	/**
	 * Tries the exact name first, then a case-insensitive scan. For example, "Filename" also finds
	 * an attribute written "FILENAME".
	 */
	private static Node getAttributeNode(final NamedNodeMap map, final String name) {
		final Node node = map.getNamedItem(name);

		if (null != node) {
			return node;
		}

		final int length = map.getLength();

		for (int i = 0; i < length; ++i) {
			final Node item = map.item(i);

			if (item.getNodeName().equalsIgnoreCase(name)) {
				return item;
			}
		}

		return null;
	}

	private byte[] fetchBytes(final URL context, final String filename) throws IOException {
		InputStream inputStream = null;

		try {
			final String url = new URL(context, filename).toExternalForm();
			HttpConnection connection = connectionFactory.open(url);

			connection.setToken(httpSettings.getToken());
			final String contentType = connection.getContentType();
			// When the first response reports text/vnd.wap.wml, the URL is opened once more and
			// only that second connection is read.
			if (null != contentType && contentType.equalsIgnoreCase("text/vnd.wap.wml")) {
				connection = connectionFactory.open(url);
				connection.setToken(httpSettings.getToken());
			}

			inputStream = connection.openStream();
			return IoUtils.readAllBytes(inputStream);
		} finally {
			// Closed even on failure; the stream is still null if opening failed.
			ByteStreamPool.closeQuietly(inputStream);
		}
	}

	public void close() {
		// close signature checker
		releaseSignatureChecker();
	}

	public boolean containsHash(final byte[] md) {
		// A null hash is never found. Otherwise the checker answers, and it is built first if
		// needed.
		return null != md && getSignatureChecker().findHash(md);
	}

	public byte[] findHash(final String filename) {
		return mHashMap.get(filename);
	}

	public Entry get(final String key) {
		final Entry entry = mEntries.get(key);
		// An unknown name returns the shared EMPTY entry dated epoch zero, so callers can compare
		// dates without a null check.
		return null == entry ? Entry.EMPTY : entry;
	}

	public Date getDate() {
		return mDate;
	}

	public long getMobileThreatsCount() {
		return mMobileThreatsCount;
	}

	public long getSize() {
		return mSize;
	}

	/**
	 * Finds where trailing non-XML data starts: a CR LF followed by ';' and then ':' or a space.
	 * Without that marker, the whole array is treated as XML. Example: the ten bytes "<a/>" CR LF
	 * ";: x" give 4.
	 */
	int getXMLDataLength(final byte[] data) {
		for (int i = 0; i < data.length - 4; ++i) {
			if (data[i] == '\r'
							&& data[i + 1] == '\n'
							&& data[i + 2] == ';'
							&& (data[i + 3] == ':' || data[i + 3] == ' ')) {
				return i;
			}
		}

		return data.length;
	}

	@Override
	public Iterator<Index.Entry> iterator() {
		return mEntries.values().iterator();
	}

	/**
	 * Keeps hashes from both indexes, with this index winning for the same filename. An old entry
	 * replaces this index's entry only if its date is later; a missing entry counts as epoch zero,
	 * so the old one fills the gap. Files with a pending update are skipped unless forceUpdate is
	 * set. Example: an old entry dated after the new one is restored.
	 */
	public void merge(final Index oldIndex, final Map<String, Entry> pendingUpdates, final boolean forceUpdate) {
		final Map<String, byte[]> hash = new HashMap<>(oldIndex.mHashMap);
		hash.putAll(mHashMap);
		mHashMap = hash;

		for (final Entry entry : oldIndex) {
			final String fileName = entry.getName();

			if (forceUpdate || null == pendingUpdates.get(fileName)) {
				if (get(fileName).getDate().before(entry.getDate())) {
					mEntries.put(fileName, entry);
				}
			}
		}
	}

	public void setMobileThreatsCount(final long count) {
		mMobileThreatsCount = count;
	}

	/**
	 * The component id may be a comma list. Example: "a,b" gives the targets "a" and "b" each the
	 * full string "a,b" once. The enabled flag only ever turns on, so a later false never clears
	 * it. The cast assumes getComponents returns an ArrayList.
	 */
	void updateTargetInfo(final String componentId, final boolean enabled) {
		if (null != targetInfos) {
			for (final String id : componentId.split(",")) {
				if (targetInfos.containsKey(id)) {
					final TargetInfo info = targetInfos.get(id);
					final ArrayList<String> components = (ArrayList<String>) info.getComponents();
					if (!components.contains(componentId)) {
						components.add(componentId);
					}

					if (!info.isEnabled() && enabled) {
						info.setEnabled(true);
					}
				} else {
					final TargetInfo info = new TargetInfo();
					info.setComponents(new ArrayList<>(Collections.singletonList(componentId)));
					info.setEnabled(enabled);
					targetInfos.put(id, info);
				}
			}
		}
	}

	/**
	 * Hashes the stream with the checker, and stores the hash under filename only if the checker
	 * knows it.
	 */
	public boolean verifyAndRemember(final String filename, final InputStream data) {
		final byte[] md = getSignatureChecker().calculateHash(filename, data);
		if (getSignatureChecker().findHash(md)) {
			mHashMap.put(filename, md);
			return true;
		}

		return false;
	}

	/**
	 * Only the filename and date are serialized. Path, component id and body are transient, so
	 * they are null after deserialization.
	 */
	public static class Entry implements Serializable {
		private static final long serialVersionUID = 3645233203952318266L;
		private static final Entry EMPTY = new Entry();

		private final Date mDate;
		private final String mFileName;
		private final transient String path;
		private final transient String componentId;
		private final transient byte[] fileBody;

		private Entry() {
			path = null;
			mFileName = null;
			mDate = new Date(0);
			componentId = null;
			fileBody = null;
		}

		Entry(final String path, final String filename, final String dateStr, final String updateId, final byte[] body) {
			this.path = path;
			mFileName = filename;
			componentId = updateId;
			fileBody = body;
			// A missing date means epoch zero, which any dated entry beats in merge. An unparsable
			// date throws IllegalArgumentException.
			if (null == dateStr) {
				mDate = new Date(0);
			} else {
				try {
					mDate = DATE_FORMAT.parse(dateStr);
				} catch (final ParseException ex) {
					throw new IllegalArgumentException(ex);
				}
			}
		}

		@Override
		public boolean equals(final Object obj) {
			// Equality uses only the name and the date, matching hashCode.
			return obj instanceof Entry && mFileName.equals(((Entry) obj).mFileName) && mDate.equals(((Entry) obj).mDate);
		}

		public String getComponent() {
			return componentId;
		}

		public Date getDate() {
			return mDate;
		}

		public byte[] getFileBody() {
			return fileBody;
		}

		public String getName() {
			return mFileName;
		}

		public URL getUrl(final URL baseUrl) throws MalformedURLException {
			// Inserts a separator between the base and the path only when the base's external form
			// does not already end with one.
			return baseUrl.toExternalForm().endsWith(File.separator)
							? new URL(baseUrl, path + mFileName)
							: new URL(baseUrl, path + File.separator + mFileName);
		}

		@Override
		public int hashCode() {
			final int i = 11 + (187 + mFileName.hashCode());
			return i + (17 * i + mDate.hashCode());
		}
	}
}
