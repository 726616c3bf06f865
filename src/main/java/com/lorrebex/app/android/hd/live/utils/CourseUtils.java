/*
 * Converts 1-based grade and subject numbers into display names, returning an empty string for any
 * number outside the tables; getCourseMallGradeName groups grades into coarser labels for the
 * course mall.
 */
package com.lorrebex.app.android.hd.live.utils;

/**
 * 年级、科目编号与名称的转换。编号与注册页一致：年级 1-13（一年级 … 高三、大学），科目从 1 开始
 */
public class CourseUtils {

    private static final String[] GRADES = {"一年级", "二年级", "三年级", "四年级",
            "五年级", "六年级", "初一", "初二", "初三", "高一", "高二", "高三", "大学"};
    private static final String[] SUBJECTS = {"语文", "数学", "英语", "物理",
            "化学", "生物", "政治", "历史", "地理", "科学", "特色"};

    private CourseUtils() {
    }

    public static String getGradeName(int grade) {
        // Example: 7 gives GRADES[6] ("初一"), while 0 or 14 give "".
        return grade >= 1 && grade <= GRADES.length ? GRADES[grade - 1] : "";
    }

    public static String getSubjectName(int subject) {
        return subject >= 1 && subject <= SUBJECTS.length ? SUBJECTS[subject - 1] : "";
    }

    /**
     * 课程商城的年级名称：1-4、5-6 年级合并，初一到高三单列，其余为“其他”
     */
    public static String getCourseMallGradeName(int grade) {
        if (grade >= 1 && grade <= 4) {
            return "1-4年级";
        } else if (grade == 5 || grade == 6) {
            return "5-6年级";
        } else if (grade >= 7 && grade <= 12) {
            // Grades 7–12 reuse the GRADES entries; 13 (大学) and any out-of-range number fall
            // through to "其他".
            return GRADES[grade - 1];
        }
        return "其他";
    }
}
