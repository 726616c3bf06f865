/*
 * Holds one slide deck as carried over the whiteboard socket: deck fields plus a list of
 * PagesBean, where each page has a title, index, UID, a teacher and a student PickleBean, and a
 * BgImgBean background. All three classes are plain mutable holders with no validation. Each
 * setter stores the reference it is given, so a list passed to setPages stays shared with the
 * caller. The only logic is in BgImgBean: getSrc turns a null source into an empty string, and
 * toString formats the fields for logging.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

import java.util.List;

public class SlidesBean {


    /**
     * 课件类型
     */
    private String slideType;
    /**
     * 课件拥有者
     */
    private String slideOwner;
    private String slideUID;
    /**
     * 课件拥有者身份
     */
    private String slideOwnerType;

    private int slideIndex;

    private String slideTitle;

    /**
     * Null until setPages is called, and getPages returns it unchanged, so callers must check for
     * null before iterating.
     */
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

    public List<PagesBean> getPages() {
        return pages;
    }

    public void setPages(List<PagesBean> pages) {
        this.pages = pages;
    }

    /**
     * One page of a deck, keyed by pageUID and ordered by pageIndex; the teacher and student
     * content are kept as separate objects on each page.
     */
    public static class PagesBean {

        private String pageTitle;
        private int pageIndex;
        private String pageUID;

        private PickleBean teacher;
        private PickleBean student;

        public BgImgBean getBgImg() {
            return bgImg;
        }

        public void setBgImg(BgImgBean bgImg) {
            this.bgImg = bgImg;
        }

        /**
         * Neither constructor sets this field, so it stays null until setBgImg is called.
         */
        private BgImgBean bgImg;
        /**
         * Leaves every field at its default: null references and index 0.
         */
        public PagesBean() {
        }

        /**
         * Sets only the title, index and UID, so teacher, student and bgImg stay null until their
         * setters are called.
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



        /**
         * Background image placement: source, width, height, rotation and an x/y offset, all
         * stored as ints apart from the source. The only constructor takes all six values, so each
         * instance is built fully populated.
         */
        public static class BgImgBean {
            private String src;
            private int width;
            private int height;
            private int rotate;

            private int x;
            private int y;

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
                // Returns "" in place of null, so callers can call string methods on the result
                // without a null check.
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
                // Reads the raw src field, not getSrc, so a null source prints as src='null' here
                // even though getSrc returns "".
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
