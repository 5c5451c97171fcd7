// Stand-in for com.hyphenate.chat.EMMessage (the Hyphenate chat SDK), which no reachable registry serves.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * A chat message with named extra attributes.
 */
public class EMMessage {
    /**
     * Only TXT, unlike the SDK's message type, which also has image, voice, video, location, file
     * and command messages.
     */
    public enum Type {
        TXT
    }

    public enum Direct {
        SEND,
        RECEIVE
    }

    private final Type mType;
    private final Direct mDirect;
    private final String mFrom;
    private final String mTo;
    private final EMTextMessageBody mBody;
    private final Map<String, Object> mAttributes = new HashMap<String, Object>();

    private EMMessage(Type type, Direct direct, String from, String to, EMTextMessageBody body) {
        mType = type;
        mDirect = direct;
        mFrom = from;
        mTo = to;
        mBody = body;
    }

    /**
     * A text message from the signed-in user to username.
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, Direct.SEND, EMClient.getInstance().getCurrentUser(), username,
                new EMTextMessageBody(content));
    }

    public Type getType() {
        return mType;
    }

    public Direct direct() {
        return mDirect;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    /**
     * Typed as the text body here; the SDK's getBody returns the general EMMessageBody.
     */
    public EMTextMessageBody getBody() {
        return mBody;
    }

    public synchronized void setAttribute(String name, boolean value) {
        mAttributes.put(name, value);
    }

    public synchronized void setAttribute(String name, String value) {
        mAttributes.put(name, value);
    }

    public synchronized boolean getBooleanAttribute(String name, boolean defaultValue) {
        Object value = mAttributes.get(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
