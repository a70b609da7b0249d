package com.dortarix.englishforkids;

import java.util.Date;

/**
 * One chat room message; the database keeps it under the keys messageText, messageUser and
 * messageTime.
 */
public class ChatMessage {

    private String messageText;
    private String messageUser;
    private long messageTime;

    public ChatMessage() {
    }

    public ChatMessage(String messageText, String messageUser) {
        this.messageText = messageText;
        this.messageUser = messageUser;
        // Stamped when the message is written, in milliseconds.
        messageTime = new Date().getTime();
    }

    public String getMessageText() {
        return messageText;
    }

    public String getMessageUser() {
        return messageUser;
    }

    public long getMessageTime() {
        return messageTime;
    }
}
