/*
 * Maps TestResult objects to rows of the SQLite table `TestResult` through DBFlow's ModelAdapter.
 * The static Property fields name the four columns for typed queries. The bind methods copy model
 * fields into SQL placeholders, and loadFromCursor copies a result row back into a model. The
 * column order id, testDone, audioResult, netResult is shared by ALL_COLUMN_PROPERTIES, the INSERT
 * and UPDATE strings and the bind indexes, so adding or moving a column means changing all of them
 * together. Rows are identified by id alone.
 */
package com.lorrebex.app.android.hd.live.sql;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class TestResult_Table extends ModelAdapter<TestResult> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(TestResult.class, "id");

  public static final Property<Boolean> testDone = new Property<Boolean>(TestResult.class, "testDone");

  public static final Property<String> audioResult = new Property<String>(TestResult.class, "audioResult");

  public static final Property<String> netResult = new Property<String>(TestResult.class, "netResult");

  /**
   * Kept in the same order as the column lists in the INSERT and UPDATE strings below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{
    id,testDone,audioResult,netResult};

  public TestResult_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TestResult> getModelClass() {
    return TestResult.class;
  }

  @Override
  public final String getTableName() {
    return "`TestResult`";
  }

  @Override
  public final TestResult newInstance() {
    return new TestResult();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "id" and "`id`" reach the first case.
    // A name that matches no column throws instead of returning null.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`testDone`": {
        return testDone;
      }
      case "`audioResult`": {
        return audioResult;
      }
      case "`netResult`": {
        return netResult;
      }
      default: {
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, TestResult model) {
    contentValues.put("`id`", model.id != null ? model.id : null);
    // The boolean is written as 1 or 0 because the column is declared INTEGER, and loadFromCursor
    // turns it back with getBoolean.
    contentValues.put("`testDone`", (model.testDone ? 1 : 0));
    contentValues.put("`audioResult`", model.audioResult != null ? model.audioResult : null);
    contentValues.put("`netResult`", model.netResult != null ? model.netResult : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TestResult model,
      int start) {
    // Placeholders are numbered from 1, so with start 0 the four values fill indexes 1 to 4 of the
    // INSERT string, in its column order. A nonzero start shifts all four indexes by that amount.
    statement.bindNumberOrNull(start + 1,model.id);
    statement.bindLong(start + 2,model.testDone ? 1 : 0);
    statement.bindStringOrNull(start + 3,model.audioResult);
    statement.bindStringOrNull(start + 4,model.netResult);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TestResult model) {
    // Indexes 1 to 4 fill the SET list and index 5 fills the WHERE clause, so the row is found by
    // the same id that is written back. A null id makes the WHERE compare against NULL, which
    // matches no row.
    statement.bindNumberOrNull(1,model.id);
    statement.bindLong(2,model.testDone ? 1 : 0);
    statement.bindStringOrNull(3,model.audioResult);
    statement.bindStringOrNull(4,model.netResult);
    statement.bindNumberOrNull(5,model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TestResult model) {
    statement.bindNumberOrNull(1,model.id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TestResult`(`id`,`testDone`,`audioResult`,`netResult`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TestResult` SET `id`=?,`testDone`=?,`audioResult`=?,`netResult`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TestResult` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Because id is the table's single INTEGER primary key, SQLite uses it as the rowid, so an
    // insert that binds a null id gets a key assigned by the database. IF NOT EXISTS skips the
    // statement entirely when the table is present, so a column added here later would not reach
    // an existing table.
    return "CREATE TABLE IF NOT EXISTS `TestResult`(`id` INTEGER, `testDone` INTEGER, `audioResult` TEXT, `netResult` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TestResult model) {
    // A missing or NULL id column yields null rather than 0, which keeps the nullable Long field
    // consistent with what insert writes.
    model.id = cursor.getLongOrDefault("id",null);
    int index_testDone = cursor.getColumnIndex("testDone");
    // getColumnIndex returns -1 when the cursor's projection lacks the column, so a partial select
    // and a stored NULL both leave testDone false instead of failing.
    if(index_testDone != -1 && !cursor.isNull(index_testDone)) {
      model.testDone = cursor.getBoolean(index_testDone);
    } else {
      model.testDone = false;
    }
    model.audioResult = cursor.getStringOrDefault("audioResult");
    model.netResult = cursor.getStringOrDefault("netResult");
  }

  @Override
  public final boolean exists(TestResult model, DatabaseWrapper wrapper) {
    // Counts rows matching getPrimaryConditionClause, so existence depends only on id and the
    // other columns are never compared.
    return SQLite.selectCountOf()
    .from(TestResult.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TestResult model) {
    // A single id equality condition; exists relies on it to pick the row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
