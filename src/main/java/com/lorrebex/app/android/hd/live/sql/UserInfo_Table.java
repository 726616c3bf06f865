/*
 * Maps UserInfo objects to rows of the SQLite table `UserInfo` through DBFlow's ModelAdapter. The
 * twelve static Property fields name the columns for typed queries. The bind methods write a
 * model's fields into SQL placeholders, and loadFromCursor reads a row back into a model. Booleans
 * are stored as INTEGER 1 or 0, and text fields may be NULL. The same column order runs through
 * ALL_COLUMN_PROPERTIES, the INSERT and UPDATE strings and every bind index, so any column change
 * must be made in all of them. Rows are keyed only by id.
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

public final class UserInfo_Table extends ModelAdapter<UserInfo> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(UserInfo.class, "id");

  public static final Property<String> token = new Property<String>(UserInfo.class, "token");

  public static final Property<String> uid = new Property<String>(UserInfo.class, "uid");

  public static final Property<Boolean> isChanged = new Property<Boolean>(UserInfo.class, "isChanged");

  public static final Property<Boolean> canAudition = new Property<Boolean>(UserInfo.class, "canAudition");

  public static final Property<String> account = new Property<String>(UserInfo.class, "account");

  public static final Property<String> userName = new Property<String>(UserInfo.class, "userName");

  public static final Property<String> userConnectPhone = new Property<String>(UserInfo.class, "userConnectPhone");

  public static final Property<String> userClass = new Property<String>(UserInfo.class, "userClass");

  public static final Property<Boolean> avIsParent = new Property<Boolean>(UserInfo.class, "avIsParent");

  public static final Property<Integer> userId = new Property<Integer>(UserInfo.class, "userId");

  public static final Property<Boolean> beginnerGuide = new Property<Boolean>(UserInfo.class, "beginnerGuide");

  /**
   * Twelve entries with id first, in the same order as the SQL column lists and the bind indexes.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{
    id,token,uid,isChanged,canAudition,account,userName,userConnectPhone,userClass,avIsParent,userId,beginnerGuide};

  public UserInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserInfo> getModelClass() {
    return UserInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`UserInfo`";
  }

  @Override
  public final UserInfo newInstance() {
    return new UserInfo();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks to a bare name, so "userId" and "`userId`" both match the
    // userId case. An unknown name throws IllegalArgumentException rather than returning null.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`token`": {
        return token;
      }
      case "`uid`": {
        return uid;
      }
      case "`isChanged`": {
        return isChanged;
      }
      case "`canAudition`": {
        return canAudition;
      }
      case "`account`": {
        return account;
      }
      case "`userName`": {
        return userName;
      }
      case "`userConnectPhone`": {
        return userConnectPhone;
      }
      case "`userClass`": {
        return userClass;
      }
      case "`avIsParent`": {
        return avIsParent;
      }
      case "`userId`": {
        return userId;
      }
      case "`beginnerGuide`": {
        return beginnerGuide;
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
  public final void bindToInsertValues(ContentValues contentValues, UserInfo model) {
    // Null Long and String fields are written as SQL NULL, while the boolean and int fields always
    // carry a value.
    contentValues.put("`id`", model.id != null ? model.id : null);
    contentValues.put("`token`", model.token != null ? model.token : null);
    contentValues.put("`uid`", model.uid != null ? model.uid : null);
    // Each boolean becomes 1 or 0 to fit its INTEGER column.
    contentValues.put("`isChanged`", (model.isChanged ? 1 : 0));
    contentValues.put("`canAudition`", (model.canAudition ? 1 : 0));
    contentValues.put("`account`", model.account != null ? model.account : null);
    contentValues.put("`userName`", model.userName != null ? model.userName : null);
    contentValues.put("`userConnectPhone`", model.userConnectPhone != null ? model.userConnectPhone : null);
    contentValues.put("`userClass`", model.userClass != null ? model.userClass : null);
    contentValues.put("`avIsParent`", (model.avIsParent ? 1 : 0));
    // userId is an int, so 0, the value quit and reset assign, is stored as 0 and never as NULL.
    contentValues.put("`userId`", model.userId);
    contentValues.put("`beginnerGuide`", model.beginnerGuide ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserInfo model,
      int start) {
    // With start 0, id fills placeholder 1, token fills 2 and beginnerGuide fills 12, matching the
    // twelve question marks of the INSERT string. A nonzero start shifts every index by the same
    // amount.
    statement.bindNumberOrNull(start + 1,model.id);
    statement.bindStringOrNull(start + 2,model.token);
    statement.bindStringOrNull(start + 3,model.uid);
    statement.bindLong(start + 4,model.isChanged ? 1 : 0);
    statement.bindLong(start + 5,model.canAudition ? 1 : 0);
    statement.bindStringOrNull(start + 6,model.account);
    statement.bindStringOrNull(start + 7,model.userName);
    statement.bindStringOrNull(start + 8,model.userConnectPhone);
    statement.bindStringOrNull(start + 9,model.userClass);
    statement.bindLong(start + 10,model.avIsParent ? 1 : 0);
    statement.bindLong(start + 11,model.userId);
    statement.bindLong(start + 12,model.beginnerGuide ? 1 : 0);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserInfo model) {
    // Indexes 1 to 12 follow the SET list in INSERT order, and index 13 is the WHERE id.
    statement.bindNumberOrNull(1,model.id);
    statement.bindStringOrNull(2,model.token);
    statement.bindStringOrNull(3,model.uid);
    statement.bindLong(4,model.isChanged ? 1 : 0);
    statement.bindLong(5,model.canAudition ? 1 : 0);
    statement.bindStringOrNull(6,model.account);
    statement.bindStringOrNull(7,model.userName);
    statement.bindStringOrNull(8,model.userConnectPhone);
    statement.bindStringOrNull(9,model.userClass);
    statement.bindLong(10,model.avIsParent ? 1 : 0);
    statement.bindLong(11,model.userId);
    statement.bindLong(12,model.beginnerGuide ? 1 : 0);
    // Both the SET id and the WHERE id come from model.id, so this statement rewrites the row that
    // already has that id and cannot move a row to a new key. A null id matches no row.
    statement.bindNumberOrNull(13,model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserInfo model) {
    // Deletion is keyed by id alone, so a null id removes no row.
    statement.bindNumberOrNull(1,model.id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UserInfo`(`id`,`token`,`uid`,`isChanged`,`canAudition`,`account`,`userName`,`userConnectPhone`,`userClass`,`avIsParent`,`userId`,`beginnerGuide`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `UserInfo` SET `id`=?,`token`=?,`uid`=?,`isChanged`=?,`canAudition`=?,`account`=?,`userName`=?,`userConnectPhone`=?,`userClass`=?,`avIsParent`=?,`userId`=?,`beginnerGuide`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserInfo` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // As the single INTEGER primary key, id serves as SQLite's rowid, so inserting a null id lets
    // the database choose one. IF NOT EXISTS skips this statement when the table already exists,
    // so columns added here later will not appear in an existing table.
    return "CREATE TABLE IF NOT EXISTS `UserInfo`(`id` INTEGER, `token` TEXT, `uid` TEXT, `isChanged` INTEGER, `canAudition` INTEGER, `account` TEXT, `userName` TEXT, `userConnectPhone` TEXT, `userClass` TEXT, `avIsParent` INTEGER, `userId` INTEGER, `beginnerGuide` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UserInfo model) {
    // A missing or NULL id gives null rather than 0.
    model.id = cursor.getLongOrDefault("id",null);
    // getStringOrDefault gives null for a missing or NULL column, so a null string written by
    // insert reads back as null.
    model.token = cursor.getStringOrDefault("token");
    model.uid = cursor.getStringOrDefault("uid");
    // getColumnIndex returns -1 when the select omitted the column. That case and a stored NULL
    // both leave the flag false, and the same check repeats for each of the four booleans.
    int index_isChanged = cursor.getColumnIndex("isChanged");
    if(index_isChanged != -1 && !cursor.isNull(index_isChanged)) {
      model.isChanged = cursor.getBoolean(index_isChanged);
    } else {
      model.isChanged = false;
    }
    int index_canAudition = cursor.getColumnIndex("canAudition");
    if(index_canAudition != -1 && !cursor.isNull(index_canAudition)) {
      model.canAudition = cursor.getBoolean(index_canAudition);
    } else {
      model.canAudition = false;
    }
    model.account = cursor.getStringOrDefault("account");
    model.userName = cursor.getStringOrDefault("userName");
    model.userConnectPhone = cursor.getStringOrDefault("userConnectPhone");
    model.userClass = cursor.getStringOrDefault("userClass");
    int index_avIsParent = cursor.getColumnIndex("avIsParent");
    if(index_avIsParent != -1 && !cursor.isNull(index_avIsParent)) {
      model.avIsParent = cursor.getBoolean(index_avIsParent);
    } else {
      model.avIsParent = false;
    }
    // getIntOrDefault yields 0 for a missing or NULL column, the same value quit and reset put
    // into userId.
    model.userId = cursor.getIntOrDefault("userId");
    int index_beginnerGuide = cursor.getColumnIndex("beginnerGuide");
    if(index_beginnerGuide != -1 && !cursor.isNull(index_beginnerGuide)) {
      model.beginnerGuide = cursor.getBoolean(index_beginnerGuide);
    } else {
      model.beginnerGuide = false;
    }
  }

  @Override
  public final boolean exists(UserInfo model, DatabaseWrapper wrapper) {
    // Counts rows that match getPrimaryConditionClause, so only id decides whether the model
    // exists.
    return SQLite.selectCountOf()
    .from(UserInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserInfo model) {
    // Builds one id equality condition; exists uses it to select the row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
