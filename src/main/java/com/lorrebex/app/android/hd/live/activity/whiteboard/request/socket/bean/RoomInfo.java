/*
 * Keeps the joined room and the slide and page it shows; the slide and page UIDs stay null until
 * their setters run.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

/**
 * The joined room and the slide and page it currently shows.
 */
public class RoomInfo {

    private String roomId;
    private String currentSlide;
    private String currentPage;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCurrentSlide() {
        return currentSlide;
    }

    public void setCurrentSlide(String currentSlide) {
        this.currentSlide = currentSlide;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }
}
