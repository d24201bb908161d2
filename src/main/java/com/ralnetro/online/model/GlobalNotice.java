/*
 * Mutable holder for one notice: an active flag plus three text fields, filled through setters
 * after the no-argument constructor, so any field never set stays false or null.
 */
package com.ralnetro.online.model;

public class GlobalNotice {
    /**
     * Defaults to false until setActive is called.
     */
    private boolean active;
    private String message;
    private String gifUrl;
    private String contactLink;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getContactLink() {
        return contactLink;
    }

    public void setContactLink(String contactLink) {
        this.contactLink = contactLink;
    }
}
