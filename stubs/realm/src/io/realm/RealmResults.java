// Stands in for Realm's Android library (io.realm.RealmResults): the live result of a query, run again after each change
// to its store; iteration goes over a snapshot, as Realm's does.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private List<E> rows;
    private long version;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> rows() {
        long current = query.store().version;
        if (rows == null || current != version) {
            rows = query.rows();
            version = current;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    /** The rows as they are now; unlike the results, it keeps its rows while they are deleted. */
    public List<E> createSnapshot() {
        return new ArrayList<>(rows());
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(query.copy().sort(fieldName, sortOrder));
    }

    public boolean deleteAllFromRealm() {
        query.store().checkWrite();
        List<E> all = new ArrayList<>(rows());
        for (E object : all) query.store().remove((RealmObject) object);
        return !all.isEmpty();
    }
}
