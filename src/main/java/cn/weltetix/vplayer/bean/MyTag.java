package cn.weltetix.vplayer.bean;

/**
 * Declared by PersonalActivity and not read.
 */
public class MyTag {
}
