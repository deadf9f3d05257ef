/*
 * Supplies the concrete Room database for a single table, SaveTranslatedTextModel, at schema
 * version 1. Room calls the open delegate to create, drop, open and validate the schema. Creation
 * writes the table and the identity hash row. Validation compares the expected column layout with
 * what TableInfo reads from the file, and on a mismatch it fails with both descriptions. The
 * invalidation tracker watches that same table, which lets the DAO's LiveData query refresh after
 * writes, and the DAO itself is built lazily once and shared.
 */
package com.lorsaria.voicetranslator.datalayers.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.lorsaria.voicetranslator.datalayers.database.daos.SavedTextDao;
import com.lorsaria.voicetranslator.datalayers.database.daos.SavedTextDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Read without a lock in savedTextDao, so volatile makes a DAO published inside the synchronized
   * block visible to other threads.
   */
  private volatile SavedTextDao _savedTextDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // The arguments are schema version 1, the identity hash and a legacy hash; the identity hash
    // is the same literal that createAllTables writes into room_master_table.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "b3f4966bfa9e0c32052652b725b7cbe7", "eeca7dfddab6e75f42a0b5aa944606a1") {
      @Override
      public void createAllTables(SQLiteConnection db) {
        // Backticks let the keywords from and to serve as column names; AUTOINCREMENT keeps SQLite
        // from reusing the ids of deleted rows.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `SaveTranslatedTextModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fromText` TEXT NOT NULL, `toText` TEXT NOT NULL, `from` TEXT NOT NULL, `to` TEXT NOT NULL, `date` INTEGER NOT NULL)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed key 42 together with INSERT OR REPLACE keeps room_master_table at a single row
        // holding the current hash.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b3f4966bfa9e0c32052652b725b7cbe7')");
      }

      @Override
      public void dropAllTables(SQLiteConnection db) {
        // Only the entity table is dropped; room_master_table stays and is overwritten when
        // createAllTables runs again.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `SaveTranslatedTextModel`");
      }

      @Override
      public void onCreate(SQLiteConnection db) {
      }

      @Override
      public void onOpen(SQLiteConnection db) {
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SQLiteConnection db) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
        final HashMap<String, TableInfo.Column> _columnsSaveTranslatedTextModel = new HashMap<String, TableInfo.Column>(6);
        // Column arguments are name, type, not-null flag, primary key position (1 only for id, 0
        // elsewhere), default value and origin flag.
        _columnsSaveTranslatedTextModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSaveTranslatedTextModel.put("fromText", new TableInfo.Column("fromText", "TEXT", true, 0, null, 1));
        _columnsSaveTranslatedTextModel.put("toText", new TableInfo.Column("toText", "TEXT", true, 0, null, 1));
        _columnsSaveTranslatedTextModel.put("from", new TableInfo.Column("from", "TEXT", true, 0, null, 1));
        _columnsSaveTranslatedTextModel.put("to", new TableInfo.Column("to", "TEXT", true, 0, null, 1));
        _columnsSaveTranslatedTextModel.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSaveTranslatedTextModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSaveTranslatedTextModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSaveTranslatedTextModel = new TableInfo("SaveTranslatedTextModel", _columnsSaveTranslatedTextModel, _foreignKeysSaveTranslatedTextModel, _indicesSaveTranslatedTextModel);
        // Reads the table's live schema; any difference in its columns, foreign keys or indices
        // makes equals fail.
        final TableInfo _existingSaveTranslatedTextModel = TableInfo.read(db, "SaveTranslatedTextModel");
        if (!_infoSaveTranslatedTextModel.equals(_existingSaveTranslatedTextModel)) {
          return new RoomOpenDelegate.ValidationResult(false, "SaveTranslatedTextModel(com.lorsaria.voicetranslator.datalayers.models.SaveTranslatedTextModel).\n"
                  + " Expected:\n" + _infoSaveTranslatedTextModel + "\n"
                  + " Found:\n" + _existingSaveTranslatedTextModel);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow or view tables exist, so only SaveTranslatedTextModel is tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SaveTranslatedTextModel");
  }

  @Override
  public void clearAllTables() {
    // false states there are no foreign keys to handle while the table is emptied.
    super.performClear(false, "SaveTranslatedTextModel");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so its list is empty.
    _typeConvertersMap.put(SavedTextDao.class, SavedTextDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public SavedTextDao savedTextDao() {
    // Double-checked locking: the unlocked fast path returns an existing DAO, and the second check
    // inside the lock stops two threads from both creating one.
    if (_savedTextDao != null) {
      return _savedTextDao;
    } else {
      synchronized(this) {
        if(_savedTextDao == null) {
          _savedTextDao = new SavedTextDao_Impl(this);
        }
        return _savedTextDao;
      }
    }
  }
}
