/** Stand-in for Umeng share (SHARE_MEDIA): the platforms a share goes to; WeChat chat and moments here. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
