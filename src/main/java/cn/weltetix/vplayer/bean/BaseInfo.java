package cn.weltetix.vplayer.bean;

import java.io.Serializable;

/**
 * Envelope of every reply: resultCode 400 is success, 401 nothing (more), 402 no search match.
 */
public class BaseInfo implements Serializable {
    private int resultCode;
    private String msg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
