/*
 * Retrofit interface with two form-encoded POST calls, one for a single event and one for a list.
 * Each takes headers and fields as maps and answers with a StatisticsResult that Gson parses.
 * getService builds a new Retrofit client on every call. The base URL comes from the default
 * shared preferences and falls back to a built-in address when the setting is absent.
 */
package api

import android.content.Context
import android.preference.PreferenceManager
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * The statistics server: one event name with its count, or a JSON map of counts. The server is a
 * setting ("statistics_server"), so tests point it at this machine.
 */
interface StatisticsApi {

    @FormUrlEncoded
    @POST("statistics/event")
    fun statisticsEvent(
        @HeaderMap header: Map<String, String>,
        @FieldMap param: Map<String, String?>,
    ): Call<StatisticsResult>

    @FormUrlEncoded
    @POST("statistics/events")
    fun statisticsEventList(
        @HeaderMap header: Map<String, String>,
        @FieldMap param: Map<String, String?>,
    ): Call<StatisticsResult>

    /** The server's answer: head.code 200 accepts the events. */
    class StatisticsResult(val head: Head) {
        class Head(val code: Int)
    }

    companion object {
        @JvmStatic
        fun getService(context: Context): StatisticsApi {
            val server = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("statistics_server", "https://statistics.example/")!!
            // Retrofit requires a base URL that ends with a slash, so that statistics/event and
            // statistics/events resolve beneath it. A stored setting without one makes baseUrl
            // throw.
            return Retrofit.Builder()
                .baseUrl(server)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(StatisticsApi::class.java)
        }
    }
}
