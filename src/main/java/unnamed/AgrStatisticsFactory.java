/*
 * Assembles an AgrStatisticsManagerImpl from the injected storage, network monitor, scheduler and
 * URL provider plus one AgrHttpSender built from the product info. The clock and executor are
 * created on the first createManager call and kept in fields. Every later manager therefore shares
 * the same clock, sender and single-thread executor.
 */
package unnamed;

import com.dorrarex.components.ksn_rest.agr.AgrStatisticsManagerImpl;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AgrStatisticsFactory {
	private final KeyValueStorage storage;
	/**
	 * Filled in by createManager with a wall-clock implementation when none was set.
	 */
	private Clock clock;
	private Executor executor;
	private final NetworkStateMonitor networkMonitor;
	private final Scheduler scheduler;
	private final AgrHttpSender httpSender;
	private final ProductInfo productInfo;
	private final UrlProvider urlProvider;

	public AgrStatisticsFactory(final KeyValueStorage storage,
	                            final NetworkStateMonitor networkMonitor,
	                            final Scheduler scheduler,
	                            final ProductInfo productInfo,
	                            final UrlProvider urlProvider) {
		this.storage = storage;
		this.networkMonitor = networkMonitor;
		this.scheduler = scheduler;
		this.productInfo = productInfo;
		this.urlProvider = urlProvider;
		this.httpSender = new AgrHttpSender(this.productInfo);
	}

	public AgrStatisticsManager createManager() {
		if (clock == null) {
			clock = new Clock() {
				@Override
				public long now() {
					return System.currentTimeMillis();
				}
			};
		}

		if (executor == null) {
			// One worker thread named AgrStatisticThread, so submitted tasks run one at a time in
			// submission order.
			executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(final Runnable r) {
					return new Thread(r, "AgrStatisticThread");
				}
			});
		}

		return new AgrStatisticsManagerImpl(storage, clock, networkMonitor, executor, scheduler, httpSender, urlProvider);
	}
}
