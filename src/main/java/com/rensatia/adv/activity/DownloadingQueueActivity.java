/*
 * Shows the download queue in two parts and keeps it in step with the download manager.
 * In-progress requests (DOWNLOADING, DOWNLOAD_REQUEST, PAUSED, PAUSED_REQUEST) are built by hand
 * as rows in a LinearLayout, and each row gets its own Handler, stored by request key. All other
 * requests go to a reorderable TouchListView through DownloadingQueueAdapter. Download callbacks
 * arrive through the observer and updater interfaces and are turned into Handler messages:
 * refreshes go through dataChangeHandler, and per-row updates go through the row handlers. Row
 * buttons post bundles to downloadingRowHandler, which starts or stops a download; cancelling
 * first asks for confirmation. Edit mode turns on dragging, and the new order is saved when edit
 * mode ends or the screen closes.
 */
package com.rensatia.adv.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.rensatia.adv.adapter.DownloadingQueueAdapter;
import com.rensatia.adv.downloadmodule.core.DownloadingQueueManager;
import com.rensatia.adv.downloadmodule.core.DownloadingQueueService;
import com.rensatia.adv.downloadmodule.interfaces.DownloadProgressUpdater;
import com.rensatia.adv.downloadmodule.interfaces.DownloadStatusUpdateObserver;
import com.rensatia.adv.downloadmodule.listeners.CommonListenerManager;
import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;
import com.rensatia.adv.downloadmodule.model.DownloadRequest;
import com.rensatia.adv.downloadmodule.utilities.DownloadQueueActions;
import com.rensatia.adv.downloadmodule.utilities.DownloadingStatus;
import com.rensatia.adv.downloadmodule.utilities.ErrorsMessages;
import com.rensatia.adv.downloadmodule.utilities.ObjectType;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.DownloadUtils;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.view.TouchListView;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as a listener with CommonListenerManager and as the progress updater of
 * DownloadingQueueService in onCreate. Both registrations are removed in onDestroy, so callbacks
 * stop once the activity is destroyed.
 */
