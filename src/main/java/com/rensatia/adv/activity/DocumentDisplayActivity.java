/*
 * Shows a document from a file path passed in the launching intent in a PDF viewer, with
 * screenshots blocked, the document title in the action bar and an up arrow that closes the
 * screen. onCreate runs setup in a fixed order: the viewer is looked up first because screenshot
 * blocking and loading both use it, and the intent is read before the title and path are used.
 * When the activity is destroyed, it posts a completion event on the default EventBus that carries
 * the content object from the intent, if one was passed.
 */
package com.rensatia.adv.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.confiz.pdfviewer.PDFViewer;
import com.rensatia.adv.model.course.ProgressEvent;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.IntentLabels;
import com.visionglobalinfo.professional.R;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class DocumentDisplayActivity extends AppCompatActivity {

    //region Declarations
    public PDFViewer pdfViewer;
    public String documentPath, documentTitle;
    //endregion

    //region Activity Overrides

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_document_display);

        // Must run first; pdfViewer stays null until this lookup, and the next call and
        // showDocument both use it.
        initUiComponents();
        disableScreenShots();
        // Fills documentTitle and documentPath, so it has to come before setActionBarOptions and
        // showDocument.
        getIntentData();
        setActionBarOptions();
        showDocument();
    }

    //endregion

    /**
     * Disables screen shot capability
     */
    public final void disableScreenShots() {
        pdfViewer.restrictScreenShoot(getWindow(), true);
    }

    //region User Actions

    /**
     * Prepares the action bar
     */
    public void setActionBarOptions() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(documentTitle);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Returning false for any other item lets the platform keep handling it.
        return false;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();

    }

    //endregion

    //region Initializer

    /**
     * Initialize ui components of the view
     */
    public final void initUiComponents() {
        pdfViewer = findViewById(R.id.ui_document_display_activity_pdfViewer);
    }

    //endregion

    //region Data

    /**
     * Get document path and title from the activity intent
     */
    public final void getIntentData() {
        documentPath = getIntent().getExtras().getString("filePath");
        documentTitle = getIntent().getExtras().getString("title");
    }

    /**
     * show the document on the ui using library
     */
    public final void showDocument() {
        pdfViewer.loadPDF("FILE", documentPath);
    }

    @Override
    public void onDestroy() {

        // Posted on every destroy, so subscribers get one completion event each time this activity
        // instance ends, whether by back, up or the system.
        EventBus.getDefault().post(getCompletionEvent());
        DebugHelper.printData(" document handler: ", " DocumentCompleted event");

        super.onDestroy();
    }

    public ProgressEvent getCompletionEvent() {

        ProgressEvent progressEvent = new ProgressEvent();
        progressEvent.setEventType("media_completed_event");
        // The content may be null when the launching intent had no content object extra.
        progressEvent.setContent(getContentObject());

        return progressEvent;
    }

    public final Serializable getContentObject() {
        // The key is checked first, so a missing extra gives null rather than reading a value that
        // was never put.
        return getIntent().getExtras().containsKey(IntentLabels.CONTENT_OBJECT.getKey()) ? getIntent().getExtras().getSerializable(IntentLabels.CONTENT_OBJECT.getKey()) : null;
    }

    //endregion

}
