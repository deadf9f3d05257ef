/*
 * Room database that hands out the saved-text DAO through a process-wide singleton built on first
 * request.
 */
package com.lorsaria.voicetranslator.datalayers.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.lorsaria.voicetranslator.datalayers.database.daos.SavedTextDao

abstract class AppDatabase : RoomDatabase() {

  abstract fun savedTextDao(): SavedTextDao
  companion object {
    private var instance: AppDatabase? = null

    /**
     * Synchronized so concurrent first calls build only one database; the application context
     * keeps no activity alive, and allowMainThreadQueries lets DAO calls run on the UI thread.
     */
    @Synchronized
    fun getInstance(context: Context): AppDatabase? {
      if (instance == null) {
        instance = Room.databaseBuilder(
          context.applicationContext,
          AppDatabase::class.java,
          "Saved Text"
        ).allowMainThreadQueries().build()
      }
      return instance
    }
  }
}
