/*
 * Builds chains of steps that run one after another, pass a value or an error downstream, and may
 * switch coroutine dispatcher between steps. Every node in a chain shares one FlowState. Each node
 * holds an Invoker (dispatcher, error flag, action) and a link to the next node. Nothing runs
 * until observe, which adds a tail node and starts the head. Each finished step hands its outcome
 * through a Resolver to result or error on the next node, and dispatchResult there decides whether
 * to run, skip or forward. The companion adds factories and combinators (delay, shared keyed
 * flows, sequential, all-of and any-of) built from these same nodes.
 */
package com.rentedex.common.utils

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.rentedex.common.android.debugTag
import com.rentedex.common.log.logStack
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * One node of a chain; builder calls on it append a new node, set this node's nextFlow and return
 * the new node, so calls must be made on the latest node.
 */
open class FlowAble<T> {
    /**
     * Shared by every node of the chain: head, dispose hooks, default error handler, lifecycle
     * owner and disposed flag.
     */
    private lateinit var state: FlowState
    /**
     * Runs this node's step. When isError is set it receives exceptions and lets plain values pass
     * through.
     */
    private lateinit var invoker: Invoker<*, *>
    /**
     * Exception delivered from upstream. When set, dispatchResult takes the error path.
     */
    internal var preE: Exception? = null
    /**
     * Value delivered from upstream. A head node starts with Unit so that dispatching it runs its
     * action.
     */
    internal var preResult: Any? = null
    internal var nextFlow: FlowAble<*>? = null
    /**
     * Set by retryStepIf or retryStepIfFlow; consulted only for errors raised by this node's own
     * step, not for errors forwarded from upstream.
     */
    private var retryHandler: ((Exception, FlowController) -> Unit)? = null
    /**
     * Counts retries over the node's lifetime and is never reset, so a retried step that fails
     * again keeps counting from the earlier total.
     */
    private var retryCount = 0

    fun `catch`(dispatcher: CoroutineDispatcher? = null, intercept: Boolean = false, action: (Exception) -> Unit): FlowAble<T> {
        // intercept adds no node. It swaps the state's defaultCatch, which only runs when an
        // error reaches the tail unhandled.
        if (intercept) {
            //替换默认的错误处理
            state.defaultCatch = Invoker<Exception, Unit>(dispatcher ?: invoker.dispatcher, action = { e, _ ->
                action(e)
            })
            return this
        }
        //处理后继续把错误传给下游
        val handler: (Exception, Resolver<Unit>) -> Unit = { e, resolver ->
            action(e)
            resolver.error(e)
        }
        // The new node shares the state, so dispose hooks and lifecycle binding stay common to the
        // whole chain.
        val flow = FlowAble<T>()
        flow.state = state
        flow.invoker = Invoker(dispatcher ?: invoker.dispatcher, true, handler)
        nextFlow = flow
        return flow
    }

    /**
     * With no dispatcher the step inherits this node's dispatcher, which in turn comes from the
     * head, so a chain created without one runs inline on whatever thread delivers each value.
     */
    fun <R> next(launchScope: CoroutineDispatcher? = null, block: (T) -> R): FlowAble<R> {
        return chain(launchScope ?: invoker.dispatcher, false, block)
    }

    /**
     * The action must call the resolver itself, which lets a step finish later from a callback; if
     * it never calls, the chain stops at this node.
     */
    fun <R> nextAsync(dispatcher: CoroutineDispatcher? = null, action: (T, Resolver<R>) -> Unit): FlowAble<R> {
        val context = dispatcher ?: invoker.dispatcher
        val flow = FlowAble<R>()
        flow.state = state
        flow.invoker = Invoker(context, false, action)
        nextFlow = flow
        return flow
    }

    /**
     * The returned flow is observed by the resolver and its value or error continues down this
     * chain.
     */
    fun <R> nextFlow(dispatcher: CoroutineDispatcher? = null, action: (T) -> FlowAble<R>): FlowAble<R> {
        return chainFlow(dispatcher ?: invoker.dispatcher, false, action)
    }

