/*
 * The stand-in server's update service (app.update.AppUpdater): answers ApkCheckUpdate from the
 * update it was given (revision, notes, the new APK and, for one base APK, a bsdiff patch) and
 * serves the patch (ver=2) or the full APK (ver=1) for ApkDownloadUpdateFile.
 */
package stubserver;

import java.security.MessageDigest;

import org.json.JSONObject;

public class UpdateApi {
    public String revision = "0";
    public String description = "";
    public byte[] apk;
    /** the patch turns the APK whose MD5 is patchBaseMd5 into apk */
    public byte[] patch;
    public String patchBaseMd5;

    public static UpdateApi install(StubServer server) {
        UpdateApi api = new UpdateApi();
        server.route("v1/ApkCheckUpdateService/ApkCheckUpdate", api::check);
        server.route("v1/ApkCheckUpdateService/ApkDownloadUpdateFile", api::download);
        return api;
    }

    static String unquote(String s) {
        return s == null ? "" : s.replaceAll("^\"|\"$", "");
    }

    boolean newer(String clientRevision) {
        try {
            return apk != null && Double.parseDouble(revision) > Double.parseDouble(clientRevision);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    StubServer.Reply check(StubServer.Call call) throws Exception {
        String client = unquote(call.params.get("revision"));
        boolean hasUpdate = newer(client);
        JSONObject json = new JSONObject().put("hasupdate", hasUpdate).put("currentrevision", Double.parseDouble(revision));
        if (hasUpdate) {
            boolean patchable = patch != null && patchBaseMd5.equalsIgnoreCase(unquote(call.params.get("clientApkMd5")));
            json.put("description", description).put("apkfilename", "update-" + revision + ".apk")
                    .put("apkfilemd5", md5(apk)).put("apkfilelength", apk.length);
            if (patchable) {
                json.put("patchfilename", "update-" + revision + ".patch").put("patchfilemd5", md5(patch)).put("patchfilelength", patch.length);
            }
        }
        return StubServer.Reply.json(json.toString());
    }

    StubServer.Reply download(StubServer.Call call) {
        if (!newer(call.params.get("revision"))) return new StubServer.Reply(404, "text/plain", new byte[0]);
        if ("2".equals(call.params.get("ver")) && patch != null && patchBaseMd5.equalsIgnoreCase(call.params.get("apkmd5"))) {
            return new StubServer.Reply(200, "application/x-patch", patch);
        }
        return new StubServer.Reply(200, "application/vnd.android.package-archive", apk);
    }

    public static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
