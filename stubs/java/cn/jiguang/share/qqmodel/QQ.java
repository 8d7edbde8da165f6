// Stand-in for the JShare SDK's QQ platform (cn.jiguang.sdk:jshare-qqmodel, not served here): its platform name.
package cn.jiguang.share.qqmodel;

public class QQ {
    public static final String Name = "QQ";
}
