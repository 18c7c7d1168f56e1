/*
 * An immutable record of whether one id and version was accepted, and at what time. Equality and
 * the hash both cover all four fields, so equal facts collapse to one key in sets and maps, such
 * as the pending queue that keys on them.
 */
package com.dorrarex.components.ksn_rest.agr;

import java.io.Serializable;
import java.util.Locale;

public class AcceptanceFact implements Serializable {
	private static final long serialVersionUID = 1L;

	private final long mDate;
	private final String mId;
	private final String mVersion;
	private final boolean mAccepted;

	public AcceptanceFact(final String id,
	               final String version,
	               final boolean accepted,
	               final long date) {
		mId = id;
		mVersion = version;
		mAccepted = accepted;
		mDate = date;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (null == obj || getClass() != obj.getClass()) {
			return false;
		}

		final AcceptanceFact that = (AcceptanceFact) obj;

		// Both id and version must be non-null; equals dereferences them without a check.
		return mAccepted == that.mAccepted
						&& mDate == that.mDate
						&& mId.equals(that.mId)
						&& mVersion.equals(that.mVersion);
	}

	public long getDate() {
		return mDate;
	}

	public String getId() {
		return mId;
	}

	public String getVersion() {
		return mVersion;
	}

	@Override
	public int hashCode() {
		int result = mId.hashCode();
		result = 31 * result + mVersion.hashCode();
		result = 31 * result + (mAccepted ? 1 : 0);
		// Folds the 64-bit date into an int by XOR-ing its high and low halves, which is the same
		// result as Long.hashCode.
		result = 31 * result + (int) (mDate ^ (mDate >>> 32));
		return result;
	}

	public boolean isAccepted() {
		return mAccepted;
	}

	@Override
	public String toString() {
		// Uses the default locale, so the digits of the date follow that locale.
		return String.format(
						Locale.getDefault(),
						"[mId=%s, mVersion=%s, mAccepted=%s, mDate=%d",
						mId, mVersion, mAccepted, mDate);
	}
}
