/*
 * Holds the reply to a join-room request: success flag and reason, the current slide and page with
 * their lists, target, channel, a sequence number for each side, the class state and participant
 * names. The snake_case field names mirror the reply's keys. The nested SlidesBean and PagesBean
 * each pair a current id with a list of entries. Fields that are never filled keep Java defaults:
 * status is false, both sequence numbers are 0, and objects and lists are null.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

import java.util.List;

public class JoinRoomRet {
    /**
     * current_slide : 当前课件id
     * slide_list : 课件列表
     */

    private SlidesBean slides;
    /**
     * student and teacher are plain strings. Only getTeacher replaces null with an empty string,
     * so getStudent can return null.
     */
    private String student;
    private String reason;
    // 是否加入成功
    private boolean status;
    /**
     * current_page : 1
     * page_list : [{"pageTitle":"Page 1","pageIndex":1,"pageUID":"2b47fa17-b473-4aac-b5e8-e581be67d2d9"}]
     */

    private PagesBean pages;
    private TargetBean target;
    private String channel;
    /**
     * The sequence numbers are ints, so an absent value reads as 0 and cannot be told apart from a
     * real 0.
     */
    private int teacher_seq;
    private int student_seq;
    /**
     * Unlike in InterAction, class_state has no default here, so getClass_state returns null when
     * the reply omits it.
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

    /**
     * Returns false both for a refused join and for a reply that never set the value.
     */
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

    /**
     * Turns null into an empty string, unlike getStudent and getChannel.
     */
    public String getTeacher() {
        return teacher == null ? "" : teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public static class SlidesBean {
        private String current_slide;
        private List<SlideListBean> slide_list;

        /**
         * Returns an empty string when no current slide was set, so comparing it with a slide UID
         * needs no null check.
         */
        public String getCurrent_slide() {
            return current_slide == null ? "" : current_slide;
        }

        public void setCurrent_slide(String current_slide) {
            this.current_slide = current_slide;
        }

        /**
         * May return null when the reply carried no slide list, so callers must check before
         * iterating.
         */
        public List<SlideListBean> getSlide_list() {
            return slide_list;
        }

        public void setSlide_list(List<SlideListBean> slide_list) {
            this.slide_list = slide_list;
        }

        /**
         * One slide entry. slideIndex is an int, so a missing index reads as 0.
         */
        public static class SlideListBean {
            private String slideTitle;
            private int slideIndex;
            private String slideUID;
            private String slideOwnerType;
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

            public String getSlideOwner() {
                return slideOwner;
            }

            public void setSlideOwner(String slideOwner) {
                this.slideOwner = slideOwner;
            }
        }
    }

    public static class PagesBean {
        private String current_page;
        private List<PageListBean> page_list;

        /**
         * Held as a String and returned as an empty string when unset, so callers compare the
         * current page as text.
         */
        public String getCurrent_page() {
            return current_page == null ? "" : current_page;
        }

        public void setCurrent_page(String current_page) {
            this.current_page = current_page;
        }

        /**
         * Like the slide list, this may be null when the reply had no page list.
         */
        public List<PageListBean> getPage_list() {
            return page_list;
        }

        public void setPage_list(List<PageListBean> page_list) {
            this.page_list = page_list;
        }

        /**
         * One page entry, with the same shape as a slide entry but without the owner fields.
         */
        public static class PageListBean {
            /**
             * pageTitle : Page 1
             * pageIndex : 1
             * pageUID : 2b47fa17-b473-4aac-b5e8-e581be67d2d9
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
