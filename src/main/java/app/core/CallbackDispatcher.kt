/*
 * Routes callbacks from several frameworks through one class whose four general fields change
 * meaning with the mode chosen by the constructor. Modes 2 and 10 take media load events from a
 * child source, map the window and period into the parent's terms, and forward the events to a
 * cached EventDispatcher. Mode 8 adapts support action-mode callbacks to a platform
 * ActionMode.Callback, reusing cached wrappers. Mode 11 orders a dependency graph, and mode 4
 * looks up or builds view models under a lock. Methods cast the fields back and assume the
 * instance was built in the matching mode.
 */
package app.core

import android.content.Context
import android.graphics.Typeface
import android.util.Pair
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.N_2
import androidx.lifecycle.Q_2
import androidx.lifecycle.T_2
import androidx.lifecycle.V_2
import androidx.lifecycle.W_2
import androidx.lifecycle.X_2
import checks.Preconditions
import collection.ArrayMap
import collection.LongSparseArray
import collection.SimpleArrayMap
import emoji.EmojiNode
import emoji.EmojiRasterizer
import extras.CreationExtras
import extras.MutableCreationExtras
import io.sentry.android.core.w_2
import java.io.IOException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import kotlin.reflect.KClass
import media.CompositeSource
import media.EventDispatcher
import media.LoadEventInfo
import media.MediaEventListener
import media.MediaLoadData
import media.MediaPeriodId
import media.TrackGroups
import menu.MenuBuilder
import menu.MenuItemWrapper
import menu.MenuWrapper
import metadata.MetadataList
import player.SourceHolder
import player.SourceList
import pool.ObjectPool
import support.SupportMenuItem
import sync.LockObject
import tracking.DispatcherFactory
import util.Util
import view.ActionModeCallback
import view.ActionModeWrapper
import view.SupportActionMode

class CallbackDispatcher : MediaEventListener, ActionModeCallback {

    // Selects which role this instance plays; the other fields are shared between the roles.
    val mode: Int
    /**
     * These fields hold different objects per mode; for example secondary is a Context in mode 8,
     * the current EventDispatcher in modes 2 and 10, and the dependency map in mode 11.
     */
    val primary: Any?
    var secondary: Any?
    var extra: Any?
    val registry: Any?


    companion object {
        // Volatile, so a thread that reads instance outside the lock sees a fully constructed
        // object once another thread has published it.
        @JvmField
        @Volatile
        var instance: CallbackDispatcher? = null

        // Double-checked singleton: the unlocked read skips locking once the instance is set, and
        // the second read inside the lock stops two threads that both saw null from each building
        // an instance. The instance is made by the Context constructor, so it runs in mode 0.
        @JvmStatic
        fun getInstance(context: Context): CallbackDispatcher =
            instance ?: synchronized(CallbackDispatcher::class.java) {
                instance ?: CallbackDispatcher(context).also { instance = it }
            }
    }

    override
    /**
     * Every dispatch method follows this pattern: mode 2 resolves the period through the composite
     * source and passes the load data through copyWithPosition, while any other mode resolves it
     * through the SourceHolder. When the resolver returns false, the event is dropped without
     * forwarding.
     */
    fun dispatchStart(windowIndex: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?) {
        when (mode) {
            2 -> {
                // In mode 2 the load data is force-unwrapped, so a null value throws
                // NullPointerException here, while the other branch forwards null as it is.
                if (updateSelectionForItem(windowIndex, mediaPeriodId)) {
                    (secondary as EventDispatcher).dispatchStart(loadEventInfo, copyWithPosition(mediaLoadData!!))
                }
            }
            else -> {
                if (updateSelection(windowIndex, mediaPeriodId)) {
                    (secondary as EventDispatcher).dispatchStart(loadEventInfo, mediaLoadData)
                }
            }
        }
    }

