/*
 * Builds ApiRequest objects for appliance management: editing, binding and unbinding, sharing,
 * token and type lookups, update checks and data pass-through. Each method starts from
 * buildSessionRequest, so the request carries region, session and source parameters. It then adds
 * its own parameters, picks a JsonResponse for the expected result type and returns an ApiRequest
 * that is already signed; the caller still has to call execute. Parameters with null values are
 * dropped by HttpRequest.addParam rather than sent.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;

import java.util.List;

/**
 * @Description: 设备api集合
 */
public final class ApplianceApi extends ApiBase{

    /**
     * 修改设备信息
     * @param applianceId
     * @param applianceName
     * @param applianceDes
     * @return
     */
    public ApiRequest<Void> modifyAppliance(String applianceId,String applianceName,String applianceDes){
        HttpRequest request = buildSessionRequest( "appliance/info/modify" );
        // A null applianceId or applianceName is left out of the request instead of failing,
        // because addParam ignores null values.
        request.addParam( "applianceId", applianceId );
        request.addParam( "applianceName", applianceName );
        // The description is optional: an empty or null value sends no applianceDes key at all.
        if (!TextUtils.isEmpty( applianceDes )) {
            request.addParam( "applianceDes", applianceDes );
        }
        JsonResponse<Void> parser = new JsonResponse<>( Void.class );
       // Signing happens inside this constructor, so nothing may be added to the request after it.
       return new ApiRequest<Void>(request,parser,"POST");
    }

    /**
     * desc:透传指令
     * @param order
     * @param applianceId
     * @return
     */
    public ApiRequest<ReplyResponse> sendTransparent(String order,String applianceId){
        HttpRequest request = buildSessionRequest( "appliance/transparent/send" );
        request.addParam( "applianceId", applianceId );
        // funId is always sent as the fixed string "0000" for pass-through commands.
        request.addParam( "funId", "0000" );
        request.addParam( "order", order );
        JsonResponse<ReplyResponse> parser = new JsonResponse<>( ReplyResponse.class );
        return new ApiRequest<ReplyResponse>(request,parser,"POST");
    }


    /**
     * description: 设备类型列表
     * @return
     */
    public ApiRequest<HomegroupListResponse> listApplianceTypes(){
        HttpRequest request = buildSessionRequest( "appliance/type/list/get" );
        // The type filter is a fixed string sent as is.
        request.addParam( "applianceType", "0xFF" );
        JsonResponse<HomegroupListResponse> parser = new JsonResponse<>( HomegroupListResponse.class );
        return new ApiRequest<HomegroupListResponse>(request,parser,"POST");
    }

    /**
     * desc：获取设备token
     * @param udpid
     * @return
     */
    public ApiRequest<TokenListResponse> getToken(String udpid){
        HttpRequest request = buildSessionRequest( "iot/secure/getToken" );
        request.addParam( "udpid", udpid );
        JsonResponse<TokenListResponse> parser =
                new JsonResponse<>( TokenListResponse.class );
        return new ApiRequest<TokenListResponse>(request,parser,"POST");
    }

    /**
     *  获取设备绑定信息
     * @param applianceId
     * @return
     */
    public ApiRequest<ApplianceInfo2> getBindInfo(String applianceId){
        HttpRequest request = buildSessionRequest( "appliance/info/bind/get" );
        request.addParam( "applianceId", applianceId );
        JsonResponse<ApplianceInfo2> parser = new JsonResponse<>( ApplianceInfo2.class );
        return new ApiRequest<ApplianceInfo2>(request,parser,"POST");
    }


    /**
     * 获取设备绑定人列表
     * @return
     */
    public ApiRequest<HomegroupApplianceList> listUsers(){
        // No parameter is added beyond the session ones from buildSessionRequest.
        HttpRequest request = buildSessionRequest( "appliance/user/list/get" );
        JsonResponse<HomegroupApplianceList> parser = new JsonResponse<>( HomegroupApplianceList.class );
        return new ApiRequest<HomegroupApplianceList>(request,parser,"POST");
    }

