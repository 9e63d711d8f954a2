/*
 * Parameters for the remote call named by methodName, whose reply is parsed into
 * PhoneDecryptResponse. The numbers travel as one comma-joined mobiles string, so a list of "a"
 * and "b" gives "a,b". simplify defaults to true, and source is optional.
 */
package com.milavan.sdk.im.template.phone;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;

public class PhoneDecryptRequest extends ApiBaseParam<PhoneDecryptResponse> {

    public PhoneDecryptRequest(String mobiles){
        this.mobiles = mobiles;
    }

    public PhoneDecryptRequest(String mobiles, String src){
        this.mobiles = mobiles;
        this.source = src;
    }

    public PhoneDecryptRequest(List<String> phones) {
        // A null list leaves mobiles null rather than joining anything.
        if (phones == null) {
            return;
        }
        this.mobiles = Queryable.join(phones, ",");
    }

    public String mobiles;

    public boolean simplify = true;

    public String source;


    public String getMobiles() {
        return mobiles;
    }

    public boolean isSimplify() {
        return simplify;
    }

    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }

    public void setSimplify(boolean simplify) {
        this.simplify = simplify;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.mobile.decrypt";
    }
}