    override
    fun dispatchComplete(windowIndex: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?) {
        when (mode) {
            2 -> {
                if (updateSelectionForItem(windowIndex, mediaPeriodId)) {
                    (secondary as EventDispatcher).dispatchComplete(loadEventInfo, copyWithPosition(mediaLoadData!!))
                }
            }
            else -> {
                if (updateSelection(windowIndex, mediaPeriodId)) {
                    (secondary as EventDispatcher).dispatchComplete(loadEventInfo, mediaLoadData)
                }
            }
        }
    }

    override
    /**
     * Passes the same cached ActionModeWrapper that create, prepare and click received, so the
     * callback sees one object for the whole life of the mode.
     */
    fun onDestroyActionMode2(actionMode: SupportActionMode?) {
        val wrapper = findOrCreateWrapper(actionMode)
        (primary as ActionMode.Callback).onDestroyActionMode(wrapper)
    }

    override
    fun dispatchCancel(windowIndex: Int, mediaPeriodId: MediaPeriodId?, mediaLoadData: MediaLoadData?) {
        when (mode) {
            2 -> {
                if (updateSelectionForItem(windowIndex, mediaPeriodId)) {
                    (secondary as EventDispatcher).dispatchCancel(copyWithPosition(mediaLoadData!!))
                }
            }
            else -> {
                if (updateSelection(windowIndex, mediaPeriodId)) {
                    (secondary as EventDispatcher).dispatchCancel(mediaLoadData)
                }
            }
        }
    }

    override
    fun onActionItemClicked2(actionMode: SupportActionMode?, item: MenuItem?): Boolean {
        val wrapper = findOrCreateWrapper(actionMode)
        // A new item wrapper is built on every click; unlike action modes and menus, items are not
        // cached.
        val itemWrapper = MenuItemWrapper(secondary as Context, item as SupportMenuItem?)
        return (primary as ActionMode.Callback).onActionItemClicked(wrapper, itemWrapper)
    }

    override
    fun dispatchError(windowIndex: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?, iOException: IOException?, wasCanceled: Boolean) {
        when (mode) {
            2 -> {
                if (updateSelectionForItem(windowIndex, mediaPeriodId)) {
                    (secondary as EventDispatcher).dispatchError(loadEventInfo, copyWithPosition(mediaLoadData!!), iOException, wasCanceled)
                }
            }
            else -> {
                if (updateSelection(windowIndex, mediaPeriodId)) {
                    (secondary as EventDispatcher).dispatchError(loadEventInfo, mediaLoadData, iOException, wasCanceled)
                }
            }
        }
    }

    override
    fun dispatchProgress(windowIndex: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?) {
        when (mode) {
            2 -> {
                if (updateSelectionForItem(windowIndex, mediaPeriodId)) {
                    (secondary as EventDispatcher).dispatchProgress(loadEventInfo, copyWithPosition(mediaLoadData!!))
                }
            }
            else -> {
                if (updateSelection(windowIndex, mediaPeriodId)) {
                    (secondary as EventDispatcher).dispatchProgress(loadEventInfo, mediaLoadData)
                }
            }
        }
    }

    override
    fun dispatchRetry(windowIndex: Int, mediaPeriodId: MediaPeriodId?, mediaLoadData: MediaLoadData?) {
        when (mode) {
            2 -> {
                if (updateSelectionForItem(windowIndex, mediaPeriodId)) {
                    (secondary as EventDispatcher).dispatchRetry(copyWithPosition(mediaLoadData!!))
                }
            }
            else -> {
                if (updateSelection(windowIndex, mediaPeriodId)) {
                    (secondary as EventDispatcher).dispatchRetry(mediaLoadData)
                }
            }
        }
    }

