/*
 * Keeps a persistent queue of acceptance facts and sends them to a URL, repeating each fact until
 * it has been sent successfully MAX_ATTEMPTS times. The queue (each fact with its success count,
 * plus the next attempt time) is loaded from key-value storage at construction and saved after
 * every submit and every send round. All sends go through sendWhenConnected: when online, they run
 * on the executor; when offline, the manager registers as a network listener, and the next change
 * calls checkPending. After each round, if facts remain, the next attempt is set requestInterval
 * ahead and the scheduler is asked to wake it. Calling flush re-checks the queue.
 */
package com.dorrarex.components.ksn_rest.agr;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import unnamed.AgrHttpSender;
import unnamed.AgrStatisticsManager;
import unnamed.Clock;
import unnamed.KeyValueStorage;
import unnamed.NetworkStateMonitor;
import unnamed.Scheduler;
import unnamed.UrlProvider;

public class AgrStatisticsManagerImpl implements AgrStatisticsManager, NetworkStateMonitor.Listener {
	private static final String LOG_TAG = AgrStatisticsManagerImpl.class.getSimpleName();

	private static final String KEY_ACCEPTANCE_FACT_STATE = "key_state";
	private static final int MAX_ATTEMPTS = 7;
	/**
	 * This is the gap between send rounds while facts remain: 3 hours, or 10,800,000 ms.
	 */
	static final long requestInterval = TimeUnit.HOURS.toMillis(3);
	/**
	 * Added to the scheduled wake time so that the next attempt is already due when checkPending
	 * runs. It also moves a zero attempt time into the past.
	 */
	private static final long initialDelay = TimeUnit.SECONDS.toMillis(1);

	private final KeyValueStorage storage;
	private final Clock clock;
	private final NetworkStateMonitor networkMonitor;
	private final Executor executor;
	private final Scheduler scheduler;
	private final AgrHttpSender sender;
	private final UrlProvider urlProvider;
	private final State state;

	/**
	 * True while registered with networkMonitor. It ensures the listener is added at most once and
	 * is removed after the next send.
	 */
	private boolean isListening;

	public AgrStatisticsManagerImpl(final KeyValueStorage storage,
	                                final Clock clock,
	                                final NetworkStateMonitor networkMonitor,
	                                final Executor executor,
	                                final Scheduler scheduler,
	                                final AgrHttpSender sender,
	                                final UrlProvider urlProvider) {
		this.storage = storage;
		this.clock = clock;
		this.networkMonitor = networkMonitor;
		this.executor = executor;
		this.scheduler = scheduler;
		this.sender = sender;
		this.urlProvider = urlProvider;
		// Restores the persisted queue, or starts an empty one when nothing is stored. The cast
		// assumes the stored value is a State.
		final State storedState = (State) this.storage.getValue(KEY_ACCEPTANCE_FACT_STATE);
		state = null != storedState ? storedState : new State();

		// Resumes facts left pending by an earlier run, if their attempt time has passed.
		checkPending();
	}

