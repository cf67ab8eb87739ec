/*
 * Declares the app's HTTP endpoints as a Retrofit interface, each method returning a Call that the
 * caller executes or enqueues. All methods use POST. Most are form-encoded and send named @Field
 * values. Some put ids into the URL with @Path, and others take a whole @FieldMap or a raw
 * RequestBody. A few send no body at all. Relative paths resolve against the Retrofit base URL.
 * The one path with a leading slash, update-role, resolves from the host root instead.
 */
package com.rensatia.adv.retrofit;

import com.rensatia.adv.model.CommonMessgaeHolder;
import com.rensatia.adv.model.ResponseData;
import com.rensatia.adv.model.ShareProspectResponseHolder;
import com.rensatia.adv.model.authibo.AuthenticateIBOResponseHolder;
import com.rensatia.adv.model.discover.discoverconfig.GetDiscoverSettingResponseHolder;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverResponseHolder;
import com.rensatia.adv.model.discover.discoverlist.DiscoverListResponseHolder;
import com.rensatia.adv.model.gift.SendGiftsResponse;
import com.rensatia.adv.model.gift.giftquantity.GiftQuantityHolder;
import com.rensatia.adv.model.gift.recivegifts.GiftReceiverHolder;
import com.rensatia.adv.model.gift.remainingquanity.GiftsRemainingQuantityHolder;
import com.rensatia.adv.model.groupchat.ChatBuddyResponseHolder;
import com.rensatia.adv.model.groupdetails.GroupDetailsResponseHolder;
import com.rensatia.adv.model.ibo.IBOResponseHolder;
import com.rensatia.adv.model.iboprofileinfo.IboProfileResponseHolder;
import com.rensatia.adv.model.infosession.InfoSessionResponseHolder;
import com.rensatia.adv.model.loginusermodel.ibologinresponse.IBOResponse;
import com.rensatia.adv.model.loginusermodel.prospectloginresponse.ProspectLoginResponse;
import com.rensatia.adv.model.prospectdetails.ProspectDetailsResponseHolder;
import com.rensatia.adv.model.prospectdetails.ProspectProfileResponseHolder;
import com.rensatia.adv.model.prospectslistmodels.ProspectListResponseHolder;
import com.rensatia.adv.model.prospecttabvisibility.ProspectActiveStatusResponse;
import com.rensatia.adv.model.prospecttabvisibility.ProspectTabsVisibilityResponseHolder;
import com.rensatia.adv.model.prospecttabvisibility.ProspectVisibilityResponseHolder;
import com.rensatia.adv.model.recommendation.SendRecommendationResponseHolder;
import com.rensatia.adv.model.setvideo.SetVideoResponseHolder;
import com.rensatia.adv.model.sharegroup.GroupResponseHolder;
import com.rensatia.adv.model.speakerlist.SpeakerHostListResponseHolder;
import com.rensatia.adv.model.speakers.EventDetailsResponseHolder;
import com.rensatia.adv.model.sstories.SuccessStoriesResponseHolder;
import com.rensatia.adv.model.template.TemplateResponseHolder;
import com.rensatia.adv.model.watchvideo.WatchVideoResponseHolder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * This interface contains all API endpoints.
 */
public interface ApiService {

    /**
     * Add multiple prospects
     */
    @FormUrlEncoded
    @POST("webservice/add-multiple-prospects")
    Call<ProspectListResponseHolder> addMultipleProspects(@Field("ibo_id") String iboId,
                                                          @Field("prospects") String prospects);

    /**
     * Add or update a single prospect
     */
    @FormUrlEncoded
    @POST("webservice/add-prospect")
    Call<ProspectProfileResponseHolder> addUpdateSingleProspect(@FieldMap HashMap<String, String> updateRequest);

    /**
     * authenticate iBO User
     */
    @FormUrlEncoded
    @POST("webservice/login-ibo-user")
    Call<IBOResponse> authenticateIBOUser(@Field("client_id") String client_id, @Field("client_secret") String client_secret,
                                          @Field("client_scope") String scope, @Field("username") String username,
                                          @Field("password") String password);

    /**
     * authenticate media Prospect User
     */
    @FormUrlEncoded
    @POST("webservice/login-prospect")
    Call<ProspectLoginResponse> authenticateProspectUser(@Field("email") String username, @Field("password") String password,
                                                         @Field("version") String VersionCode);

    /**
     * authenticate media Prospect User
     */
    @FormUrlEncoded
    @POST("webservice/login-prospect")
    Call<ProspectLoginResponse> authenticateProspectUserWithDeviceId(@Field("email") String username,
                                                                     @Field("password") String password,
                                                                     @Field("version") String VersionCode,
                                                                     @Field("token") String deviceToken);

