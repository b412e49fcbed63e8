package com.alroro.sarbjit.samvaad.mModel;

/**
 * One comment, with an optional attached file, in a community group (GrpCommentActivity).
 */
public class GrpCommentModel extends CommentsModel {
    private String commentUrl;

    public String getCommentUrl() {
        return commentUrl;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }
}
