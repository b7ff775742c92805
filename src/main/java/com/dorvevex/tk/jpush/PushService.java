package com.dorvevex.tk.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * @Description 向极光注册服务
 */
public class PushService extends JCommonService {
}
