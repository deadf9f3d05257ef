/*
 * Implements the saved-text DAO on top of a Room database by binding model fields into SQL
 * statements and mapping result rows back into SaveTranslatedTextModel objects. Insert and update
 * go through adapters built once in the constructor, while delete and the single-row lookup
 * prepare their statement inline. Each write and the lookup run through DBUtil.performBlocking,
 * which blocks the calling thread. The full listing is instead returned as LiveData, which the
 * database's invalidation tracker re-queries when the table changes while it is observed. Each
 * statement prepared here is closed in a finally block.
 */
package com.lorsaria.voicetranslator.datalayers.database.daos;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.lorsaria.voicetranslator.datalayers.models.SaveTranslatedTextModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedTextDao_Impl implements SavedTextDao {
  // This database is passed to every DBUtil call, and its invalidation tracker backs the LiveData
  // query.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<SaveTranslatedTextModel> __insertAdapterOfSaveTranslatedTextModel;

  private final EntityDeleteOrUpdateAdapter<SaveTranslatedTextModel> __updateAdapterOfSaveTranslatedTextModel;

  public SavedTextDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSaveTranslatedTextModel = new EntityInsertAdapter<SaveTranslatedTextModel>() {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next AUTOINCREMENT id; for
        // example, a new model with id 0 gets a fresh id. A nonzero id is inserted as given, and
        // OR ABORT fails the insert if that id already exists.
        return "INSERT OR ABORT INTO `SaveTranslatedTextModel` (`id`,`fromText`,`toText`,`from`,`to`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, SaveTranslatedTextModel entity) {
        // Parameter indexes 1 to 6 follow the column order of the INSERT, from id through date.
        statement.bindLong(1, entity.getId());
        // A null field binds NULL, which the table's NOT NULL columns reject, so the insert fails
        // instead of storing a blank.
        if (entity.getFromText() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getFromText());
        }
        if (entity.getToText() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getToText());
        }
        if (entity.getFrom() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getFrom());
        }
        if (entity.getTo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getTo());
        }
        statement.bindLong(6, entity.getDate());
      }
    };
    this.__updateAdapterOfSaveTranslatedTextModel = new EntityDeleteOrUpdateAdapter<SaveTranslatedTextModel>() {
      @Override
      protected String createQuery() {
        // Rewrites every column of the row whose id matches; an id with no matching row changes
        // nothing and raises no error.
        return "UPDATE OR ABORT `SaveTranslatedTextModel` SET `id` = ?,`fromText` = ?,`toText` = ?,`from` = ?,`to` = ?,`date` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SQLiteStatement statement, SaveTranslatedTextModel entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getFromText() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getFromText());
        }
        if (entity.getToText() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getToText());
        }
        if (entity.getFrom() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getFrom());
        }
        if (entity.getTo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getTo());
        }
        statement.bindLong(6, entity.getDate());
        // Parameter 7 repeats the id for the WHERE clause, so setting id to itself leaves the key
        // unchanged.
        statement.bindLong(7, entity.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty because every model field maps to an INTEGER or TEXT column without a converter.
    return Collections.emptyList();
  }

  @Override
  public void saveTranslatedText(final SaveTranslatedTextModel saveTranslatedText) {
    // Null is rejected up front, before any database work starts.
    if (saveTranslatedText == null) throw new NullPointerException();
    // The arguments mark the block as a write (not read-only) that runs inside a transaction,
    // blocking the caller until it completes.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfSaveTranslatedTextModel.insert(_connection, saveTranslatedText);
      return null;
    });
  }

  @Override
  public void updateSavedText(final SaveTranslatedTextModel saveTranslatedTextModel) {
    if (saveTranslatedTextModel == null) throw new NullPointerException();
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfSaveTranslatedTextModel.handle(_connection, saveTranslatedTextModel);
      return null;
    });
  }

  @Override
  public void deleteTranslatedText(final int id) {
    // Deleting an id that has no row is a no-op.
    final String _sql = "DELETE FROM SaveTranslatedTextModel WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
      } finally {
        // Closing in finally releases the statement even when binding or stepping throws.
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public LiveData<List<SaveTranslatedTextModel>> getAllTranslatedText() {
    final String _sql = "SELECT * FROM SaveTranslatedTextModel";
    // While the LiveData is observed, the query re-runs whenever the tracker marks
    // SaveTranslatedTextModel as changed, for example after saveTranslatedText, updateSavedText or
    // deleteTranslatedText, so observers get a fresh list. The false argument runs the query
    // outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SaveTranslatedTextModel"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once per query run, and a missing column throws
        // instead of reading the wrong field.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfFromText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromText");
        final int _cursorIndexOfToText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toText");
        final int _cursorIndexOfFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "from");
        final int _cursorIndexOfTo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "to");
        final int _cursorIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final List<SaveTranslatedTextModel> _result = new ArrayList<SaveTranslatedTextModel>();
        // Each step yields one row; an empty table ends the loop at once and returns an empty
        // list, not null. No ORDER BY is given, so row order is left to SQLite.
        while (_stmt.step()) {
          final SaveTranslatedTextModel _item;
          final int _tmpId;
          // The id column is read as a long and cast to the model's int id.
          _tmpId = (int) (_stmt.getLong(_cursorIndexOfId));
          final String _tmpFromText;
          // The null checks stay even though the schema declares these columns NOT NULL.
          if (_stmt.isNull(_cursorIndexOfFromText)) {
            _tmpFromText = null;
          } else {
            _tmpFromText = _stmt.getText(_cursorIndexOfFromText);
          }
          final String _tmpToText;
          if (_stmt.isNull(_cursorIndexOfToText)) {
            _tmpToText = null;
          } else {
            _tmpToText = _stmt.getText(_cursorIndexOfToText);
          }
          final String _tmpFrom;
          if (_stmt.isNull(_cursorIndexOfFrom)) {
            _tmpFrom = null;
          } else {
            _tmpFrom = _stmt.getText(_cursorIndexOfFrom);
          }
          final String _tmpTo;
          if (_stmt.isNull(_cursorIndexOfTo)) {
            _tmpTo = null;
          } else {
            _tmpTo = _stmt.getText(_cursorIndexOfTo);
          }
          final long _tmpDate;
          _tmpDate = _stmt.getLong(_cursorIndexOfDate);
          _item = new SaveTranslatedTextModel(_tmpId,_tmpFromText,_tmpToText,_tmpFrom,_tmpTo,_tmpDate);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public SaveTranslatedTextModel getTranslatedText(final int id) {
    final String _sql = "SELECT * FROM SaveTranslatedTextModel WHERE id = ?";
    // Read-only and without a transaction, unlike the writes.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfFromText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromText");
        final int _cursorIndexOfToText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toText");
        final int _cursorIndexOfFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "from");
        final int _cursorIndexOfTo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "to");
        final int _cursorIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final SaveTranslatedTextModel _result;
        // Steps once: id is the primary key, so at most one row matches, and no row gives the
        // caller null.
        if (_stmt.step()) {
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_cursorIndexOfId));
          final String _tmpFromText;
          if (_stmt.isNull(_cursorIndexOfFromText)) {
            _tmpFromText = null;
          } else {
            _tmpFromText = _stmt.getText(_cursorIndexOfFromText);
          }
          final String _tmpToText;
          if (_stmt.isNull(_cursorIndexOfToText)) {
            _tmpToText = null;
          } else {
            _tmpToText = _stmt.getText(_cursorIndexOfToText);
          }
          final String _tmpFrom;
          if (_stmt.isNull(_cursorIndexOfFrom)) {
            _tmpFrom = null;
          } else {
            _tmpFrom = _stmt.getText(_cursorIndexOfFrom);
          }
          final String _tmpTo;
          if (_stmt.isNull(_cursorIndexOfTo)) {
            _tmpTo = null;
          } else {
            _tmpTo = _stmt.getText(_cursorIndexOfTo);
          }
          final long _tmpDate;
          _tmpDate = _stmt.getLong(_cursorIndexOfDate);
          _result = new SaveTranslatedTextModel(_tmpId,_tmpFromText,_tmpToText,_tmpFrom,_tmpTo,_tmpDate);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
