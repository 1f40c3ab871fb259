/*
 * Moves every wrapper call onto an executor while another wrapper does the real work. Appends are
 * queued and return at once. wrap submits a task and blocks until it yields the text, so with a
 * single-thread executor a wrap sees every append queued before it.
 */
package io.calvaza.android.statistics.sender.wrapper;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

public class ExecutorServiceEventWrapper implements EventWrapper
{
    private static final String TAG = ExecutorServiceEventWrapper.class.getSimpleName();

    private final ExecutorService executorService;
    private final EventWrapper eventWrapper;

    public ExecutorServiceEventWrapper(final ExecutorService executorService, final EventWrapper eventWrapper)
    {
        this.executorService = executorService;
        this.eventWrapper = eventWrapper;
    }

    @Override
    public void append(final String csvLine)
    {
        executorService.execute(new Runnable()
        {
            @Override
            public void run()
            {
                eventWrapper.append(csvLine);
            }
        });
    }

    @Override
    public String wrap()
    {
        try
        {
            // get() waits for the delegate's result; an interrupt or an exception from the
            // delegate is logged and becomes null, which a caller reads as nothing to send.
            return executorService.submit(new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    return eventWrapper.wrap();
                }
            }).get();
        }
        catch (InterruptedException | ExecutionException e)
        {
            Log.e(TAG,"Cannot wrap events", e);
        }

        return null;
    }
}
