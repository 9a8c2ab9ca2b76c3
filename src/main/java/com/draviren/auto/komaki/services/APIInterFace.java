package com.draviren.auto.komaki.services;

import com.draviren.auto.komaki.details.CityDetails;
import com.draviren.auto.komaki.details.MessageDetails;
import com.draviren.auto.komaki.details.PackageDetails;
import com.draviren.auto.komaki.details.StateDetails;
import com.draviren.auto.komaki.details.UserDetails;
import com.draviren.auto.komaki.details.WarrantyAttributesDetails;
import com.draviren.auto.komaki.details.WarrantyDetails;
import com.draviren.auto.komaki.details.WarrantyPackageMapDetails;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface APIInterFace
{
    /*Start of User relation call*/

    // This retrofit call is used to log the user in
    @POST("user/login")
    Call<UserDetails> userLogin(@Body UserDetails userDetails);

    // This Retrofit call is used to get user detail by user_id
    @GET("user/detail")
    Call<UserDetails> getUserDetail(@Header("userId")String userId);

    // This Retrofit call is used to save dealer details
    @FormUrlEncoded
    @POST("user/addDealer")
    Call<UserDetails> saveDealer(@FieldMap Map<String,String> fields);

    // This Retrofit call is used to change the user password
    @POST("user/changePassword")
    Call<UserDetails> changePassword(@Body UserDetails userDetails);

    // This Retrofit call is used to get the dealer list by user type
    @GET("user/dealers")
    Call<ArrayList<UserDetails>> getDealerList(@Header("userType")String userType);

    // This Retrofit call is used to search dealers by query
    @GET("user/search")
    Call<ArrayList<UserDetails>> searchDealers(@Header("query")String query);

    // This Retrofit call is used to delete a dealer by user id
    @POST("user/delete")
    Call<MessageDetails> deleteDealer(@Header("userId")String id);

    /*End of User relation call*/
    /*-------------------------------------------------------------------------------------------------------------*/

    /*Start of Address relation call*/

    // This retrofit call is used to get the list of states
    @GET("address/state")
    Call<ArrayList<StateDetails>> getStateList();

    // This retrofit call is used to get the list of cities of a state
    @GET("address/city")
    Call<ArrayList<CityDetails>> getCityList(@Header("stateid") String stateid);

    /*Ends of Address relation call*/

    /*-------------------------------------------------------------------------------------------------------------*/

    /*Start of Warranty relation call*/
    @GET("warranty/packageList")
    Call<ArrayList<PackageDetails>> getPackages();

    @GET("warranty/attributes")
    Call<ArrayList<WarrantyAttributesDetails>> getWarrantyAttributes();

    @GET("warranty/packageDetail")
    Call<ArrayList<WarrantyDetails>> getWarrantyPackage(@Header("packageid")String id);

    @POST("warranty/add")
    Call<WarrantyDetails> saveWarranty(@Body WarrantyDetails warrantyDetails);

    @GET("warranty/list")
    Call<ArrayList<WarrantyDetails>> getWarrantyList(@Header("userId")String userId);

    @GET("warranty/search")
    Call<ArrayList<WarrantyDetails>> searchWarranty(@Header("query")String vinNumber,@Header("userid")String userId);
    @POST("warranty/addMap")
    Call<WarrantyPackageMapDetails> saveWarrantyPackageMap(@Body WarrantyPackageMapDetails packageMap);

    @FormUrlEncoded
    @POST("warranty/deleteMap")
    Call<String> deletePackageMap(@Field("package_id")String id);
}
