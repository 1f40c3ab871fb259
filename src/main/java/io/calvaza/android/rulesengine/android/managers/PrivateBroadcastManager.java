package io.calvaza.android.rulesengine.android.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Private implementation of BroadcastManager interface using LiveData
 * Uses LiveData to observe the broadcast.
 */
public class PrivateBroadcastManager implements BroadcastManager {
    private static final String TAG = "PrivateBroadcastManager";

    private final Context context;
    /**
     * One LiveData per action string; it exists only while at least one receiver observes that
     * action, so send finds no entry when nobody listens.
     */
    private final Map<String, MutableLiveData<Intent>> liveDataMap = new ConcurrentHashMap<>();
    /**
     * Keyed by receiver plus action, so one receiver registered with a filter of several actions
     * holds one entry per action.
     */
    private final Map<ReceiverKey, ObserverInfo> observerMap = new ConcurrentHashMap<>();
    private final Handler mainHandler;

    public PrivateBroadcastManager(Context context) {
        // The application context is kept so receivers get a context that outlives any activity,
        // and onReceive is always called with it.
        this.context = context.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (receiver == null || filter == null) {
            throw new IllegalArgumentException("Receiver and filter must not be null");
        }

        // A filter with no actions registers nothing and later sends never reach the receiver.
        for (int i = 0; i < filter.countActions(); i++) {
            String action = filter.getAction(i);
            registerReceiverForAction(receiver, action, filter);
        }
    }

    /**
     * Registers a receiver for a specific action.
     */
    private void registerReceiverForAction(BroadcastReceiver receiver, String action, IntentFilter filter) {
        ReceiverKey receiverKey = new ReceiverKey(receiver, action);

        // Vérifier si déjà enregistré
        if (observerMap.containsKey(receiverKey)) {
            Log.w(TAG, "Receiver already registered for action: " + action);
            return;
        }

        // Obtenir ou créer la LiveData pour cette action
        MutableLiveData<Intent> liveData = liveDataMap.computeIfAbsent(action,
                actionKey -> new MutableLiveData<>());

        // Créer un observer spécifique qui vérifie le filtre
        // The last value replayed while attaching is ignored; only later sends are delivered.
        AtomicBoolean attached = new AtomicBoolean(false);
        Observer<Intent> observer = intent -> {
            if (attached.get()) {
                deliverIfMatched(filter, receiver, action, intent);
            }
        };

        // Stocker les informations
        observerMap.put(receiverKey, new ObserverInfo(observer, filter));

        // Observer en permanence, sans lifecycle owner
        liveData.observeForever(observer);
        attached.set(true);

        Log.isLoggable(TAG, Log.DEBUG);
    }

    // ==================== Méthodes utilitaires ====================

    /**
     * Returns the number of active action LiveData instances
     */
    public int getActiveActionsCount() {
        return liveDataMap.size();
    }

    /**
     * Returns the total number of registered receivers
     */
    public int getRegisteredReceiversCount() {
        return observerMap.size();
    }

    @Override
    public void send(Intent intent) {
        if (intent == null) {
            throw new IllegalArgumentException("Intent must not be null");
        }

        // Delivery is routed only by action; a null action cannot map to any LiveData.
        String action = intent.getAction();
        if (action == null) {
            Log.w(TAG, "Intent has no action, cannot send");
            return;
        }

        MutableLiveData<Intent> liveData = liveDataMap.get(action);
        if (liveData == null) {
            Log.isLoggable(TAG, Log.DEBUG);
            return;
        }

        // Vérifier si on est dans le bon thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(intent);
        } else {
            // Pas le bon thread, poster dans le Handler
            mainHandler.post(
                    () -> {
                        liveData.setValue(intent);
                    }
            );
        }
    }

    /**
     * Unregister le receiver pour toutes ses actions.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver == null) {
            throw new IllegalArgumentException("Receiver must not be null");
        }

        // Utiliser un AtomicBoolean pour suivre si on a trouvé le receiver
        AtomicBoolean found = new AtomicBoolean(false);

        // Retirer toutes les entrées de ce receiver
        observerMap.entrySet().removeIf(entry -> {
            ReceiverKey key = entry.getKey();
            if (key.receiver == receiver) {
                ObserverInfo info = entry.getValue();
                MutableLiveData<Intent> liveData = liveDataMap.get(key.action);

                if (liveData != null) {
                    liveData.removeObserver(info.observer);

                    // Cleanup : supprimer la LiveData si plus d'observers
                    if (!liveData.hasObservers()) {
                        liveDataMap.remove(key.action);
                    }
                }

                found.set(true);
                return true; // Supprimer l'entrée
            }
            return false;
        });

        if (!found.get()) {
            Log.w(TAG, "Receiver was not registered");
            return;
        }

        Log.isLoggable(TAG, Log.DEBUG);
    }

    /**
     * Unregister tous les receivers enregistrés.
     */
    public void unregisterAll() {
        for (Map.Entry<ReceiverKey, ObserverInfo> entry : observerMap.entrySet()) {
            ReceiverKey key = entry.getKey();
            ObserverInfo info = entry.getValue();
            MutableLiveData<Intent> liveData = liveDataMap.get(key.action);
            if (liveData != null) {
                liveData.removeObserver(info.observer);
            }
        }

        // Both maps are cleared after detaching observers; clearing first would leave observers
        // attached with no way to reach them.
        observerMap.clear();
        liveDataMap.clear();

        Log.isLoggable(TAG, Log.DEBUG);
    }

    /**
     * Clé composite pour stocker l'association receiver + action.
     */
    public static class ReceiverKey {
        final BroadcastReceiver receiver;
        final String action;

        public ReceiverKey(BroadcastReceiver receiver, String action) {
            this.receiver = receiver;
            this.action = action;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ReceiverKey that = (ReceiverKey) o;
            // Neither field may be null here; a null action from the filter would throw in equals
            // and hashCode.
            return receiver.equals(that.receiver) && action.equals(that.action);
        }

        @Override
        public int hashCode() {
            int result = receiver.hashCode();
            result = 31 * result + action.hashCode();
            return result;
        }
    }

    /**
     * Transmet l'intent au receiver s'il correspond à l'IntentFilter.
     */
    private void deliverIfMatched(
            IntentFilter filter,
            BroadcastReceiver receiver,
            String action,
            Intent intent) {

        // Each action's LiveData is shared by every receiver of that action, so the filter
        // is checked again before delivery.
        if (intent == null || !matchesFilter(intent, filter)) {
            return;
        }

        // Exceptions thrown by a receiver are logged and swallowed so one failing receiver does
        // not break delivery to the other observers of the same LiveData.
        try {
            receiver.onReceive(context, intent);
        } catch (Exception e) {
            Log.e(TAG, "Error in receiver for action: " + action, e);
        }
    }

    /**
     * Vérifie si l'intent correspond à l'IntentFilter.
     */
    private boolean matchesFilter(Intent intent, IntentFilter filter) {
        String action = intent.getAction();
        if (action == null || !filter.hasAction(action)) {
            return false;
        }

        // Vérifier les catégories si présentes
        if (intent.getCategories() != null) {
            for (String category : intent.getCategories()) {
                if (!filter.hasCategory(category)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Informations associées à un observer.
     */
    public static class ObserverInfo {
        final Observer<Intent> observer;
        final IntentFilter filter;

        public ObserverInfo(Observer<Intent> observer, IntentFilter filter) {
            this.observer = observer;
            this.filter = filter;
        }
    }
}
