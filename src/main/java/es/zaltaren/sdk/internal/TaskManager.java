/*
 * Runs data-loading tasks one at a time, in enqueue order, on a dedicated background looper
 * thread. enqueue wraps the caller's handler, appends an ApiTask, and starts it if nothing is
 * running. runNext posts the head of the pending list without removing it. The head is removed
 * only when its loader reports success or failure, and then the next task starts; pending and
 * running are guarded by the instance lock.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

public class TaskManager {
    /**
     * True from the moment a task is posted until it reports back; while it is true, enqueue only
     * appends.
     */
    public boolean running;
    public final List<ApiTask> pending = new ArrayList<>();
    public final Handler handler;

    public TaskManager() {
        HandlerThread handlerThread = new HandlerThread("TaskManagerThread");
        handlerThread.start();
        // Every task is posted to this one thread.
        this.handler = new Handler(handlerThread.getLooper());
    }

    public static void runTask(ApiTask apiTask) {
        apiTask.loader.load(apiTask.context, apiTask.identifiers, apiTask.params, apiTask.options, apiTask.handler);
    }

    public synchronized void runNext() {
        if (!this.pending.isEmpty()) {
            this.running = true;
            ApiTask apiTask = this.pending.get(0);
            this.handler.post(() -> runTask(apiTask));
        }
    }

    public synchronized <T> void enqueue(NetworkOptionsParcelable networkOptionsParcelable, es.zaltaren.sdk.utils.Handler<? super T> handler2, DataLoader<T> dataLoader, String[] identifiers, Context context) {
        // Overload that passes empty RequestParams.
        enqueue(networkOptionsParcelable, handler2, dataLoader, identifiers, new RequestParams(), context);
    }

    public <T> void enqueue(NetworkOptionsParcelable networkOptionsParcelable, es.zaltaren.sdk.utils.Handler<? super T> handler2, DataLoader<T> dataLoader, String[] identifiers, RequestParams requestParams, Context context) {
        synchronized (this) {
            es.zaltaren.sdk.utils.Handler taskHandler = new es.zaltaren.sdk.utils.Handler<T>() {
                @Override
                public void onFailure(es.zaltaren.sdk.error.Error error) {
                    synchronized (TaskManager.this) {
                        if (!TaskManager.this.pending.isEmpty()) {
                            // Index 0 is the task that just finished, because tasks are always run
                            // from the head.
                            TaskManager.this.pending.remove(0);
                        }
                        TaskManager.this.running = false;
                    }
                    // The caller's handler runs outside the lock. If it enqueues a new task, that
                    // enqueue starts it and sets running, so the check below does not start a
                    // second task.
                    handler2.onFailure(error);
                    synchronized (TaskManager.this) {
                        if (!TaskManager.this.running) {
                            TaskManager.this.runNext();
                        }
                    }
                }

                @Override
                public void onSuccess(T t) {
                    synchronized (TaskManager.this) {
                        if (!TaskManager.this.pending.isEmpty()) {
                            TaskManager.this.pending.remove(0);
                        }
                        TaskManager.this.running = false;
                    }
                    handler2.onSuccess(t);
                    synchronized (TaskManager.this) {
                        if (!TaskManager.this.running) {
                            TaskManager.this.runNext();
                        }
                    }
                }
            };
            ApiTask apiTask = new ApiTask<>(dataLoader, taskHandler, networkOptionsParcelable, identifiers, requestParams, context);
            // Appended at the tail; it starts immediately only when no task is running.
            this.pending.add(apiTask);
            synchronized (this) {
                if (!this.running) {
                    runNext();
                }
            }
        }
    }
}
