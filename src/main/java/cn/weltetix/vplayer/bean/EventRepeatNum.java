/*
 * Holds one int count, read and written through its accessors.
 */
package cn.weltetix.vplayer.bean;

public class EventRepeatNum {
    int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
