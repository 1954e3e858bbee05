/*
 * Opens a SQLite database with a user table and an event queue; the DAO reads and writes it
 * through the same helper. Creating the database stores one random UUID as the user. Events are
 * inserted, read back grouped by name, and deleted in batches by id.
 */
package com.fenvaro.promotion.statistics.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import entity.StatisticsEvent
import entity.StatisticsUser
import java.util.UUID

/**
 * The queue of statistics events and the installation's user id, made with the database.
 */
class StatisticsDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "promotion_statistics.db", null, 1) {

    private val dao = StatisticsDao(this)

    fun dao() = dao

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE statistics_user (id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT NOT NULL)")
        db.execSQL("CREATE TABLE statistics_event (id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT NOT NULL, uuid TEXT, time INTEGER NOT NULL)")
        // Runs once, when the database file is created, so a fresh install starts with one user
        // row.
        db.insert("statistics_user", null, ContentValues().apply { put("uuid", UUID.randomUUID().toString()) })
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        @Volatile
        private var instance: StatisticsDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): StatisticsDatabase = instance ?: synchronized(this) {
            instance ?: StatisticsDatabase(context.applicationContext).also { instance = it }
        }
    }
}

class StatisticsDao(private val helper: SQLiteOpenHelper) {

    fun getUsers(): List<StatisticsUser> =
        helper.readableDatabase.query("statistics_user", arrayOf("uuid"), null, null, null, null, "id").use { c ->
            generateSequence { if (c.moveToNext()) StatisticsUser(c.getString(0)) else null }.toList()
        }

    /** The queued events grouped by name, oldest first. */
    fun getEvents(): Map<String, List<StatisticsEvent>> =
        helper.readableDatabase.query("statistics_event", arrayOf("id", "event", "uuid", "time"), null, null, null, null, "id").use { c ->
            generateSequence {
                // Rows arrive in id order and groupBy keeps that order per name, so rows 1 open, 2
                // click, 3 open give open the rows 1 and 3, and click the row 2.
                if (c.moveToNext()) StatisticsEvent(c.getLong(0), c.getString(1), c.getString(2), c.getLong(3)) else null
            }.toList()
        }.groupBy { it.event }

    fun insert(event: StatisticsEvent) {
        // The new row id is written back into the event so delete can find it later; insert
        // returns -1 when the row couldn't be written.
        event.id = helper.writableDatabase.insert("statistics_event", null, ContentValues().apply {
            put("event", event.event)
            put("uuid", event.uuid)
            put("time", event.time)
        })
    }

    fun delete(events: List<StatisticsEvent>) {
        val db = helper.writableDatabase
        // All deletes share one transaction: if any throws, endTransaction without the success
        // mark rolls every one back. An empty list commits nothing.
        db.beginTransaction()
        try {
            events.forEach { db.delete("statistics_event", "id = ?", arrayOf(it.id.toString())) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
