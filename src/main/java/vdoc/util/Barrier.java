package vdoc.util;

/**
 * Class for allowing threads opportunity to synchronize at a common point.
 *
 */
public class Barrier {
    /**
     * The number of threads left to finish.
     */
    private int curThreads;


    private long timeout;

    /**
     * Sets the initial number of threads to wait for and timeout value
     *
     * @param threadCnt initial value
     * @param timeout time to wait before timedout
     */
    public void arm(int threadCnt, long timeout) {
        // One fewer than threadCnt is stored, because the last thread to arrive does not wait; it
        // wakes the others instead. For example, arm(3) stores 2: the first two callers wait and
        // the third calls notifyAll.
        this.curThreads = threadCnt-1;
        this.timeout = timeout;
    }

    /**
     * Sets the initial number of threads to wait for
     *
     * @param threadCnt initial value
     */
    public void arm(int threadCnt) {
        this.curThreads = threadCnt-1;
    }

    /**
     * Blocks the calling thread until the last of the armed threads arrives,
     * which then wakes all waiting threads, or until the armed timeout elapses.
     */
    public synchronized void sync() throws InterruptedException {

        // The count must be set again with arm before the barrier can be used another time.
        if (curThreads > 0) {
            curThreads--;
            wait(timeout);
        } else {
            notifyAll();
        }
    }
} // end of Barrier
