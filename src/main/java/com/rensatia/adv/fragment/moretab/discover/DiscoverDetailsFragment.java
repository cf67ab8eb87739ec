/*
 * Shows one discover item. On view creation it reads a tab id from the arguments. If locally
 * stored details with a non-empty name exist, it renders them at once, then asks the server for
 * fresh details; a successful response is rendered again and stored locally. The video, audio and
 * document rows open an attachments fragment on one of two tab stacks, chosen by user type or
 * recommendation access. The thumbnail is read from a local thumbnail folder, or downloaded from a
 * presigned URL and saved there.
 */
package com.rensatia.adv.fragment.moretab.discover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.rensatia.adv.activity.ProspectRecommendationActivity;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverAttributes;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverDetailsData;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.DiscoverService;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.DiscoverServiceImpl;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.DiscoverTabPresist;
import com.rensatia.adv.util.comparators.DiscoverListComparator;
import com.rensatia.adv.util.config.Constants;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.constants.DebugConstants;
import com.visionglobalinfo.professional.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

import utils.CommonValidationsUtils;

/**
 * This class is responsible for displaying the data related to discover tab.
 */
public class DiscoverDetailsFragment extends BaseFragment implements View.OnClickListener, ServerConnectListener {

    /**
     * Created anew on every online refresh; it reports back to this fragment's onSuccess or
     * onFailure with service type 116.
     */
    public transient RestCallback<DiscoverResponseHolder> getDiscoverDetailsCallBack = null;
    /**
     * The pending details request; each refresh replaces it.
     */
    public transient Call getDiscoverDetailsCall = null;
    /**
     * Details most recently taken from local storage or from a server response. The three
     * attachment handlers do nothing while it is null.
     */
    public transient DiscoverDetailsData discoverResponseHolder;
    public transient TextView txtName, textAuthor, textViewheader,back_tv;
    public transient ImageView icons;
    public transient RelativeLayout layoutVideos, layoutDocs,layoutAudios;
    public transient LinearLayout videosSeperator, docsSeperator,audioSeperator;
    public transient DiscoverService discoverService;
    public transient S3Services s3Services;
    public transient TextView txtSample;
    /**
     * Read from the arguments in loadfragment and handed unchanged to every attachments fragment
     * opened from here.
     */
    public String mainTabId;
    public transient LinearLayout listOfAttributes;
    public transient ImageButton btnRefresh;
    /**
     * Set from the arguments. When true, attachment fragments go to the "tab_ibo_more" stack
     * whatever the user type is.
     */
    public Boolean isAccessedByRecommendation = false;
    /**
     * Sets the display order of attributes in addSortedViewsToUI, so it must exist before any
     * details are rendered.
     */
    public transient DiscoverListComparator discoverListSort;
    public static final long serialVersionUID = 1L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui_discover_details, container, false);
        // Order matters. The views and services must be bound before listeners are attached and
        // before loadfragment renders, and the comparator must exist before rendering sorts the
        // attributes.
        initializeUIResources(rootView);
        addOnClickListner(this);
        initializeComparator();
        loadfragment();
        initializeAquery(rootView);
        return rootView;
    }

    public final void initializeComparator(){
        discoverListSort = new DiscoverListComparator();
    }

    public final void initializeAquery(View view) {
        AQuery aQuery = new AQuery(view);
        aQuery.overridePendingTransition5(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public boolean onBackPressed(){
        // Records the back press in the shared DiscoverTabPresist singleton before the base class
        // handles it.
        DiscoverTabPresist.getInstance().setBackButtonPress(true);
        return super.onBackPressed();
    }

    public void initializeUIResources(View rootView) {
        // The services are created here so that loadfragment and refresh can read local details
        // right after this method returns.
        discoverService = new DiscoverServiceImpl(getContext());
        s3Services = new S3ServicesImpl(getContext());

        txtSample = (TextView) rootView.findViewById(R.id.ui_discover_details_get_free_label_tv);
        txtName = (TextView) rootView.findViewById(R.id.ui_discover_details_item_name);
        textAuthor = (TextView) rootView.findViewById(R.id.ui_discover_details_author_tv);

        layoutVideos = (RelativeLayout) rootView.findViewById(R.id.ui_discover_details_video_layout);
        videosSeperator = (LinearLayout) rootView.findViewById(R.id.ui_discover_details_video_seperator);

        layoutDocs = (RelativeLayout) rootView.findViewById(R.id.ui_discover_details_docs_layout);
        docsSeperator = (LinearLayout) rootView.findViewById(R.id.ui_discover_details_docs_seperator);

        listOfAttributes = (LinearLayout) rootView.findViewById(R.id.ui_discover_details_list_of_attributes);
        textViewheader = (TextView) rootView.findViewById(R.id.ui_discover_details_header_tv);
        btnRefresh = (ImageButton) rootView.findViewById(R.id.ui_discover_details_refresh_btn);
        icons = (ImageView) rootView.findViewById(R.id.ui_discover_details_row_thumbnail);

        layoutAudios = (RelativeLayout) rootView.findViewById(R.id.ui_discover_details_audio_layout);
        audioSeperator = (LinearLayout) rootView.findViewById(R.id.ui_discover_details_audio_seperator);

        back_tv = (TextView) rootView.findViewById(R.id.ui_discover_details_back_btn);
        // The back label is made visible only when the host is ProspectRecommendationActivity;
        // otherwise it keeps its layout visibility.
        if(getCompatibleActivity() instanceof ProspectRecommendationActivity){
            back_tv.setVisibility(View.VISIBLE);
        }

        //clear all the listed attributes
        listOfAttributes.removeAllViews();
    }

    public void addOnClickListner(View.OnClickListener onClickListener) {
        layoutVideos.setOnClickListener(onClickListener);
        layoutDocs.setOnClickListener(onClickListener);
        layoutAudios.setOnClickListener(onClickListener);
        btnRefresh.setOnClickListener(onClickListener);
        back_tv.setOnClickListener(onClickListener);
    }

    public final void loadfragment(){
        // Without arguments, or without a tab id, nothing is loaded or requested. The
        // recommendation flag is read separately and may be present on its own.
        Bundle bundle = getArguments();
        if(bundle != null && bundle.containsKey(ApplicationConstants.DiscoverTabConstants.IS_ACCESSED_BY_RECOMMENDATION.getValue())){
            isAccessedByRecommendation = bundle.getBoolean(ApplicationConstants.DiscoverTabConstants.IS_ACCESSED_BY_RECOMMENDATION.getValue());
        }

        if(bundle != null && bundle.containsKey(ApplicationConstants.DiscoverTabConstants.TAB_ID.getValue())) {
            String tabId = bundle.getString(ApplicationConstants.DiscoverTabConstants.TAB_ID.getValue());
            mainTabId = bundle.getString(BundleConstants.DiscoverAttachmentsParamConstant.MAIN_TAB_ID.getValue());
            DiscoverDetailsData discoverDetailsData = discoverService
                    .getDiscoverDetailsData(tabId);
            // Local details are shown only if they have a non-empty name. In either branch the
            // server is still asked for fresh data.
            if (discoverDetailsData != null && !CommonValidationsUtils.isEmpty(discoverDetailsData.getName())) {
                // Storing the local details here lets the attachment rows work before the server
                // answers.
                setDiscoverResponseHolder(discoverDetailsData);
                loadDiscoverDetailsFragment(discoverDetailsData);
                refresh(tabId);
                String viewName = AppPreference.getValue(getActivity(),"discover_view_name");
                // The item name is passed to AppPreference.saveValue with
                // "discover_child_view_name" only when "discover_view_name" is stored and does not
                // contain "Welcome".
                if(viewName != null && !viewName.contains("Welcome")){
                    AppPreference.saveValue(getActivity(),discoverDetailsData.getName(),"discover_child_view_name");
                }
            } else {
                refresh(tabId);
            }
        }
    }

    // For refreshing

    public final void refresh(String tabId) {
        // Online, a progress dialog is shown and the request is queued; onSuccess or onFailure
        // stops the dialog. Offline, a message is shown and local details are rendered instead.
        // Here the current holder is not updated, and a null result changes nothing because
        // loadDiscoverDetailsFragment ignores null.
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_DISCOVER_DETAILS.getValue());
            // 116 identifies the discover details request in the callbacks
            getDiscoverDetailsCallBack = new RestCallback<>(getContext(), this, 116);
            // Users who are not IBOs send their stored ibo_id and prospect_id; IBO users send null
            // for both.
            if(!LPUtility.isUserIBO(getContext())){
                getDiscoverDetailsCall = ApplicationController.getRestClient().getApiService()
                        .getDiscoverDetails(tabId,AppPreference.getValue(getContext(),"ibo_id"),AppPreference.getValue(getContext(), "prospect_id"));
            }else{
                getDiscoverDetailsCall = ApplicationController.getRestClient().getApiService()
                        .getDiscoverDetails(tabId,null,null);
            }
            // Runs asynchronously, so this method returns while the dialog is still showing.
            getDiscoverDetailsCall.enqueue(getDiscoverDetailsCallBack);
        } else {
            LPUtility.showDialogMessage(getActivity(),
                    getResources().getString(R.string.network_is_not_availabe));
            DiscoverDetailsData discoverDetailsData = discoverService
                    .getDiscoverDetailsData(tabId);
            loadDiscoverDetailsFragment(discoverDetailsData);
        }
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {

    }

    public void onClick(View v) {
        // Every click first needs connectivity, including the back label. Offline, a click only
        // shows the network message.
        if (!CommonValidationsUtils.checkInternetConnection(getActivity())) {
            LPUtility.showDialogMessage(getActivity(),
                    getResources().getString(R.string.network_is_not_availabe));
            return;
        } else {
            int viewID = v.getId();
            if (viewID == R.id.ui_discover_details_video_layout) {
                handleDiscoverVideos();
            } else if (viewID == R.id.ui_discover_details_audio_layout) {
                handleDiscoverAudios();
            } else if (viewID == R.id.ui_discover_details_docs_layout) {
                handleDiscoverDocs();
            } else if (viewID == R.id.ui_discover_details_refresh_btn) {
                handleRefresh();
            } else if(viewID == R.id.ui_discover_details_back_btn){
                getCompatibleActivity().onBackPressed();
            }
        }
    }

    public final void handleRefresh() {
        // Re-reads the tab id from the arguments; without one the button does nothing.
        Bundle bundle = getArguments();
        if(bundle != null && bundle.containsKey(ApplicationConstants.DiscoverTabConstants.TAB_ID.getValue())) {
            String tabId = bundle.getString(ApplicationConstants.DiscoverTabConstants.TAB_ID.getValue());
            refresh(tabId);
        }
    }

    // Handling videos,documents separately

    public final void handleDiscoverDocs() {
        // All three attachment handlers differ only in the attachment type constant. A user type
        // of "IBO" (any case), or recommendation access, selects the "tab_ibo_more" stack;
        // otherwise "PROSPECT_TAB_DISCOVER" is used.
        if (discoverResponseHolder != null) {
            DisplayAttachmentsFragment discoverDocsFragment = DisplayAttachmentsFragment.newInstance(ApplicationConstants.DiscoverTabConstants.DOCUMENT.getValue(),discoverResponseHolder,mainTabId);
            if(LPUtility.getCurrentUserType(getActivity()).equalsIgnoreCase("IBO") || isAccessedByRecommendation){
                getCompatibleActivity().pushFragments("tab_ibo_more",discoverDocsFragment,true,true);
            } else {
                getCompatibleActivity().pushFragments("PROSPECT_TAB_DISCOVER",discoverDocsFragment,true,true);
            }
        }
    }

    public final void handleDiscoverAudios() {
        if (discoverResponseHolder != null) {
            DisplayAttachmentsFragment discoverDocsFragment = DisplayAttachmentsFragment.newInstance(ApplicationConstants.DiscoverTabConstants.AUDIOS.getValue(),discoverResponseHolder,mainTabId);
            if(LPUtility.getCurrentUserType(getActivity()).equalsIgnoreCase("IBO") || isAccessedByRecommendation){
                getCompatibleActivity().pushFragments("tab_ibo_more",discoverDocsFragment,true,true);
            } else {
                getCompatibleActivity().pushFragments("PROSPECT_TAB_DISCOVER",discoverDocsFragment,true,true);
            }
        }
    }

    public final void handleDiscoverVideos() {
        if (discoverResponseHolder != null) {
            DisplayAttachmentsFragment discoverVideoFragment = DisplayAttachmentsFragment.newInstance(ApplicationConstants.DiscoverTabConstants.VIDEOS.getValue(),discoverResponseHolder,mainTabId);
            if(LPUtility.getCurrentUserType(getActivity()).equalsIgnoreCase("IBO") || isAccessedByRecommendation){
                getCompatibleActivity().pushFragments("tab_ibo_more",discoverVideoFragment,true,true);
            } else {
                getCompatibleActivity().pushFragments("PROSPECT_TAB_DISCOVER",discoverVideoFragment,true,true);
            }
        }
    }

    public Bitmap getThumbNailImageFromStorage(String fileName) {
        // The folder is the prospect path plus the thumbnail subpath, the same one
        // saveThumbBitmapToStorage writes to. The same file name therefore makes a cache hit.
        String path = s3Services.getLTdProspectPath() + File.separator + Constants.PATH_TO_THUMBNAIL.getValue();
        File thumbnailFile = new File(path, fileName);
        if (thumbnailFile.exists()) {
            // BitmapFactory.decodeFile returns null for a file it cannot decode, so callers get
            // null both for a missing file and for an unreadable one.
            Bitmap bitmap = BitmapFactory.decodeFile(thumbnailFile.getAbsolutePath());
            return bitmap;
        }
        return null;
    }

    public void saveThumbBitmapToStorage(Bitmap bitmap,String fileName) {
        String path  =  s3Services.getLTdProspectPath() + File.separator + Constants.PATH_TO_THUMBNAIL.getValue() ;
        File mediaStorageDir = new File(path);
        // mkdir creates only the last folder level, so the prospect path itself must already exist
        // for the write to succeed.
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }
        File mediaStorageImgDir = new File(path + File.separator +fileName);
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(mediaStorageImgDir);
            // PNG is lossless, so Android ignores the quality value of 90 here.
            bitmap.compress(Bitmap.CompressFormat.PNG,90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException exception) {
            // Write failures are only logged; the thumbnail is then fetched again on the next
            // load.
            DebugHelper.printException(exception);
        }
    }

    public final void loadPicture(final ImageView image, final String prefix_url,final DiscoverDetailsData discoverDetailsData, final AQuery aQuery) {

        // The thumbnail file name is the cache key. Once a download has been saved under this
        // name, later loads read the local file and make no request.
        final String fileName = discoverDetailsData.getThumbFileName();
        Bitmap cachedIcon = getThumbNailImageFromStorage(fileName);
        // Checking whether the file is available or not.

        if(cachedIcon != null){
            image.setImageBitmap(cachedIcon);
        }
        else{

            // On a cache miss AQuery fetches prefix_url with its memory and file caches enabled.
            // The callback sets whatever bitmap arrives, even null, and saves only non-null
            // bitmaps.
            aQuery.id(image.getId()).image(prefix_url, true, true, 0, 0, new BitmapAjaxCallback() {
                @Override
                public void callback(String url, ImageView imageView, Bitmap bitmap,
                                     AjaxStatus status) {
                    imageView.setImageBitmap(bitmap);
                    if (bitmap != null) {
                        saveThumbBitmapToStorage(bitmap, fileName);
                    }
                }
            });
        }

    }

    public final void loadDiscoverDetailsFragment(DiscoverDetailsData discoverDetailsData) {
        // Null details are ignored, so earlier content stays on screen.
        if (discoverDetailsData != null) {
             txtName.setText(discoverDetailsData.getName());

            String name = discoverDetailsData.getName();
            com.rensatia.adv.util.validation.CommonValidationsUtils.trimString(name, 15, false);
            // The header shows the item name, unless a TITLE argument is present, which replaces
            // it a few lines below.
            textViewheader.setText(name);
            textViewheader.setVisibility(View.VISIBLE);

            loadDiscoverItemPicture(discoverDetailsData);
            Bundle bundle = getArguments();

            if(bundle != null && bundle.containsKey(ApplicationConstants.DiscoverTabConstants.TITLE.getValue())){
                String title = bundle.getString(ApplicationConstants.DiscoverTabConstants.TITLE.getValue());
                com.rensatia.adv.util.validation.CommonValidationsUtils.trimString(title, 15, false);
                textViewheader.setText(title);
            }
            // The free text is interpreted as HTML, so its markup is rendered, not shown
            // literally.
            txtSample.setText(Html.fromHtml(discoverDetailsData.getFreeText()));

            // The rows are only ever made visible here, never hidden. A row shown by earlier data
            // stays visible after a later render whose count is zero.
            if(discoverDetailsData.getHasVideos() > 0) {
                videosSeperator.setVisibility(View.VISIBLE);
                layoutVideos.setVisibility(View.VISIBLE);
            }
            if(discoverDetailsData.getHasAudios() > 0) {
                layoutAudios.setVisibility(View.VISIBLE);
                audioSeperator.setVisibility(View.VISIBLE);
            }
            if(discoverDetailsData.getHasDocuments() > 0) {
                layoutDocs.setVisibility(View.VISIBLE);
                docsSeperator.setVisibility(View.VISIBLE);
            }

            if(!CommonValidationsUtils.isEmpty(discoverDetailsData.getFreeTextAuthor())){
                textAuthor.setVisibility(View.VISIBLE);
                textAuthor.setText(discoverDetailsData.getFreeTextAuthor());
            }
            // Attributes are drawn only when the count is positive and the list is non-null;
            // otherwise views drawn before stay as they were.
            if(discoverDetailsData.getHasAttributes() > 0 && discoverDetailsData.getDiscoverAttributes() != null) {
                addSortedViewsToUI(discoverDetailsData);
            }
        }
    }

    public final void addSortedViewsToUI(DiscoverDetailsData discoverDetailsData){
        listOfAttributes.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated renders, from local data and then from the server, from
        // showing each attribute twice.
        listOfAttributes.removeAllViews();
        List<DiscoverAttributes> tempDiscoverAttributesList = new ArrayList<>();
        // Sorting a copy leaves the order of the model's own list unchanged.
        tempDiscoverAttributesList.addAll(discoverDetailsData.getDiscoverAttributes());
        Collections.sort(tempDiscoverAttributesList,discoverListSort);
        for (DiscoverAttributes attributeObj : tempDiscoverAttributesList) {
            // Each attribute adds a trimmed key view. A value view follows only when the
            // comma-separated values are non-empty, so an attribute with empty values shows only
            // its key.
            View keyTxtView = getKeyTxtView(attributeObj.getAttKey().trim());
            listOfAttributes.addView(keyTxtView);


            if(!CommonValidationsUtils.isEmpty(attributeObj.getCommaSeperatedValues())) {

                View valueTxtView = getValueTxtView(attributeObj.getCommaSeperatedValues().trim());
                listOfAttributes.addView(valueTxtView);
            }
        }
    }

    public final void loadDiscoverItemPicture(DiscoverDetailsData discoverDetailsDataObj) {
        // The object key is the thumbnail postfix, a slash, and the file name. For example,
        // postfix "thumbs" and file "a.png" give "thumbs/a.png" in the item's bucket.
        String iconURLString = s3Services.getS3PreSignedUrl(discoverDetailsDataObj.getBucketName(), discoverDetailsDataObj.getThumbUrlPostfix() + "/" + discoverDetailsDataObj.getThumbFileName());
        AQuery androidImage = new AQuery(icons);
        // No picture is loaded when no URL comes back; the icon keeps its current image.
        if (!CommonValidationsUtils.isEmpty(iconURLString))
        {
            loadPicture(icons, iconURLString, discoverDetailsDataObj, androidImage);
        }
    }

    public final View getKeyTxtView(String discoverItemCode) {
        // Keys are drawn at size 15 in light black, and values from getValueTxtView at size 17,
        // bold, in black. The sizes are scaled pixels, the default unit of setTextSize.
        TextView discoverItemCodeTxtView = new TextView(getActivity());
        discoverItemCodeTxtView.setText(discoverItemCode);
        discoverItemCodeTxtView.setTextSize(15);
        discoverItemCodeTxtView.setTextColor(getActivity().getResources().getColor(R.color.light_black));
        return discoverItemCodeTxtView;
    }

    public final View getValueTxtView(String discoverItemCode) {
        TextView discoverItemCodeTxtView = new TextView(getActivity());
        discoverItemCodeTxtView.setText(discoverItemCode);
        discoverItemCodeTxtView.setTextSize(17);
        discoverItemCodeTxtView.setTypeface(null, Typeface.BOLD);
        discoverItemCodeTxtView.setTextColor(getActivity().getResources().getColor(R.color.black));
        return discoverItemCodeTxtView;
    }


    public void setDiscoverResponseHolder(DiscoverDetailsData discoverResponseHolder) {
        this.discoverResponseHolder = discoverResponseHolder;
    }

    @Override
    public void onSuccess(Object result, int serviceType) {
        // The result is cast without checking serviceType; this works because this fragment queues
        // only the details request with itself as listener.
        DiscoverResponseHolder discoverResponseHolderObj = (DiscoverResponseHolder) result;
        handleDiscoverDetailsResponse(discoverResponseHolderObj);
        // The dialog stops after rendering and local storage are done.
        stopProgressDialog();
    }

    @Override
    public void onFailure(ServerResponse serverResponse, int serviceType) {
        // On failure the screen keeps whatever was rendered before, such as local details.
        stopProgressDialog();
        NetworkUtil.showServerNotResponding(getContext());
    }

    public final void handleDiscoverDetailsResponse(DiscoverResponseHolder discoverResponseHolderObj) {
        // A response is used only if it has a non-null message.
        if(discoverResponseHolderObj != null && discoverResponseHolderObj.getResponse().getMessage() !=null){
            // The holder is replaced even when the status is false. Data that is null then
            // disables the attachment rows.
            setDiscoverResponseHolder(discoverResponseHolderObj.getResponse().getData());
            // Only a successful response with data re-renders the screen and overwrites the local
            // copy; that copy is then what loadfragment and offline refresh read.
            if(discoverResponseHolderObj.getResponse().isStatus() && discoverResponseHolderObj.getResponse().getData() != null){
                DebugHelper.printData("attributes", DebugConstants.DISCOVER_DETAILS_FRAG_DATA_TAG + discoverResponseHolderObj.getResponse().getData().toString());
                listOfAttributes.removeAllViews();
                loadDiscoverDetailsFragment(discoverResponseHolderObj.getResponse()
                        .getData());
                discoverService.insertDiscoverTabDetails(discoverResponseHolderObj.getResponse().getData());
            }
        }
    }
}