    /**
     * Error node: the exception (also the receiver) becomes a normal value for the next step,
     * ending the error path; a value from upstream passes by unchanged.
     */
    fun errorResume(action: Exception.() -> T): FlowAble<T> {
        return chain<Exception, T>(invoker.dispatcher, true) {
            action(it)
        }
    }

    fun errorResumeFlow(action: Exception.() -> FlowAble<T>): FlowAble<T> {
        return chainFlow<Exception, T>(invoker.dispatcher, true) {
            action(it)
        }
    }

    /**
     * Hooks run only on dispose(true), each on its own dispatcher, defaulting to
     * Dispatchers.Default.
     */
    fun onDispose(dispatcher: CoroutineDispatcher? = null, action: () -> Unit): FlowAble<T> {
        state.disposes.add(Invoker<Unit, Unit>(dispatcher ?: Dispatchers.Default, action = { _, _ ->
            action()
        }))
        return this
    }

    /**
     * A maxCount of zero or less means unlimited retries; above 1000 the call throws immediately.
     */
    fun retryStepIf(delay: Long = 0L, maxCount: Int = 3, retryStep: (Exception) -> Boolean): FlowAble<T> {
        if (maxCount > 1000) {
            throw Exception("retry too many times")
        }
        // retryCount is compared before it is incremented, so with maxCount = 3 the counts 0, 1, 2
        // and 3 all pass and the fifth failure goes downstream via goOn. Retry re-runs this node's
        // action with the same input.
        retryHandler = { e, controller ->
            if (retryStep(e) && (maxCount <= 0 || retryCount++ <= maxCount)) {
                if (delay > 0L) {
                    this@FlowAble.delay(delay) {
                        controller.retry()
                    }
                } else {
                    controller.retry()
                }
            } else {
                controller.goOn()
            }
        }
        return this
    }

    //异常处理流
    fun retryStepIfFlow(delay: Long = 0L, maxCount: Int = 3, retryStep: (Exception) -> FlowAble<Boolean>): FlowAble<T> {
        // Same limits as retryStepIf, but the decision comes from a flow of Boolean.
        if (maxCount > 1000) {
            throw Exception("retry too many times")
        }
        // The predicate flow gets its own tail via observe. If it fails, the step is retried
        // unless a positive maxCount has been passed; with maxCount of zero or less a failing
        // predicate retries every time.
        retryHandler = { e, controller ->
            val flow = retryStep(e)
            flow.state.keepState()
            flow.`catch` {
                if (maxCount > 0 && retryCount++ > maxCount) {
                    controller.goOn()
                } else if (delay > 0L) {
                    this@FlowAble.delay(delay) {
                        controller.retry()
                    }
                } else {
                    controller.retry()
                }
            }.observe { retry ->
                if (retry && (maxCount <= 0 || retryCount++ <= maxCount)) {
                    if (delay > 0L) {
                        this@FlowAble.delay(delay) {
                            controller.retry()
                        }
                    } else {
                        controller.retry()
                    }
                } else {
                    controller.goOn()
                }
            }
        }
        return this
    }