    /**
     * Create and prepare both look up the menu in registry, keyed by the MenuBuilder. The second
     * call therefore reuses the wrapper stored by the first, and the callback gets the same Menu
     * object both times.
     */
    override fun onCreateActionMode2(actionMode: SupportActionMode?, menuBuilder: MenuBuilder?): Boolean {
        val wrapper = findOrCreateWrapper(actionMode)
        val menuMap = registry as SimpleArrayMap<Any?, Any?>
        var menu = menuMap.get(menuBuilder) as Menu?
        if (menu == null) {
            menu = MenuWrapper(secondary as Context, menuBuilder)
            menuMap.put(menuBuilder, menu)
        }
        return (primary as ActionMode.Callback).onCreateActionMode(wrapper, menu)
    }
    override fun onPrepareActionMode2(actionMode: SupportActionMode?, menuBuilder: MenuBuilder?): Boolean {
        val wrapper = findOrCreateWrapper(actionMode)
        val menuMap = registry as SimpleArrayMap<Any?, Any?>
        var menu = menuMap.get(menuBuilder) as Menu?
        if (menu == null) {
            menu = MenuWrapper(secondary as Context, menuBuilder)
            menuMap.put(menuBuilder, menu)
        }
        return (primary as ActionMode.Callback).onPrepareActionMode(wrapper, menu)
    }

    /**
     * General constructor for roles that supply all four fields directly; no field is checked
     * against the mode.
     */
    constructor(primary: Any?, secondary: Any?, extra: Any?, registry: Any?, mode: Int) {
        this.mode = mode
        this.primary = primary
        this.secondary = secondary
        this.extra = extra
        this.registry = registry
    }

    /**
     * Mode 0, used by getInstance: primary starts as an empty HashMap, extra holds private shared
     * preferences and registry a DispatcherFactory. Keeping only the application context means the
     * singleton holds no reference to the caller's own context.
     */
    constructor(context: Context) {
        this.mode = 0
        this.primary = HashMap<Any?, Any?>()
        this.secondary = context.applicationContext
        this.extra = context.getSharedPreferences("org.matomo.sdk", Context.MODE_PRIVATE)
        this.registry = DispatcherFactory(4)
    }

    /**
     * Mode 11 sets up the dependency-graph storage, where secondary maps each node to the list of
     * its dependencies read by visitDependency2. Any other mode value gets empty ArrayMap and
     * sparse-array containers instead.
     */
    constructor(mode: Int) {
        this.mode = mode
        when (mode) {
            11 -> {
                primary = ObjectPool(10, 0)
                secondary = SimpleArrayMap<Any?, Any?>(0)
                extra = ArrayList<Any?>()
                registry = HashSet<Any?>()
            }
            else -> {
                primary = ArrayMap<Any?, Any?>(0)
                secondary = SparseArray<Any?>()
                extra = LongSparseArray<Any?>()
                registry = ArrayMap<Any?, Any?>(0)
            }
        }
    }

    /**
     * Mode 4, for getViewModel: primary is the store searched by key, secondary the factory, extra
     * the default creation extras, and registry the object locked around each lookup.
     */
    constructor(store: X_2, factory: V_2?, defaultExtras: CreationExtras) {
        mode = 4
        primary = store
        secondary = factory
        extra = defaultExtras
        registry = LockObject(12)
    }

