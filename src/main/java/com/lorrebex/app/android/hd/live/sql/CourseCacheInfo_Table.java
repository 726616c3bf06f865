/*
 * DBFlow ModelAdapter that maps CourseCacheInfo to the `CourseCacheInfo` SQLite table. Static
 * Property objects name each of the 22 columns for query building, and getProperty resolves a
 * column name to one of them. Insert, update and delete go through the SQL strings below, whose
 * placeholders are filled by the bindTo* methods by position. loadFromCursor copies a row back
 * into a model by column name. The column order in ALL_COLUMN_PROPERTIES, the SQL strings and the
 * bind indexes must all agree.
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

/**
 * Carries no per-row state. Every method reads or writes the CourseCacheInfo passed in, so one
 * adapter can serve any number of models.
 */
public final class CourseCacheInfo_Table extends ModelAdapter<CourseCacheInfo> {
    /**
     * Primary Key
     */
    public static final Property<Long> id = new Property<>(CourseCacheInfo.class, "id");

    /**
     * Each Property pairs the model class with a column name. That name must match the column in
     * getCreationQuery and the keys used in getProperty and loadFromCursor.
     */
    public static final Property<String> mUserPhone = new Property<>(CourseCacheInfo.class, "mUserPhone");

    public static final Property<String> mLessonToken =
            new Property<>(CourseCacheInfo.class, "mLessonToken");

    public static final Property<String> teacher_headimg =
            new Property<>(CourseCacheInfo.class, "teacher_headimg");

    public static final Property<String> subject_str =
            new Property<>(CourseCacheInfo.class, "subject_str");

    public static final Property<String> title =
            new Property<>(CourseCacheInfo.class, "title");

    public static final Property<String> teacher_name =
            new Property<>(CourseCacheInfo.class, "teacher_name");

    public static final Property<String> teacher_college =
            new Property<>(CourseCacheInfo.class, "teacher_college");

    public static final Property<String> start_time =
            new Property<>(CourseCacheInfo.class, "start_time");

    public static final Property<String> time_range =
            new Property<>(CourseCacheInfo.class, "time_range");

    /**
     * The Properties are typed Long and Integer because generics need boxed types, though the
     * model fields behind them are primitive long and int.
     */
    public static final Property<Long> mCurrentProgress =
            new Property<>(CourseCacheInfo.class, "mCurrentProgress");

    public static final Property<Long> mDuration =
            new Property<>(CourseCacheInfo.class, "mDuration");

    public static final Property<String> mDataFilePath =
            new Property<>(CourseCacheInfo.class, "mDataFilePath");

    public static final Property<String> mDownloadDataFileUrl =
            new Property<>(CourseCacheInfo.class, "mDownloadDataFileUrl");

    public static final Property<Long> mDataFileCountLength =
            new Property<>(CourseCacheInfo.class, "mDataFileCountLength");

    public static final Property<Long> mDataFileReadLength =
            new Property<>(CourseCacheInfo.class, "mDataFileReadLength");

    public static final Property<String> mRealDataFilePath =
            new Property<>(CourseCacheInfo.class, "mRealDataFilePath");

    public static final Property<String> mMediaFilePath =
            new Property<>(CourseCacheInfo.class, "mMediaFilePath");

    public static final Property<String> mDownloadMediaFileUrl =
            new Property<>(CourseCacheInfo.class, "mDownloadMediaFileUrl");

    public static final Property<Long> mMediaFileCountLength =
            new Property<>(CourseCacheInfo.class, "mMediaFileCountLength");

    public static final Property<Long> mMediaFileReadLength =
            new Property<>(CourseCacheInfo.class, "mMediaFileReadLength");

    public static final Property<Integer> lesson_category =
            new Property<>(CourseCacheInfo.class, "lesson_category");

