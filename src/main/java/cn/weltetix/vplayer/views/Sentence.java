package cn.weltetix.vplayer.views;

/**
 * One line of VerticalScrollTextView: its index, its text and the time it starts at.
 */
public class Sentence {
    private int index;
    private String name;
    private long fromTime;

    public Sentence(int index, String name, long fromTime) {
        this.index = index;
        this.name = name;
        this.fromTime = fromTime;
    }

    public String getName() {
        return name;
    }
}
