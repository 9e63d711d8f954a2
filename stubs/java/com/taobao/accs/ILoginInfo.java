// Stand-in for the ACCS push SDK's ILoginInfo: the signed-in user's details the channel asks for.
package com.taobao.accs;

public interface ILoginInfo {
    String getUserId();

    String getHeadPicLink();

    String getSsoToken();

    String getNick();

    boolean getCommentUsed();

    String getSid();

    String getEcode();
}