    /**
     * Lists the columns in the same order as the INSERT and UPDATE placeholders and the CREATE
     * TABLE statement. Inserting a column in the middle means renumbering every bind index after
     * it.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, mUserPhone, mLessonToken,
            teacher_headimg, subject_str, title, teacher_name, teacher_college, start_time, time_range,
            mCurrentProgress, mDuration, mDataFilePath, mDownloadDataFileUrl, mDataFileCountLength,
            mDataFileReadLength, mRealDataFilePath, mMediaFilePath, mDownloadMediaFileUrl, mMediaFileCountLength,
            mMediaFileReadLength, lesson_category};

    @Override
    public final Class<CourseCacheInfo> getModelClass() {
        return CourseCacheInfo.class;
    }

    @Override
    public final String getTableName() {
        // The name is wrapped in backticks, the same quoting used for every column name in the SQL
        // strings below.
        return "`CourseCacheInfo`";
    }

    @Override
    public final CourseCacheInfo newInstance() {
        return new CourseCacheInfo();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded backtick-quotes a bare name, so both "title" and "`title`" reach the
        // "`title`" case. Matching is exact and case-sensitive, so "Title" falls to the default.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`mUserPhone`":
                return mUserPhone;
            case "`mLessonToken`":
                return mLessonToken;
            case "`teacher_headimg`":
                return teacher_headimg;
            case "`subject_str`":
                return subject_str;
            case "`title`":
                return title;
            case "`teacher_name`":
                return teacher_name;
            case "`teacher_college`":
                return teacher_college;
            case "`start_time`":
                return start_time;
            case "`time_range`":
                return time_range;
            case "`mCurrentProgress`":
                return mCurrentProgress;
            case "`mDuration`":
                return mDuration;
            case "`mDataFilePath`":
                return mDataFilePath;
            case "`mDownloadDataFileUrl`":
                return mDownloadDataFileUrl;
            case "`mDataFileCountLength`":
                return mDataFileCountLength;
            case "`mDataFileReadLength`":
                return mDataFileReadLength;
            case "`mRealDataFilePath`":
                return mRealDataFilePath;
            case "`mMediaFilePath`":
                return mMediaFilePath;
            case "`mDownloadMediaFileUrl`":
                return mDownloadMediaFileUrl;
            case "`mMediaFileCountLength`":
                return mMediaFileCountLength;
            case "`mMediaFileReadLength`":
                return mMediaFileReadLength;
            case "`lesson_category`":
                return lesson_category;
            default:
                // Any name that is not one of the 22 columns ends here with an exception instead
                // of a null return.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Only forwards the database definition to ModelAdapter.
     */
    public CourseCacheInfo_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        // Returns the shared static array itself, not a copy.
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, CourseCacheInfo model) {
        // Each ternary yields the same value in both branches, so a null String or id is stored as
        // SQL NULL under the backtick-quoted column key.
        values.put("`id`", model.id != null ? model.id : null);

        values.put("`mUserPhone`", model.mUserPhone != null ? model.mUserPhone : null);
        values.put("`mLessonToken`", model.mLessonToken != null ? model.mLessonToken : null);
        values.put("`teacher_headimg`", model.teacher_headimg != null ? model.teacher_headimg : null);
        values.put("`subject_str`", model.subject_str != null ? model.subject_str : null);
        values.put("`title`", model.title != null ? model.title : null);
        values.put("`teacher_name`", model.teacher_name != null ? model.teacher_name : null);
        values.put("`teacher_college`", model.teacher_college != null ? model.teacher_college : null);
        values.put("`start_time`", model.start_time != null ? model.start_time : null);

        values.put("`time_range`", model.time_range != null ? model.time_range : null);
        // Primitive fields are put directly and can never be NULL. Unset ones are written as 0.
        values.put("`mCurrentProgress`", model.mCurrentProgress);
        values.put("`mDuration`", model.mDuration);

        values.put("`mDataFilePath`", model.mDataFilePath != null ? model.mDataFilePath : null);
        values.put("`mDownloadDataFileUrl`", model.mDownloadDataFileUrl != null ? model.mDownloadDataFileUrl : null);
        values.put("`mDataFileCountLength`", model.mDataFileCountLength);
        values.put("`mDataFileReadLength`", model.mDataFileReadLength);
        values.put("`mRealDataFilePath`", model.mRealDataFilePath != null ? model.mRealDataFilePath : null);
        values.put("`mMediaFilePath`", model.mMediaFilePath != null ? model.mMediaFilePath : null);
        values.put("`mDownloadMediaFileUrl`", model.mDownloadMediaFileUrl != null ? model.mDownloadMediaFileUrl : null);
        values.put("`mMediaFileCountLength`", model.mMediaFileCountLength);
        values.put("`mMediaFileReadLength`", model.mMediaFileReadLength);
        values.put("`lesson_category`", model.lesson_category);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, CourseCacheInfo model, int start) {
        // Slot numbers are 1-based and shifted by start, so one model can fill a slice of a larger
        // statement. With start 0, id goes to slot 1 and lesson_category to slot 22; with start 22
        // they go to 23 and 44. The order matches the column list in getCompiledStatementQuery.
        statement.bindNumberOrNull(1 + start, model.id);
        statement.bindStringOrNull(2 + start, model.mUserPhone);
        statement.bindStringOrNull(3 + start, model.mLessonToken);
        statement.bindStringOrNull(4 + start, model.teacher_headimg);
        statement.bindStringOrNull(5 + start, model.subject_str);
        statement.bindStringOrNull(6 + start, model.title);
        statement.bindStringOrNull(7 + start, model.teacher_name);
        statement.bindStringOrNull(8 + start, model.teacher_college);
        statement.bindStringOrNull(9 + start, model.start_time);
        statement.bindStringOrNull(10 + start, model.time_range);
        // bindLong has no null form. These columns are always given a number, 0 when unset.
        statement.bindLong(11 + start, model.mCurrentProgress);
        statement.bindLong(12 + start, model.mDuration);

        statement.bindStringOrNull(13 + start, model.mDataFilePath);
        statement.bindStringOrNull(14 + start, model.mDownloadDataFileUrl);
        statement.bindLong(15 + start, model.mDataFileCountLength);
        statement.bindLong(16 + start, model.mDataFileReadLength);

        statement.bindStringOrNull(17 + start, model.mRealDataFilePath);
        statement.bindStringOrNull(18 + start, model.mMediaFilePath);
        statement.bindStringOrNull(19 + start, model.mDownloadMediaFileUrl);
        statement.bindLong(20 + start, model.mMediaFileCountLength);
        statement.bindLong(21 + start, model.mMediaFileReadLength);
        // The int is widened to long for bindLong, so any int value fits.
        statement.bindLong(22 + start, model.lesson_category);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, CourseCacheInfo model) {
        // Slots 1 to 22 fill the SET list of getUpdateStatementQuery in column order, starting
        // with id itself.
        statement.bindNumberOrNull(1, model.id);

        statement.bindStringOrNull(2, model.mUserPhone);
        statement.bindStringOrNull(3, model.mLessonToken);
        statement.bindStringOrNull(4, model.teacher_headimg);
        statement.bindStringOrNull(5, model.subject_str);
        statement.bindStringOrNull(6, model.title);
        statement.bindStringOrNull(7, model.teacher_name);
        statement.bindStringOrNull(8, model.teacher_college);
        statement.bindStringOrNull(9, model.start_time);

        statement.bindStringOrNull(10, model.time_range);
        statement.bindLong(11, model.mCurrentProgress);
        statement.bindLong(12, model.mDuration);

        statement.bindStringOrNull(13, model.mDataFilePath);
        statement.bindStringOrNull(14, model.mDownloadDataFileUrl);
        statement.bindLong(15, model.mDataFileCountLength);
        statement.bindLong(16, model.mDataFileReadLength);
        statement.bindStringOrNull(17, model.mRealDataFilePath);
        statement.bindStringOrNull(18, model.mMediaFilePath);
        statement.bindStringOrNull(19, model.mDownloadMediaFileUrl);
        statement.bindLong(20, model.mMediaFileCountLength);
        statement.bindLong(21, model.mMediaFileReadLength);

        statement.bindLong(22, model.lesson_category);
        // Slot 23 is the WHERE `id`=? placeholder. It gets the same id as slot 1, so the row is
        // matched by its current key and keeps that key. A null id here matches no row, because =
        // NULL is never true in SQL.
        statement.bindNumberOrNull(1 + 22, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, CourseCacheInfo model) {
        // The delete query has one placeholder, the primary key, so only id is bound.
        statement.bindNumberOrNull(1, model.id);
    }

    @Override
    public final String getCompiledStatementQuery() {
        // 22 columns and 22 placeholders, in the order that bindToInsertStatement numbers its
        // slots.
        return "INSERT INTO `CourseCacheInfo`(`id`,`mUserPhone`,`mLessonToken`,`teacher_headimg`,`subject_str`,`title`,`teacher_name`,`teacher_college`,`start_time`,`time_range`,`mCurrentProgress`,`mDuration`,`mDataFilePath`,`mDownloadDataFileUrl`,`mDataFileCountLength`,`mDataFileReadLength`,`mRealDataFilePath`,`mMediaFilePath`,`mDownloadMediaFileUrl`,`mMediaFileCountLength`,`mMediaFileReadLength`,`lesson_category`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // 23 placeholders: 22 in SET plus one in WHERE. This count is why bindToUpdateStatement
        // binds id twice.
        return "UPDATE `CourseCacheInfo` SET `id`=?,`mUserPhone`=?,`mLessonToken`=?,`teacher_headimg`=?,`subject_str`=?,`title`=?,`teacher_name`=?,`teacher_college`=?,`start_time`=?,`time_range`=?,`mCurrentProgress`=?,`mDuration`=?,`mDataFilePath`=?,`mDownloadDataFileUrl`=?,`mDataFileCountLength`=?,`mDataFileReadLength`=?,`mRealDataFilePath`=?,`mMediaFilePath`=?,`mDownloadMediaFileUrl`=?,`mMediaFileCountLength`=?,`mMediaFileReadLength`=?,`lesson_category`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `CourseCacheInfo` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // The columns carry no NOT NULL or DEFAULT clauses. Because id is declared INTEGER and is
        // the only primary key column, SQLite treats it as the rowid, so inserting a null id makes
        // SQLite pick one. IF NOT EXISTS leaves an existing table untouched, even one with
        // different columns.
        return "CREATE TABLE IF NOT EXISTS `CourseCacheInfo`(`id` INTEGER, `mUserPhone` TEXT, `mLessonToken` TEXT, `teacher_headimg` TEXT, `subject_str` TEXT, `title` TEXT, `teacher_name` TEXT, `teacher_college` TEXT, `start_time` TEXT, `time_range` TEXT, `mCurrentProgress` INTEGER, `mDuration` INTEGER, `mDataFilePath` TEXT, `mDownloadDataFileUrl` TEXT, `mDataFileCountLength` INTEGER, `mDataFileReadLength` INTEGER, `mRealDataFilePath` TEXT, `mMediaFilePath` TEXT, `mDownloadMediaFileUrl` TEXT, `mMediaFileCountLength` INTEGER, `mMediaFileReadLength` INTEGER, `lesson_category` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, CourseCacheInfo model) {
        // Columns are looked up by name, so their order in the cursor does not matter. Passing
        // null as the default keeps id null when the column is missing or NULL, instead of turning
        // it into 0.
        model.id = cursor.getLongOrDefault("id", null);
        model.mUserPhone = cursor.getStringOrDefault("mUserPhone");
        model.mLessonToken = cursor.getStringOrDefault("mLessonToken");
        model.teacher_headimg = cursor.getStringOrDefault("teacher_headimg");
        model.subject_str = cursor.getStringOrDefault("subject_str");
        model.title = cursor.getStringOrDefault("title");
        model.teacher_name = cursor.getStringOrDefault("teacher_name");
        model.teacher_college = cursor.getStringOrDefault("teacher_college");
        model.start_time = cursor.getStringOrDefault("start_time");
        model.time_range = cursor.getStringOrDefault("time_range");
        // Primitive fields use the cursor's default when the column is missing or NULL, rather
        // than failing.
        model.mCurrentProgress = cursor.getLongOrDefault("mCurrentProgress");
        model.mDuration = cursor.getLongOrDefault("mDuration");

        model.mDataFilePath = cursor.getStringOrDefault("mDataFilePath");
        model.mDownloadDataFileUrl = cursor.getStringOrDefault("mDownloadDataFileUrl");
        model.mDataFileCountLength = cursor.getLongOrDefault("mDataFileCountLength");
        model.mDataFileReadLength = cursor.getLongOrDefault("mDataFileReadLength");
        model.mRealDataFilePath = cursor.getStringOrDefault("mRealDataFilePath");
        model.mMediaFilePath = cursor.getStringOrDefault("mMediaFilePath");
        model.mDownloadMediaFileUrl = cursor.getStringOrDefault("mDownloadMediaFileUrl");
        model.mMediaFileCountLength = cursor.getLongOrDefault("mMediaFileCountLength");
        model.mMediaFileReadLength = cursor.getLongOrDefault("mMediaFileReadLength");
        // Read as int, matching the int field, even though the column was written as a long.
        model.lesson_category = cursor.getIntOrDefault("lesson_category");
    }

    @Override
    public final boolean exists(CourseCacheInfo model, DatabaseWrapper wrapper) {
        // Builds a COUNT query over this table filtered by the primary-key clause and runs it on
        // the given wrapper. It tests for a row with the model's id and loads nothing into the
        // model.
        return SQLite.selectCountOf()
                .from(CourseCacheInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(CourseCacheInfo model) {
        // The key clause has one condition, id equals the model's id. It is built fresh on each
        // call, so later changes to model.id are picked up.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }
}
