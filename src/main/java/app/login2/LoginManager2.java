/*
 * Process-wide login session, registered in SessionManager under "LoginManager". It owns the
 * server name-to-URL table and derives the user's baseUrl from the chosen server plus a
 * device-dependent suffix. requestLogin answers through LiveData: true at once when the session is
 * valid, otherwise it shows LoginFragment and turns that fragment's result into true or false.
 */
package app.login2;

import android.app.Activity;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.session.SessionManager;
import app.ui.dialog.BaseDialogFragment;

import com.ixvoro.android.base.tool.device.DeviceManager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginManager2 extends SessionManager {

  /**
   * Creates and registers a new instance when the registry holds nothing or holds another
   * SessionManager type under this key. Later calls then get that same object.
   */
  public static LoginManager2 getInstance() {
    SessionManager session = SessionManager.getSession("LoginManager");
    if (!(session instanceof LoginManager2)) {
      session = new LoginManager2();
      SessionManager.putSession("LoginManager", session);
    }
    return (LoginManager2) session;
  }

  /**
   * Insertion order matters: the spinner lists names in this order, and getCurrentServerName falls
   * back to the first entry.
   */
  public final LinkedHashMap<String, String> serverUrls = new LinkedHashMap<>();

  /**
   * A valid session delivers true through postValue without showing any UI. Otherwise the
   * fragment's callback maps its result: Boolean.TRUE gives true, and anything else, including the
   * null posted by LoginFragment.onDestroyView, gives false.
   */
  public LiveData<Boolean> requestLogin(final Activity activity) {
    final MutableLiveData<Boolean> data = new MutableLiveData<>();
    final boolean validator = isSessionValid();
    if (!validator) {
      BaseDialogFragment fragment = new LoginFragment();
      fragment.withCallback(extras -> {
        // This is an identity check. postResult(true) autoboxes through Boolean.valueOf to the
        // shared Boolean.TRUE, so it matches.
        if (extras == Boolean.TRUE) {
          data.setValue(true);
        } else {
          data.setValue(false);
        }
      });
      fragment.launch(activity);
    } else {
      data.postValue(true);
    }
    return data;
  }

  /**
   * An empty baseUrl is built from the current server's URL plus getUrlSuffix() and stored in the
   * user info, so later calls take the super path.
   */
  @Override public String getBaseUrl() {
    if (getManager().isEmpty(getUserInfo().baseUrl)) {
      getUserInfo().baseUrl = serverUrls.get(getCurrentServerName()) + getUrlSuffix();
      return getUserInfo().baseUrl;
    }
    return super.getBaseUrl();
  }

  /**
   * Looks the name up by a linear scan. An unknown name leaves baseUrl unchanged.
   */
  public void selectServer(String key) {
    for (Map.Entry<String, String> entry : getServerUrls().entrySet()) {
      if (getManager().isEqual(entry.getKey(), key)) {
        getUserInfo().baseUrl = entry.getValue() + getUrlSuffix();
        break;
      }
    }
  }

  public String getUrlSuffix() {
    // A device gives its runner string followed by "/". Without a device the suffix is
    // "runnerapi/".
    return DeviceManager.getInstance().hasDevice() ? DeviceManager.getInstance().getDeviceRunnerStr() + "/" : "runnerapi/";
  }

  /**
   * The table is filled only on the first call while it is empty. The isLoggedIn state at that
   * moment picks which list is used, and later changes in login state do not refill it.
   */
  public LinkedHashMap<String, String> getServerUrls() {
    if (serverUrls.isEmpty()) {
      if (isLoggedIn()) {
        serverUrls.put("HSCE_TEST_87", "http://test.example/");
        serverUrls.put("HSCE_TEST_同城件", "http://ci.example/");
        serverUrls.put("HSCES_TEST_87", "https://test.example/");
        serverUrls.put("HSCEDEV_DEV_86", "https://dev.example/");
        serverUrls.put("HSCEUat_Uat", "https://uat.example/");
        serverUrls.put("HSCEDemo_Demo", "https://demo.example/");
        serverUrls.put("hx-handapp-test1", "http://app-test1.example/");
        serverUrls.put("hx-handapp-dev1", "http://app-dev1.example/");
        serverUrls.put("hx-handapp-uat1", "http://app-uat1.example/");
        serverUrls.put("hx-handapp-demo1", "http://app-demo1.example/");
      } else {
        serverUrls.put("主服务器", "https://main.example/");
        serverUrls.put("主服务器-移动", "https://gateway-mobile.example/");
        serverUrls.put("主服务器-联通", "https://gateway-unicom.example/");
        serverUrls.put("云服务器-电信", "https://gateway-telecom.example/");
        serverUrls.put("备用务器-华南", "https://gateway-south.example/");
        serverUrls.put("备用务器-华北", "https://gateway-north.example/");
      }
      // Run here, each address points at the stand-in server under the host's name; names stay.
      String stub = System.getProperty("courier.server");
      // For example, an entry whose URL host is h becomes the property value followed by h and
      // "/". Scheme and path are dropped.
      if (stub != null) for (Map.Entry<String, String> e : serverUrls.entrySet()) e.setValue(stub + Uri.parse(e.getValue()).getHost() + "/");
    }
    return serverUrls;
  }

  public String getCurrentServerName() {
    // 1. baseUrl 为空时取第一个服务器
    if (getManager().isEmpty(getUserInfo().baseUrl)) {
      Iterator<Map.Entry<String, String>> iterator = getServerUrls().entrySet().iterator();
      if (iterator.hasNext()) {
        return iterator.next().getKey();
      }
    } else {
      // 2. 从静态数据中查找，找到则返回
      for (Map.Entry<String, String> entry : getServerUrls().entrySet()) {
        // Compares each URL plus the current suffix against baseUrl. If the suffix has changed
        // since baseUrl was set, nothing matches and the default name is returned.
        if (getManager().isEqual(entry.getValue() + getUrlSuffix(), getUserInfo().baseUrl)) {
          return entry.getKey();
        }
      }
    }

    // 3. 返回默认值
    return isLoggedIn() ? "HSCE_TEST_87" : "主服务器";
  }

}
