package cn.weltetix.vplayer.bean;

/**
 * Reply of the third-party sign-in (a=otherData); data has the same keys as LoginBean's.
 */
public class UMLoginBean extends LoginBean {
}
