package app.scheduling;

import java.util.concurrent.atomic.AtomicReference;

import plugins.DelayedActivityTask;

import schedulers.ComputationPool;
import schedulers.IndexedClickListener;
import schedulers.StreamResult;

/**
 * Process-wide holder of three schedulers, created on first use and published once through
 * instanceRef.
 */
public final class SchedulerHolder {
  public static final AtomicReference<SchedulerHolder> instanceRef =
      new AtomicReference();
  public final ComputationPool computationScheduler;
  public final IndexedClickListener ioScheduler;
  public final executors.IndexedClickListener newThreadScheduler;

  /**
   * Each scheduler gets its own thread-name prefix, so its threads show which pool they belong to.
   */
  public SchedulerHolder() {
    DelayedActivityTask.instance.schedulersHook();
    threads.DelayedActivityTask threadFactory =
        new threads.DelayedActivityTask("RxComputationScheduler-");
    computationScheduler = new ComputationPool(threadFactory);
    threadFactory = new threads.DelayedActivityTask("RxIoScheduler-");
    ioScheduler = new IndexedClickListener(threadFactory);
    threadFactory =
        new threads.DelayedActivityTask("RxNewThreadScheduler-");
    newThreadScheduler =
        new executors.IndexedClickListener(threadFactory);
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
        if (instance.newThreadScheduler instanceof StreamResult) {
          ((StreamResult) instance.newThreadScheduler).shutdown();
        }
      }
    }
    // This is always the published instance and never one that was shut down.
    return instance;
  }
}
