package com.obvomex.app826201.base

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.obvomex.app826201.dao.CommonDao
import com.obvomex.app826201.entity.PageDetailsEntity
import com.obvomex.app826201.entity.PostDetailsEntity

@Database(entities = [PageDetailsEntity::class, PostDetailsEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun commonDao(): CommonDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(
                context.applicationContext, AppDatabase::class.java, "app_database"
            ).build().also { instance = it }
        }
    }
}
