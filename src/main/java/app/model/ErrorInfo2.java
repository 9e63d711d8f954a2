/*
 * Holds the error details of a service reply, mapped by Gson from lower-case JSON keys such as
 * requestid and errorcode onto public fields. It has no behaviour of its own.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * errorCode is a primitive int, so it reads 0 when the reply has no errorcode key.
 */
public class ErrorInfo2 {

    /**
     * 请求标识
     * requestid
     */
    @SerializedName("requestid")
    public String requestId;

    /**
     * 服务内部处理错误码
     * errorcode
     */
    @SerializedName("errorcode")
    public int errorCode;

    /**
     * 服务内部处理错误信息
     * errormessage
     */
    @SerializedName("errormessage")
    public String errorMessage;

    /**
     * 服务内部处理捕获类型
     * exceptiontype
     */
    @SerializedName("exceptiontype")
    public String exceptionType;

    /**
     * 服务内部处理捕获信息
     * message
     */
    @SerializedName("message")
    public String message;

    /**
     * 异常内容全文
     * stacktrace
     */
    @SerializedName("stacktrace")
    public String stackTrace;
}
