package app.scheduling;

import java.util.concurrent.atomic.AtomicReference;

import rx.Scheduler;
import rx.internal.schedulers.CachedThreadScheduler;
import rx.internal.schedulers.EventLoopsScheduler;
import rx.internal.schedulers.NewThreadScheduler;
import rx.internal.schedulers.SchedulerLifecycle;
import rx.internal.util.RxThreadFactory;
import rx.plugins.RxJavaPlugins;

/**
 * Process-wide holder of three schedulers, created on first use and published once through
 * instanceRef.
 */
public final class SchedulerHolder {
  public static final AtomicReference<SchedulerHolder> instanceRef =
      new AtomicReference();
  public final EventLoopsScheduler computationScheduler;
  public final CachedThreadScheduler ioScheduler;
  public final Scheduler newThreadScheduler;

  /**
   * Each scheduler gets its own thread-name prefix, so its threads show which pool they belong to.
   */
  public SchedulerHolder() {
    RxJavaPlugins.getInstance().getSchedulersHook();
    RxThreadFactory threadFactory =
        new RxThreadFactory("RxComputationScheduler-");
    computationScheduler = new EventLoopsScheduler(threadFactory);
    threadFactory = new RxThreadFactory("RxIoScheduler-");
    ioScheduler = new CachedThreadScheduler(threadFactory);
    threadFactory =
        new RxThreadFactory("RxNewThreadScheduler-");
    newThreadScheduler =
        new NewThreadScheduler(threadFactory);
  }

  public static SchedulerHolder getInstance() {
    SchedulerHolder instance;
    for (; ; ) {
      instance = instanceRef.get();
      if (instance != null) {
        break;
      }
      // Several threads may each build an instance here, but only one wins the compareAndSet.
      instance = new SchedulerHolder();
      // Try to publish the instance; on success we leave the loop
      // with 'instance' as the published instance.
      if (instanceRef.compareAndSet(null, instance)) {
        break;
      }
      // If we got here, someone else beat us to publishing the instance,
      // so this one is shut down and the published one is read again.
      synchronized (instance) {
        if (instance.computationScheduler != null) {
          instance.computationScheduler.shutdown();
        }
        if (instance.ioScheduler != null) {
          instance.ioScheduler.shutdown();
        }
        if (instance.newThreadScheduler instanceof SchedulerLifecycle) {
          ((SchedulerLifecycle) instance.newThreadScheduler).shutdown();
        }
      }
    }
    // This is always the published instance and never one that was shut down.
    return instance;
  }
}
