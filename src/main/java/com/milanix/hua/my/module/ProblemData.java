package com.milanix.hua.my.module;

/**
 * A question of the FAQ list with its answer.
 */
public class ProblemData {

    private String title;
    private String content;
    /**
     * Screen-only: whether the answer is expanded.
     */
    private transient boolean show;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