	/**
	 * Runs the send on the executor, off the caller's thread. When offline, it only registers
	 * once, and the later network change resends the whole pending set through checkPending rather
	 * than these facts alone.
	 */
	private void sendWhenConnected(final Set<AcceptanceFact> facts) {
		if (networkMonitor.isConnected()) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					sendFacts(facts);
				}
			});
		} else if (!isListening) {
			networkMonitor.addListener(this);
			isListening = true;
		}
	}

	/**
	 * A zero attempt time means no round has been scheduled yet, so it counts as already due. For
	 * example, with now = 5000, nextAttempt becomes 4000, which is <= now. A future attempt time
	 * sends nothing and waits for the scheduler.
	 */
	private synchronized void checkPending() {
		final Set<AcceptanceInfo> requests = state.getPendingRequests();
		if (requests.isEmpty()) {
			return;
		}

		final long now = clock.now();
		long nextAttempt = state.getNextAttemptTime();
		if (0 == nextAttempt) {
			nextAttempt = now - initialDelay;
		}

		if (nextAttempt <= now) {
			final Set<AcceptanceFact> facts = new HashSet<>();
			for (final AcceptanceInfo info : requests) {
				facts.add(info.getAcceptanceFact());
			}

			sendWhenConnected(facts);
		}
	}

	/**
	 * Runs on the executor. A successful send adds one success to each fact. A missing URL or a
	 * failed send adds nothing but still schedules the next round.
	 */
	private synchronized void sendFacts(final Set<AcceptanceFact> facts) {
		final URL url = urlProvider.getUrl();
		if (null != url && sender.send(url, facts)) {
			state.incrementSuccessfulAttemptsFor(facts);
		}

		if (!state.getPendingRequests().isEmpty()) {
			// Example: at now = 0, the next attempt is 10,800,000 and the scheduler fires at
			// 10,801,000.
			final long nextAttemptTime = clock.now() + requestInterval;
			state.setNextAttemptTime(nextAttemptTime);
			scheduler.schedule(nextAttemptTime + initialDelay);
		}

		// The listener is dropped after any attempt; going offline again re-registers it through
		// sendWhenConnected.
		if (isListening) {
			networkMonitor.removeListener(this);
			isListening = false;
		}

		// Saved after every round so that counts and the attempt time survive a restart.
		storage.putValue(KEY_ACCEPTANCE_FACT_STATE, state);
	}

	@Override
	public void flush() {
		checkPending();
	}

	@Override
	public synchronized void submitFacts(final Set<AcceptanceFact> facts) {
		for (final AcceptanceFact fact : facts) {
			state.addAcceptanceFact(fact);
		}

		storage.putValue(KEY_ACCEPTANCE_FACT_STATE, state);
		sendWhenConnected(facts);
	}

	@Override
	public void onChanged() {
		checkPending();
	}

	/**
	 * As a last resort, unregisters from the network monitor if still listening.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			if (isListening) {
				networkMonitor.removeListener(this);
				isListening = false;
			}
		} finally {
			super.finalize();
		}
	}

	/**
	 * The persisted queue. A fact stays in the map until it reaches MAX_ATTEMPTS successes. It is
	 * written with a leading version int so that readExternal can reject any other layout.
	 */
	static class State implements Externalizable {
		private final Map<AcceptanceFact, AcceptanceInfo> mAcceptanceInfoMap = new HashMap<>();
		private long mNextAttemptTime;

		// This constructor is required for the Externalizable interface
		public State() {
		}

		/**
		 * A fact already queued keeps its existing info and count.
		 */
		void addAcceptanceFact(final AcceptanceFact fact) {
			if (mAcceptanceInfoMap.containsKey(fact)) {
				return;
			}

			mAcceptanceInfoMap.put(fact, new AcceptanceInfo(fact, 0));
		}

		long getNextAttemptTime() {
			return mNextAttemptTime;
		}

		Set<AcceptanceInfo> getPendingRequests() {
			// Returns a copy, so callers can iterate while sends change the map.
			return new HashSet<>(mAcceptanceInfoMap.values());
		}

		/**
		 * Example: with MAX_ATTEMPTS at 7, a fact's seventh success raises its count to 7 and
		 * removes it. Facts already removed are skipped.
		 */
		void incrementSuccessfulAttemptsFor(final Set<AcceptanceFact> facts) {
			for (final AcceptanceFact fact : facts) {
				final AcceptanceInfo info = mAcceptanceInfoMap.get(fact);
				if (null != info) {
					info.setSuccessfulAttemptsCount(info.getSuccessfulAttemptsCount() + 1);

					if (info.getSuccessfulAttemptsCount() >= MAX_ATTEMPTS) {
						mAcceptanceInfoMap.remove(fact);
					}
				}
			}
		}

		@Override
		public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
			// Reads in writeExternal's order: the version 1, the long attempt time, then the map.
			// Entries are added to the existing map, not replacing it.
			final int version = in.readInt();
			if (version != 1) {
				throw new InvalidObjectException("Failed to read State with version: " + version);
			}

			mNextAttemptTime = in.readLong();
			final Map<AcceptanceFact, AcceptanceInfo> map = (Map<AcceptanceFact, AcceptanceInfo>) in.readObject();
			mAcceptanceInfoMap.putAll(map);
		}

		void setNextAttemptTime(final long attemptTime) {
			mNextAttemptTime = attemptTime;
		}

		@Override
		public String toString() {
			final StringBuilder builder = new StringBuilder();

			builder.append("[Next request: ");
			builder.append(mNextAttemptTime);

			builder.append(" facts: ");

			for (final AcceptanceInfo info : mAcceptanceInfoMap.values()) {
				builder.append('[');

				builder.append(info.getAcceptanceFact().toString());

				builder.append(", attempts: ");
				builder.append(info.getSuccessfulAttemptsCount());
			}

			builder.append(']');

			return builder.toString();
		}

		@Override
		public void writeExternal(final ObjectOutput out) throws IOException {
			out.writeInt(1); // version
			out.writeLong(mNextAttemptTime);
			out.writeObject(mAcceptanceInfoMap);
		}
	}

	@SuppressWarnings("WeakerAccess")
	static class AcceptanceInfo implements Externalizable {
		private AcceptanceFact mAcceptanceFact;
		private int mSuccessfulAttemptsCount;

		// This constructor is required for the Externalizable interface
		public AcceptanceInfo() {
		}

		AcceptanceInfo(final AcceptanceFact acceptanceFact,
		               final int successfulAttemptCount) {
			mAcceptanceFact = acceptanceFact;
			mSuccessfulAttemptsCount = successfulAttemptCount;
		}

		@Override
		public boolean equals(final Object obj) {
			if (this == obj) {
				return true;
			}
			if (null == obj || getClass() != obj.getClass()) {
				return false;
			}

			final AcceptanceInfo that = (AcceptanceInfo) obj;

			return mSuccessfulAttemptsCount == that.mSuccessfulAttemptsCount && mAcceptanceFact.equals(that.mAcceptanceFact);
		}

		AcceptanceFact getAcceptanceFact() {
			return mAcceptanceFact;
		}

		int getSuccessfulAttemptsCount() {
			return mSuccessfulAttemptsCount;
		}

		@Override
		public int hashCode() {
			int result = mAcceptanceFact.hashCode();
			result = 31 * result + mSuccessfulAttemptsCount;
			return result;
		}

		@Override
		public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
			// Reads in writeExternal's order: the version, the count, then the fact. A null fact
			// is rejected.
			final int version = in.readInt();
			if (version != 1) {
				throw new InvalidObjectException("Failed to read AcceptanceInfo with version: " + version);
			}

			mSuccessfulAttemptsCount = in.readInt();
			mAcceptanceFact = (AcceptanceFact) in.readObject();
			if (null == mAcceptanceFact) {
				throw new InvalidObjectException("Failed to read: AcceptanceFact is null");
			}
		}

		void setSuccessfulAttemptsCount(final int successfulAttemptsCount) {
			mSuccessfulAttemptsCount = successfulAttemptsCount;
		}

		@Override
		public void writeExternal(final ObjectOutput out) throws IOException {
			out.writeInt(1); // version
			out.writeInt(mSuccessfulAttemptsCount);
			out.writeObject(mAcceptanceFact);
		}
	}
}
