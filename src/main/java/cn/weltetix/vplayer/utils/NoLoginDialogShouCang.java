package cn.weltetix.vplayer.utils;

/**
 * The same login prompt, shown where the user tries to collect or cache a video.
 */
public class NoLoginDialogShouCang extends NoLoginDialog {
}
