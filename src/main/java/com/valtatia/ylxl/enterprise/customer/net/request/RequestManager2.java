/*
 * Tracks one exclusive current request plus a queue of others. start cancels whatever is current,
 * then makes the new request current and calls its own enqueue. enqueue appends to a queue created
 * on first use and calls the request's enqueue as well. cancelAll empties both and drops the
 * queue. getCurrent and cancelCurrent read current without the lock.
 */
package com.valtatia.ylxl.enterprise.customer.net.request;

import java.util.Iterator;
import java.util.LinkedList;

public class RequestManager2 {

    private LinkedList<BaseRequest> queue = null;

    private BaseRequest current;

    public <T extends BaseRequest> T getCurrent() {
        return (T) current;
    }

    //开始执行一个操作，取消之前的当前操作
    public synchronized <T extends BaseRequest> boolean start(T request) {
        if (current != null) {
            current.cancel();
            current = null;
        }
        current = request;
        if (current != null) {
            current.enqueue();
            return true;
        }
        return false;
    }

    //入队一个操作
    public synchronized <T extends BaseRequest> boolean enqueue(T request) {
        if (request == null) {
            return false;
        }

        if (queue == null) {
            queue = new LinkedList<>();
        }

        int size = queue.size();
        // Canceled entries are pruned only when the queue already holds seven or more. For
        // example, with 7 entries of which 2 are canceled, 5 remain and the new request makes 6.
        if (size > 6) {
            //清除已取消的
            Iterator<BaseRequest> it = queue.iterator();
            while (it.hasNext()) {
                if (it.next().isCanceled()) {
                    it.remove();
                }
            }
        }
        queue.add(request);

        request.enqueue();
        return true;
    }


    public boolean cancelCurrent() {
        return cancel(current);
    }
    public synchronized <T extends BaseRequest> boolean cancel(T request) {
        if (request == null) {
            return false;
        }
        if (request == current) {
            current.cancel();
            current = null;
            return true;
        }
        request.cancel();
        // A request that is not in the queue is still canceled, but the call then returns false.
        return queue != null && queue.remove(request);
    }
    public synchronized void cancelAll() {
        if (current != null) {
            current.cancel();
            current = null;
        }
        if (queue != null) {
            for (BaseRequest request : queue) {
                if (request != null)
                    request.cancel();
            }
            queue.clear();
            queue = null;
        }
    }
}
