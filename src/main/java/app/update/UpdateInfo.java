/*
 * Holds the fields of the update server's JSON reply that AppUpdater acts on: whether an update
 * exists or is forced, a description, and the names and MD5 hashes of the full APK and of the
 * patch.
 */
package app.update;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Update information data entity
 **/
public class UpdateInfo {
    public boolean hasUpdate;
    public boolean forceUpdate;
    public String description;
    public String apkFileName;
    public String apkFileMd5;
    public String patchFileName;
    public String patchFileMd5;

    /**
     * Missing keys become false or empty strings, not errors; only text that is not a JSON object
     * throws JSONException.
     */
    public static UpdateInfo parse(String response) throws JSONException {
        UpdateInfo info = new UpdateInfo();
        JSONObject obj = new JSONObject(new JSONTokener(response));
        info.hasUpdate = obj.optBoolean("hasupdate");
        obj.optDouble("currentrevision", 0);
        info.forceUpdate = obj.optBoolean("forceupdate");
        obj.optBoolean("backgroudupdate");
        obj.optString("publishdate");
        info.description = obj.optString("description");
        info.apkFileName = obj.optString("apkfilename");
        info.apkFileMd5 = obj.optString("apkfilemd5");
        info.patchFileName = obj.optString("patchfilename");
        info.patchFileMd5 = obj.optString("patchfilemd5");
        obj.optLong("apkfilelength");
        obj.optLong("patchfilelength");
        obj.optInt("serverflag");
        obj.optString("servermessage");
        return info;
    }
}
