/*
 * Records named statistics events in a local database off the calling thread, tagging each with
 * the first stored user's uuid when one exists. A single process-wide instance, built from the
 * application context, opens the database lazily and runs every insert as a task on a three-thread
 * pool.
 */
package com.fenvaro.promotion.statistics.repository

import android.content.Context
import android.text.TextUtils
import com.fenvaro.promotion.statistics.db.StatisticsDatabase
import entity.StatisticsEvent
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StatisticsRepository private constructor(
    private val context: Context,
) {

    /**
     * The database opens on the first getDatabase call, not when the repository is constructed.
     */
    private val statisticsDatabase = lazy { StatisticsDatabase.getInstance(context) }

    private val executor = object {

        private val executor = Executors.newFixedThreadPool(3)

        fun getExecutor(): ExecutorService = executor
    }

    fun getDatabase() = statisticsDatabase.value

    fun recordEvent(eventName: String) {
        executor.getExecutor().execute {
            val users = getDatabase().dao().getUsers()
            // If there is no user row, or its uuid is empty, the event keeps the uuid that
            // StatisticsEvent gives it by default.
            var userId: String? = ""
            if (users.isNotEmpty()) {
                userId = users[0].uuid
            }
            val event = StatisticsEvent(event = eventName)
            if (!TextUtils.isEmpty(userId)) {
                event.uuid = userId
            }
            getDatabase().dao().insert(event)
        }
    }


    companion object {

        @Volatile
        private var instance: StatisticsRepository? = null

        @JvmStatic
        fun getInstance(context: Context): StatisticsRepository {
            return instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating a repository. Using the application context keeps
                // the singleton from holding an Activity.
                instance ?: StatisticsRepository(context.applicationContext).also { instance = it }
            }
        }
    }
}
