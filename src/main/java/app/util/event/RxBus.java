package app.util.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * <pre>
 *     desc   : 事件总线 (RxJava 1)
 * </pre>
 * One process-wide bus. post may be called from any thread; subscribers receive only the events
 * posted after they subscribed (nothing is replayed), on the posting thread unless they add
 * observeOn. Each subscriber keeps its Subscription and unsubscribes it when it goes away.
 */
public class RxBus {

    private static volatile RxBus sInstance;

    private final Subject<Object, Object> mBus;

    private RxBus() {
        // SerializedSubject makes onNext safe when several threads post at once.
        mBus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    /**
     * 发送事件
     */
    public void post(Object event) {
        mBus.onNext(event);
    }

    /**
     * 按类型订阅事件: only events that are instances of eventType are passed on, cast to it.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