    /**
     * Mode 1 builds a lookup from the metadata list: it writes each entry's code point into
     * secondary and registers a rasterizer for each entry in the EmojiNode held in extra.
     */
    constructor(typeface: Typeface?, metadataList: MetadataList) {
        this.mode = 1
        this.registry = typeface
        this.primary = metadataList
        this.extra = EmojiNode(1024)
        // Entry count of the metadata list, read from the flatbuffer vector in field 6
        val listOffset = metadataList.fieldOffset(6)
        val listSize: Int
        // Flatbuffer read: a zero field offset means the field is absent, giving size 0. Otherwise
        // the int at table position plus field offset is a relative offset to the vector, and the
        // vector's first int is its length. Example: position 100 and offset 8 read 20 at byte
        // 108, so the length is read at byte 128.
        if (listOffset != 0) {
            val position = listOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(position) + position
            listSize = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            listSize = 0
        }
        // Two chars per entry, because Character.toChars writes a supplementary code point as a
        // surrogate pair; a code point in the Basic Multilingual Plane fills only the first of its
        // two slots.
        this.secondary = CharArray(listSize * 2)
        // count repeats the read used for listSize, so the loop covers exactly the entries the
        // char array was sized for.
        val countOffset = metadataList.fieldOffset(6)
        val count: Int
        if (countOffset != 0) {
            val position = countOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(position) + position
            count = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            count = 0
        }
        // With no field 6 the count is 0, so the array is empty and no rasterizer is registered.
        for (index in 0 until count) {
            val rasterizer = EmojiRasterizer(this, index)
            val idItem = rasterizer.metadataItem()
            val idOffset = idItem.fieldOffset(4)
            val codepoint = if (idOffset != 0) (idItem.buffer as ByteBuffer).getInt(idOffset + idItem.position) else 0
            // Entry 3 writes at char offset 6; a code point such as U+1F600 fills offsets 6 and 7
            // with its high and low surrogates. Character.toChars throws IllegalArgumentException
            // for a value outside the Unicode range.
            Character.toChars(codepoint, secondary as CharArray, index * 2)

            val lengthItem = rasterizer.metadataItem()
            val lengthOffset = lengthItem.fieldOffset(16)
            val codepointsLength: Int
            if (lengthOffset != 0) {
                val position = lengthOffset + lengthItem.position
                val vectorStart = (lengthItem.buffer as ByteBuffer).getInt(position) + position
                codepointsLength = (lengthItem.buffer as ByteBuffer).getInt(vectorStart)
            } else {
                codepointsLength = 0
            }
            // The length vector in field 16 must be non-empty; an entry without it stops
            // construction here, before its rasterizer is added.
            Preconditions.checkArgument("invalid metadata codepoint length", codepointsLength > 0)

            // Reads field 16 again, and its length minus one becomes the end index passed to
            // EmojiNode.put with start 0, so a length of 3 registers indices 0 to 2.
            val endItem = rasterizer.metadataItem()
            val endOffset = endItem.fieldOffset(16)
            val endLength: Int
            if (endOffset != 0) {
                val position = endOffset + endItem.position
                val vectorStart = (endItem.buffer as ByteBuffer).getInt(position) + position
                endLength = (endItem.buffer as ByteBuffer).getInt(vectorStart)
            } else {
                endLength = 0
            }
            (extra as EmojiNode).put(rasterizer, 0, endLength - 1)
        }
    }

    /**
     * Mode 8 adapter: extra caches ActionModeWrapper objects, and registry caches menu wrappers
     * keyed by their MenuBuilder.
     */
    constructor(context: Context?, callback: ActionMode.Callback?) {
        mode = 8
        secondary = context
        primary = callback
        extra = ArrayList<Any?>()
        registry = SimpleArrayMap<Any?, Any?>(0)
    }

    /**
     * Mode 2: primary is the child id handed to resolveMediaPeriodId. Both dispatchers start at
     * window 0 with no period, so the first event with a non-zero window or a resolved period
     * replaces them.
     */
    constructor(source: CompositeSource, childId: Int?) {
        mode = 2
        registry = source
        secondary = EventDispatcher(source.eventDispatcher.listeners, 0, null)
        extra = EventDispatcher(source.secondaryEventDispatcher.listeners, 0, null)
        primary = childId
    }

    constructor(source: w_2?) {
        mode = 5
        primary = source
        secondary = null
        extra = null
        registry = null
    }

    constructor(source: w_2?, data: ByteArray?) {
        mode = 5
        primary = source
        secondary = data
        extra = null
        registry = null
    }

    /**
     * Mode 10: unlike mode 2, the starting dispatchers are the source list's own ones. primary is
     * the SourceHolder whose period ids and first window index updateSelection reads.
     */
    constructor(sourceList: SourceList, holder: SourceHolder?) {
        mode = 10
        registry = sourceList
        secondary = sourceList.eventDispatcher
        extra = sourceList.secondaryEventDispatcher
        primary = holder
    }

