/*
 * Reads single rows through DBFlow: the stored user record, and a course cache row matched by
 * lesson token.
 */
package com.lorrebex.app.android.hd.live.utils;

import com.lorrebex.app.android.hd.live.sql.CourseCacheInfo;
import com.lorrebex.app.android.hd.live.sql.CourseCacheInfo_Table;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.raizlabs.android.dbflow.sql.language.Select;

/**
 * 数据库查询
 */
public class DBUtils {

    private DBUtils() {
    }

    /**
     * 当前用户信息；还没有保存过时返回一个未保存的空 UserInfo
     */
    public static UserInfo getSqlUserInfo() {
        // querySingle yields the first row or null, so getSqlUserInfo never returns null to its
        // callers.
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        return userInfo == null ? new UserInfo() : userInfo;
    }

    /**
     * 按课程 token 查询课程缓存记录，没有时返回 null
     */
    public static CourseCacheInfo getCourseCacheInfo(String lessonToken) {
        // If several rows share the token, querySingle returns just one of them.
        return new Select().from(CourseCacheInfo.class)
                .where(CourseCacheInfo_Table.mLessonToken.eq(lessonToken))
                .querySingle();
    }
}
