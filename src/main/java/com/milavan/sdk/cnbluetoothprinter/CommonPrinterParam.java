/*
 * Holds the request parameters for the common print API. Each annotated field is sent under its
 * HttpParam name, and methodName names the API method, with CommonPrinterResponse as the result
 * type.
 */
package com.milavan.sdk.cnbluetoothprinter;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

public class CommonPrinterParam extends ApiBaseParam<CommonPrinterResponse> {

    @HttpParam("print_data")
    public String printData;

    @HttpParam("signature")
    public String signature;

    @HttpParam("template_cp")
    public String cpCode;

    @HttpParam("template_url")
    public String templateUrl;


    /**
     * The arguments come in the order printData, templateUrl, signature, cpCode, which differs
     * from the field order.
     */
    public CommonPrinterParam(String printData, String templateUrl, String signature, String cpCode){
        this.printData = printData;
        this.signature = signature;
        this.cpCode = cpCode;
        this.templateUrl = templateUrl;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.courier.waybill.commonprint";
    }
}
