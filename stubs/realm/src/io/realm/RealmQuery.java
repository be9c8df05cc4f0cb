// Stands in for Realm's Android library (io.realm.RealmQuery): conditions on a model class's fields, then sort and limit
// steps in the order they were called.
package io.realm;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions;
    private final List<UnaryOperator<List<E>>> steps;

    RealmQuery(Realm realm, Class<E> clazz) {
        this(realm, clazz, new ArrayList<>(), new ArrayList<>());
        realm.store.checkInSchema(clazz);
    }

    private RealmQuery(Realm realm, Class<E> clazz, List<Predicate<Object>> conditions, List<UnaryOperator<List<E>>> steps) {
        this.realm = realm;
        this.clazz = clazz;
        this.conditions = conditions;
        this.steps = steps;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value, v -> RealmStore.compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value, v -> RealmStore.compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value, v -> RealmStore.compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value, v -> RealmStore.compare(v, value) == 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return condition(fieldName, value, v -> v != null && RealmStore.compare(v, value) < 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return condition(fieldName, value, v -> v != null && RealmStore.compare(v, value) > 0);
    }

    /** Pattern: '*' stands for any text, '?' for one character. */
    public RealmQuery<E> like(String fieldName, String pattern, Case casing) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        Pattern compiled = Pattern.compile(regex.toString(), Pattern.DOTALL | (casing == Case.INSENSITIVE ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0));
        return condition(fieldName, pattern, v -> v != null && compiled.matcher((String) v).matches());
    }

    /** No values match nothing. */
    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> list = values == null ? new ArrayList<>() : Arrays.asList(values);
        return condition(fieldName, list.isEmpty() ? null : list.get(0), list::contains);
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = RealmStore.field(clazz, fieldName);
        Comparator<E> ascending = (a, b) -> RealmStore.compare(RealmStore.read(field, a), RealmStore.read(field, b));
        Comparator<E> order = sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
        steps.add(rows -> {
            rows.sort(order);
            return rows;
        });
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        steps.add(rows -> rows.size() > limit ? new ArrayList<>(rows.subList(0, (int) limit)) : rows);
        return this;
    }

    public long count() {
        return rows().size();
    }

    public E findFirst() {
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(copy());
    }

    RealmQuery<E> copy() {
        return new RealmQuery<>(realm, clazz, new ArrayList<>(conditions), new ArrayList<>(steps));
    }

    RealmStore store() {
        return realm.store;
    }

    List<E> rows() {
        realm.checkOpen();
        List<E> rows = realm.store.rows(clazz, object -> conditions.stream().allMatch(condition -> condition.test(object)));
        for (UnaryOperator<List<E>> step : steps) rows = step.apply(rows);
        return rows;
    }

    /** A value of another type than the field's is refused, as Realm refuses it. */
    private RealmQuery<E> condition(String fieldName, Object value, Predicate<Object> test) {
        Field field = RealmStore.field(clazz, fieldName);
        Class<?> type = MethodType.methodType(field.getType()).wrap().returnType();
        if (value != null && !type.isInstance(value) && !(value instanceof Number && Number.class.isAssignableFrom(type)))
            throw new IllegalArgumentException("Field '" + fieldName + "' of " + clazz.getSimpleName() + " is not of the type of " + value);
        conditions.add(object -> test.test(RealmStore.read(field, object)));
        return this;
    }
}
