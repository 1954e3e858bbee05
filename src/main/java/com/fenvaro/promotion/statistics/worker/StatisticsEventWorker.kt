/*
 * Runs as a WorkManager job that uploads stored statistics events and deletes them only after the
 * server confirms receipt. doWork reads the first user and the events grouped by key from the
 * database, then takes one of two paths. With several keys it posts a JSON map of per-key counts.
 * With a single key it posts that key and its count. A missing user or app_name input leads to a
 * retry. An HTTP error, a head code other than 200, a null body or an exception leads to failure.
 */
package com.fenvaro.promotion.statistics.worker

import adapter.CustomAdapterFactory
import android.content.Context
import android.text.TextUtils
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import api.StatisticsApi
import com.fenvaro.promotion.statistics.db.StatisticsDatabase
import com.squareup.moshi.Moshi
import util.AppUtils

class StatisticsEventWorker(private val context: Context, private val parameters: WorkerParameters) :
    Worker(context, parameters) {

    private val database = lazy { StatisticsDatabase.getInstance(context) }

    fun getDatabase() = database.value

    override fun doWork(): Result {

        val users = getDatabase().dao().getUsers()
        // With no user row there is no uuid to send, so the job retries later instead of failing.
        if (users.isEmpty()) {
            return Result.retry()
        }
        val user = users[0]
        // Each key is sent as an event name, and the size of its list as that event's count.
        val eventMap = getDatabase().dao().getEvents()
        if (eventMap.isEmpty()) {
            return Result.success()
        }
        // app_name must be provided in the work's input data. If it is null or empty, the job
        // retries.
        val pId = parameters.inputData.getString("app_name")
        if (pId == null || TextUtils.isEmpty(pId)) {
            return Result.retry()
        }

        val pVer = AppUtils.getVersionName(context)
        val header = hashMapOf(
            "Content-Type" to "application/x-www-form-urlencoded",
            "Accept" to "application/json"
        )
        if (eventMap.size > 1) {
            try {
                // Example: {open→3 rows, share→0 rows, click→1 row} becomes {"open":3,"click":1},
                // because empty lists are skipped.
                val map = mutableMapOf<String, Int>()
                for (entry in eventMap) {
                    if (entry.value.isEmpty()) {
                        continue
                    }
                    map[entry.key] = entry.value.size
                }
                val moshi = Moshi.Builder().add(CustomAdapterFactory()).build()
                val mapLevelAdapter = moshi.adapter(Map::class.java)
                val valStr = mapLevelAdapter.toJson(map)
                val param = hashMapOf(
                    "uu" to user.uuid,
                    "ii" to pId,
                    "app_ver" to pVer,
                    "data" to valStr
                )
                val response =
                    StatisticsApi.getService(context).statisticsEventList(header, param)
                        .execute()
                if (!response.raw().isSuccessful) {
                    return Result.failure()
                }
                val result = response.body() ?: return Result.failure()
                if (result.head.code != 200) {
                    return Result.failure()
                }
                // Rows are deleted only after both the HTTP status and the head code show success.
                // Every group is deleted, including any that were skipped because they were empty.
                for (values in eventMap.values) {
                    getDatabase().dao().delete(values)
                }
                return Result.success()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // The map is not empty here because the empty case returned earlier, so it holds
            // exactly one entry.
            val entries = eventMap.entries.firstOrNull()
            val event = entries?.key ?: ""
            val events = entries?.value ?: emptyList()
            if (events.isEmpty()) {
                return Result.success()
            }
            try {
                // uu comes from the first event row, or from the user when that row's uuid is
                // empty. val is the row count as text, so 4 rows send "4".
                val param = hashMapOf(
                    "uu" to (if (TextUtils.isEmpty(events[0].uuid)) user.uuid else events[0].uuid),
                    "evn" to event,
                    "ii" to pId,
                    "app_ver" to pVer,
                    "val" to events.size.toString()
                )
                val response =
                    StatisticsApi.getService(context).statisticsEvent(header, param)
                        .execute()
                if (!response.raw().isSuccessful) {
                    return Result.failure()
                }
                val result = response.body() ?: return Result.failure()
                if (result.head.code != 200) {
                    return Result.failure()
                }
                getDatabase().dao().delete(events)
                return Result.success()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // This is reached only after an exception was caught in either branch.
        return Result.failure()
    }
}
