// Stand-in for the JShare SDK's Wechat platform (cn.jiguang.sdk:jshare-wechatmodel, not served here): its platform
// name.
package cn.jiguang.share.wechat;

public class Wechat {
    public static final String Name = "Wechat";
}
