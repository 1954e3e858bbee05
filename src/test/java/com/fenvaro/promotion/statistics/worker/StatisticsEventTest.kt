/*
 * Checks the statistics upload end to end against an HttpServer on loopback. The test points the
 * statistics_server preference at the server, records an event through StatisticsRepository, waits
 * for the event to be stored, then runs StatisticsEventWorker twice. The handler keeps each
 * URL-decoded request body and answers with whatever status the test has set, so the first run
 * meets 500 and the second 200.
 */
package com.fenvaro.promotion.statistics.worker

import android.preference.PreferenceManager
import androidx.work.ListenableWorker
import androidx.work.testing.TestWorkerBuilder
import androidx.work.workDataOf
import com.fenvaro.promotion.statistics.db.StatisticsDatabase
import com.fenvaro.promotion.statistics.repository.StatisticsRepository
import com.sun.net.httpserver.HttpServer
import net.fenvaro.android.xmlparser.activity.LaunchTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** A queued statistics event is posted to a server on this machine, and kept while posting fails. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchTest.TestApp::class)
class StatisticsEventTest {

    @Test
    fun eventIsPostedAndKeptWhenPostingFails() {
        val context = RuntimeEnvironment.getApplication()
        val posted = mutableListOf<String>()
        // The handler reads this on each request, so changing it between runs changes only later
        // responses.
        var status = 500
        // Port 0 takes any free port, read back from server.address; backlog 0 uses the system
        // default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/statistics/event") { exchange ->
            posted += URLDecoder.decode(exchange.requestBody.readBytes().decodeToString(), "UTF-8")
            // The same body goes out both times, so the HTTP status alone differs between the two
            // runs.
            val body = """{"head":{"code":200}}""".toByteArray()
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.write(body)
            exchange.close()
        }
        server.start()
        try {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("statistics_server", "http://127.0.0.1:${server.address.port}/").commit()
            StatisticsRepository.getInstance(context).recordEvent("open_folder")
            val dao = StatisticsDatabase.getInstance(context).dao()
            // The event is stored in the background; the ceiling (five minutes) only stops a hung test.
            repeat(15_000) { if (dao.getEvents().isEmpty()) Thread.sleep(20) }

            val worker = TestWorkerBuilder.from(context, StatisticsEventWorker::class.java, Executors.newSingleThreadExecutor())
                .setInputData(workDataOf("app_name" to "filemanager"))
                .build()
            // On 500 the worker fails and keeps the single open_folder event for a later run.
            assertEquals(ListenableWorker.Result.failure(), worker.doWork())
            assertEquals(1, dao.getEvents()["open_folder"]?.size)

            status = 200
            assertEquals(ListenableWorker.Result.success(), worker.doWork())
            assertTrue(dao.getEvents().isEmpty())
            // Both runs post the same event, so the second body is the one checked for its fields.
            assertEquals(2, posted.size)
            assertTrue(posted[1], posted[1].contains("evn=open_folder") && posted[1].contains("ii=filemanager") && posted[1].contains("val=1"))
            assertTrue(posted[1], posted[1].contains("uu=" + dao.getUsers()[0].uuid))
        } finally {
            // stop(0) closes at once, even when an assertion above has failed.
            server.stop(0)
        }
    }
}
