package com.milavan.sdk.im;

import lib.json.parser.JsonParser2;

import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.im.template.orm.ExtendQueryBuilder;
import com.milavan.wireless.cdss.orm.CDSSOrm;
import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.assit.WhereBuilder;
import com.milavan.wireless.cdss.orm.impl.CascadeSQLiteImpl;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * dorado WXModule
 */
public class DoradoWXModule extends WXModule {

    public DoradoTopic doradoTopic = new DoradoTopic();

    @JSMethod
    public void save(String model, final JSCallback callback) {
        CNWXResponse<Object> response = new CNWXResponse<>();
        try {
            DoradoSaveModel doradoSaveModel = parseParamToModel(model, DoradoSaveModel.class);
            Class f = doradoTopic.getOrmClass(doradoSaveModel.getTopic());
            JSONObject jsonObject = JsonParser2.parseObject(doradoSaveModel.getDoradoData());
            String dorado_uuid = jsonObject.getString("dorado_uuid");
            jsonObject.put("uuid", dorado_uuid);
            doradoSaveModel.setDoradoData(jsonObject.toJSONString());
            CDSSOrm cdssOrm = CDSSOrm.newCascadeInstance();
            List<Object> query = cdssOrm.query(QueryBuilder.create(f).where(" DORADO_UUID=?", new Object[]{dorado_uuid}));
            if (query != null && query.size() > 0) {
                for (int i = 0; i < query.size(); i++) {
                    cdssOrm.delete(query.get(i));
                }
            }
            cdssOrm.saveAndSync(parseParamToModel(doradoSaveModel.getDoradoData(), f), null);
            response.success = true;
            callback.invoke(WeexSDKManager.getResponseMap(response));
        } catch (Throwable e) {
            response.success = false;
            response.error = e.getMessage();
            callback.invoke(WeexSDKManager.getResponseMap(response));
        }
    }

    @JSMethod
    public void delete(String model, final JSCallback callback) {
        CNWXResponse<Object> response = new CNWXResponse<>();
        try {
            DoradoDeleteModel doradoDeleteModel  = parseParamToModel(model, DoradoDeleteModel.class);
            JSONObject jsonObject = JsonParser2.parseObject(doradoDeleteModel.getDoradoData());
            //dorado 前端id
            String dorado_uuid = jsonObject.getString("dorado_uuid");
            Class f = doradoTopic.getOrmClass(doradoDeleteModel.getTopic());
            CDSSOrm cdssOrm = CDSSOrm.newCascadeInstance();
            if (cdssOrm instanceof CascadeSQLiteImpl) {
                CascadeSQLiteImpl cdssOrmTemp = (CascadeSQLiteImpl) cdssOrm;
                WhereBuilder whereB = WhereBuilder.create(f).where(" DORADO_UUID=? or template_id=? ", new Object[]{dorado_uuid, dorado_uuid});
                cdssOrmTemp.delete(whereB);
            } else {
                List<Object> query = cdssOrm.query(QueryBuilder.create(f).where(" DORADO_UUID=? or template_id=? ", new Object[]{dorado_uuid, dorado_uuid}));
                for (int i = 0; i < query.size(); i++) {
                    cdssOrm.delete(query.get(i));
                }
            }

            response.success = true;
            callback.invoke(WeexSDKManager.getResponseMap(response));
        } catch (Throwable e) {
            response.success = false;
            response.error = e.getMessage();
            callback.invoke(WeexSDKManager.getResponseMap(response));
        }
    }

    @JSMethod
    public void query(String model, final JSCallback callback) {
        CNWXResponse<Object> response = new CNWXResponse<>();
        try {
            DoradoQueryModel doradoQueryModel = parseParamToModel(model, DoradoQueryModel.class);
            Class f = doradoTopic.getOrmClass(doradoQueryModel.getTopic());
            ExtendQueryBuilder builder = new ExtendQueryBuilder(f);
            builder.rawQueryWhere(doradoQueryModel.getWhere());
            CDSSOrm cdssOrm = CDSSOrm.newCascadeInstance();
            ArrayList<Object> query = cdssOrm.query(builder);
            response.success = true;
            response.data = query;
            callback.invoke(WeexSDKManager.getResponseMap(response));
        } catch (Throwable e) {
            response = new CNWXResponse<>();
            response.success = false;
            response.error = e.getMessage();
            callback.invoke(WeexSDKManager.getResponseMap(response));
        }
    }

    /**
     * 字符串转对象模型
     */
    private <T> T parseParamToModel(String param, Class<T> cls) throws InvalidParameterException {
        try {
            T m = JsonParser2.parseObject(param, cls);
            return m;
        } catch (Exception e) {
            throw new InvalidParameterException("参数格式错误，无法解析。参数：" + param.toString());
        }

    }


}
