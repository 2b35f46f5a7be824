/*
 * Tests the shared pools of TaskExecutors: each names its threads after its pool, the serial pool
 * keeps submission order, the computation pool runs as many tasks at once as its maximum size, and
 * the disk scheduler runs Rx work on its own threads.
 */
package app.core

import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class TaskExecutorsTest {
    /**
     * Runs one task and returns the name of the thread that ran it; the latch publishes the write
     * to name and fails the test after ten seconds.
     */
    private fun threadNameOn(executor: Executor): String {
        val done = CountDownLatch(1)
        var name = ""
        executor.execute { name = Thread.currentThread().name; done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return name
    }

    @Test
    fun eachPoolNamesItsThreads() {
        // A name such as eb.serial#1 passes: the prefix, the pool key, a hash and digits.
        mapOf(
            "serial" to TaskExecutors.serial.executor,
            "disk" to TaskExecutors.disk.executor,
            "network" to TaskExecutors.network.executor,
            "computation" to TaskExecutors.computation.executor,
            "crash" to TaskExecutors.crashExecutor
        ).forEach { (pool, executor) ->
            assertTrue(threadNameOn(executor).matches(Regex("eb\\.$pool#\\d+")))
        }
    }

    @Test
    fun serialRunsSubmittedTasksInOrder() {
        val order = Collections.synchronizedList(mutableListOf<Int>())
        val done = CountDownLatch(1)
        (1..50).forEach { i -> TaskExecutors.serial.submitTask { order.add(i) } }
        // Submitted last, this task runs only after all fifty adds on a serial pool, so the list
        // is complete once the latch opens.
        TaskExecutors.serial.submitTask { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals((1..50).toList(), order)
    }

    @Test
    fun computationRunsTasksSideBySide() {
        val pool = TaskExecutors.computation
        val threads = pool.executor.maximumPoolSize
        val allStarted = CountDownLatch(threads)
        val done = CountDownLatch(threads)
        repeat(threads) {
            pool.submitTask {
                allStarted.countDown()
                // Each task waits until all have started, which happens only when every thread
                // runs at once; with fewer threads the wait times out and done never reaches zero.
                if (allStarted.await(10, TimeUnit.SECONDS)) done.countDown()
            }
        }
        assertTrue(done.await(15, TimeUnit.SECONDS))
    }

    @Test
    fun schedulerRunsRxWorkOnItsPool() {
        val name = Single.fromCallable { Thread.currentThread().name }
            .subscribeOn(TaskExecutors.disk.asScheduler())
            .blockingGet()
        assertTrue(name.startsWith("eb.disk#"))
    }
}
