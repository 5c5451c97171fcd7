package cn.weltetix.vplayer.views;

/*
     自定义监听器，主要监听当前进度变化
	 */
public interface OnProgressBarListener {
    /**
     * @param progress
     *          当前进度值
     * @param max
     *          最大进度值
     */
    public void onProgressChange(int progress, int max);
}
