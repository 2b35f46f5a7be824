package app.core

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Class allows sending tasks to various thread pools (or "executors").
 */
class TaskExecutors private constructor(@JvmField val executor: ThreadPoolExecutor) {
    /**
     * Return the [ExecutorService] associated with this instance.
     */
    fun getExecutorService(): ExecutorService {
        return executor
    }

    /**
     * Return a [Scheduler] backed by the executor of this instance.
     */
    fun asScheduler(): Scheduler {
        return Schedulers.from(executor)
    }

    /**
     * Submit a [Runnable] for execution in a thread pool.
     *
     * @param runnable The runnable to execute
     */
    fun submitTask(runnable: Runnable) {
        // submit wraps the task in a Future that is dropped here, so an exception thrown by the
        // runnable stays in that Future and never reaches the caller.
        executor.submit(runnable)
    }

    /**
     * Simple [ThreadFactory] which uses the prefix "eb." with the provided [String].
     */
    private class NamedThreadFactory(prefix: String) : ThreadFactory {
        /**
         * Numbering starts at 1, so threads are named eb.<prefix>#1, eb.<prefix>#2 and so on.
         */
        private val threadNumber = AtomicInteger(1)
        private val namePrefix: String
        private val threadGroup: ThreadGroup
        override fun newThread(runnable: Runnable): Thread {
            val thread =
                Thread(threadGroup, runnable, namePrefix + threadNumber.getAndIncrement(), 0)
            // New threads inherit daemon status and priority from the creating thread. Both are
            // reset so every pool thread is non-daemon at normal priority.
            if (thread.isDaemon) {
                thread.isDaemon = false
            }
            if (thread.priority != Thread.NORM_PRIORITY) {
                thread.priority = Thread.NORM_PRIORITY
            }
            return thread
        }

        init {
            val securityManager = System.getSecurityManager()
            // Uses the security manager's thread group when one is installed, else the group of
            // the thread that constructs the factory.
            threadGroup = securityManager?.threadGroup ?: Thread.currentThread().threadGroup
            namePrefix = "eb.$prefix#"
        }
    }

    companion object {
        private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
        private val maxPoolSize: Int = CPU_COUNT.coerceAtLeast(2)
        private val corePoolSize: Int = (CPU_COUNT / 2).coerceAtLeast(1)

        /**
         * Tasks that will execute serially on a single thread.
         *
         * @return The [TaskExecutors] instance
         */
        @JvmStatic
        val serial: TaskExecutors
            get() = serialHolder.value

        /**
         * Tasks that need to execute in a serial manner, going to disk
         *
         * @return The [TaskExecutors] instance
         */
        @JvmStatic
        val disk: TaskExecutors
            get() = diskHolder.value

        /**
         * Tasks that will execute serially on a single "crash" thread.
         *
         * @return The [Executor] instance
         */
        @JvmStatic
        val crashExecutor: Executor
            get() = crashHolder.value

        /**
         * Tasks that will execute in a thread pool that grows as needed, going across the network
         *
         * @return The [TaskExecutors] instance
         */
        @JvmStatic
        val network: TaskExecutors
            get() = networkHolder.value

        /**
         * Tasks that will execute in a thread pool of at most [corePoolSize] threads.
         *
         * @return The [TaskExecutors] instance
         */
        @JvmStatic
        val computation: TaskExecutors
            get() = computationHolder.value

        /**
         * lazy is synchronized by default, so each pool is built once, on first access, even under
         * concurrent calls.
         */
        private val serialHolder = lazy { serialExecutor() }

        private val diskHolder = lazy { diskExecutor() }

        private val crashHolder = lazy { crashExecutor() }

        private val networkHolder = lazy { networkExecutor() }

        private val computationHolder = lazy { computationExecutor() }

        private fun crashExecutor(): ThreadPoolExecutor {
            // Handed out as a bare Executor. One thread and an unbounded queue: crash tasks run
            // one at a time, in submission order.
            return ThreadPoolExecutor(
                1,
                1,
                60L,
                TimeUnit.SECONDS,
                LinkedBlockingQueue(),
                NamedThreadFactory("crash")
            )
        }

        private fun serialExecutor(): TaskExecutors {
            // One thread and an unbounded queue: tasks run one at a time, in submission order, and
            // are never rejected.
            return TaskExecutors(
                ThreadPoolExecutor(
                    1,
                    1,
                    5L,
                    TimeUnit.SECONDS,
                    LinkedBlockingQueue(),
                    NamedThreadFactory("serial")
                )
            )
        }

        private fun diskExecutor(): TaskExecutors {
            return TaskExecutors(
                ThreadPoolExecutor(
                    1,
                    1,
                    5L,
                    TimeUnit.SECONDS,
                    LinkedBlockingQueue(),
                    NamedThreadFactory("disk")
                )
            )
        }


        private fun networkExecutor(): TaskExecutors {
            // A SynchronousQueue holds no tasks, so when no thread is idle a new one is started,
            // with no upper bound. Threads beyond maxPoolSize end after 60 idle seconds.
            return TaskExecutors(
                ThreadPoolExecutor(
                    maxPoolSize,
                    Int.MAX_VALUE,
                    60L,
                    TimeUnit.SECONDS,
                    SynchronousQueue(),
                    NamedThreadFactory("network")
                )
            )
        }

        private fun computationExecutor(): TaskExecutors {
            // With an unbounded queue the pool never grows past its core size, so the core is the
            // whole pool; core threads may time out, so every thread ends after 5 idle seconds.
            return TaskExecutors(
                ThreadPoolExecutor(
                    corePoolSize,
                    corePoolSize,
                    5L,
                    TimeUnit.SECONDS,
                    LinkedBlockingQueue(),
                    NamedThreadFactory("computation")
                ).apply { allowCoreThreadTimeOut(true) }
            )
        }
    }
}
