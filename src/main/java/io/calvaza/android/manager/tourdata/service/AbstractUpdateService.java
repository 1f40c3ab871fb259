/*
 * An Android service that runs one item update per start request on the supplied executor. It
 * stops itself once the pending updates are reported finished. Each intent carrying an item id
 * increments a pending-task counter. The updater receives this service, so it can call shouldStop,
 * which decrements the counter and calls stopSelf when it reaches zero.
 */
package io.calvaza.android.manager.tourdata.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.calvaza.android.manager.tourdata.service.updater.ItemUpdater;

import java.util.concurrent.Executor;

public abstract class AbstractUpdateService extends Service {

	public static final String EXTRA_ITEM_ID = "io.calvaza.android.manager.tourdata.EXTRA_ITEM_ID";
	public static final String EXTRA_IS_TOURSET = "io.calvaza.android.manager.tourdata.EXTRA_IS_TOURSET";
	
	private int updateTaskCount;
	private final ItemUpdater itemUpdater;
	private final Executor executor;

	public AbstractUpdateService(ItemUpdater itemUpdater, Executor executor) {
		this.itemUpdater = itemUpdater;
		this.executor = executor;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// Intents that are null or lack an item id are ignored and are not counted as tasks.
		if (intent != null) {
			final String itemId = intent.getStringExtra(EXTRA_ITEM_ID);
			if (itemId != null) {
	
				updateTaskCount++;
				executor.execute(new Runnable() {
					
					@Override
					public void run() {
						// The tour-set flag is read inside the task and defaults to false when the
						// extra is absent.
						itemUpdater.update(AbstractUpdateService.this, intent.getBooleanExtra(EXTRA_IS_TOURSET, false), itemId);
					}
				});
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void shouldStop() {
    	updateTaskCount--;
    	if (updateTaskCount == 0) {
    		stopSelf();
    	}
	}
}
