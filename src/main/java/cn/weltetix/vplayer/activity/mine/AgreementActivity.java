package cn.weltetix.vplayer.activity.mine;

import cn.weltetix.vplayer.activity.TpWebActivity;

/**
 * 协议页：注册和设置页以 extra "url" 打开的网页，与 TpWebActivity 是同一个页面
 */
public class AgreementActivity extends TpWebActivity {
}
