package cn.weltetix.vplayer.bean;

/**
 * Reply of the collect request (a=collect); only its msg is read.
 */
public class CollectReposeData extends BaseInfo {
}