    /**
     * Change the prospect tab visibility
     */
    @FormUrlEncoded
    @POST("webservice/set-prospect-tab")
    Call<ProspectVisibilityResponseHolder> changeProspectTabVisibility(@Field("ibo_id") String iboId,
                                                                       @Field("type") String type,
                                                                       @Field("status") int status,
                                                                       @Field("prospect_id") String prospectId);

    /**
     * Create or update a share group on network
     */
    @FormUrlEncoded
    @POST("webservice/create-share-group")
    Call<ShareProspectResponseHolder> createOrUpdateOnNetwork(@Field("created_by") String createdBy,
                                                              @Field("group_id") String groupId,
                                                              @Field("group_name") String groupName,
                                                              @Field("prospect_ids") String prospectIds);

    /**
     * Get prospect status
     */

    @FormUrlEncoded
    @POST("webservice/get-prospect-status")
    Call<ProspectActiveStatusResponse> getProspectStatus(@Field("email") String emailAddress);

    /**
     * Get Prospect Tabs Visibility
     */
    @FormUrlEncoded
    @POST("webservice/get-prospect-tab")
    Call<ProspectTabsVisibilityResponseHolder> getProspectTabsVisibility(@Field("prospect_id") String id);

    /**
     * Fetch chat buddy list
     */
    @FormUrlEncoded
    @POST("webservice/get-my-chat-buddies")
    Call<ChatBuddyResponseHolder> fetchFreshBuddyList(@Field("ibo_id") String iboId);

    /**
     * Fetch prospects list
     */
    @FormUrlEncoded
    @POST("webservice/get-prospects")
    Call<ProspectListResponseHolder> fetchProspectsList(@Field("ibo_id") String iboId);

    /**
     * Fetch prospects SATS
     */
    @FormUrlEncoded
    @POST("webservice/get-prospect-details")
    Call<ProspectDetailsResponseHolder> fetchProspectsSats(@Field("pid") String prospectId);

    /**
     * Get remaining gift quantity from network
     */
    @POST("prospect-gifting-app/get-gifts-remaining-quantity")
    Call<GiftsRemainingQuantityHolder> getCheckGiftQuantityFromNetwork(@Body RequestBody body);

    /**
     * Get Discover configuration
     */
    @FormUrlEncoded
    @POST("webservice/get-discover-conditional-display-settings")
    Call<GetDiscoverSettingResponseHolder> getDiscoverConfiguration(@Field("ibo_id") String iboId,
                                                                    @Field("prospect_id") String prospectId);

    /**
     * Get Discover details
     */
    @FormUrlEncoded
    @POST("webservice/get-discover-tab-detail")
    Call<DiscoverResponseHolder> getDiscoverDetails(@Field("tab_id") String tabId,
                                                    @Field("ibo_id") String iboId,
                                                    @Field("prospect_id") String prospectId);

    /**
     * Get Email Template from Network
     */
    @FormUrlEncoded
    @POST("webservice/get-email-template")
    Call<TemplateResponseHolder> getEmailTemplateFromNetwork(@Field("ibo_id") String iboId,
                                                             @Field("type") String type,
                                                             @Field("version") String version);

    /**
     * Get event details
     */
    @FormUrlEncoded
    @POST("webservice/get-event-detail-info")
    Call<EventDetailsResponseHolder> getEventDetails(@Field("event_id") String eventId);

    /**
     * Get List of IBO's from network
     */
    @FormUrlEncoded
    @POST("webservice/get-parent-ibos")
    Call<IBOResponseHolder> getIBOs(@Field("prospect_id") String prospectId);

    /**
     * Get IBO business profile
     */
    @FormUrlEncoded
    @POST("webservice/get-ibo-business-profile")
    Call<IboProfileResponseHolder> getIboBusinessProfile(@Field("ibo_id") String iboId,
                                                         @Field("version") String version);

    /**
     * Returns the full list of discover tabs for an IBO and prospect pair. A single tab's content
     * is fetched separately through getDiscoverDetails, which takes a tab_id.
     */
    @FormUrlEncoded
    @POST("webservice/get-all-discover-tabs")
    Call<DiscoverListResponseHolder> getListOFDiscover(@Field("ibo_id") String iboId,
                                                       @Field("prospect_id") String prospectId);

    /**
     * Get list of hosts from network
     */
    @POST("webservice/get-host-list-for-sessions")
    Call<SpeakerHostListResponseHolder> getListOfHostsFromNetwork();

    /**
     * Get info sessions by city and state from network
     */
    @FormUrlEncoded
    @POST("webservice/get-city-and-state-sessions")
    Call<InfoSessionResponseHolder> getListOfInfoSessionByCityFromNetwork(@Field("city") String city,
                                                                          @Field("state") String state);

    /**
     * Get info sessions by zip code from network
     */
    @FormUrlEncoded
    @POST("webservice/get-zip-based-events")
    Call<InfoSessionResponseHolder> getListOfInfoSessionByZipFromNetwork(@Field("zip_code") String zipCode);

