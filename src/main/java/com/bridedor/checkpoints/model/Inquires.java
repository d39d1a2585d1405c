/*
 * Holds one inquiry with its reply, the asking user's id, timestamps and the related checkpoint.
 * Several fields, including id, user_id and the checkpoint, have only setters here, so within this
 * class only the inquiry, reply and creation text can be read back.
 */
package com.bridedor.checkpoints.model;

/**
 * Inquiry a user sent about a checkpoint, with the reply.
 */
public class Inquires {
    private int id;
    private String inquiry;
    private int user_id;
    /**
     * Plain text that stays null until setReply is called.
     */
    private String reply;
    private String created_at;
    private String updated_at;
    private Checkpoints checkpoints;

    public void setId(int id) {
        this.id = id;
    }

    public String getInquiry() {
        return inquiry;
    }

    public void setInquiry(String inquiry) {
        this.inquiry = inquiry;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setCheckpoints(Checkpoints checkpoints) {
        this.checkpoints = checkpoints;
    }
}
