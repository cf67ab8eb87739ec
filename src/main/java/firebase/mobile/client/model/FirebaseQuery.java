package firebase.mobile.client.model;

/**
 * Bounds and limits of a query built by FirebaseClient#buildQueryOrderByKey.
 * A null field is not applied to the query.
 */
public class FirebaseQuery {

    public Integer limitToFirst; // Number of items to take from the start of the range

    public Integer limitToLast; // Number of items to take from the end of the range

    public Object startAt; // Lowest key to include; its toString() is compared with the keys

    public Object endAt; // Highest key to include; its toString() is compared with the keys

    public FirebaseQuery(Integer limitToFirst, Integer limitToLast, Object startAt, Object endAt) {
        this.limitToFirst = limitToFirst;
        this.limitToLast = limitToLast;
        this.startAt = startAt;
        this.endAt = endAt;
    }

    public Integer getLimitToFirst() {
        return limitToFirst;
    }

    public Integer getLimitToLast() {
        return limitToLast;
    }

    public Object getStartAt() {
        return startAt;
    }

    public Object getEndAt() {
        return endAt;
    }
}
