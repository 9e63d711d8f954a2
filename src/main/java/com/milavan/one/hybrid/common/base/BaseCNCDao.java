/*
 * Exposes one greenDAO table to JavaScript through two entry points: H5 bridge events dispatched
 * by action name in onH5Event, and Weex @JSMethod methods called directly. Both paths fetch the
 * DAO from getDao on every call, convert incoming keys and JSON with the subclass's parseKey and
 * parseObj, and wrap results in HybridResponse, using code 1009 for failures. Weex methods catch
 * their own exceptions and report e.getMessage(), while exceptions in the H5 path propagate to
 * handleH5Event in the base class. geH5PluginActions publishes the same action names the switch
 * recognizes, so subclasses only supply the DAO and the two parsers.
 */
package com.milavan.one.hybrid.common.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * DAO模块基类
 * 1.统一H5和weex模块对JS提供的DAO接口；
 * 2.统一Weex模块异常捕获
 *
 * @param <T> entity data type
 * @param <K> primary key data type
 */
public abstract class BaseCNCDao<T, K> extends BaseCNCHybridModule {
    /**
     * Action names are shared by the onH5Event switch and geH5PluginActions, so a new action must
     * be added to both or the H5 container will not route it here.
     */
    public static final String ACTION_LOAD = "load";
    public static final String ACTION_LOADALL = "loadAll";
    public static final String ACTION_QUERY = "query";
    public static final String ACTION_INSERTORREPLACE = "insertOrReplace";
    public static final String ACTION_ADDALL = "addAll";
    public static final String ACTION_DELETEBYKEY = "deleteByKey";
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_DELETEALL = "deleteAll";
    public static final String ACTION_TOTALCOUNT = "totalCount";

