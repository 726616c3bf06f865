/*
 * Holds the reply to joining a room: a status flag with reason text, a channel, student and
 * teacher strings with their sequence numbers, slide and page information, a target, and a
 * ClassStateBean. The nested SlidesBean and PagesBean each pair a current-entry string with a list
 * of entries. Their entry beans carry a title, an index and a UID, and slide entries also carry an
 * owner and an owner type. The teacher, current_slide and current_page getters turn null into an
 * empty string, while the other getters, including the list getters, can return null.
 */
package com.lorrebex.app.android.hd.live.bean.review;

import java.util.List;

public class JoinRoomRet {

    /**
     * channel : abc
     * slides : {"current_slide":"","slide_list":[{"slideTitle":"","slideIndex":2,"slideOwnerType":"","slideUID":"","slideOwner":""}]}
     * student : hhhhhh
     * reason : error msg
     * status : true
     * teacher_seq : 10
     * pages : {"current_page":"","page_list":[{"pageTitle":"","pageIndex":0,"pageUID":""}]}
     * target : {"photo":"","name":""}
     * student_seq : 10
     * class_state : {"total_time":10,"finish_time":0,"state":"UNSTARTED"}
     * teacher :
     */

    private String channel;
    private SlidesBean slides;
    private String student;
    private String reason;
    /**
     * A primitive boolean, so it reads as false until set.
     */
    private boolean status;
    /**
     * Both sequence numbers are ints that default to 0 when never set.
     */
    private int teacher_seq;
    private PagesBean pages;
    private TargetBean target;
    private int student_seq;
    /**
     * Unlike the field in InterAction, this one starts without a ClassStateBean, so getClass_state
     * returns null until it is set.
     */
    private ClassStateBean class_state;
    private String teacher;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public SlidesBean getSlides() {
        return slides;
    }

    public void setSlides(SlidesBean slides) {
        this.slides = slides;
    }

    public String getStudent() {
        return student;
    }

    public void setStudent(String student) {
        this.student = student;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getTeacher_seq() {
        return teacher_seq;
    }

    public void setTeacher_seq(int teacher_seq) {
        this.teacher_seq = teacher_seq;
    }

    public PagesBean getPages() {
        return pages;
    }

    public void setPages(PagesBean pages) {
        this.pages = pages;
    }

    public TargetBean getTarget() {
        return target;
    }

    public void setTarget(TargetBean target) {
        this.target = target;
    }

    public int getStudent_seq() {
        return student_seq;
    }

    public void setStudent_seq(int student_seq) {
        this.student_seq = student_seq;
    }

    public ClassStateBean getClass_state() {
        return class_state;
    }

    public void setClass_state(ClassStateBean class_state) {
        this.class_state = class_state;
    }

    public String getTeacher() {
        // Callers can display or compare the teacher without a null check; the stored field stays
        // null.
        return teacher == null ? "" : teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public static class SlidesBean {
        /**
         * current_slide :
         * slide_list : [{"slideTitle":"","slideIndex":2,"slideOwnerType":"","slideUID":"","slideOwner":""}]
         */

        private String current_slide;
        private List<SlideListBean> slide_list;

        public String getCurrent_slide() {
            // Uses the same empty-string fallback, so callers cannot tell an empty current slide
            // from a missing one.
            return current_slide == null ? "" : current_slide;
        }

        public void setCurrent_slide(String current_slide) {
            this.current_slide = current_slide;
        }

        public List<SlideListBean> getSlide_list() {
            // Returns null when no list was set; nothing initialises slide_list.
            return slide_list;
        }

        public void setSlide_list(List<SlideListBean> slide_list) {
            this.slide_list = slide_list;
        }

        /**
         * One entry of slide_list. slideIndex defaults to 0, and the String fields stay null until
         * set, with no fallback in their getters.
         */
        public static class SlideListBean {
            /**
             * slideTitle :
             * slideIndex : 2
             * slideOwnerType :
             * slideUID :
             * slideOwner :
             */
            private String slideTitle;
            private int slideIndex;
            private String slideOwnerType;
            private String slideUID;
            private String slideOwner;

            public String getSlideTitle() {
                return slideTitle;
            }

            public void setSlideTitle(String slideTitle) {
                this.slideTitle = slideTitle;
            }

            public int getSlideIndex() {
                return slideIndex;
            }

            public void setSlideIndex(int slideIndex) {
                this.slideIndex = slideIndex;
            }

            public String getSlideOwnerType() {
                return slideOwnerType;
            }

            public void setSlideOwnerType(String slideOwnerType) {
                this.slideOwnerType = slideOwnerType;
            }

            public String getSlideUID() {
                return slideUID;
            }

            public void setSlideUID(String slideUID) {
                this.slideUID = slideUID;
            }

            public String getSlideOwner() {
                return slideOwner;
            }

            public void setSlideOwner(String slideOwner) {
                this.slideOwner = slideOwner;
            }
        }
    }

    /**
     * This PagesBean is JoinRoomRet's own nested type; it is a different type from the
     * SlidesBean.PagesBean that BgImgInfo refers to.
     */
    public static class PagesBean {
        /**
         * current_page :
         * page_list : [{"pageTitle":"","pageIndex":0,"pageUID":""}]
         */

        private String current_page;
        private List<PageListBean> page_list;

        public String getCurrent_page() {
            // Same fallback as current_slide: a null current_page reads as "".
            return current_page == null ? "" : current_page;
        }

        public void setCurrent_page(String current_page) {
            this.current_page = current_page;
        }

        public List<PageListBean> getPage_list() {
            return page_list;
        }

        public void setPage_list(List<PageListBean> page_list) {
            this.page_list = page_list;
        }

        /**
         * One entry of page_list. pageIndex defaults to 0, and pageTitle and pageUID stay null
         * until set.
         */
        public static class PageListBean {
            /**
             * pageTitle :
             * pageIndex : 0
             * pageUID :
             */

            private String pageTitle;
            private int pageIndex;
            private String pageUID;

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

            public String getPageUID() {
                return pageUID;
            }

            public void setPageUID(String pageUID) {
                this.pageUID = pageUID;
            }
        }
    }

}
