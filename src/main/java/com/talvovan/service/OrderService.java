/*
 * Keeps a static list of OrderChangeListener objects and calls each one synchronously, on the
 * caller's thread, when orderChange(type) is invoked. The type is normally one of the
 * OrderChangeType values.
 */
package com.talvovan.service;

import java.util.ArrayList;
import java.util.List;

/**
 *  订单状态同步
 */
public class OrderService {

    private static OrderService mOrderService = new OrderService();

    private OrderService() {

    }

    /**
     * add and remove hold this list's lock, and orderChange holds it while calling every listener.
     */
    private static List<OrderChangeListener> mListOrderChangeListener = new ArrayList<>();

    public static void orderChange(int type) {
        if (mListOrderChangeListener.size() > 0) {
            synchronized (mListOrderChangeListener) {
                int count = mListOrderChangeListener.size();
                // Listeners run in registration order with the lock held, so add or remove calls
                // from other threads wait until every listener returns.
                for (int i = 0; i < count; i++) {
                    mListOrderChangeListener.get(i).orderChange(type);
                }
            }
        }
    }

    public static void addOrderChangeListener(OrderChangeListener listener) {
        // A listener already present is not added again; presence is decided by its equals method.
        if (!mListOrderChangeListener.contains(listener)) {
            synchronized (mListOrderChangeListener) {
                mListOrderChangeListener.add(listener);
            }
        }
    }

    public static void removeOrderChangeListener(OrderChangeListener listener) {
        if (mListOrderChangeListener.contains(listener)) {
            synchronized (mListOrderChangeListener) {
                mListOrderChangeListener.remove(listener);
            }
        }
    }

    public interface OrderChangeListener {
        void orderChange(int type);
    }

    /**
     * Plain int codes passed as type to orderChange, so listeners compare against these constants.
     */
    public interface OrderChangeType {
        int WAIT_PAY = 0;

        int NOT_START = 1;

        int WAIT_ENTER = 2;

        int EVALUATION = 3;

        int CANCLE_ORDER = 4;

        int CHAGE_ORDER = 5;
    }
}
