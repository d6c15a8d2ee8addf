/*
 * Holds one chat participant's initials, display name, user id and whether the local user sent the
 * message, with getProfileName returning the initials.
 */
package com.lordatra.freezone.ui.chat;

public final class ChatUser {
    private String initials;
    private String name;
    private String userId;
    private boolean self;

    public ChatUser() {
        super();
    }

    public ChatUser(String initials, String name, String userId, boolean self) {
        this.initials = initials;
        this.name = name;
        this.userId = userId;
        this.self = self;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getProfileName() {
        return initials;
    }

    public boolean isSentByMe() {
        return self;
    }
}
