package cn.weltetix.vplayer.activity.event;

/**
 * EventBus event carrying a message; MainActivity hides its unread dot on it.
 */
public class SendMsg {
    private String message;

    public SendMsg(String message) {
        this.message = message;
    }
}
