package model;

/**
 * One line of the live chat: who wrote it and what.
 */
public class ChatMessage {
    public String userName;
    public String message;

    public ChatMessage(String userName, String message) {
        this.userName = userName;
        this.message = message;
    }
}
