/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation from the
 * annotations. Each method returns an RxJava Observable, and with Retrofit's RxJava adapter the
 * request is made only when that Observable is subscribed. The first group posts form fields to
 * paths resolved against the Retrofit base URL and parses replies into BaseData; the paths under
 * v1/api also carry an access_token query parameter. The second group are GET calls whose full
 * address is given per call through @Url, each with its own key parameter and reply wrapper. Only
 * getCode returns the raw Response<String>, so its caller sees status and headers as well as the
 * body.
 */
package com.syrirel.order.common.api

import com.syrirel.order.common.data.AllRateData
import com.syrirel.order.common.data.BaseData
import com.syrirel.order.common.data.BaseJiSuData
import com.syrirel.order.common.data.BaseJuHeData
import com.syrirel.order.common.data.BaseWanWeiData
import com.syrirel.order.common.data.ConstellationDayData
import com.syrirel.order.common.data.ConstellationMonthData
import com.syrirel.order.common.data.ConstellationWeekData
import com.syrirel.order.common.data.ConstellationYearData
import com.syrirel.order.common.data.FinaExpressTypeData
import com.syrirel.order.common.data.FindExpressData
import com.syrirel.order.common.data.FindHomeLoanData
import com.syrirel.order.common.data.FindTodayData
import com.syrirel.order.common.data.GarbageData
import com.syrirel.order.common.data.HomeBasicData
import com.syrirel.order.common.data.HomeLoanData
import com.syrirel.order.common.data.HuangLiData
import com.syrirel.order.common.data.IdiomData
import com.syrirel.order.common.data.LoanDetailData
import com.syrirel.order.common.data.MemberData
import com.syrirel.order.common.data.NoteDetailData
import com.syrirel.order.common.data.NoteListData
import com.syrirel.order.common.data.NoticeData
import com.syrirel.order.common.data.OilData
import com.syrirel.order.common.data.OrderDetailData
import com.syrirel.order.common.data.OrderHistoryData
import com.syrirel.order.common.data.OrderHomeData
import com.syrirel.order.common.data.RateDetailData
import com.syrirel.order.common.data.SettingData
import com.syrirel.order.common.data.TokenData

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {

    /**
     * 换取AccessToken
     */
    @FormUrlEncoded
    @POST("getToken/accessToken")
    fun getToken(
        @Field("client_id") client_id:String,
        @Field("client_secret") client_secret:String,
        @Field("grant_type") grant_type:String,
        @Field("redirect_uri") redirect_uri:String,
        @Field("code") code:String
    ):Observable<TokenData>

    /**
     * 申请认证
     */
    @FormUrlEncoded
    @POST("getCode/authorize")
    fun getCode(
        @Field("username") username:String,
        @Field("provinceName") provinceName:String,
        @Field("cityName") cityName:String,
        @Field("areaName") areaName:String,
        @Field("device") device:String,
        @Field("imei") imei:String,
        @Field("client_id") client_id:String,
        @Field("response_type") response_type:String,
        @Field("redirect_uri") redirect_uri:String
    ):Observable<Response<String>>

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST("certification/getMessageCode")
    fun sendCode(@Field("username") phone:String):Observable<BaseData<String>>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("mobile/member/register")
    fun register(
        @Field("username") username:String,
        @Field("codeNum") codeNum:String
    ):Observable<BaseData<String>>

    /**
     * 记账 - 添加一条账单
     */
    @FormUrlEncoded
    @POST("mobile/tally/addTally")
    fun addOrder(
        @Field("member.username") username:String,
        @Field("type") type:String,
        @Field("amount") amount:String,
        @Field("bookTime") bookTime:String,
        @Field("detail") detail:String,
        @Field("flag") flag:String
    ):Observable<BaseData<String>>

    /**
     * 首页基础信息
     */
    @POST("mobile/member/basicInfo")
    fun getHomeBasicData():Observable<BaseData<HomeBasicData>>

    /**
     * 借款列表
     */
    @FormUrlEncoded
    @POST("mobile/lists/listsHome")
    fun getLoanList(@Field("num") page:String):Observable<BaseData<HomeLoanData>>

    /**
     * 首页状态
     */
    @POST("mobile/tally/statusInfo")
    fun getHomeState(): Observable<BaseData<SettingData>>

    /**
     * 借款详情
     */
    @FormUrlEncoded
    @POST("mobile/lists/listsDetail")
    fun getLoanDetail(@Field("listsId") loanId:String): Observable<BaseData<LoanDetailData>>

    /**
     * 下载记录
     */
    @FormUrlEncoded
    @POST("v1/api/mobile/lists/clickDownLoad")
    fun clickDownLoad(
        @Query("access_token") access_token:String,
        @Field("listsId") listsId:String,
        @Field("device") device:String,
        @Field("imei") imei:String
    ):Observable<BaseData<String>>

    /**
     * 账单
     */
    @FormUrlEncoded
    @POST("mobile/tally/homeInfo")
    fun orderHomeInfo(
        @Field("member.username") username:String,
        @Field("bookTimeA") bookTimeA:String,
        @Field("bookTimeB") bookTimeB:String
    ):Observable<BaseData<OrderHomeData>>

    /**
     * 获取记账历史记录
     */
    @FormUrlEncoded
    @POST("mobile/tally/historyTally")
    fun historyOrder(
        @Field("member.username") username:String,
        @Field("bookTimeA") bookTimeA:String,
        @Field("bookTimeB") bookTimeB:String,
        @Field("num") num:String
    ): Observable<BaseData<OrderHistoryData>>


    /**
     * 个人中心
     */
    @FormUrlEncoded
    @POST("mobile/tally/personSpace")
    fun personSpace(
        @Field("member.username") username:String,
        @Field("bookTimeA") bookTimeA:String,
        @Field("bookTimeB") bookTimeB:String
    ): Observable<BaseData<OrderHomeData>>

    /**
     * 记账 - 删除某条历史
     */
    @FormUrlEncoded
    @POST("mobile/tally/delTally")
    fun delTally(
        @Field("member.username") phone:String,
        @Field("tallyId") tallyId:String
    ): Observable<BaseData<String>>

    /**
     * 获取个人信息
     */
    @POST("v1/api/mobile/member/getMemberInfo")
    fun getMemberInfo(
        @Query("access_token") access_token:String
    ): Observable<BaseData<MemberData>>

    /**
     * 获取消息列表
     */
    @FormUrlEncoded
    @POST("v1/api/mobile/notification/notificationHome")
    fun getNoticeList(
        @Query("access_token") access_token:String,
        @Field("num") num:String
    ): Observable<BaseData<NoticeData>>
    /**
     * 查看某一条账单
     */
    @FormUrlEncoded
    @POST("mobile/tally/getTally")
    fun getOrderTally(
        @Field("tallyId")  tallyId:String // 账单ID
    ): Observable<BaseData<OrderDetailData>>

    /**
     * 删除笔记
     */
    @FormUrlEncoded
    @POST("v1/api/mobile/note/deletionNote")
    fun deletionNote(
        @Query("access_token") access_token:String,
        @Field("allNote")  allNote:String
    ): Observable<BaseData<String>>

    /**
     * 添加笔记
     */
    @FormUrlEncoded
    @POST("v1/api/mobile/note/addNote")
    fun addNote(
        @Query("access_token") access_token:String,
        @Field("content")  content:String,
        @Field("calendar")  calendar:String,
        @Field("calendarTime")  calendarTime:String
    ): Observable<BaseData<String>>

    /**
     * 修改笔记
     */
    @FormUrlEncoded
    @POST("v1/api/mobile/note/updateNote")
    fun updateNote(
        @Query("access_token") access_token:String,
        @Field("content")  content:String,
        @Field("noteId")  noteId:String,
        @Field("calendar")  calendar:String,
        @Field("calendarTime")  calendarTime:String
    ): Observable<BaseData<String>>

    /**
     * 上传文件到服务器
     */
    @POST("v1/api/mobile/note/uploadFileEditor")
    fun updateFileEditor(
        @Query("access_token") access_token:String,
        @Body body: RequestBody
    ): Observable<BaseData<String>>

    /**
     * 获取笔记列表
     */
    @FormUrlEncoded
    @POST("v1/api/mobile/note/noteHome")
    fun getNoteList(
        @Query("access_token") access_token:String,
        @Field("sortBy")  sortBy:String,
        @Field("num")  num:String
    ): Observable<BaseData<NoteListData>>
    /**
     * 获取笔记
     */
    @FormUrlEncoded
    @POST("v1/api/mobile/note/getNote")
    fun getNote(
        @Query("access_token") access_token:String,
        @Field("noteId")  noteId:String
    ): Observable<BaseData<NoteDetailData>>

    @GET
    fun getAllRate( // 获取所有汇率列表
        @Url url:String,
        @Query("appkey") appkey:String): Observable<BaseJiSuData<List<AllRateData>>>

    /**
     * Sends the query values in parameter order, for example url?appkey=k&from=A&to=B&amount=10.
     * Amount is plain text, so the caller decides its number format before the call.
     */
    @GET
    fun getRateDetail( // 获取汇率换算
        @Url url:String,
        @Query("appkey") appkey:String,
        @Query("from") from:String,
        @Query("to") to:String,
        @Query("amount") amount:String): Observable<BaseJiSuData<RateDetailData>>

    /**
     * The idiom text goes in the chengyu query parameter, and Retrofit URL-encodes it, so Chinese
     * characters are sent percent-encoded.
     */
    @GET
    fun getIdiomData( // 获取成语解析
        @Url url:String,
        @Query("appkey") appkey:String,
        @Query("chengyu") chengyu:String): Observable<BaseJiSuData<IdiomData>>

    /**
     * Month and day are separate query values, sent exactly as the caller passes them. The reply
     * is a list wrapped in BaseJiSuData.
     */
    @GET
    fun getTodayDetail( // 获取历史上的今天
        @Url url:String,
        @Query("appkey") appkey:String,
        @Query("month") month:String,
        @Query("day") day:String): Observable<BaseJiSuData<List<FindTodayData>>>

    /**
     * Province is declared before appkey, so it comes first in the query string. The order of the
     * parameters does not change which values are sent.
     */
    @GET
    fun getOilData( //获取油价变动
        @Url url:String,
        @Query("province") province:String,
        @Query("appkey") appkey:String): Observable<BaseJiSuData<OilData>>

    /**
     * Takes only the url and key and returns a list of FinaExpressTypeData inside BaseJiSuData.
     */
    @GET
    fun getExpressListData( // 获取快递公司列表
        @Url url:String,
        @Query("appkey") appkey:String): Observable<BaseJiSuData<List<FinaExpressTypeData>>>

    /**
     * Type and number are passed through unchanged as query values next to appkey. The result is
     * one FindExpressData rather than a list.
     */
    @GET
    fun getExpressData( // 获取快递信息
        @Url url:String,
        @Query("appkey") appkey:String,
        @Query("type") type:String,
        @Query("number") number:String): Observable<BaseJiSuData<FindExpressData>>

    /**
     * Unlike the calls above, the reply is not put inside a Base wrapper type, so
     * ConstellationDayData must itself hold every top-level field of the body. The key goes in a
     * query parameter named key.
     */
    @GET
    fun getConstellationDay( // 获取星座日运势
        @Url url:String,
        @Query("key") key:String,
        @Query("consName") consName:String,
        @Query("type") type:String): Observable<ConstellationDayData>

    /**
     * Takes the same parameters as getConstellationDay; only the reply type differs,
     * ConstellationWeekData here.
     */
    @GET
    fun getConstellationWeek( //获取星座周运势
        @Url url:String,
        @Query("key") key:String,
        @Query("consName") consName:String,
        @Query("type") type:String): Observable<ConstellationWeekData>

    /**
     * Takes the same parameters as getConstellationDay, with the reply parsed straight into
     * ConstellationMonthData.
     */
    @GET
    fun getConstellationMonth( //获取星座月运势
        @Url url:String,
        @Query("key") key:String,
        @Query("consName") consName:String,
        @Query("type") type:String): Observable<ConstellationMonthData>

    /**
     * Takes the same parameters as getConstellationDay, with the reply parsed straight into
     * ConstellationYearData.
     */
    @GET
    fun getConstellationYear( //获取星座年运势
        @Url url:String,
        @Query("key") key:String,
        @Query("consName") consName:String,
        @Query("type") type:String): Observable<ConstellationYearData>

    /**
     * The Kotlin parameter appkey is sent under the query name key, the same mapping
     * getGarbageType uses.
     */
    @GET
    fun getFontChange( //获取字体转换
        @Url url:String,
        @Query("key") appkey:String,
        @Query("text") text:String,
        @Query("type") type:String): Observable<FindFontData>

    /**
     * The reply is wrapped in BaseJuHeData, like getGarbageType. Date is sent in whatever text
     * form the caller gives it.
     */
    @GET
    fun getHuangLiData( //获取黄历
        @Url url:String,
        @Query("key") key:String,
        @Query("date") date:String): Observable<BaseJuHeData<HuangLiData>>

    /**
     * Appkey goes out as key and the search text as q, which is URL-encoded. The reply is a list
     * of GarbageData inside BaseJuHeData.
     */
    @GET
    fun getGarbageType( // 获取垃圾类型
        @Url url:String,
        @Query("key") appkey:String,
        @Query("q") q:String,
        @Query("type") type:String): Observable<BaseJuHeData<List<GarbageData>>>

    /**
     * The query names differ from the Kotlin names: money goes out as A, interest as BY, year as
     * MY and interestType as BX. Retrofit turns the Boolean into text, so true is sent as BX=true.
     * The app id and sign travel in the query string, and the reply is wrapped in BaseWanWeiData.
     */
    @GET
    fun getHomeLoanData( // 获取贷款信息
        @Url url:String,
        @Query("showapi_appid") showapi_appid:String,
        @Query("showapi_sign") showapi_sign:String,
        @Query("A") money:String,
        @Query("BY") interest:String,
        @Query("MY") year:String,
        @Query("BX") interestType:Boolean): Observable<BaseWanWeiData<FindHomeLoanData>>
}
