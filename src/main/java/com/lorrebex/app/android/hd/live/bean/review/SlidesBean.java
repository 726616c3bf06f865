/*
 * Models one slide: its type, owner, owner type, UID, index, title and the list of its pages. Each
 * PagesBean carries a title, index and UID, plus separate PickleBean pen records for the student
 * and the teacher, and a BgImgBean background. The background holds a source, a size, a rotation
 * and an x/y offset. No field has a default beyond Java's own, so the pages list, both pen records
 * and the background stay null until set.
 */
package com.lorrebex.app.android.hd.live.bean.review;

import java.util.List;

public class SlidesBean {

    /** 幻灯片类型：文本，图片 */
    private String            slideType;
    /** 老师， 系统，主持人 */
    private String slideOwner;
    /** 幻灯片id  */
    private String            slideUID;
    /** 老师、学生、主持人 */
    private String            slideOwnerType;
    /** 该幻灯片序号 */
    private int slideIndex;
    /** 幻灯片标题 */
    private String            slideTitle;

    /** 每一页的信息 */
    private List<PagesBean> pages;

    public String getSlideType() {
        return slideType;
    }

    public void setSlideType(String slideType) {
        this.slideType = slideType;
    }

    public String getSlideOwner() {
        return slideOwner;
    }

    public void setSlideOwner(String slideOwner) {
        this.slideOwner = slideOwner;
    }

    public String getSlideUID() {
        return slideUID;
    }

    public void setSlideUID(String slideUID) {
        this.slideUID = slideUID;
    }

    public String getSlideOwnerType() {
        return slideOwnerType;
    }

    public void setSlideOwnerType(String slideOwnerType) {
        this.slideOwnerType = slideOwnerType;
    }

    /**
     * Zero when never set, since the field is a plain int.
     */
    public int getSlideIndex() {
        return slideIndex;
    }

    public void setSlideIndex(int slideIndex) {
        this.slideIndex = slideIndex;
    }

    public String getSlideTitle() {
        return slideTitle;
    }

    public void setSlideTitle(String slideTitle) {
        this.slideTitle = slideTitle;
    }

    /**
     * Null until setPages is called. Callers iterating pages must allow for that.
     */
    public List<PagesBean> getPages() {
        return pages;
    }

    public void setPages(List<PagesBean> pages) {
        this.pages = pages;
    }


    /**
     * One page of a slide. The student and teacher strokes are kept as two independent PickleBean
     * objects, so drawing by one side never changes the other's history.
     */
    public static class PagesBean {

        /** 该页名称 */
        private String    pageTitle;
        /** 该页序号  */
        private int     pageIndex;
        /** 每一页id */
        private String    pageUID;
        /** 学生画笔数据 */
        private PickleBean student;
        /** 老师画笔数据 */
        private PickleBean teacher;
        /** 背景图片 */
        private BgImgBean bgImg;

        /**
         * Leaves every field at its Java default: null strings and records, and index 0.
         */
        public PagesBean() {
        }

        /**
         * Sets only the page's identity. The student, teacher and bgImg fields stay null, so they
         * must be set before strokes or the background are read.
         */
        public PagesBean(String pageTitle, int pageIndex, String pageUID) {
            this.pageTitle = pageTitle;
            this.pageIndex = pageIndex;
            this.pageUID = pageUID;
        }

        public String getPageTitle() {
            return pageTitle;
        }

        public void setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        /**
         * May return null when no teacher record was attached, for example after the
         * three-argument constructor.
         */
        public PickleBean getTeacher() {
            return teacher;
        }

        public void setTeacher(PickleBean teacher) {
            this.teacher = teacher;
        }

        public PickleBean getStudent() {
            return student;
        }

        public void setStudent(PickleBean student) {
            this.student = student;
        }

        public String getPageUID() {
            return pageUID;
        }

        public void setPageUID(String pageUID) {
            this.pageUID = pageUID;
        }


        public BgImgBean getBgImg() {
            return bgImg;
        }

        public void setBgImg(BgImgBean bgImg) {
            this.bgImg = bgImg;
        }


        /**
         * Background image of a page. It has only the six-argument constructor, so every instance
         * made in code supplies all values at once.
         */
        public static class BgImgBean {
            /** 背景图片链接 */
            private String           src;
            private int height;
            /** 背景图片宽高 */
            private int    width;
            /** 背景图片角度，默认0 */
            private int      rotate;
            /** 横向位置，确保兼容 */
            private int              x;
            /** 竖向位置，确保兼容 */
            private int              y;

            /**
             * Parameters run src, width, height, rotate, x, y, with width before height even
             * though the fields declare height first. Match this order when calling.
             */
            public BgImgBean(String src, int width, int height, int rotate, int x, int y) {
                this.src = src;
                this.width = width;
                this.height = height;
                this.rotate = rotate;
                this.x = x;
                this.y = y;
            }

            public int getX() {
                return x;
            }

            public void setX(int x) {
                this.x = x;
            }

            public int getY() {
                return y;
            }

            public void setY(int y) {
                this.y = y;
            }

            public String getSrc() {
                // Gives an empty string rather than null for a missing source. toString below
                // prints the raw field, so there a missing source shows as the text null.
                return src==null?"":src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getRotate() {
                return rotate;
            }

            public void setRotate(int rotate) {
                this.rotate = rotate;
            }

            @Override
            public String toString() {
                // Debug text listing all six fields, for example BgImgBean{src='a.png', width=800,
                // height=600, rotate=0, x=0, y=0}.
                return "BgImgBean{" +
                        "src='" + src + '\'' +
                        ", width=" + width +
                        ", height=" + height +
                        ", rotate=" + rotate +
                        ", x=" + x +
                        ", y=" + y +
                        '}';
            }
        }
    }
}