public class DownloadingQueueActivity extends AppCompatActivity implements
        DownloadStatusUpdateObserver, DownloadProgressUpdater {

    public ScrollView mScrollView;
    /**
     * Holds one inflated row per in-progress request; addOrRemoveItems empties it and rebuilds it
     * on every refresh.
     */
    public LinearLayout queueInProgressItemsHolder;

    public Context mContext;
    public LayoutInflater inflator;
    /**
     * Recreated by showDataInList whenever queueList has items, and set on both list views at
     * once.
     */
    public DownloadingQueueAdapter queuedItemAdapter;

    public TouchListView queueItemsListView;

    /**
     * Visible only in edit mode; toggleEdit swaps it with the scroll view that holds the normal
     * list and the in-progress rows.
     */
    public TouchListView queueItemsLastListView;

    /**
     * Holds the waiting (not in-progress) requests, in the order the adapter shows and
     * drag-and-drop changes.
     */
    public List<DownloadRequest> queueList;
    /**
     * Reloaded from the manager on each refresh; queueListInProgress and queueList are partitions
     * of it.
     */
    public List<DownloadRequest> queueListFull;
    public List<DownloadRequest> queueListInProgress;

    public TextView mNoItemFound;

    public MenuItem edit;
    /**
     * Controls the drop listeners, the adapter's edit flag and whether "del" messages are acted
     * on.
     */
    public boolean modEdit;
    /**
     * Set in onCreate and cleared after the first showUpdatedData, so only the first refresh
     * scrolls to the top.
     */
    public boolean is1stTime;
    /**
     * Set by a drop; the new order is persisted only when handleNonEditMode or endThisActivity
     * consumes the flag.
     */
    public boolean updateOrderInDB;

    public String userId;

    /**
     * Used as a set of keys whose confirmation dialog is open (value equals key), so repeated
     * cancel taps on one row open only one dialog.
     */
    public Map<String, String> keyOfPrompt;


    /**
     * The message code picks the refresh: 1 rebuilds everything (sent by onDataSetChanged), 2
     * refreshes only the waiting list, and 3 does the initial load (sent by onCreate). A
     * no-argument Handler runs on the looper of the thread that creates it.
     */
    public Handler dataChangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1)
                showUpdatedData();
            else if (msg.what == 2)
                showLatestDataForWaitingItem();
            else if (msg.what == 3)
                showDataAtStart();
        }
    };

    //Drag List
    public TouchListView.DropListener onDrop = new TouchListView.DropListener() {
        // Moves the dragged item inside the adapter. Example: for [A,B,C], a drop from 0 to 2
        // removes A, giving [B,C], then inserts it at 2, giving [B,C,A]. Nothing is saved here;
        // only the flag is set.
        @Override
        public void drop(int from, int to) {
            DownloadRequest item = queuedItemAdapter.getItem(from);
            queuedItemAdapter.remove(item);
            queuedItemAdapter.insert(item, to);
            updateOrderInDB = true;
        }
    };
    public String s3AccessKey;
    public String s3SecretKey;
    public DownloadingQueueManager downloadingManger;
    public Map<String, Handler> handlerList;
    public Map<String, LinearLayout> viewList;

    /**
     * Given to the adapter. A "del" message is honoured only in edit mode, and its "pos" indexes
     * queueList.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            String key = bundle.getString("key");
            if (key != null && key.equalsIgnoreCase("del") && modEdit) {
                int pos = bundle.getInt("pos");
                removeId(pos);
            }
        }
    };


    /**
     * Receives the bundles built by the row buttons and by deleteRow. The "stop" boolean is passed
     * on as forRestart.
     */
    public Handler downloadingRowHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            String key = bundle.getString("key");
            String method = bundle.getString("method");
            boolean forRestart = bundle.getBoolean("stop");
            startOrStopDownloading(bundle, key, method, forRestart);
        }
    };


    /**
     * A stop marked confirmed goes straight to the manager. An unconfirmed stop opens the dialog
     * unless one is already open for that key. A "start" resumes the download. An empty or null
     * key, or any other method, is ignored. The pause button sends a confirmed stop with
     * forRestart false; the cancel button sends an unconfirmed stop with forRestart true.
     */
    public final void startOrStopDownloading(Bundle bundle, String key, String method, boolean forRestart) {
        if (key != null && !key.isEmpty()) {
            if (method != null && method.equals("stop")) {
                boolean confirmed = bundle.getBoolean("confirmed");
                if (confirmed)
                    stopDownloading(key, forRestart);
                else if (!keyOfPrompt.containsKey(key))
                    askForConfirmation(key);
            } else if (method != null && method.equals("start"))
                startDownloading(key);
        }
    }

    /**
     * Finishes early if there is no intent or either key extra is missing or empty, before any
     * view or manager is set up. mContext must be assigned before initViews, which uses it for the
     * inflater. The initial load is posted as message 3, so it runs after onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.ui_downloading_queue);
            getSupportActionBar().hide();
            Intent intent = getIntent();
            if (intent == null) {
                finish();
                return;
            }
            s3AccessKey = intent.getStringExtra("s3AccessKey");
            s3SecretKey = intent.getStringExtra("s3SecretKey");

            // Both keys are required because initViews passes them to
            // DownloadingQueueManager.getInstance.
            if (s3AccessKey == null || s3AccessKey.isEmpty() || s3SecretKey == null ||
                    s3SecretKey.isEmpty()) {
                finish();
                return;
            }

            mContext = this;
            setActionBar();
            initViews();
            addListneres();
            is1stTime = true;
            DownloadingQueueManager.startDQService(mContext, DownloadQueueActions.START_DOWNLOAD);
            getLoggedInUserId();
            dataChangeHandler.sendEmptyMessage(3);
            DownloadingQueueService.setDownloadProgressUpdater(this);
        } catch (InflateException e) {
            DebugHelper.printException(e);
        }
    }

    public final void setActionBar() {
        getSupportActionBar().setTitle(getString(R.string.tv_title_downloading_queue));
    }

    /**
     * Must run before any dataChangeHandler message is handled, because the refresh methods clear
     * queueList and queueListInProgress and use the manager without null checks.
     */
    public void initViews() {
        queueInProgressItemsHolder = (LinearLayout) findViewById(R.id.ui_download_queue_item_list_in_progress);
        if (mContext != null) {
            inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        mNoItemFound = (TextView) findViewById(R.id.ui_download_queue_no_more_text);
        mScrollView = (ScrollView) findViewById(R.id.ui_download_queue_item_list_in_progress_container);
        queueItemsLastListView = (TouchListView) findViewById(R.id.ui_download_queue_list_view_for_items_very_below);

        queueItemsListView = (TouchListView) findViewById(R.id.ui_download_queue_list_view_for_items);
        if (queueItemsListView != null)
            queueItemsListView.setFocusable(true);
        if (queueItemsLastListView != null)
            queueItemsLastListView.setFocusable(true);
        keyOfPrompt = new HashMap<String, String>();
        queueListInProgress = new ArrayList<DownloadRequest>();
        queueList = new ArrayList<DownloadRequest>();
        downloadingManger = DownloadingQueueManager.getInstance(this.getApplication(),
                s3AccessKey, s3SecretKey);
        viewList = new HashMap<String, LinearLayout>();
        handlerList = new HashMap<String, Handler>();
    }

    public final void addListneres() {
        CommonListenerManager.getInstance().addListeners(this, ObjectType.DOWNLOAD_QUEUE);
    }

    /**
     * Used for live updates. It repartitions the lists, rebinds the waiting list and pushes
     * positions to the manager (through showLatestDataForWaitingItem), then rebuilds the
     * in-progress rows. The delayed scroll waits 300 ms for layout.
     */
    public final void showUpdatedData() {
        setDownloadQueue();
        showLatestDataForWaitingItem();
        addOrRemoveItems();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //scroll at start when data arrives at start
                if (is1stTime) {
                    is1stTime = false;
                    mScrollView.scrollTo(0, 0);
                }
            }
        }, 300);
    }

    /**
     * Reloads queueListFull, then splits it by status. Example: [DOWNLOADING x, QUEUED y, PAUSED
     * z] gives in-progress [x, z] and waiting [y], so relative order is kept within each part.
     */
    public final void setDownloadQueue() {
        checkForDataIfAvilable();

        if (!queueListInProgress.isEmpty())
            queueListInProgress.clear();

        if (!queueList.isEmpty())
            queueList.clear();

        DownloadRequest queueItem;
        for (int i = 0; i < queueListFull.size(); i++) {
            queueItem = queueListFull.get(i);
            if (queueItem.getStatus() == DownloadingStatus.DOWNLOADING || queueItem.getStatus() ==
                    DownloadingStatus.DOWNLOAD_REQUEST ||
                    queueItem.getStatus() == DownloadingStatus.PAUSED ||
                    queueItem.getStatus() == DownloadingStatus.PAUSED_REQUEST)
                queueListInProgress.add(queueItem);
            else
                queueList.add(queueItem);
        }
    }
    public final void setEditButtonVisibilty(boolean visibile) {
        if (edit != null)
            edit.setVisible(visibile);
    }

    /**
     * Differs from showUpdatedData: it does not push positions to the manager, and it always
     * scrolls to the top after 300 ms.
     */
    public final void showDataAtStart() {

        setDownloadQueue();
        showDataForWaitingSection();
        addOrRemoveItems();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //scroll at start when data arrives at start
                mScrollView.scrollTo(0, 0);
            }
        }, 300);

    }

    /**
     * Rows are never updated in place. All rows, views and handlers are dropped and recreated, so
     * the handler map always points at the current row views.
     */
    public final void addOrRemoveItems() {
        if (queueListInProgress != null && !queueListInProgress.isEmpty()) {
            //remove all views from holder
            removeAllInProgressViews();

            addInProgressItemToTable(queueListInProgress);
        } else
            removeAllInProgressViews();
    }

    public final void showLatestDataForWaitingItem() {
        showDataForWaitingSection();
        updateItemsPostion();
    }

    /**
     * Recomputes only queueList, using the inverse of the in-progress status test in
     * setDownloadQueue. Any drag in progress is stopped before the adapter data changes under it.
     */
    public final void showDataForWaitingSection() {
        checkForDataIfAvilable();

        if (!queueList.isEmpty())
            queueList.clear();

        queueItemsListView.stopDragging();

        queueItemsLastListView.stopDragging();

        DownloadRequest queueItem;
        for (int i = 0; i < queueListFull.size(); i++) {
            queueItem = queueListFull.get(i);
            if (queueItem.getStatus() != DownloadingStatus.DOWNLOADING &&
                    queueItem.getStatus() != DownloadingStatus.DOWNLOAD_REQUEST &&
                    queueItem.getStatus() != DownloadingStatus.PAUSED &&
                    queueItem.getStatus() != DownloadingStatus.PAUSED_REQUEST)
                queueList.add(queueItem);
        }

        showDataInList();
    }

    /**
     * On an empty or null result it removes all in-progress rows and shows the no-items text;
     * otherwise it hides that text.
     */
    public final void checkForDataIfAvilable() {
        queueListFull = downloadingManger.getQueuedItemList();
        if (queueListFull == null || queueListFull.isEmpty()) {
            removeAllInProgressViews();
            mNoItemFound.setVisibility(View.VISIBLE);
        } else
            mNoItemFound.setVisibility(View.GONE);
    }

    /**
     * When there are waiting items, a new adapter is built and the current edit state is
     * reapplied. The list height is computed from its children because the list sits inside a
     * ScrollView. When the list is empty, the old adapter is emptied; if edit mode was on,
     * goForEdit(true) toggles it off, since nothing is left to edit.
     */
    public final void showDataInList() {
        if (isValidQueueList()) {
            queuedItemAdapter = new DownloadingQueueAdapter(this, queueList, handler);
            queueItemsListView.setAdapter(queuedItemAdapter);
            queueItemsLastListView.setAdapter(queuedItemAdapter);

            queuedItemAdapter.setEditMod(modEdit);
            queueItemsListView.setDropListener(modEdit ? onDrop : null);
            queueItemsLastListView.setDropListener(modEdit ? onDrop : null);

            DownloadUtils.setListViewHeightBasedOnChildren(queueItemsListView);
            mScrollView.scrollTo(0, 0);
        } else {
            if (queuedItemAdapter != null) {
                queuedItemAdapter.setEditMod(modEdit);
                queueItemsListView.setDropListener(modEdit ? onDrop : null);
                queueItemsLastListView.setDropListener(modEdit ? onDrop : null);
                queuedItemAdapter.setAlbumsData(queueList);
                queuedItemAdapter.notifyDataSetChanged();
            }

            if (modEdit)
                goForEdit(true);

        }
    }

    /**
     * Reads AppPreference only when no user id is cached yet.
     */
    public final String getLoggedInUserId() {
        if (userId == null || userId.isEmpty())
            userId = AppPreference.getCurrentLoggedInUser(this);
        return userId;
    }

    /**
     * The forced path skips the empty-list check; the menu path (forced false) shows a message
     * instead of entering edit mode with nothing to edit.
     */
    public final void goForEdit(boolean forced) {
        if (forced || isValidQueueList())
            toggleEdit();
        else {
            DialogUtils.showDialogMessage(mContext, mContext.getString(R.string
                    .msg_no_item_available_for_edit));
        }
    }


    public final boolean isValidQueueList() {
        return queueList != null && !queueList.isEmpty();
    }

    /**
     * Requires the edit menu item, which is assigned in onCreateOptionsMenu. Entering edit mode
     * hides the scroll view and the in-progress rows and shows the second list. Leaving it saves
     * the order if a drop happened.
     */
    private void toggleEdit() {

        modEdit = !modEdit;

        edit.setTitle(modEdit ? getString(R.string.done_button) : getString(R.string.edit_button));

        queueItemsListView.setDropListener(modEdit ? onDrop : null);
        queueItemsLastListView.setDropListener(modEdit ? onDrop : null);

        setEditMode();

        mScrollView.setVisibility(modEdit ? View.GONE : View.VISIBLE);
        queueItemsLastListView.setVisibility(modEdit ? View.VISIBLE : View.GONE);
        queueInProgressItemsHolder.setVisibility(modEdit ? View.GONE : View.VISIBLE);

        handleNonEditMode();
    }

    public final void setEditMode() {
        if (queuedItemAdapter != null) {
            queuedItemAdapter.setEditMod(modEdit);
            queuedItemAdapter.notifyDataSetChanged();
        }
    }

    public final void handleNonEditMode() {
        if (!modEdit && updateOrderInDB) {
            updateOrderInDB = false;
            updateItemsPostion();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.gift_multiple) {
            goForEdit(false);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The edit item is shown only if queueList has items when the menu is built.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.gift_multiple, menu);
            edit = menu.findItem(R.id.gift_multiple);
            edit.setTitle(mContext.getString(R.string.edit_button));
            setEditButtonVisibilty(isValidQueueList());
        } catch (InflateException e) {
            DebugHelper.printException(e);
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        if (queueItemsListView != null)
            queueItemsListView.requestFocus();
        super.onResume();
    }

    /**
     * Saves a pending reorder before unregistering listeners and finishing. Back presses come
     * here, so positions dragged outside edit mode's exit path are still saved.
     */
    public final synchronized void endThisActivity() {
        if (updateOrderInDB) {
            updateOrderInDB = false;
            updateItemsPostion();
        }
        CommonListenerManager.getInstance().removeListeners(this, ObjectType.DOWNLOAD_QUEUE);

        finish();
    }

    @Override
    public void onBackPressed() {
        endThisActivity();
    }

    /**
     * pos comes from the adapter's "del" message and indexes queueList; the item is marked DELETED
     * through the manager.
     */
    public final void removeId(int pos) {
        DownloadRequest queueItem = queueList.get(pos);
        if (queueItem != null)
            downloadingManger.updatePersistenceandQueue(mContext, queueItem.getKey(),
                    DownloadingStatus.DELETED);
    }


    /**
     * tempList only tests whether either list has items; the manager is given queueList.
     */
    public final void updateItemsPostion() {
        List<DownloadRequest> tempList = new ArrayList<DownloadRequest>();
        if (queueListInProgress != null && !queueListInProgress.isEmpty())
            tempList.addAll(queueListInProgress);
        if (isValidQueueList())
            tempList.addAll(queueList);
        if (!tempList.isEmpty())
            DownloadingQueueManager.getInstance(this.getApplication(), s3AccessKey, s3SecretKey)
                    .updateDownloadPositions(queueList, mContext);
    }

    /**
     * Posts message 1 instead of refreshing directly, so the rebuild runs on the handler's looper.
     */
    @Override
    public void onDataSetChanged() {
        if (dataChangeHandler != null) {
            dataChangeHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void updateDownloadStatus(String key, CommonDownloadDTO dto) {

    }

    /**
     * Message 1 makes the row's progress area visible. Keys with no row in handlerList are
     * ignored.
     */
    @Override
    public void onDownloadStart(String key) {
        if (handlerList != null && handlerList.containsKey(key))
            (handlerList.get(key)).sendEmptyMessage(1);
    }

    @Override
    public void onDownloadStart(String key, int size) {
        onDownloadStart(key);
    }

    /**
     * The row handler routes this message (what 0) to setRowData, which reads "method" to update
     * only the progress bar.
     */
    @Override
    public void updateProgress(String key, int percentage) {
        if (handlerList != null && handlerList.containsKey(key)) {

            Bundle bundle = new Bundle();
            bundle.putString("key", key);
            bundle.putString("method", "updateProgress");
            bundle.putInt("progress", percentage);
            Message msg = new Message();
            msg.setData(bundle);
            Handler handler = handlerList.get(key);
            if (handler != null)
                handler.sendMessage(msg);
        }

    }

    /**
     * Message 2 hides the row's progress area.
     */
    @Override
    public void onErrorOccurred(String key, ErrorsMessages msg) {
        if (handlerList != null && handlerList.containsKey(key))
            (handlerList.get(key)).sendEmptyMessage(2);

    }

    /**
     * Shows the progress area once more, then drops the handler and removes the row, so later
     * callbacks for this key are ignored.
     */
    @Override
    public void onComplete(String key) {
        if (handlerList != null && handlerList.containsKey(key)) {
            (handlerList.get(key)).sendEmptyMessage(1);
            handlerList.remove(key);
        }
        if (viewList != null && viewList.containsKey(key)) {
            LinearLayout v = viewList.get(key);
            queueInProgressItemsHolder.removeView(v);
            viewList.remove(key);
        }
    }

    /**
     * Clears the row views and both key maps together, so no handler is left pointing at a
     * detached row.
     */
    public void removeAllInProgressViews() {
        if (queueInProgressItemsHolder != null)
            queueInProgressItemsHolder.removeAllViews();

        if (viewList != null)
            viewList.clear();

        if (handlerList != null)
            handlerList.clear();
    }

    /**
     * Expects at least four entries. Example: ["5 MB","10 MB","1 MB/s","5s"] gives up = "5 MB" +
     * msg_of + "10 MB (1 MB/s)" and down = "5s".
     */
    @Override
    public void updateDownloadingEstimates(String key, String[] estimates) {
        if (handlerList != null && handlerList.containsKey(key)) {
            // estimates: downloaded, total, speed, remaining time
            String up = estimates[0] + " " + mContext.getString(R.string.msg_of) + " " + estimates[1] +
                    " (" + estimates[2] + ")";
            String down = "" + estimates[3];

            Bundle bundle = new Bundle();
            bundle.putString("key", key);
            bundle.putString("method", "updateDownloadingEstimates");
            bundle.putString("up", up);
            bundle.putString("down", down);
            Message msg = new Message();
            msg.setData(bundle);
            (handlerList.get(key)).sendMessage(msg);
        }
    }


    /**
     * Passes each index to addRowToTable, which uses it to alternate row backgrounds.
     */
    public final void addInProgressItemToTable(List<DownloadRequest> downloadLits) {

        if (downloadLits == null || downloadLits.isEmpty())
            return;

        for (int i = 0; i < downloadLits.size(); i++) {

            DownloadRequest req = downloadLits.get(i);

            addRowToTable(req, i);
        }

    }

    /**
     * Inflates a row, fills it from the request's stored state, wires its buttons and registers
     * the row and its handler under the request key, replacing any earlier entry.
     */
    public final void addRowToTable(final DownloadRequest downloadRequest, int i) {
        final LinearLayout currentRow;

        if (inflator != null)
            currentRow = (LinearLayout) inflator.inflate(R.layout.ui_downloading_queue_inprogress_list_cell, null);
        else
            currentRow = null;

        if (currentRow != null) {
            // Even indexes get the dark colour, odd ones the plain one: rows 0, 1, 2 are dark,
            // plain, dark.
            if (i % 2 == 0)
                currentRow.setBackgroundResource(R.color.list_row_dark);
            else
                currentRow.setBackgroundResource(R.color.list_row_simple);

            final ImageView rowIcon = (ImageView) currentRow.findViewById(R.id.ui_downloading_row_inprgoress_icon);
            final TextView rowAlbumTitle = (TextView) currentRow.findViewById(R.id.ui_downloading_row_inprgoress_tittle);

            final TextView rowAlbumDetailsUp = (TextView) currentRow.findViewById(R.id.ui_downloading_row_inprgoress_txt_det_up);
            final TextView rowAlbumDetailsdown = (TextView) currentRow.findViewById(R.id.ui_downloading_row_inprgoress_txt_det_down);

            final RelativeLayout rowProgressTable = (RelativeLayout) currentRow.findViewById(R.id.ui_downloading_row_btn_holder);
            final TextView rowAlbumStatus = (TextView) currentRow.findViewById(R.id.ui_downloading_row_inprgoress_status);
            final ImageButton rowBtnCancle = (ImageButton) currentRow.findViewById
                    (R.id.ui_downloading_row_inprgoress_btn_cancel);
            final ImageButton rowBtnPauseStart = (ImageButton) currentRow.findViewById
                    (R.id.ui_downloading_row_inprgoress_btn_pause);

            setButtonOnPaused(downloadRequest, rowBtnCancle, rowBtnPauseStart);

            setOnClickListener(downloadRequest, rowBtnCancle, rowBtnPauseStart);

            final ProgressBar rowAlbumProgess = (ProgressBar) currentRow.findViewById(R.id.ui_downloading_row_inprgoress_bar);

            if (downloadRequest.getRequestedObject() != null) {
                rowAlbumTitle.setText("" + downloadRequest.getTitle());
            }

            setRowMediaIcon(downloadRequest, rowIcon);
            updateRowStatus(downloadRequest, rowAlbumStatus);
            updateProgressTable(downloadRequest, rowProgressTable);
            // The two setProgress overloads differ. This one sets the texts, and the bar only for
            // paused or failed requests. The next one sets the bar from getProgress when it is
            // positive.
            setProgress(downloadRequest, rowAlbumDetailsUp,
                    rowAlbumDetailsdown, rowAlbumProgess);
            setProgress(downloadRequest, rowAlbumProgess);

            // Code 1 shows the progress area and 2 hides it. Any other code, including 0 from the
            // progress and estimate messages, reshows the area if hidden and passes the bundle to
            // setRowData.
            final Handler rowHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    if (msg.what == 1) {
                        rowProgressTable.setVisibility(View.VISIBLE);

                    } else if (msg.what == 2)
                        rowProgressTable.setVisibility(View.GONE);
                    else {
                        if (rowProgressTable.getVisibility() == View.GONE)
                            rowProgressTable.setVisibility(View.VISIBLE);

                        setRowData(msg, downloadRequest, rowAlbumDetailsUp, rowAlbumDetailsdown,
                                rowAlbumProgess);
                    }
                }
            };

            // Registering under the key is what lets the progress callbacks reach this row.
            updateViewList(downloadRequest, currentRow);
            updateHandlerList(downloadRequest, rowHandler);

        }

        queueInProgressItemsHolder.addView(currentRow);

    }

    /**
     * Messages with no method or no key are dropped. Estimate strings containing "null" are
     * skipped; string concatenation produces that when an estimate entry is null. Valid estimates
     * are stored on the request, which setProgress reads when a row is built.
     */
    public final void setRowData(Message msg, DownloadRequest downloadRequest, TextView rowAlbumDetailsUp,
                            TextView rowAlbumDetailsdown, ProgressBar rowAlbumProgess) {
        Bundle bundle = msg.getData();

        String key = bundle.getString("key");
        String method = bundle.getString("method");
        if (method == null || key == null || key.isEmpty())
            return;
        if (method.equals("updateDownloadingEstimates")) {
            String up = bundle.getString("up");
            String down = bundle.getString("down");

            if (up != null) {
                if (up.contains("null"))
                    return;

                downloadRequest.setDataEstimations(up);
                downloadRequest.setTimeEstimations(down);
                rowAlbumDetailsUp.setText(up);
                rowAlbumDetailsdown.setText(down);
            }

        } else if (method.equals("updateProgress")) {
            int progress = bundle.getInt("progress");
            rowAlbumProgess.setProgress(progress);
        }

    }

    /**
     * A progress of 0 or less leaves the bar at its layout default.
     */
    public final void setProgress(DownloadRequest downloadRequest, ProgressBar rowAlbumProgess) {
        int progress = downloadRequest.getProgress();
        if (progress > 0)
            rowAlbumProgess.setProgress(progress);

    }

    /**
     * A selected pause button means the next tap sends "start". The cancel button is hidden while
     * the request is paused.
     */
    public final void setButtonOnPaused(final DownloadRequest downloadRequest, final ImageButton
            rowBtnCancle, final ImageButton rowBtnPauseStart) {
        if (downloadRequest.getStatus() == DownloadingStatus.PAUSED) {
            rowBtnPauseStart.setSelected(true);
            rowBtnCancle.setVisibility(View.GONE);
        }
    }

    /**
     * PAUSED_REQUEST is not listed, so such rows keep the progress area at its layout visibility.
     */
    public final void updateProgressTable(final DownloadRequest downloadRequest, final RelativeLayout
            rowProgressTable) {
        if (downloadRequest.getStatus() == DownloadingStatus.DOWNLOADING ||
                downloadRequest.getStatus() == DownloadingStatus.DOWNLOAD_REQUEST ||
                downloadRequest.getStatus() == DownloadingStatus.PAUSED)
            rowProgressTable.setVisibility(View.VISIBLE);
    }

    /**
     * Request states are shown with the message of the state they lead to: PAUSED_REQUEST shows as
     * PAUSED, and DOWNLOAD_REQUEST as DOWNLOADING.
     */
    public final void updateRowStatus(final DownloadRequest downloadRequest,
                                 final TextView rowAlbumStatus) {
        String message = downloadRequest.getStatus().message();
        if (downloadRequest.getStatus() == DownloadingStatus.PAUSED_REQUEST)
            message = (DownloadingStatus.PAUSED).message();
        else if (downloadRequest.getStatus() == DownloadingStatus.DOWNLOAD_REQUEST)
            message = (DownloadingStatus.DOWNLOADING).message();
        rowAlbumStatus.setText(message);
    }

    /**
     * Both buttons carry the request key as their tag, and each click reads the key back from the
     * tag. A pause-button tap also makes cancel visible again.
     */
    public final void setOnClickListener(final DownloadRequest downloadRequest, final ImageButton
            rowBtnCancle, final ImageButton rowBtnPauseStart) {

        rowBtnCancle.setTag(downloadRequest.getKey());
        rowBtnPauseStart.setTag(downloadRequest.getKey());

        // Sends "start" when the button is selected (paused), otherwise a confirmed stop with
        // forRestart false, so pausing needs no dialog.
        rowBtnPauseStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (downloadingRowHandler != null) {
                    String key = (String) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putString("key", key);
                    bundle.putString("method", rowBtnPauseStart.isSelected() ? "start" :
                            "stop");
                    bundle.putBoolean("stop", false);
                    bundle.putBoolean("confirmed", true);
                    Message msg = new Message();
                    msg.setData(bundle);
                    rowBtnCancle.setVisibility(View.VISIBLE);
                    downloadingRowHandler.sendMessage(msg);
                }

            }
        });

        // Sends an unconfirmed stop with forRestart true, which leads to askForConfirmation.
        rowBtnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (downloadingRowHandler != null) {
                    String key = (String) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putString("key", key);
                    bundle.putString("method", "stop");
                    bundle.putBoolean("stop", true);
                    bundle.putBoolean("confirmed", false);
                    Message msg = new Message();
                    msg.setData(bundle);
                    downloadingRowHandler.sendMessage(msg);
                }
            }
        });
    }

    public final void updateHandlerList(DownloadRequest downloadRequest, Handler rowHandler) {
        handlerList.remove(downloadRequest.getKey());
        handlerList.put(downloadRequest.getKey(), rowHandler);

    }

    public final void updateViewList(DownloadRequest downloadRequest, LinearLayout currentRow) {
        viewList.remove(downloadRequest.getKey());
        viewList.put(downloadRequest.getKey(), currentRow);
    }

    /**
     * For a paused or failed request with positive progress, the top text shows total minus
     * downloaded: total 100 and downloaded 40 gives formateSize(60) followed by the "remaining"
     * string. In that case the lower text is left unchanged. Otherwise both texts show the stored
     * estimates, or empty strings when none are stored.
     */
    public final void setProgress(final DownloadRequest downloadRequest, final TextView
            tvAlbumDetailsUp, final TextView tvAlbumDetailsDown, final ProgressBar
                                     rowAlbumProgess) {
        int progess = downloadRequest.getProgressPercentage();
        if (progess > 0 && (downloadRequest.getStatus() == DownloadingStatus.PAUSED ||
                downloadRequest.getStatus() == DownloadingStatus.FAILED)) {
            rowAlbumProgess.setProgress(progess);
            tvAlbumDetailsUp.setText(DownloadUtils.formateSize(downloadRequest
                    .getTotalSize() - downloadRequest.getDownloadedSize()) + " " + mContext
                    .getString(R.string.msg_remaning));
        } else {
            tvAlbumDetailsUp.setText((downloadRequest.getDataEstimations() == null ? "" :
                    downloadRequest.getDataEstimations()));
            tvAlbumDetailsDown.setText((downloadRequest.getTimeEstimations() != null ?
                    downloadRequest.getTimeEstimations() : ""));
        }
    }

    /**
     * Types not matched here keep the icon from the row layout.
     */
    public final void setRowMediaIcon(final DownloadRequest downloadRequest, final ImageView rowIcon) {
        if (downloadRequest.getType().equals(ObjectType.AUDIO))
            rowIcon.setImageResource(R.drawable.ic_status_audio);
        else if (downloadRequest.getType().equals(ObjectType.VIDEO))
            rowIcon.setImageResource(R.drawable.ic_status_video);
        else if (downloadRequest.getType().equals(ObjectType.PHOTO))
            rowIcon.setImageResource(R.drawable.fav_photos);
        else if (downloadRequest.getType().equals(ObjectType.GIFT_AUDIO) || downloadRequest.getType().
                equals(ObjectType.GIFT_BUNDLE))
            rowIcon.setImageResource(R.drawable.more_gift);
    }


    /**
     * The key stays in keyOfPrompt until Cancel is pressed, the dialog is cancelled, or deleteRow
     * clears it. When the
     * manager still knows the request, the dialog text is prefixed with its title.
     */
    public final void askForConfirmation(final String key) {
        // Recorded before the dialog is built, so a second cancel tap for this key is ignored by
        // startOrStopDownloading while the dialog is open.
        keyOfPrompt.put(key, key);
        String message = mContext.getString(R.string.msg_warning_downloading_will_be_cancelled_for_queue);
        final DownloadRequest downloadRequest = downloadingManger.getItems(key);
        if (downloadRequest != null && downloadRequest.getRequestedObject() != null) {
            message = mContext.getString(R.string.msg_confirm_deletion_queue) + downloadRequest.getTitle() +
                    mContext.getString(R.string.msg_from_the_download_queue) + message;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.customDialogCenteredTitle);
        builder.setTitle(mContext.getString(R.string.msg_confirm_deletion));
        builder.setMessage(message);

        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                keyOfPrompt.remove(key);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                keyOfPrompt.remove(key);

            }
        });
        builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Analytics are sent only when the request was found and the build config enables
                // the queue: STEP items as a course-step event, all others as a gift event.
                if (downloadRequest != null && BuildConfigFactory.getCurrentBuildConfig().isDownloadingQueueEnabled()) {
                    CommonDownloadDTO dto = downloadRequest.getDownloadDto();
                    if (dto.getType() == ObjectType.STEP) {
                        AnalyticsTracker.getInstance(DownloadingQueueActivity.this).trackCourseStepDownloading(dto.getTitle(), dto.getCourseSku(),
                                dto.getSku(), "DownloadCancelled");
                    } else {
                        AnalyticsTracker.getInstance(DownloadingQueueActivity.this).trackGiftDownloadingEvent(dto.getTitle(),
                                "DownloadCancelled", dto.getSku());
                    }
                }
                // Runs whether or not analytics were sent.
                deleteRow(key);
            }
        });

        AlertDialog helpDialog = builder.create();
        helpDialog.show();

    }

    /**
     * Acts only if the manager still has the key. It then sends a confirmed stop with forRestart
     * true through downloadingRowHandler, the same path as a row button, and clears the prompt
     * key.
     */
    public final void deleteRow(String key){
        if (downloadingRowHandler != null) {
            DownloadingQueueManager manger = DownloadingQueueManager.getInstance(this.getApplication(), s3AccessKey, s3SecretKey);
            Object ob = manger.getItems(key);
            if (ob != null) {

                Bundle bundle = new Bundle();
                bundle.putString("key", key);
                bundle.putString("method", "stop");
                bundle.putBoolean("stop", true);
                bundle.putBoolean("confirmed", true);
                Message msg = new Message();
                msg.setData(bundle);
                downloadingRowHandler.sendMessage(msg);
                keyOfPrompt.remove(key);
            }
        }
    }

    public final void stopDownloading(String key, boolean forRestart) {
        if (downloadingManger != null)
            downloadingManger.stopDownloading(mContext, key, forRestart);

    }

    /**
     * With no network, it records the error in the manager and hides the row's progress area
     * through onErrorOccurred, then returns false. Otherwise the request is marked
     * DOWNLOAD_REQUEST, then started at once if the manager's limit allows, or else moved into the
     * manager's downloading section. startOrStopDownloading ignores the result.
     */
    public final boolean startDownloading(String key) {
        // check n/w stuff
        if (!SMNetworkUtility.isNetworkAvailable(mContext)) {
            downloadingManger.errorOccured(mContext, key, ErrorsMessages
                    .NETWORK_NO_AVILABLE);
            onErrorOccurred(key, ErrorsMessages.NETWORK_NO_AVILABLE);
            return false;
        }

        downloadingManger.updateDownloadStatus(key, DownloadingStatus
                .DOWNLOAD_REQUEST, mContext);

        if (downloadingManger.isDownloadingLimitAvailable(mContext))
            return downloadingManger.startDownloadingFromPause(mContext, key);
        else
            return downloadingManger.putIntoDownloadingSection(mContext, key);

    }

    /**
     * Clears the static progress updater and removes listeners before the activity goes away, so
     * service callbacks no longer reach it.
     */
    @Override
    public void onDestroy() {
        DownloadingQueueService.setDownloadProgressUpdater(null);
        CommonListenerManager.getInstance().removeListeners(this, ObjectType.DOWNLOAD_QUEUE);
        super.onDestroy();
    }

    /**
     * Returns true without starting a search, so search requests show no search UI here.
     */
    @Override
    public boolean onSearchRequested() {
        return true;
    }
}