    /**
     * Binds the chain to an owner so ON_DESTROY disposes it with hooks. While an owner is set,
     * dispatcher switches launch in its lifecycleScope rather than GlobalScope.
     */
    fun with(owner: LifecycleOwner?): FlowAble<T> {
        if (state.lifecycleOwner == owner) {
            return this
        }
        // The old observer is removed inside the old owner's lifecycleScope, which runs on the
        // main thread as Lifecycle requires.
        state.lifecycleObserver?.let { observer ->
            val oldOwner = state.lifecycleOwner
            oldOwner?.lifecycleScope?.launch {
                oldOwner.lifecycle.removeObserver(observer)
            }
        }
        state.lifecycleOwner = owner
        // A fresh observer is created even for a null owner; it is then simply never registered.
        state.lifecycleObserver = object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                dispose(true)
            }
        }
        if (owner != null) {
            owner.lifecycleScope.launch {
                state.lifecycleObserver?.let {
                    owner.lifecycle.addObserver(it)
                }
            }
        }
        return this
    }

    fun observe(): Disposable {
        return observeInternal()
    }

    /**
     * The block becomes the last user step, and observeInternal adds an empty tail after it.
     */
    fun observe(dispatcher: CoroutineDispatcher? = null, block: (T) -> Unit): Disposable {
        return next(dispatcher, block).observeInternal()
    }

    /**
     * dispose = false clears the state without running hooks or cancelling a pending inner flow;
     * the combinators use it to stop sibling flows quietly.
     */
    private fun dispose(dispose: Boolean) {
        if (state.isDisposed) {
            return
        }
        if (dispose) {
            state.disposes.forEach {
                execAction(Unit, it)
            }
            //取消之前等待的流
            state.currentPendingDisposable?.dispose()
        }
        state.clear()
    }

    /**
     * Called from dispatchResult when IgnoreTag reaches the node with no successor; all uses it to
     * forward that tag.
     */
    private fun onIgnore(action: () -> Unit): FlowAble<T> {
        state.onIgnore = action
        return this
    }

    /**
     * The action's return value goes to nextInternal, so a FlowAble result is unwrapped there as
     * well.
     */
    private fun <P, R> chain(dispatcher: CoroutineDispatcher?, isError: Boolean, action: (P) -> R): FlowAble<R> {
        val flow = FlowAble<R>()
        flow.state = state
        flow.invoker = Invoker<P, R>(dispatcher, isError) { param, resolver ->
            resolver.nextInternal(action(param))
        }
        nextFlow = flow
        return flow
    }

    private fun <P, R> chainFlow(dispatcher: CoroutineDispatcher?, isError: Boolean, action: (P) -> FlowAble<R>): FlowAble<R> {
        val flow = FlowAble<R>()
        flow.state = state
        flow.invoker = Invoker<P, R>(dispatcher, isError) { param, resolver ->
            resolver.nextInternal(action(param))
        }
        nextFlow = flow
        return flow
    }

    /**
     * Synchronized on the receiving node, so two deliveries to one node do not interleave their
     * writes with its dispatch.
     */
    @Synchronized
    private fun result(result: Any?) {
        preResult = result
        //触发流转过程
        dispatchResult()
    }

    @Synchronized
    private fun error(e: Exception) {
        preE = e
        dispatchResult()
    }

    /**
     * Hands the step's outcome to the next node. A FlowAble result is observed first and its value
     * or error passed on; an error goes through the retry handler when one is set.
     */
    private fun createResolver(param: Any?, invoker: Invoker<*, *>): Resolver<Any?> = object : Resolver<Any?>() {
        override fun nextInternal(t: Any?) {
            // A returned flow is observed and its value fed back into nextInternal, so nested
            // flows unwrap fully. Its error goes through this resolver's retry-aware error path.
            // The pending disposable lets dispose(true) cancel it.
            if (t is FlowAble<*>) {
                state.currentPendingDisposable = t.`catch` { error(it) }.observe { nextInternal(it) }
            } else {
                nextFlow?.result(t)
            }
        }

        override fun error(e: Exception) {
            // Without a retry handler the error goes straight to the next node, or nowhere if this
            // is the tail.
            val handler = retryHandler
            if (handler == null) {
                nextFlow?.error(e)
                return
            }
            handler(e, object : FlowController {
                // Re-executes the same step with the original input, so the retried action must
                // tolerate being run again.
                override fun retry() = execAction(param, invoker)

                override fun goOn() {
                    nextFlow?.error(e)
                }
            })
        }
    }

    /**
     * A chain can start only once: it throws when the state is disposed or the head is missing,
     * with the message blank unless debugTag is set.
     */
    private fun observeInternal(): Disposable {
        if (state.isDisposed) {
            val message = if (debugTag) {
                "FlowAble can not observe twice! please check your code"
            } else {
                ""
            }
            val e = Exception(message)
            logStack(e)
            throw e
        }
        if (state.head == null) {
            val message = if (debugTag) {
                "Flow head is missing, this should never happen"
            } else {
                ""
            }
            val e = Exception(message)
            logStack(e)
            throw e
        }
        //空转回调回接上下级
        next {
        }
        // The head runs inline without a dispatcher. Otherwise it is launched on its dispatcher in
        // GlobalScope, not the lifecycle scope.
        if (state.head!!.invoker.dispatcher == null) {
            state.head?.dispatchResult()
        } else {
            GlobalScope.launch(state.head!!.invoker.dispatcher!!) {
                state.head?.dispatchResult()
            }
        }
        // Disposing through this handle runs every onDispose hook and cancels any inner flow still
        // pending.
        return object : Disposable {
            override fun dispose() {
                this@FlowAble.dispose(true)
            }

            override fun isDisposed() = state.isDisposed
        }
    }

    /**
     * Routes an incoming outcome. An error is handled here if this is an error node, otherwise it
     * is forwarded, and at the tail it goes to defaultCatch or is logged. A value skips error
     * nodes and runs normal ones; IgnoreTag passes straight through.
     */
    private fun dispatchResult() {
        if (state.isDisposed) {
            return
        }
        if (preE != null) {
            when {
                // Handling the error drops the default catch and stack info and marks it caught,
                // so the tail will neither run defaultCatch nor log if this handler passes the
                // error on.
                invoker.isError -> {
                    state.defaultCatch = null
                    state.errorStackInfo = null
                    state.caught = true
                    execAction(preE!!, invoker)
                }
                nextFlow != null -> {
                    nextFlow!!.error(preE!!)
                }
                else -> {
                    // Only the tail gets here. That is why observeInternal appends an empty node:
                    // without it, an error from the last user step would go to a null nextFlow and
                    // be dropped.
                    val defaultCatch = state.defaultCatch
                    if (defaultCatch != null) {
                        execAction(preE!!, defaultCatch)
                    } else {
                        // caught is reset to false whenever a step throws, so an error raised or
                        // rethrown after a handler is logged again.
                        if (!state.caught) {
                            preE?.let { logStack(it, "Flowable") }
                            state.errorStackInfo?.let { logStack(it, "Flowable-invokeStack") }
                        }
                    }
                }
            }
        } else {
            when {
                // IgnoreTag skips every step and reaches the tail, which then calls onIgnore.
                preResult == IgnoreTag -> {
                    nextFlow?.result(IgnoreTag)
                }
                invoker.isError -> {
                    nextFlow?.result(preResult)
                }
                else -> {
                    execAction(preResult, invoker)
                }
            }
        }
        if (nextFlow == null) {
            if (preResult == IgnoreTag) {
                state.onIgnore?.invoke()
            }
        }
    }

    /**
     * Runs a step on its dispatcher, but launches a coroutine only when moving between the main
     * thread and a non-Main dispatcher. On main with Dispatchers.IO it launches; on an IO worker
     * with Dispatchers.Default it runs inline on that worker; on main with Dispatchers.Main it
     * runs inline.
     */
    @Suppress("UNCHECKED_CAST")
    private fun execAction(param: Any?, invoker: Invoker<*, *>) {
        //当前线程与目标调度器只有一方是主线程时才切换调度
        if (invoker.dispatcher != null &&
            (!(Looper.myLooper() == Looper.getMainLooper() && invoker.dispatcher == Dispatchers.Main) &&
                    !(Looper.myLooper() != Looper.getMainLooper() && invoker.dispatcher != Dispatchers.Main))) {
            (state.lifecycleOwner?.lifecycleScope ?: GlobalScope).launch(invoker.dispatcher!!) {
                // The resolver is created per execution, carrying param and invoker so that a
                // retry can re-run exactly this call.
                val resolver = createResolver(param, invoker)
                try {
                    (invoker.action as (Any?, Resolver<Any?>) -> Unit).invoke(param, resolver)
                } catch (e: Exception) {
                    // A thrown exception is treated like a reported error and goes through retry
                    // handling.
                    state.caught = false
                    resolver.error(e)
                }
            }
        } else {
            val resolver = createResolver(param, invoker)
            try {
                (invoker.action as (Any?, Resolver<Any?>) -> Unit).invoke(param, resolver)
            } catch (e: Exception) {
                state.caught = false
                resolver.error(e)
            }
        }
    }

    companion object {
        /**
         * One daemon thread runs every delay, and callbacks scheduled here run on that thread.
         */
        private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1) { runnable ->
            Thread(runnable, "delay-scheduler").apply {
                isDaemon = true
            }
        }
        /**
         * Per key, the resolvers of grepFlow subscribers waiting on the one running shared flow.
         */
        private val grepResolvers = ConcurrentHashMap<String, CopyOnWriteArrayList<Resolver<*>>>()
        /**
         * Per key, the handle of the shared flow currently running, used to cancel it once no
         * subscriber is left.
         */
        private val grepDisposables = ConcurrentHashMap<String, Disposable>()

        /**
         * The value is fixed when the flow is built and delivered when it is observed.
         */
        fun <T> next(o: T): FlowAble<T> {
            return create { o }
        }

        //可配置调度，操作类
        fun <T> create(dispatcher: CoroutineDispatcher? = null, action: () -> T): FlowAble<T> {
            return createAsync<T>(dispatcher) { resolver ->
                resolver.next(action())
            }
        }

        /**
         * Creates a head node with a new state; action runs once per observe, on the given
         * dispatcher or inline when none is given.
         */
        fun <T> createAsync(dispatcher: CoroutineDispatcher? = null, keep: Boolean = false, action: (Resolver<T>) -> Unit): FlowAble<T> {
            val flow = FlowAble<T>()
            flow.invoker = Invoker<Any?, T>(dispatcher, action = { _, resolver ->
                action(resolver)
            })
            // A Unit preResult makes dispatchResult take the value path and run the action.
            flow.preResult = Unit
            val state = FlowState()
            state.head = flow
            flow.state = state
            flow.state.keep = keep
            return flow
        }

        /**
         * The throw is caught in execAction, so the error enters the chain as if the step had
         * failed.
         */
        fun <T> error(e: Exception = Exception()): FlowAble<T> {
            return create {
                throw e
            }
        }

        /**
         * The value is delivered on the scheduler thread, so following steps without a dispatcher
         * run there too; disposing cancels the timer.
         */
        fun delay(ms: Long): FlowAble<Unit> {
            var schedule: ScheduledFuture<*>? = null
            return createAsync<Unit> { resolver ->
                schedule = scheduler.schedule(Runnable {
                    resolver.next(Unit)
                }, ms, TimeUnit.MILLISECONDS)
            }.onDispose {
                schedule?.cancel(true)
            }
        }

        //同一个key共享一个正在执行的流
        fun <T> grepFlow(key: String, flower: () -> FlowAble<T>): FlowAble<T> {
            // Remembered so this subscriber's dispose hook can remove exactly its own resolver.
            var resolver: Resolver<T>? = null
            return createAsync<T> { current ->
                resolver = current
                // compute is atomic per key, so only the caller that finds the list at size 1
                // starts flower. For example, if A and then B subscribe while the work is running,
                // A starts it, B just waits, and both receive the one result.
                val list = grepResolvers.compute(key) { _, list ->
                    (list ?: CopyOnWriteArrayList<Resolver<*>>()).apply {
                        add(resolver!!)
                    }
                }
                if (list != null && list.size == 1) {
                    // Success and failure both remove the key's list first, so a later subscriber
                    // starts a new run instead of joining a finished one.
                    grepDisposables[key] = flower().`catch` { error ->
                        grepResolvers.remove(key)?.forEach {
                            it.error(error)
                        }
                        grepDisposables.remove(key)
                    }.onDispose {
                        // If the shared flow is disposed, waiting subscribers are dropped from the
                        // map and get no result.
                        grepResolvers.remove(key)
                        grepDisposables.remove(key)
                    }.observe { result ->
                        grepResolvers.remove(key)?.forEach {
                            @Suppress("UNCHECKED_CAST")
                            (it as Resolver<Any>).next(result as Any)
                        }
                        grepDisposables.remove(key)
                    }
                }
            }.onDispose {
                // When the last waiting subscriber disposes, the shared run is cancelled as well.
                resolver?.let {
                    grepResolvers[key]?.let { resolvers ->
                        resolvers.remove(it)
                        if (resolvers.isEmpty()) {
                            grepResolvers.remove(key)
                            grepDisposables.remove(key)?.dispose()
                        }
                    }
                }
            }
        }

        //按顺序依次执行
        fun line(flowAbles: List<FlowAble<*>>, delay: Long? = null): FlowAble<Unit> {
            // Kept flows are rejected before the empty check; an empty list yields a failing flow
            // rather than an exception.
            if (flowAbles.any { it.state.keep }) {
                throw Exception("keep Flow can not merge")
            }
            if (flowAbles.isEmpty()) {
                return error(Exception("must line on no-zero flows"))
            }
            var latest: FlowAble<*> = flowAbles[0]
            val rest = flowAbles.drop(1)
            // Each later flow is observed only after the previous step delivers, and its error or
            // value ends that step. Values are not passed between flows, and an error skips all
            // later flows. The first flow's own chain is extended in place.
            if (delay != null) {
                rest.forEach { target ->
                    latest = latest.nextAsync<Any?> { _, resolver ->
                        scheduler.schedule(Runnable {
                            target.`catch` {
                                resolver.error(it)
                            }.observe {
                                resolver.next(it)
                            }
                        }, delay, TimeUnit.MILLISECONDS)
                    }
                }
            } else {
                rest.forEach { target ->
                    latest = latest.nextAsync<Any?> { _, resolver ->
                        target.`catch` {
                            resolver.error(it)
                        }.observe {
                            resolver.next(it)
                        }
                    }
                }
            }
            // Maps the last flow's value to Unit for the caller.
            return latest.next {
            }
        }

        //依次执行直到有一个成功
        fun <T> lineUntilSuccess(flowAbles: List<FlowAble<T>>, validator: (Exception.(index: Int) -> Boolean)? = null): FlowAble<SuccessInfo<T>> {
            // Same preconditions as line.
            if (flowAbles.any { it.state.keep }) {
                throw Exception("keep Flow can not merge")
            }
            if (flowAbles.isEmpty()) {
                return error(Exception("must line on no-zero flows"))
            }
            // With three flows where 0 fails and 1 succeeds: 0's error is swallowed unless the
            // validator returns true, 1 sends SuccessInfo(1, value) and then throws the break
            // marker, so 2 never runs.
            return createAsync { resolver ->
                val breakTag = "breakTag"
                val flows = ArrayList<FlowAble<*>>()
                flowAbles.forEachIndexed { index, flowAble ->
                    flows.add(flowAble.next<Unit> {
                        resolver.next(SuccessInfo(index, it))
                        throw CodeException(breakTag)
                    }.errorResume {
                        // Rethrowing stops the line. That happens for the break marker, when the
                        // validator accepts the error, or at the last flow, whose error then
                        // becomes the result.
                        if ((this as? CodeException)?.code == breakTag
                            || validator != null && validator(this, index)
                            || index == flowAbles.size - 1) {
                            throw this
                        }
                    })
                }
                // The break marker only signals a success already delivered, so it is filtered
                // out; any other error is the final failure.
                line(flows).`catch` {
                    if ((it as? CodeException)?.code != breakTag) {
                        resolver.error(it)
                    }
                }.observe {
                    resolver.error(CodeException("all_flows_failed", " all flows execute failed"))
                }
            }
        }

        /**
         * An empty list gives an empty array at once. Otherwise the result is emitted only after
         * every flow has produced a value.
         */
        fun all(flowAbles: List<FlowAble<*>>, dispatcher: CoroutineDispatcher? = null): FlowAble<Array<*>> {
            if (flowAbles.isEmpty()) {
                return next(emptyArray<Unit>())
            }
            //流计数，保持状态，再聚合
            var finalFlow: FlowAble<Array<*>>? = null
            val lock = Any()
            // Each child flow gets its own tail here. The lock serializes callbacks that may
            // arrive on different threads.
            val flow = createAsync<Array<*>>(dispatcher) { resolver ->
                val results = Array<Any?>(flowAbles.size) { "NO_OBSERVED" }
                var count = 0
                val keeps = HashMap<FlowAble<*>, Boolean>()
                flowAbles.forEachIndexed { index, curFlow ->
                    curFlow.state.keepState()
                    // The first failure quietly stops every child and reports the error. The
                    // failing child's defaultCatch is copied over if the combined flow has none.
                    curFlow.`catch` { e ->
                        synchronized(lock) {
                            flowAbles.forEach {
                                it.dispose(false)
                            }
                            if (finalFlow?.state?.defaultCatch == null) {
                                finalFlow?.state?.defaultCatch = curFlow.state.defaultCatch
                            }
                            resolver.error(e)
                        }
                    }.onIgnore {
                        // Tracks which children still keep their state, so the combined flow keeps
                        // its state while any of them does.
                        synchronized(lock) {
                            keeps[curFlow] = curFlow.state.keep
                            finalFlow?.state?.keep = keeps.any { it.value }
                            resolver.nextInternal(IgnoreTag)
                        }
                    }.observe { value ->
                        synchronized(lock) {
                            keeps[curFlow] = curFlow.state.keep
                            finalFlow?.state?.keep = keeps.any { it.value }
                            // A later value for an index already seen replaces it without raising
                            // count. Once count equals the size, each new value re-emits the whole
                            // array. With two flows: A gives count 1, B gives count 2 and emits,
                            // then a second A value emits again.
                            if (results[index] == "NO_OBSERVED") {
                                count++
                            }
                            results[index] = value
                            if (count == flowAbles.size) {
                                resolver.next(results)
                            }
                        }
                    }
                }
            }
            // Assigned before any child callback can run, because the children start only when the
            // returned flow is observed.
            finalFlow = flow
            return flow.onDispose {
                flowAbles.forEach {
                    it.dispose(true)
                }
            }
        }

        //第一个成功的结果，全部失败时合并异常
        fun <T> any(flowAbles: ArrayList<FlowAble<T>>, dispatcher: CoroutineDispatcher? = null): FlowAble<T> {
            // Kept flows are rejected. With an empty list no child is started and the flow never
            // emits.
            if (flowAbles.any { it.state.keep }) {
                throw Exception("keep Flow can not merge")
            }
            var finalFlow: FlowAble<T>? = null
            val lock = Any()
            val flow = createAsync<T>(dispatcher) { resolver ->
                val errors = Array<Any?>(flowAbles.size) { "NO_OBSERVED" }
                var count = 0
                flowAbles.forEachIndexed { index, curFlow ->
                    curFlow.state.keepState()
                    // Each index counts once. When every flow has failed, a MergeException carries
                    // the errors in list order.
                    curFlow.`catch` { e ->
                        synchronized(lock) {
                            val first = errors[index] == "NO_OBSERVED"
                            errors[index] = e
                            if (first) {
                                count++
                            }
                            if (count == flowAbles.size) {
                                if (finalFlow?.state?.defaultCatch == null) {
                                    finalFlow?.state?.defaultCatch = curFlow.state.defaultCatch
                                }
                                @Suppress("UNCHECKED_CAST")
                                resolver.error(MergeException(errors.toList() as List<Exception>))
                            }
                        }
                    }.observe { result ->
                        synchronized(lock) {
                            // The first success quietly stops all children, the successful one
                            // included, and delivers its value.
                            flowAbles.forEach {
                                it.dispose(false)
                            }
                            resolver.next(result)
                        }
                    }
                }
            }
            // Disposing the combined flow disposes every child with its hooks.
            finalFlow = flow
            return flow.onDispose {
                flowAbles.forEach {
                    it.dispose(true)
                }
            }
        }
    }
}