    /**
     * Mode 3: extra and registry are per-track flag arrays as long as tracks, starting all false;
     * the passed flags array is kept as given.
     */
    constructor(tracks: TrackGroups, audioVideoFlags: BooleanArray?) {
        mode = 3
        primary = tracks
        secondary = audioVideoFlags
        val length = tracks.length
        extra = BooleanArray(length)
        registry = BooleanArray(length)
    }

    // Depth-first visit that appends the node after all its dependencies.
    fun visitDependency2(node: Any?, sorted: ArrayList<Any?>, visited: HashSet<Any?>) {
        // Nodes already placed are skipped, so a shared dependency appears once. Example: A needs
        // B and C, and both need D; visiting A yields D, B, C, A.
        if (sorted.contains(node)) return
        // visited holds the nodes on the current path, so meeting one of them again means a cycle
        // such as A → B → A.
        if (visited.contains(node)) throw RuntimeException("This graph contains cyclic dependencies")
        visited.add(node)
        val dependencies = (secondary as SimpleArrayMap<Any?, Any?>).get(node) as ArrayList<Any?>?
        if (dependencies != null) {
            for (i in 0 until dependencies.size) {
                val dependency = dependencies[i]
                visitDependency2(dependency, sorted, visited)
            }
        }
        // Removing the node keeps visited limited to the current path; a finished node reached
        // again is caught by the sorted check at the top instead.
        visited.remove(node)
        sorted.add(node)
    }

    /** Finds or creates the [ActionModeWrapper] for the given [SupportActionMode]. */
    fun findOrCreateWrapper(actionMode: SupportActionMode?): ActionModeWrapper {
        // Linear search by identity rather than equals, so two distinct SupportActionMode objects
        // always get separate wrappers. A miss creates a wrapper and caches it for later
        // callbacks.
        val wrappers = extra as ArrayList<ActionModeWrapper?>
        val size = wrappers.size
        var index = 0
        while (index < size) {
            val wrapper = wrappers[index]
            if (wrapper != null && wrapper.wrapped === actionMode) {
                return wrapper
            }
            index++
        }
        val created = ActionModeWrapper(secondary as Context, actionMode)
        wrappers.add(created)
        return created
    }

    /**
     * Mode 4 lookup: under the lock, an existing entry of the requested class is returned, and
     * otherwise a new one is built and stored under key. A missing entry also leads to creation,
     * since isInstance(null) is false.
     */
    fun <T : T_2> getViewModel(modelClass: KClass<T>, key: String): T {
        synchronized(registry as LockObject) {
            val store = primary as X_2
            val existing = store.a.get(key) as T_2?
            if (modelClass.isInstance(existing)) {
                val factory = secondary as V_2?
                if (factory is Q_2) {
                    val requeried = existing!!
                    val lifecycle = factory.d
                    if (lifecycle != null) {
                        N_2.a(requeried, factory.e!!, lifecycle)
                    }
                }
                @Suppress("UNCHECKED_CAST")
                return existing as T
            }
            // Each creation gets its own extras object seeded from the defaults in extra, with the
            // key added.
            val extras = MutableCreationExtras(extra as CreationExtras)
            extras.map.put(W_2.b, key)
            val factory = secondary as V_2
            // Three factory entry points are tried in turn. The JVM throws AbstractMethodError
            // when the factory class has no implementation of the called interface method, so each
            // catch falls through to the next signature.
            val created: T = try {
                factory.c(modelClass, extras)
            } catch (e: AbstractMethodError) {
                try {
                    factory.f(modelClass.java, extras)
                } catch (e1: AbstractMethodError) {
                    factory.b(modelClass.java)
                }
            }
            val previous = (primary as X_2).a.put(key, created) as T_2?
            // The replaced view model is cleared
            previous?.`clear$lifecycle_viewmodel_release`()
            return created
        }
    }

