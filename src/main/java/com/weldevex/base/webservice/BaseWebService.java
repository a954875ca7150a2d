/*
 * Calls a SOAP 1.0 web service with ksoap2: the endpoint and namespace come from string resources,
 * the two setMap helpers turn one or many name/value pairs into an ordered map, and setWebservice
 * adds them as request properties in that order. It returns the response body, turns I/O and XML
 * parse failures into AppWebserviceHttpException, and turns a null result into
 * AppWebserviceNoneException.
 */
package com.weldevex.base.webservice;

import android.content.Context;

import com.weldevex.base.exception.AppWebserviceHttpException;
import com.weldevex.base.exception.AppWebserviceNoneException;
import com.weldevex.inspections.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class BaseWebService {

    private static final Integer TIMEOUT = 5000; // 设置超时设置

    /**
     * 只有一个参数
     * @param mContext
     * @param method 方法
     * @param parmsname 参数
     * @param parms 参数内容
     * @param SOAP_ACTION
     * @return
     * @throws AppWebserviceHttpException 网络传输异常
     * @throws AppWebserviceNoneException webservice返回值异常
     */
    public static SoapObject setMapByOne(Context mContext, String method,
                                         String parmsname, String parms, String SOAP_ACTION)
            throws AppWebserviceHttpException, AppWebserviceNoneException {
        HashMap<Object, Object> map = null;
        // A null name sends the request with no parameters; with a name, the value itself may be
        // null.
        if (parmsname != null) {
            map = new LinkedHashMap<Object, Object>();
            map.put(parmsname, parms);
        }
        return setWebservice(mContext, method, map, SOAP_ACTION);
    }

    /**
     * 将参数及其内容放入一个HashMap中
     * @param mContext
     * @param method 方法
     * @param parmsname 参数的集合
     * @param parms 参数内容
     * @param SOAP_ACTION
     * @return
     * @throws AppWebserviceHttpException 网络传输异常
     * @throws AppWebserviceNoneException webservice返回值异常
     */
    public static SoapObject setMapByMany(Context mContext, String method,
                                          String[] parmsname, Object[] parms, String SOAP_ACTION)
            throws AppWebserviceHttpException, AppWebserviceNoneException {
        // LinkedHashMap keeps the order of the names array, which fixes the order of properties in
        // the request.
        HashMap<Object, Object> map = new LinkedHashMap<Object, Object>();
        // The loop runs over parms, so parmsname must be at least as long; extra names are
        // ignored, and a repeated name keeps its first position but takes the later value.
        for (int i = 0; i < parms.length; i++) {
            map.put(parmsname[i], parms[i]);

        }

        return setWebservice(mContext, method, map, SOAP_ACTION);
    }

    /**
     * 使用webservice
     * @param mContext
     * @param method 方法
     * @param map 参数
     * @param SOAP_ACTION
     * @return
     * @throws AppWebserviceHttpException 网络传输异常
     * @throws AppWebserviceNoneException webservice返回值异常
     */
    public static SoapObject setWebservice(Context mContext, String method,
                                           HashMap<Object, Object> map, String SOAP_ACTION)
            throws AppWebserviceHttpException, AppWebserviceNoneException {
        String wsdl = mContext.getResources().getString(R.string.app_wsdl);
        String nameSpace = mContext.getResources().getString(R.string.app_namespace);
        SoapObject request = new SoapObject(nameSpace, method);
        if (map != null) {
            for (Map.Entry<Object, Object> mapentry : map.entrySet()) {
                // Keys are converted with toString, so any key type works, but a null key would
                // throw.
                request.addProperty(mapentry.getKey().toString(),
                        mapentry.getValue());
            }
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.bodyOut = request;
        envelope.dotNet = true;// .net的服务
        // setOutputSoapObject also assigns bodyOut, so this and the line above set the same
        // request.
        envelope.setOutputSoapObject(request);
        MyAndroidHttpTransport androidHttpTransport = new MyAndroidHttpTransport(
                wsdl, TIMEOUT);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // The response is read only to detect an empty result; the caller receives the whole
            // bodyIn object rather than this value.
            Object result = envelope.getResponse();
            if (result == null) {
                throw new AppWebserviceNoneException("Webservice返回为空");
            }

            return (SoapObject) envelope.bodyIn;
        } catch (IOException e) {
            throw new AppWebserviceHttpException("Webservice连接异常");
        } catch (XmlPullParserException e) {
            throw new AppWebserviceHttpException("Webservice解析返回信息异常");
        }
    }
}