    /**
     * The DAO is fetched once per event and reused by the chosen case. A missing DAO is reported
     * to H5 and still returns true, so handleH5Event never logs it as a handling error.
     */
    @Override
    public boolean onH5Event(H5Event event, H5BridgeContext context) {
        AbstractDao<T, K> dao = getDao();
        if (dao == null) {
            sendResultToH5(context, HybridResponse.newFailResponse(1009, "DAO is empty!"));
            return true;
        }
        // Unknown action names fall through to default and send no result at all.
        switch (getH5Method(event)) {
            case ACTION_LOAD: {
                // A key sent as a nested object arrives as its JSON text, because
                // getStringFromH5Data serializes it. A null from parseKey is reported as a missing
                // key.
                K k = parseKey(getStringFromH5Data(event, "key"));
                if (k != null) {
                    // dao.load yields null when no row has that key, which is sent as a success
                    // carrying null data.
                    sendResultToH5(context, HybridResponse.newSuccessResponse(dao.load(k)));
                    break;
                }
                sendResultToH5(context, HybridResponse.newFailResponse(1009, "key is empty!"));
                break;
            }
            case ACTION_LOADALL:
                sendResultToH5(context, HybridResponse.newSuccessResponse(dao.loadAll()));
                break;
            case ACTION_QUERY: {
                String where = getStringFromH5Data(event, "where");
                // The where text is appended by greenDAO to its SELECT statement, so an empty
                // clause is rejected before any query runs.
                if (TextUtils.isEmpty(where)) {
                    sendResultToH5(context, HybridResponse.newFailResponse(1009, "where is empty!"));
                    break;
                }
                sendResultToH5(context, HybridResponse.newSuccessResponse(dao.queryRaw(where)));
                break;
            }
            case ACTION_INSERTORREPLACE: {
                // getJSONObject returns null when the entity field is absent, so parseObj must
                // accept null and return null for it.
                T t = parseObj(getH5Data(event).getJSONObject("entity"));
                if (t != null) {
                    // insertOrReplace returns the row id. A positive id such as 5 counts as
                    // success, while 0 or -1 sends "unknow error!".
                    if (dao.insertOrReplace(t) > 0)
                        sendResultToH5(context, HybridResponse.newSuccessResponse());
                    else
                        sendResultToH5(context, HybridResponse.newFailResponse(1009, "unknow error!"));
                    break;
                }
                sendResultToH5(context, HybridResponse.newFailResponse(1009, "param parse error!"));
                break;
            }
            case ACTION_ADDALL: {
                // A missing entities array makes toEnties throw on size(), and handleH5Event then
                // reports it with code 1003.
                List<T> entities = toEnties(getH5Data(event).getJSONArray("entities"));
                // One unparseable element rejects the whole batch. For example, with 3 entities
                // where the second parses to null, nothing is inserted and a failure is returned.
                if (entities != null && !entities.isEmpty() && !entities.contains(null)) {
                    // insertInTx writes all entities in a single transaction, so a failure part
                    // way leaves the table unchanged.
                    dao.insertInTx(entities);
                    sendResultToH5(context, HybridResponse.newSuccessResponse());
                    break;
                }
                sendResultToH5(context, HybridResponse.newFailResponse(1009, "param parse error!"));
                break;
            }
            case ACTION_DELETEBYKEY: {
                K k = parseKey(getStringFromH5Data(event, "key"));
                if (k != null) {
                    dao.deleteByKey(k);
                    sendResultToH5(context, HybridResponse.newSuccessResponse());
                    break;
                }
                sendResultToH5(context, HybridResponse.newFailResponse(1009, "key is empty!"));
                break;
            }
            case ACTION_DELETE: {
                // Matching rows are loaded first, then deleted in one transaction. An empty match
                // still reaches deleteInTx and reports success.
                List<T> prepareForDelList = dao.queryRawCreate(getStringFromH5Data(event, "where")).list();
                if (prepareForDelList != null) {
                    dao.deleteInTx(prepareForDelList);
                    sendResultToH5(context, HybridResponse.newSuccessResponse());
                    break;
                }
                sendResultToH5(context, HybridResponse.newFailResponse(1009, "param parse error!"));
                break;
            }
            case ACTION_DELETEALL:
                // Clears the whole table, with no where clause and no confirmation parameter.
                dao.deleteAll();
                sendResultToH5(context, HybridResponse.newSuccessResponse());
                break;
            case ACTION_TOTALCOUNT:
                sendResultToH5(context, HybridResponse.newSuccessResponse(dao.count()));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Implementations may return null. Every H5 and Weex entry point checks for it before touching
     * the DAO.
     */
    public abstract AbstractDao<T, K> getDao();

    /**
     * Returning null signals an unusable key; callers then answer "key is empty!" instead of
     * querying.
     */
    public abstract K parseKey(String key);

    /**
     * Used both for single entities and for each element of a batch, and may receive null.
     */
    public abstract T parseObj(JSONObject obj);

    /**
     * Produces exactly one entry per array element and keeps null results, so callers can detect
     * bad elements with contains(null). An empty array yields an empty list. The array itself must
     * not be null.
     */
    private List<T> toEnties(JSONArray array) {
        List<T> res = new ArrayList<>();
        int size = array.size();
        for (int i = 0; i < size; i++) {
            res.add(parseObj(array.getJSONObject(i)));
        }
        return res;
    }

    @JSMethod
    public void load(String key, JSCallback callback) {
        try {
            AbstractDao<T, K> dao = getDao();
            if (dao == null) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(1009, "DAO is empty!"));
                return;
            }
            K k = parseKey(key);
            if (k == null) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(1009, "key is empty!"));
                return;
            }
            sendResultToWeex(callback, HybridResponse.newSuccessResponse(dao.load(k)));
        } catch (Exception e) {
            sendResultToWeex(callback, HybridResponse.newFailResponse(1009, e.getMessage()));
        }
    }

    @JSMethod
    public void loadAll(JSCallback callback) {
        try {
            AbstractDao<T, K> dao = getDao();
            if (dao == null) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(1009, "DAO is empty!"));
                return;
            }
            sendResultToWeex(callback, HybridResponse.newSuccessResponse(dao.loadAll()));
        } catch (Exception e) {
            sendResultToWeex(callback, HybridResponse.newFailResponse(1009, e.getMessage()));
        }
    }

    @JSMethod
    public void query(String where, JSCallback callback) {
        try {
            AbstractDao<T, K> dao = getDao();
            if (dao == null) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(1009, "DAO is empty!"));
                return;
            }
            // Builds the query from the caller's where text and returns every matching entity as a
            // list.
            sendResultToWeex(callback, HybridResponse.newSuccessResponse(dao.queryRawCreate(where).list()));
        } catch (Exception e) {
            sendResultToWeex(callback, HybridResponse.newFailResponse(1009, e.getMessage()));
        }
    }

    @JSMethod
    public void insertOrReplace(JSONObject entity, JSCallback callback) {
        try {
            AbstractDao<T, K> dao = getDao();
            if (dao == null) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(1009, "DAO is empty!"));
                return;
            }
            // A null from parseObj becomes "entity is empty!" instead of reaching the DAO.
            T t = parseObj(entity);
            if (t == null) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(1009, "entity is empty!"));
                return;
            }
            if (dao.insertOrReplace(t) > 0)
                sendResultToWeex(callback, HybridResponse.newSuccessResponse());
            else
                sendResultToWeex(callback, HybridResponse.newFailResponse(1009, "unknow error!"));
        } catch (Exception e) {
            sendResultToWeex(callback, HybridResponse.newFailResponse(1009, e.getMessage()));
        }
    }

    @JSMethod
    public void addAll(JSONArray entitys, JSCallback callback) {
        try {
            AbstractDao<T, K> dao = getDao();
            if (dao == null) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(1009, "DAO is empty!"));
                return;
            }
            // A null or empty array inserts nothing yet still reports success.
            if (entitys != null && entitys.size() > 0) dao.insertInTx(toEnties(entitys));
            sendResultToWeex(callback, HybridResponse.newSuccessResponse());
        } catch (Exception e) {
            sendResultToWeex(callback, HybridResponse.newFailResponse(1009, e.getMessage()));
        }
    }

    /**
     * Returns synchronously instead of through a callback and, because uiThread is false, is not
     * posted to the UI thread. It answers -1 when there is no DAO, which is distinct from 0 for an
     * empty table. It has no try/catch, so DAO exceptions reach Weex.
     */
    @JSMethod(uiThread = false)
    public long totalCount() {
        AbstractDao<T, K> dao = getDao();
        if (dao == null) return -1l;
        return dao.count();
    }

    @JSMethod
    public void deleteByKey(String key, JSCallback callback) {
        try {
            AbstractDao<T, K> dao = getDao();
            if (dao == null) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(1009, "DAO is empty!"));
                return;
            }
            K k = parseKey(key);
            if (k == null) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(1009, "key is empty!"));
                return;
            }
            dao.deleteByKey(k);
            sendResultToWeex(callback, HybridResponse.newSuccessResponse());
        } catch (Exception e) {
            sendResultToWeex(callback, HybridResponse.newFailResponse(1009, e.getMessage()));
        }
    }

    @JSMethod
    public void delete(String where, JSCallback callback) {
        try {
            AbstractDao<T, K> dao = getDao();
            if (dao == null) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(1009, "DAO is empty!"));
                return;
            }
            List<T> prepareForDelList = dao.queryRawCreate(where).list();
            // No matching rows counts as success without opening a delete transaction.
            if (prepareForDelList == null || prepareForDelList.isEmpty()) {
                sendResultToWeex(callback, HybridResponse.newSuccessResponse());
                return;
            }
            dao.deleteInTx(prepareForDelList);
            sendResultToWeex(callback, HybridResponse.newSuccessResponse());
        } catch (Exception e) {
            sendResultToWeex(callback, HybridResponse.newFailResponse(1009, e.getMessage()));
        }
    }

    @JSMethod
    public void deleteAll(JSCallback callback) {
        try {
            AbstractDao<T, K> dao = getDao();
            if (dao == null) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(1009, "DAO is empty!"));
                return;
            }
            dao.deleteAll();
            sendResultToWeex(callback, HybridResponse.newSuccessResponse());
        } catch (Exception e) {
            sendResultToWeex(callback, HybridResponse.newFailResponse(1009, e.getMessage()));
        }
    }

    /**
     * 返回需要Hybrid处理的actions字符串
     *
     * @return actions字符串
     */
    @Override
    public List<String> geH5PluginActions() {
        // A new list is built on each call, in the same order as the constants above.
        List<String> res = new ArrayList<>();
        res.add(ACTION_LOAD);
        res.add(ACTION_LOADALL);
        res.add(ACTION_QUERY);
        res.add(ACTION_INSERTORREPLACE);
        res.add(ACTION_ADDALL);
        res.add(ACTION_DELETEBYKEY);
        res.add(ACTION_DELETE);
        res.add(ACTION_DELETEALL);
        res.add(ACTION_TOTALCOUNT);
        return res;
    }
}