    /**
     * desc 发送分享通知
     * @param applianceId
     * @param userId
     * @return
     */
    public ApiRequest<Void> sendShareRequest(String applianceId,String userId){
        HttpRequest request = buildSessionRequest( "appliance/user/share/request/send" );
        request.addParam( "applianceId", applianceId );
        request.addParam( "userId", userId );
        JsonResponse<Void> parser = new JsonResponse<>( Void.class );
        return new ApiRequest<Void>(request,parser,"POST");
    }

    /**
     * 处理分享,无论选择接收还是拒绝，均表示用户已读取了该分享
     * @param applianceId
     * @param userId
     * @param isAccept
     * @return
     */
    public ApiRequest<Void> respondShare(String applianceId,String userId, boolean isAccept){
        HttpRequest request = buildSessionRequest( "appliance/user/share/response" );
        request.addParam( "applianceId", applianceId );
        request.addParam( "userId", userId );
        // Accepting sends status "1" and rejecting sends status "2".
        if (isAccept) {
            request.addParam( "status", "1" );
        } else {
            request.addParam( "status", "2" );
        }
        JsonResponse<Void> parser = new JsonResponse<>( Void.class );
        return new ApiRequest<Void>(request,parser,"POST");
    }


    /**
     * 绑定新设备
     * @param sn
     * @param applianceName
     * @param applianceType
     * @param modelNumber
     * @param applianceDes
     * @return
     */
    public ApiRequest<ApplianceModel> bindUser(String sn,String applianceName,
            String applianceType,String modelNumber,String applianceDes){
        HttpRequest request = buildSessionRequest( "appliance/user/bind" );
        // The serial number is not sent as given: it goes through CryptoUtils.aesEncryptRaw with
        // config.deviceKey and is sent under the referSn key.
        request.addParam( "referSn", CryptoUtils.aesEncryptRaw( sn, config.deviceKey ) );
        request.addParam( "applianceName", applianceName );
        request.addParam( "applianceType", applianceType );
        // modelNumber and applianceDes are optional and are left out when empty or null.
        if (!TextUtils.isEmpty( modelNumber )) {
            request.addParam( "modelNumber", modelNumber );
        }
        if (!TextUtils.isEmpty( applianceDes )) {
            request.addParam( "applianceDes", applianceDes );
        }
        // 进行请求应签名
        JsonResponse<ApplianceModel> parser = new JsonResponse<>( ApplianceModel.class );
        return new ApiRequest<ApplianceModel> (request, parser, "POST");
    }

    /**
     * 解除绑定设备
     * @param applianceId
     * @return
     */
    public ApiRequest<Void> unbindUser(String applianceId){
        HttpRequest request = buildSessionRequest( "appliance/user/unbind" );
        request.addParam( "applianceId", applianceId );
        JsonResponse<Void> parser = new JsonResponse<>( Void.class );
        return new ApiRequest<Void>(request,parser,"POST");
    }

    /**
     * 发起设备分享邀请
     * @param userId
     * @param applianceId
     * @return
     */
    public ApiRequest<Void> sendShareInvite(String userId,String applianceId){
        HttpRequest request = buildSessionRequest( "appliance/user/share/invite/send" );
        // The order in which parameters are added does not matter, because signRequest sorts the
        // keys before hashing.
        request.addParam( "applianceId", applianceId );
        request.addParam( "userId", userId );
        JsonResponse<Void> parser = new JsonResponse<Void>( Void.class );
        return new ApiRequest<Void>(request,parser,"POST");
    }

    /**
     * 查询设备分享用户
     * @param applianceIds
     * @return
     */
    public ApiRequest<ApplianceUserList> listShareUsers(List<String> applianceIds){
        HttpRequest request = buildSessionRequest( "appliance/share/user/list" );
        String applianceId = "";
        // Ids are joined with commas: ["a","b"] builds "a,b,", and the substring below trims it to
        // "a,b".
        for (String id : applianceIds) {
            applianceId += id + ",";
        }
        // An empty list makes substring(0, -1) throw StringIndexOutOfBoundsException, so callers
        // must pass at least one id; a null list fails with NullPointerException in the loop
        // above.
        applianceId = applianceId.substring( 0, applianceId.length() - 1 );
        request.addParam( "applianceIds", applianceId );
        JsonResponse<ApplianceUserList> parser =
                new JsonResponse<ApplianceUserList>( ApplianceUserList.class );
        return new ApiRequest<ApplianceUserList>(request,parser,"POST");
    }