    /**
     * Get info sessions for a host from network
     */
    @FormUrlEncoded
    @POST("webservice/get-sessions-for-host")
    Call<InfoSessionResponseHolder> getListOfInfoSessionForHostFromNetwork(@Field("member_id") String memberId);

    /**
     * Get info sessions for a speaker from network
     */
    @FormUrlEncoded
    @POST("webservice/get-speaker-info-session")
    Call<InfoSessionResponseHolder> getListOfInfoSessionForSpeakerFromNetwork(@Field("member_id") String memberId);

    /**
     * Get active info sessions from network
     */
    @POST("webservice/get-active-events")
    Call<InfoSessionResponseHolder> getListOfInfoSessionFromNetwork();

    /**
     * Get joined info sessions from network
     */
    @FormUrlEncoded
    @POST("webservice/get-joined-sessions")
    Call<InfoSessionResponseHolder> getListOfJoinedInfoSessionFromNetwork(@Field("prospect_id") String prospectId);

    /**
     * Get joined info sessions with the given ids from network
     */
    @FormUrlEncoded
    @POST("webservice/get-sessions-with-ids")
    Call<InfoSessionResponseHolder> getListOfJoinedInfoSessionWithIDs(@Field("prospect_id") String prospectId,
                                                                      @Field("session_ids") String sessionIds);

    /**
     * Get share groups from network
     */
    @FormUrlEncoded
    @POST("webservice/get-share-groups")
    Call<GroupResponseHolder> getListOfShareGroupFromNetwork(@Field("created_by") String createdBy);

    /**
     * Get list of speakers from network
     */
    @POST("webservice/get-all-speakers")
    Call<SpeakerHostListResponseHolder> getListOfSpeakersFromNetwork();

    /**
     * Get received gifts from network
     */
    @FormUrlEncoded
    @POST("prospect-gifting-app/get-received-gifts")
    Call<GiftReceiverHolder> getReceivedGiftFromNetwork(@Field("member_id") String iboId,
                    @Field("is_video") String isVideo);

    /**
     * Get send gift quantity from network
     */
    @FormUrlEncoded
    @POST("prospect-gifting-app/get-gifts-sent-quantity")
    Call<GiftQuantityHolder> getSendGiftListFromNetwork(@Field("member_id") String iboId,
                                                        @Field("is_video") String isVideo);

    /**
     * Get share group details from network
     */
    @FormUrlEncoded
    @POST("webservice/get-share-group-detail")
    Call<GroupDetailsResponseHolder> getShareGroupDetailsFromNetwork(@Field("group_id") String groupId);

    /**
     * Get Success stories
     */
    @FormUrlEncoded
    @POST("webservice/get-all-stories-for-prospect")
    Call<SuccessStoriesResponseHolder> getSuccessStoriesListFromNetwork(@Field("ibo_id") String iboId,
                                                                        @Field("prospect_id") String prospectId);

    /**
     * Get Text Template from Network
     */
    @FormUrlEncoded
    @POST("webservice/get-text-template")
    Call<TemplateResponseHolder> getTextTemplateOnNetwork(@Field("ibo_id") String iboId,
                                                          @Field("type") String type,
                                                          @Field("version") String version);

    /**
     * Posts to the same endpoint as notifySessionsInfoToServer, and parses the reply into the same
     * CommonMessgaeHolder. Here the event id comes first and
     * the prospect id second, the reverse of that method. Both are plain Strings, so swapped
     * arguments compile without error and send each id under the other's field name. The form body
     * carries field names, not positions, so only the Java argument order differs between the two
     * methods.
     */
    @FormUrlEncoded
    @POST("webservice/add-joined-session")
    Call<CommonMessgaeHolder> joinInfoSessionEvent(@Field("event_id") String eventId,
                                                          @Field("prospect_id") String prospectId);

    /**
     * Mark a gift as played
     */
    @FormUrlEncoded
    @POST("prospect-gifting-app/track-gift-played")
    Call<ResponseData> markGiftAsPlayed(@Field("prospect_id") String prospectId,
                                        @Field("sku_id") String skuId);


    /**
     * Notify the server of a joined session
     */
    @FormUrlEncoded
    @POST("webservice/add-joined-session")
    Call<CommonMessgaeHolder> notifySessionsInfoToServer(@Field("prospect_id") String prospectId,
                                                         @Field("event_id") String eventId);

    /**
     * Both ids are placed into the URL path, where Retrofit percent-encodes them. Because
     * encoded=true, the map entries are sent as given and must already be encoded. Retrofit
     * rejects a null map, key or value. The version field is appended after the map entries. Apart
     * from the endpoint, the shape matches sendgifts.
     */
    @FormUrlEncoded
    @POST("users/{ibo_Id}/prospects/{prospect_id}/resend-gift")
    Call<SendGiftsResponse> resendgifts(@Path("ibo_Id") String iboid, @Path("prospect_id") String pid,@FieldMap(encoded=true) Map<String, String> params,
                                     @Field("version") String version);

