/*
 * Shows one list of Discover attachments, either videos, documents or audios, chosen by the text
 * of the header passed in and filled from data that arrives serialized in the fragment arguments.
 * onCreate unpacks the header, the DiscoverDetailsData and the main tab id. onCreateView then
 * builds the S3 service and finds the views before loadFragmentList picks the adapter, so that
 * order must hold. The adapters receive the fragment itself and the shared S3 service. A storage
 * permission grant is passed on to a listener that must be set through
 * setStoragePermissionListener beforehand.
 */
package com.rensatia.adv.fragment.moretab.discover;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rensatia.adv.activity.ProspectRecommendationActivity;
import com.rensatia.adv.adapter.DiscoverAudiosAdapter;
import com.rensatia.adv.adapter.DiscoverDocsAdapter;
import com.rensatia.adv.adapter.DiscoverVideosAdapter;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.listener.StoragePermissionListener;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverDetailsData;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverVideos;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.Collections;
import java.util.Comparator;

import utils.CommonValidationsUtils;

/**
 * This class displays attachments  for Discover tab according to  headerString and  DiscoverDetailsData.
 */
public class DisplayAttachmentsFragment extends BaseFragment implements View.OnClickListener {

    public static final long serialVersionUID = 1;

    /**
     * The view and service fields are transient and are filled in only by initializeUIResources.
     */
    public transient ListView listOfAttactments;
    public transient TextView txtHeader;
    public transient TextView back_tv;
    public String headerString;
    public DiscoverDetailsData discoverDetailsData;
    public transient S3Services s3Services;
    public String mainTabId;
    public transient StoragePermissionListener storagePermissionListener;

    public DisplayAttachmentsFragment() {
    }