    /**
     * desc 取消设备分享
     * @param userId
     * @param applianceId
     * @return
     */
    public ApiRequest<Void> cancelShare(String userId,String applianceId){
        HttpRequest request = buildSessionRequest( "appliance/user/share/cancel" );
        // appId is added explicitly because buildSessionRequest, unlike buildAuthRequest, does not
        // include it.
        request.addParam( "appId", appId );
        request.addParam( "applianceId", applianceId );
        request.addParam( "userId", userId );
        // 进行请求应签名
        JsonResponse<Void> parser = new JsonResponse<Void>( Void.class );
        return new ApiRequest<Void>(request,parser,"POST");
    }

    /**
     * 检查wifi升级信息
     * @param wifiVersion
     * @return
     */
    public ApiRequest<UpdateInfo> checkWifiUpdate(String wifiVersion){
        HttpRequest request = buildSessionRequest( "appliance/wifi/update/check" );
        request.addParam( "wifiVersion", wifiVersion );
        JsonResponse<UpdateInfo> parser =
                new JsonResponse<>( UpdateInfo.class );
        return new ApiRequest<UpdateInfo>(request,parser,"POST");
    }

    /**
     * 检查设备sn是否存在
     * @param gatewaySn
     * @param bodyCode
     * @return
     */
    public ApiRequest<SnListResponse> checkApExists(String gatewaySn,String bodyCode){
        HttpRequest request = buildSessionRequest( "appliance/sn/apExists" );
        request.addParam( "appId", appId );
        // 全为0的sn不加密
        if (gatewaySn.replaceAll( "0", "" ).equals( "" )) {
            request.addParam( "sn", gatewaySn );
        } else {
            request.addParam( "sn", CryptoUtils.aesEncryptRaw( gatewaySn, config.deviceKey ) );
        }
        request.addParam( "randomCode", bodyCode );
        JsonResponse<SnListResponse> parser =
                new JsonResponse<>( SnListResponse.class );
        return new ApiRequest<SnListResponse>(request,parser,"POST");
    }

    /**
     * 透传数据
     * @param params
     * @param proType
     * @param data
     * @return
     */
    public ApiRequest<ReturnDataResponse> transmitData(String params,String proType,String data) {
        HttpRequest request = buildSessionRequest("app2base/data/transmit");
        request.addParam("proType", proType);
        // data goes through aesEncryptRaw with config.deviceKey before being added.
        request.addParam("data", CryptoUtils.aesEncryptRaw(data, config.deviceKey));
        JsonResponse<ReturnDataResponse> parser = new JsonResponse<>(ReturnDataResponse.class);
        // params is a JSON string. signRequest merges its non-null fields into the parameters,
        // appends them to the path as a query string and includes them in the signature.
        return new ApiRequest<>(request, parser, "POST",params);
    }

    /**
     * 获取lua协议
     * @param applianceMFCode
     * @param applianceType
     * @param modelNumber
     * @param applianceSn
     * @param version
     * @return
     */
    public ApiRequest<ApplianceUpdateInfo> getLuaProtocol(String applianceMFCode,String applianceType,String modelNumber,String applianceSn,String version){
        HttpRequest request = buildSessionRequest( "appliance/protocol/lua/get" );
        // appId and appKey are added explicitly because session requests carry neither; any null
        // argument among the following is dropped rather than sent.
        request.addParam( "appId", appId );
        request.addParam( "appKey", appKey );
        request.addParam( "applianceMFCode", applianceMFCode );
        request.addParam( "applianceType", applianceType );
        request.addParam( "modelNumber", modelNumber );
        request.addParam( "applianceSn", applianceSn );
        request.addParam( "version", version );
        JsonResponse<ApplianceUpdateInfo> parser =
                new JsonResponse<ApplianceUpdateInfo>( ApplianceUpdateInfo.class );
        // 进行请求应签名
        return new ApiRequest<ApplianceUpdateInfo> (request, parser, "POST");
    }

}