    /**
     * Save Email Template On Network
     */
    @FormUrlEncoded
    @POST("webservice/manage-email-template")
    Call<CommonMessgaeHolder> saveEmailTemplateFromNetwork(@Field("ibo_id") String iboId,
                                                           @Field("type") String type,
                                                           @Field("subject") String subject,
                                                           @Field("message") String message);

    /**
     * Save Text Template On Network
     */
    @FormUrlEncoded
    @POST("webservice/manage-text-template")
    Call<CommonMessgaeHolder> saveTextTemplateOnNetwork(@Field("ibo_id") String iboId,
                                                        @Field("type") String type,
                                                        @Field("subject") String subject,
                                                        @Field("message") String message);

    /**
     * All three ids are plain Strings sent by field name, so passing them in the wrong order still
     * compiles and sends each value under the wrong name.
     */
    @FormUrlEncoded
    @POST("webservice/send-recommendation")
    Call<SendRecommendationResponseHolder> sendRecommendation(@Field("prospect_id") String prospectID,
                                                              @Field("ibo_id") String iboId,
                                                              @Field("recommendation_id") String recommendationID);

    /**
     * Same parameter handling as resendgifts: path ids are encoded by Retrofit, map entries are
     * sent already encoded and must be non-null, and version is added as an extra form field.
     */
    @FormUrlEncoded
    @POST("users/{ibo_Id}/prospects/{prospect_id}/send-gift")
    Call<SendGiftsResponse> sendgifts(@Path("ibo_Id") String iboid, @Path("prospect_id") String pid,@FieldMap(encoded=true) Map<String, String> params,
                                   @Field("version") String version);

    /**
     * Set Discover configuration
     */
    @FormUrlEncoded
    @POST("webservice/set-discover-conditional-display-settings")
    Call<CommonMessgaeHolder> setDiscoverConfiguration(@Field("ibo_id") String iboId,
                                                       @Field("prospect_id") String prospectId,
                                                       @Field("pqv_video_id") String videoId,
                                                       @Field("display_mode") String displayMode);

    /**
     * Set IBO video
     */
    @FormUrlEncoded
    @POST("webservice/set-ibo-video")
    Call<SetVideoResponseHolder> setIboVideo(@Field("ibo_id") String iboId,
                                             @Field("file_name") String fileName);

    /**
     * Set prospect invitation details
     */
    @FormUrlEncoded
    @POST("webservice/set-time-record-for-prospect")
    Call<ShareProspectResponseHolder> setInvitationDetails(@Field("prospect_id") String prospectId,
                                                           @Field("time") String time,
                                                           @Field("tmp_type") String tmpType);

    /**
     * Set IBO video
     */
    @FormUrlEncoded
    @POST("webservice/set-ibo-video")
    Call<SetVideoResponseHolder> setVideoResponse(@Field("ibo_id") String iboId,
                                                  @Field("file_name") String fileName);

    /**
     * Send device token to server
     */
    @POST("webservice/prospect/{pid}/deviceToken")
    Call<com.google.gson.JsonObject> updateDeviceToken(@Path("pid") String prospectID);

    /**
     * Update iBO profile information
     */
    @FormUrlEncoded
    @POST("webservice/manage-ibo-business-profile")
    Call<CommonMessgaeHolder> updateIboProfileInfo(@FieldMap HashMap<String, String> updateRequest);

    /**
     * Update video watched status
     */
    @FormUrlEncoded
    @POST("webservice/watched-intro-video")
    Call<WatchVideoResponseHolder> updateIntroVideoWatched(@Field("prospect_id") String prospectId);

    /**
     * update Success stories Setting
     */
    @FormUrlEncoded
    @POST("webservice/set-default-success-stories")
    Call<CommonMessgaeHolder> updateSuccessStoriesSettingOnNetwork(@Field("ibo_id") String isboId,
                                                                   @Field("prospect_id") String prospectId,
                                                                   @Field("success_stories_ids") String storyIds);

    /**
     * Update user role
     */
    @FormUrlEncoded
    @POST("/prospect/{pid}/update-role")
    Call<ProspectProfileResponseHolder> updateUserRole(@Path("pid") String prospectId, @FieldMap HashMap<String, String> updateRole);


    /**
     * validateIbos on network
     */
    @FormUrlEncoded
    @POST("webservice/authenticate-members")
    Call<AuthenticateIBOResponseHolder> validateIbosOnNetwork(@Field("member_ids") String memberIds,
                                                              @Field("username") String userName,
                                                              @Field("pass") String password);
}
