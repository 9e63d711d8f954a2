// Stand-in for the network channel library's AwcnConfig: whether ACCS may open a session in the background.
package anet.channel;

public class AwcnConfig {
    public static boolean accsSessionCreateForbiddenInBg = true;

    public static void setAccsSessionCreateForbiddenInBg(boolean forbidden) {
        accsSessionCreateForbiddenInBg = forbidden;
    }
}
