/*
 * Counts down from a start value on a background thread, publishing each value to a listener on
 * the main thread with a pause between values. A task is built directly or through Builder and run
 * with execute. cancelCountdown stops it early by clearing the shared volatile running flag, which
 * the background loop checks before each step.
 */
package com.valdaTro.MagicBean.task;

import android.os.AsyncTask;

/**
 * Simple countdown task
 */
public class CountdownTask extends AsyncTask<Integer, Integer, String> {
    private int startValue;
    private int intervalMillis;

    private OnProgressListener listener;
    /**
     * Written from the main thread and read by the background loop, hence volatile.
     */
    private volatile boolean running;

    public static class Builder {
        private int startValue;
        /**
         * Builder has no setter for this, so tasks it builds always wait one second between
         * values.
         */
        private int intervalMillis = 1000;
        private OnProgressListener listener;

        public Builder setStartValue(int startValue) {
            this.startValue = startValue;
            return this;
        }

        public Builder setListener(OnProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public CountdownTask build() {
            CountdownTask task = new CountdownTask(startValue, intervalMillis);
            task.listener = listener;
            return task;
        }
    }

    public CountdownTask(int startValue, int intervalMillis) {
        this.startValue = startValue;
        this.intervalMillis = intervalMillis;
        this.running = true;
    }

    @Override
    protected String doInBackground(Integer... params) {
        int currentValue = startValue;
        // Both the start value and zero are published: a start of 3 gives 3, 2, 1, 0 with a pause
        // after each, about four seconds in all. A negative start publishes nothing.
        while (currentValue >= 0 && running) {
            try {
                publishProgress(currentValue--);
                Thread.sleep(intervalMillis);
            } catch (InterruptedException e) {
                // An interrupt is only logged, and the loop continues with the next value.
                e.printStackTrace();
            }
        }
        return null;
    }

    public void cancelCountdown() {
        // cancel(false) does not interrupt the sleeping thread, so the loop ends only after the
        // current pause, when it sees running is false. The listener receives 0 at once so its
        // display resets without waiting.
        cancel(false);
        this.running = false;
        if (listener != null) {
            listener.onProgress(0);
        }
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onCountdownProgress(values);
    }

    @Override
    protected void onPostExecute(String s) {
        onCountdownFinished(s);
    }

    protected void onCountdownProgress(Integer... values) {
        if (listener != null) {
            listener.onProgress(values[0]);
        }
    }

    protected void onCountdownFinished(String s) {
        // Runs only after a normal finish, because AsyncTask calls onCancelled instead of
        // onPostExecute after a cancel, and cancelCountdown has already cleared running by then.
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * progress listener
     */
    public interface OnProgressListener {
        void onProgress(int i);
    }
}