    /**
     * Puts all three values in the arguments bundle, the details object as a Serializable, so they
     * survive recreation.
     */
    public static DisplayAttachmentsFragment newInstance(String headerString, DiscoverDetailsData discoverDetailsData, String mainTabId) {
        DisplayAttachmentsFragment discoverAttachmentsFragment = new DisplayAttachmentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstants.DiscoverAttachmentsParamConstant.HEADER_STRING.getValue(), headerString);
        bundle.putSerializable(BundleConstants.DiscoverAttachmentsParamConstant.DISCOVER_DETAIL_DATA.getValue(), discoverDetailsData);
        bundle.putString(BundleConstants.DiscoverAttachmentsParamConstant.MAIN_TAB_ID.getValue(), mainTabId);
        discoverAttachmentsFragment.setArguments(bundle);
        return discoverAttachmentsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getBundleValues(getArguments());

        }
    }

    /**
     * onCreate only calls this with a non-null bundle, and a missing key yields null.
     * loadFragmentList dereferences discoverDetailsData in whichever branch matches, so it must be
     * present when the header names a type.
     */
    public final void getBundleValues(Bundle arguments) {
        discoverDetailsData = (DiscoverDetailsData) arguments.getSerializable(BundleConstants.DiscoverAttachmentsParamConstant.DISCOVER_DETAIL_DATA.getValue());
        headerString = arguments.getString(BundleConstants.DiscoverAttachmentsParamConstant.HEADER_STRING.getValue());
        mainTabId = arguments.getString(BundleConstants.DiscoverAttachmentsParamConstant.MAIN_TAB_ID.getValue());
        setHeaderString(headerString);
        setDiscoverDetailsData(discoverDetailsData);
        setMainTabId(mainTabId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui_discover_attachments, container, false);
        initializeUIResources(rootView);
        addOnClickListner(this);
        loadFragmentList();
        return rootView;
    }

    /**
     * loads the list of videos,audios,docs according to the headerString string.
     */
    public final void loadFragmentList() {
        startProgressDialog();
        if (!CommonValidationsUtils.isEmpty(headerString) && headerString.contains(ApplicationConstants.DiscoverTabConstants.VIDEOS.getValue())) {
            // Videos are sorted in place before the adapter gets the list, so the adapter and
            // discoverDetailsData share the sorted order.
            sortListOnAlphaOrder();
            DiscoverVideosAdapter discoverVideosAdapter = new DiscoverVideosAdapter(getActivity(), R.layout.ui_discover_list_row, discoverDetailsData.getDiscoverVideos(), s3Services, discoverDetailsData.getTabId(), mainTabId, this);
            listOfAttactments.setAdapter(discoverVideosAdapter);
        } else if (!CommonValidationsUtils.isEmpty(headerString) && headerString.contains(ApplicationConstants.DiscoverTabConstants.DOCUMENT.getValue())) {
            DiscoverDocsAdapter discoverDocsAdapter = new DiscoverDocsAdapter(getActivity(), R.layout.ui_discover_list_row, discoverDetailsData.getDiscoverDocuments(), s3Services, this);
            listOfAttactments.setAdapter(discoverDocsAdapter);
        } else if (!CommonValidationsUtils.isEmpty(headerString) && headerString.contains(ApplicationConstants.DiscoverTabConstants.AUDIOS.getValue())) {
            DiscoverAudiosAdapter discoverAudiosAdapter = new DiscoverAudiosAdapter(getActivity(), R.layout.ui_discover_list_row, discoverDetailsData.getDiscoverAudios(), s3Services, discoverDetailsData, mainTabId, this);
            listOfAttactments.setAdapter(discoverAudiosAdapter);
        }
        stopProgressDialog();
    }

    /**
     * Orders by String.compareTo, which is case-sensitive: "Zebra" sorts before "apple" because
     * uppercase letters have lower code points. Every video name must be non-null.
     */
    public final void sortListOnAlphaOrder() {
        if (discoverDetailsData != null && discoverDetailsData.getDiscoverVideos() != null) {
            Collections.sort(discoverDetailsData.getDiscoverVideos(), new Comparator<DiscoverVideos>() {
                @Override
                public int compare(DiscoverVideos o1, DiscoverVideos o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

	/*
     * Initialize the resources
	 */
    public void initializeUIResources(View v) {
        // Created here, before loadFragmentList runs, because each adapter is handed this
        // instance.
        s3Services = new S3ServicesImpl(getContext());
        listOfAttactments = v.findViewById(R.id.ui_discover_attachments_list);
        txtHeader = v.findViewById(R.id.ui_discover_attachments_top_bar);
        back_tv = v.findViewById(R.id.ui_discover_attachments_back_btn);
        // The back button is made visible only inside ProspectRecommendationActivity; elsewhere it
        // keeps its layout visibility.
        if (getCompatibleActivity() instanceof ProspectRecommendationActivity) {
            back_tv.setVisibility(View.VISIBLE);
        }

        txtHeader.setText(headerString);
    }

    public void addOnClickListner(View.OnClickListener onClick) {
        back_tv.setOnClickListener(onClick);

    }

    public void setHeaderString(String headerString) {
        this.headerString = headerString;
    }

    public void setDiscoverDetailsData(DiscoverDetailsData discoverDetailsData) {
        this.discoverDetailsData = discoverDetailsData;
    }

    public void setMainTabId(String mainTabId) {
        this.mainTabId = mainTabId;
    }


    public void setStoragePermissionListener(StoragePermissionListener storagePermissionListener) {
        this.storagePermissionListener = storagePermissionListener;

    }


    /**
     * Only the first requested permission is checked, and the result is passed on only when it is
     * WRITE_EXTERNAL_STORAGE.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions.length > 0 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
            onStoragePermissionGranted(grantResults);
        }
    }

    /**
     * @param grantResults checks if the permissin is granted
     */
    public final void onStoragePermissionGranted(int[] grantResults) {
        // Only the first grant result is read, and storagePermissionListener must be set before a
        // grant arrives here.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            storagePermissionListener.onStoragePermissionGranted();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ui_discover_attachments_back_btn) {
            // Back navigation is handed to the host activity.
            getCompatibleActivity().onBackPressed();
        }
    }
}
