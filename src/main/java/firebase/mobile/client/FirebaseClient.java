package firebase.mobile.client;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import firebase.mobile.client.listener.ChildListener;
import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.listener.InitializationListener;
import firebase.mobile.client.model.FirebaseQuery;
import firebase.mobile.client.model.Snapshot;
import firebase.mobile.client.observer.ChildObserver;
import firebase.mobile.client.observer.ValueObserver;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This class provides utility methods to perform any operations with Firebase Realtime Database.
 *
 * Typical usage:
 * FirebaseClient client = new FirebaseClient(getApplicationContext(), FIREBASE_APP_NAME);
 * String appName = "ABC";
 *
 * client.initialize("myApp");
 *
 * client.withApiKey("myAndroidApiKey")
 *      .withApplicationId("applicationId")
 *      .withDatabaseUrl("https://your-project.firebaseio.example/")
 *      .initialize(appName);
 *
 * client.withApiKey("myAndroidApiKey")
 *      .withApplicationId("applicationId")
 *      .withDatabaseUrl("https://your-project.firebaseio.example/")
 *      .withJwtToken("jwtToken")
 *      .initialize(appName);
 *
 * The DataListener class has following methods:
 * {@link DataListener#onDataRetrieved(Snapshot)} DataListener#onDataRetrieved if the read operation finishes successfully
 * {@link DataListener#onError(String)} DataListener#onError  if the operation fails
 *
 * It is recommended to export these values as a global values so that they can be used throughout the lifecycle of the application.
 *
 * You must follow the below steps before using this class
 * 1. AndroidManifest.xml file must have android.permission.INTERNET permission for the current App.
 * <uses-permission android:name="android.permission.INTERNET" />
 *
 * 2. Add the firebase-database and firebase-auth dependencies to the build.gradle file of the app module
 */

public class FirebaseClient {

    /**
     * Used when initialize creates the Firebase app.
     */
    public final Context context; // A valid Android Context has to be passed

    public String apiKey;  // Android API Key
    public String applicationId;   // Firebase Application Id
    public String databaseUrl; // Firebase Database URL

    public String projectId; // Firebase Project Id

    public String jwtToken; // Custom token in JWT format for authentication

    public String appName; // Name for the current Firebase app

    public Map<String, ChildObserver> childObserverMap; // Stores all the observed events for current Activity

    public Map<String, ValueObserver> valueObserverMap; // Stores all the observed events for query execution

    /**
     * Shared key under which buildQueryOrderByKey stores its observer.
     */
    public String rootObserverKey = "root_observer_key";

    /**
     * Provides the Firebase App instance
     * @return instance of the current Firebase App
     */
    public final FirebaseApp getCurrentFirebaseApp() {
        // Resolves by the appName field, which initialize overwrites; fails if no app of that name
        // has been initialized.
        return FirebaseApp.getInstance(appName);
    }

    /**
     * Only stores the name; no Firebase app exists until initialize runs, so database and auth
     * calls must wait for it.
     */
    public FirebaseClient(Context context, String appName) {
        this.context = context;
        this.appName = appName;
        childObserverMap = new HashMap<>();
        valueObserverMap = new HashMap<>();
    }

    /**
     * Add a valid API Key
     * @param apiKey Android API Key
     * @return Instance of FirebaseClient
     */
    public FirebaseClient withApiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    /**
     * Add valid Firebase Application Id
     * @param applicationId Firebase Application Id
     * @return Instance of FirebaseClient
     */
    public FirebaseClient withApplicationId(String applicationId) {
        this.applicationId = applicationId;
        return this;
    }

    /**
     * Add correct Firebase Database URL
     * @param databaseUrl Firebase Database URL
     * @return Instance of FirebaseClient
     */
    public FirebaseClient withDatabaseUrl(String databaseUrl) {
        this.databaseUrl = databaseUrl;
        return this;
    }

    /**
     * Add custom token in JWT format
     * @param jwtToken Token in JWT format
     * @return Instance of FirebaseClient
     */

    public FirebaseClient withJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
        return this;
    }

    /**
     * This method will create an instance of FirebbaseApp using the configurations provided, unless one with the given name already exists.
     * After creating the Instance, it will authenticate user against JWT if provided.
     * @param appName Name for the current Firebase app.
     * @param listener InitializationListener
     */
    public synchronized void initializeAndAuthenticate(final String appName, final InitializationListener listener) {
        // Runs first so that getCurrentFirebaseApp can resolve the app by name before FirebaseAuth
        // is obtained for it.
        this.initialize(appName);

        // Sign-in runs only when a token is set; with a null or empty token success is reported
        // right after initialize.
        if (!isNullOrEmpty(jwtToken)) {
            FirebaseAuth.getInstance(getCurrentFirebaseApp()).signInWithCustomToken(jwtToken).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    if (!task.isSuccessful()) {
                        listener.onInitializationFailed(task.getException());
                    } else {
                        listener.onInitializationSuccessful(appName);
                    }
                }
            });
        } else {
            listener.onInitializationSuccessful(appName);
        }
    }

    /**
     * This method will create an instance of FirebbaseApp using the configurations provided, unless one with the given name already exists.
     * @param appName
     */
    public void initialize(String appName){
        FirebaseApp FirebaseAppInstance = null;
        try{
            // FirebaseApp.getInstance throws IllegalStateException when no app with this name
            // exists yet; that case is taken as the signal to create one.
            FirebaseAppInstance = FirebaseApp.getInstance(appName);
        }catch(IllegalStateException ise){
            // No app with this name has been initialized yet
        }
        // An existing app with this name is reused as it is, so key, id, URL or project id set
        // after it was first created have no effect on it.
        if(FirebaseAppInstance == null){

            FirebaseOptions firebaseOptions = null;
            // The project id is optional and is only put on the options when it is not null.
            if (projectId == null) {
                firebaseOptions = new FirebaseOptions.Builder()
                        .setApiKey(apiKey)
                        .setApplicationId(applicationId)
                        .setDatabaseUrl(databaseUrl)
                        .build();
            } else {
                firebaseOptions = new FirebaseOptions.Builder()
                        .setApiKey(apiKey)
                        .setApplicationId(applicationId)
                        .setDatabaseUrl(databaseUrl)
                        .setProjectId(projectId)
                        .build();
            }
            FirebaseApp.initializeApp(context, firebaseOptions, appName);
        }
        // Stored after initialization so that later calls resolve this app, even when a different
        // name was given to the constructor.
        this.appName = appName;
    }

    /**
     * Writes data to the firebase database.
     * An exception is thrown if the path or data is {@code null} or empty.
     * @param path Refers to the child node in the current node of Firebase DB.
     * @param data Data object to be written into the database (Class structure when retrieving the data)
     */
    public void writeData(String path, Object data) {
        // Data is checked before path, so a null data argument is reported even when the path is
        // also invalid.
        if (data == null) {
            throw new IllegalArgumentException("Data passed to be written cannot be null!");
        }
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException("Path cannot be null!");
        }
        // No completion listener is attached, so the outcome of the write is not reported to the
        // caller.
        getDatabaseReference(path).setValue(data);
    }

    /**
     * Checks if the given string is {@code null} or empty.
     * @param valueToCheck String to be checked
     * @return {@code true} or {@code false}
     */
    public final boolean isNullOrEmpty(String valueToCheck) {
        // A string of only whitespace counts as non-empty.
        return valueToCheck == null || valueToCheck.isEmpty();
    }

    /**
     * Writes data to the firebase database with a new auto created Id for the current node.
     * Priority cannot be {@code null}, an Exception is thrown if it is {@code null}.
     * An exception is thrown if the path is {@code null} or empty, or the data is {@code null}.
     * @param path Refers to the child node in the current node of Firebase DB.
     * @param data Data object to be written into the database (Class structure when retrieving the data)
     * @param priority Priority value of the data to be stored in the database.
*                     To set priority as Firebase-generated server timestamp, use {@link #setServerTimeAsPriority(String)}
     * @return Refers to the auto created Id of the corresponding child node by Firebase {@link String}
     */
    public String writeDataByAutoIdAndSetPriority(String path, Object data, Object priority) {
        if (data == null) {
            throw new IllegalArgumentException("Data passed to be written cannot be null!");
        }
        if (priority == null) {
            throw new IllegalArgumentException("Priority value cannot be null!");
        }
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException("Path cannot be null!");
        }

        DatabaseReference currentRef = getDatabaseReference(path);
        // push generates a unique child key on the client, so the key is known before the write
        // reaches the server.
        DatabaseReference newReference = currentRef.push();

        newReference.setValue(data, priority);
        // Returns the generated child key, not the key of path.
        return newReference.getKey();
    }

    /**
     * Set priority for the current node using Firebase-generated server timestamp.
     * An exception is thrown if the path is {@code null} or empty.
     * @param path Refers to the child node in the current node of Firebase DB.
     */
    public void setServerTimeAsPriority(String path) {
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException("Path cannot be null!");
        }
        // The server replaces this placeholder with its own time in milliseconds when the write is
        // applied.
        getDatabaseReference(path).setPriority(ServerValue.TIMESTAMP);
    }

    /**
     * This method will attach a ChildListener using Observer pattern to listen for data changes on a particular node of the database.
     * All the ChildListeners will be stored in a map data structure for later use like removal of a particular listener.
     * An exception is thrown if the path is {@code null} or empty, or the listener is {@code null}.
     * @param path Refers to the child node in the current node of Firebase DB.
     * @param listener {@link ChildListener}
     */

    public void addChildObserver(String path, ChildListener listener){
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException("Path cannot be null!");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Listener cannot be null!");
        }

        DatabaseReference ref = getDatabaseReference(path);

        // The new observer is attached before it is stored; storing then detaches any observer
        // already kept for the same path, so at most one child observer per path stays active.
        ChildObserver observer = new ChildObserver(ref, listener);
        observer.addObserver();
        addChildObserver(path, observer);
    }

    /**
     * Adds a newly created ChildObserver to a dic
     * @param path
     * @param observer
     */

    public final void addChildObserver(String path, ChildObserver observer) {
        // The old observer for this path is detached before the new one is put, so it never keeps
        // listening without a map entry.
        removeChildObserverFromList(path);
        childObserverMap.put(path, observer);
    }

    /**
     * This method will remove an existing ChildListener for a particular activity.
     * An exception is thrown if the path is {@code null} or empty
     * @param path Refers to the child node in the current node of Firebase DB.
     */

    public void removeChildObserver(String path) {
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException("Path cannot be null!");
        }

        if (childObserverMap != null && !childObserverMap.isEmpty()) {
            removeChildObserverFromList(path);
        }
    }

    /**
     * Removes an existing ChildObserver from the dic
     * @param path
     */
    public final void removeChildObserverFromList(String path) {
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException("Path cannot be null!");
        }

        // Removing a path that was never added does nothing.
        if (childObserverMap.containsKey(path)) {
            ChildObserver observer = childObserverMap.remove(path);
            observer.removeObserver();
        }
    }

    /**
     * This method will attach a ValueListener using Observer pattern to listen for data changes on a particular node of the database.
     * All the ValueListeners will be stored in a query Map for later use like removal of a particular listener.
     * An exception is thrown if the path is {@code null} or empty, or the listener is {@code null}.
     * @param path Refers to the child node in the current node of Firebase DB.
     * @param listener {@link DataListener}
     */

    public void addValueObserver(String path, DataListener listener) {
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException("Path cannot be null!");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Listener cannot be null!");
        }

        DatabaseReference queryRef = getDatabaseReference(path);
        ValueObserver observer = new ValueObserver(queryRef, listener);

        observer.addObserver();
        addValueObserver(path, observer);
    }

    /**
     * Adds a newly created ValueObserver to a dic
     * @param path
     * @param valueObserver
     */
    public final void addValueObserver(String path, ValueObserver valueObserver) {
        // Same replace rule as for child observers: at most one value observer per path, and the
        // old one is detached first.
        removeValueObserverFromList(path);
        valueObserverMap.put(path, valueObserver);
    }

    /**
     * Removes an existing ValueObserver from the dic
     * @param path
     */
    public final void removeValueObserverFromList(String path) {
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException("Path cannot be null!");
        }

        if (valueObserverMap.containsKey(path)) {
            ValueObserver observer = valueObserverMap.remove(path);
            observer.removeObserver();
        }
    }

    /**
     * This method will remove registered data observer against the query specified by the path
     * @param path Query identifier to remove data observer
     */
    public void removeValueObserver(String path) {
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException("Path cannot be null!");
        }

        if (valueObserverMap != null && !valueObserverMap.isEmpty()) {
            removeValueObserverFromList(path);
        }
    }

    /**
     * This method will remove all the registered observers
     */
    public void removeAllObservers() {
        if (childObserverMap != null && !childObserverMap.isEmpty()) {
            // Each observer is detached from Firebase before the map is cleared, so none keeps
            // listening after losing its entry.
            Collection<ChildObserver> observers = childObserverMap.values();
            for (ChildObserver childObserver : observers) {
                childObserver.removeObserver();
            }
            childObserverMap.clear();
        }

        if (valueObserverMap != null && !valueObserverMap.isEmpty()) {
            Collection<ValueObserver> valueObservers = valueObserverMap.values();
            for (ValueObserver valueObserver : valueObservers) {
                valueObserver.removeObserver();
            }
            valueObserverMap.clear();
        }
    }

    /**
     * Reads the data one time only from the Firebase database.
     * After {@link DataListener#onDataRetrieved(Snapshot)} or {@link DataListener#onError(String)} is executed,
     * the listener will be auto removed from Firebase
     * An exception is thrown if the path is {@code null} or empty. Also the listener cannot be {@code null}
     * @param path Refers to the child node in the current node of Firebase DB.
     * @param listener {@link DataListener}
     */
    public void readData(String path, final DataListener listener) {
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException("Path cannot be null!");
        }

        if (listener == null) {
            throw new IllegalArgumentException("Listener cannot be null!");
        }

        // A single-value listener fires once and is then removed by Firebase.
        getDatabaseReference(path)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        try {
                            listener.onDataRetrieved(new Snapshot(dataSnapshot));
                        } catch(NullPointerException err) {
                            err.printStackTrace();
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        listener.onError(databaseError.getMessage());
                    }
                });
    }

    /**
     * Provides the corresponding Firebase Reference.
     * If path is {@code null} then the root reference will be returned.
     * @param path Refers to the child node in the current Root node of Firebase DB. Can be null (refers to root reference)
     * @return Returns a {@link DatabaseReference} for the Firebase {@link String}
     */
    public DatabaseReference getDatabaseReference(String path) {
        FirebaseDatabase database = FirebaseDatabase.getInstance(getCurrentFirebaseApp());
        // Only null maps to the root; any other value, including an empty string, goes to
        // getReference as given.
        return path == null ? database.getReference() : database.getReference(path);
    }

    /**
     * Returns the placeholder for the Firebase server timestamp
     * @return Returns the placeholder value that Firebase replaces with its server-generated timestamp
     */
    public Object getServerTimestamp() {
        return ServerValue.TIMESTAMP;
    }

    /**
     * Logs out the currently authenticated Firebase user using FirebaseAuth object
     */
    public void logoutUser() {
        FirebaseAuth.getInstance(getCurrentFirebaseApp()).signOut();
    }

    /**
     * Builds the query to be executed on Firebase database.
     * An exception is thrown if the listener is {@code null}.
     * @param firebaseQuery {@link FirebaseQuery}
     * @param path Refers to the child node in the current node of Firebase DB. Can be {@code null} (refers to root reference)
     * @param listener {@link DataListener}
     */
    public void buildQueryOrderByKey(FirebaseQuery firebaseQuery, String path, DataListener listener) {
        // firebaseQuery is dereferenced without a check and must not be null; a null path queries
        // the root.
        if (listener == null) {
            throw new IllegalArgumentException("Listener cannot be null!");
        }

        Query queryParams = buildQueryParamsForOrderByKey(firebaseQuery, path);
        ValueObserver valueObserver = new ValueObserver(queryParams, listener);
        valueObserver.addObserverWithQuery();
        // Every key-ordered query is stored under the same key, so building a new one detaches and
        // replaces the previous query observer; only the latest query stays active.
        addValueObserver(rootObserverKey, valueObserver);
    }

    /**
     * Builds the Firebase Query object to be executed with the supplied path
     * @param firebaseQuery
     * @param path
     * @return Returns the query object
     */
    public final Query buildQueryParamsForOrderByKey(FirebaseQuery firebaseQuery, String path) {
        // Key ordering compares keys as strings, so both bounds are converted with toString; a
        // start of 10 becomes "10".
        Query queryReference = getDatabaseReference(path).orderByKey();

        if (firebaseQuery.getStartAt() != null) {
            queryReference = queryReference.startAt(firebaseQuery.getStartAt().toString());
        }
        if (firebaseQuery.getEndAt() != null) {
            queryReference = queryReference.endAt(firebaseQuery.getEndAt().toString());
        }
        // A limit is applied only when its field is not null; with no limits the query returns
        // every matching key.
        if (firebaseQuery.getLimitToFirst() != null) {
            queryReference = queryReference.limitToFirst(firebaseQuery.getLimitToFirst());
        }
        if (firebaseQuery.getLimitToLast() != null) {
            queryReference = queryReference.limitToLast(firebaseQuery.getLimitToLast().intValue());
        }

        return queryReference;
    }
}