    fun updateSelection(windowIndex: Int, mediaPeriodId: MediaPeriodId?): Boolean {
        // Mode 10 translates a child's period into this holder's terms. It returns false, and the
        // event is dropped, when the period's windowSequenceNumber matches none of
        // holder.periodIds; a null period id is allowed and stays null.
        val holder = primary as SourceHolder
        var childPeriodId: MediaPeriodId? = null
        if (mediaPeriodId != null) {
            for (i in 0 until holder.periodIds.size) {
                if ((holder.periodIds[i] as MediaPeriodId).windowSequenceNumber == mediaPeriodId.windowSequenceNumber) {
                    // The new period uid pairs holder.uid with the child's uid, so equal child
                    // uids from different holders stay distinct.
                    childPeriodId = mediaPeriodId.copyWithPeriodUid(Pair.create(holder.uid, mediaPeriodId.periodUid))
                    break
                }
            }
            if (childPeriodId == null) {
                return false
            }
        }
        // Child window indices are shifted by the holder's first window; for example windowIndex 2
        // with firstWindowIndex 5 becomes 7.
        val adjustedIndex = windowIndex + holder.firstWindowIndex
        val current = secondary as EventDispatcher
        val sourceList = registry as SourceList
        // The dispatcher is rebuilt only when the window or the period differs, so a run of events
        // for the same period reuses one object.
        if (current.windowIndex != adjustedIndex || !Util.areEqual(current.mediaPeriodId, childPeriodId)) {
            secondary = EventDispatcher(sourceList.eventDispatcher.listeners, adjustedIndex, childPeriodId)
        }
        // extra is kept in step with secondary, using the same window and period but the source
        // list's second listener set.
        val other = extra as EventDispatcher
        if (other.windowIndex != adjustedIndex || !Util.areEqual(other.mediaPeriodId, childPeriodId)) {
            extra = EventDispatcher(sourceList.secondaryEventDispatcher.listeners, adjustedIndex, childPeriodId)
        }
        return true
    }

/**
 * Returns the load data with its media times adjusted, reusing it when they are unchanged.
 */
fun copyWithPosition(mediaLoadData: MediaLoadData): MediaLoadData {
    val startTimeMs = mediaLoadData.startTimeMs
    val endTimeMs = mediaLoadData.endTimeMs

    if (startTimeMs == mediaLoadData.startTimeMs && endTimeMs == endTimeMs) {
        return mediaLoadData
    }

    // A rebuilt copy keeps the type, track, format and selection fields and carries the two times
    // read above.
    return MediaLoadData(mediaLoadData.dataType, mediaLoadData.trackType, mediaLoadData.format,
        mediaLoadData.selectionReason, mediaLoadData.selectionData, startTimeMs, endTimeMs)
}

/**
 * Mode 2 counterpart of updateSelection: the composite source maps the period using the child id
 * in primary, and windowIndex is used without an offset.
 */
fun updateSelectionForItem(windowIndex: Int, mediaPeriodId: MediaPeriodId?): Boolean {
    val source = registry as CompositeSource
    val childPeriodId: MediaPeriodId?
    if (mediaPeriodId != null) {
        // A null result means the period does not belong to this child, so the caller drops the
        // event.
        childPeriodId = source.resolveMediaPeriodId(primary as Int?, mediaPeriodId)
        if (childPeriodId == null) {
            return false
        }
    } else {
        childPeriodId = null
    }

    val current = secondary as EventDispatcher
    // As in updateSelection, a dispatcher is replaced only when the window or the period changed
    // since the last event.
    if (current.windowIndex != windowIndex || !Util.areEqual(current.mediaPeriodId, childPeriodId)) {
        secondary = EventDispatcher(source.eventDispatcher.listeners, windowIndex, childPeriodId)
    }

    val other = extra as EventDispatcher
    if (other.windowIndex != windowIndex || !Util.areEqual(other.mediaPeriodId, childPeriodId)) {
        extra = EventDispatcher(source.secondaryEventDispatcher.listeners, windowIndex, childPeriodId)
    }

    return true
}
}
