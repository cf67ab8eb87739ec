package com.rensatia.adv.serviceprovider;

import android.content.Context;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.course.SendCourseResponseHolder;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;

import java.util.List;

/**
 * Contract for gift and course data. Gifts are read from and written to the local DB. Course
 * lookups go to the network, and their results are reported through the IEventListner passed in.
 */
public interface GiftService {

    /**
     * This method is responsible for fetching all recevied and canceled gifts from DB.
     * @return returns the list containing all gifts recevied and canceled.
     */
    public List<GiftHolder> getGiftsFromDB();

    /**
     * This method use to insert gifts data to DB .
     * @param giftCourseInfos the gifts search result to be inserted 
     * to DB.
     */
    public void insertGiftsToDB(List<GiftHolder> giftCourseInfos);


    /**
     * This method provide course detail from network EOV and ODV app both.
     * @param context context from where calls are invoked
     * @param iEventListner listner object ,method will set it to client end urls.
     * @param iboId iboId
     * @param isBypassCache isBypass flag from rest client
     */
    public void getCourseDetailFromNetwork(Context context, IEventListner iEventListner, String iboId,boolean isBypassCache);

    /**
     * This method provide gifted courses data from network EOV and ODV app both.
     * @param context context from where calls are invoked
     * @param iEventListner listner object ,method will set it to client end urls.
     * @param iboId iboId
     */
    public void getGiftedCoursesFromNetwork(Context context, IEventListner iEventListner, String iboId);

    /**
     * Course detail for prospect id .
     * @param context context from where calls are invoked
     * @param iEventListner listner object ,method will set it to client end urls.
     * @param prospectId prospectId
     */
    public void getCoursesForProspectsFromNetwork (Context context, IEventListner iEventListner, String prospectId);

    /**
     * Sends a course to another user through the given SpiceManager, and the outcome reaches
     * requestListener as a SendCourseResponseHolder. displayPerAssociation is a boxed Boolean, so
     * the signature also accepts null.
     */
    public void sendCourse(SpiceManager spiceManager , RequestListener<SendCourseResponseHolder> requestListener ,
                                                        String courseId ,
                                                        String sendToUserId ,
                                                        String emailSubject  ,
                                                        Boolean  displayPerAssociation);
}
