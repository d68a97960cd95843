/*
 * Drives a ThreadTask through messages on the given looper: message 0 records the start time and
 * runs the background work, message 1 records the end time, marks the task finished and delivers
 * the result, and message 2 passes progress values on.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tordevia.player.os.ThreadTask;

public final class TaskHandler extends Handler
{
	public TaskHandler(ThreadTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    // 0: run in background, 1: deliver result, 2: publish progress
    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what) {
            case 0:
                ThreadTask.setStartTime(this.task, System.currentTimeMillis());
                // The result is sent as message 1 through the task's handler, which then runs the
                // finishing step.
                ThreadTask.getHandler(task).obtainMessage(1, task.doInBackground(ThreadTask.getParams(task))).sendToTarget();
                return;
            case 1:
                ThreadTask.setEndTime(task, System.currentTimeMillis());
                ThreadTask.markFinished(task);
                task.onPostExecute(msg.obj);
                try {
                    // After the result is delivered, the task's handler thread is quit; any
                    // exception there is printed and ignored.
                    ThreadTask.getHandlerThread(task).quit();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                task.onProgressUpdate((Object[])msg.obj);
                return;
            default:
                return;
        }
    }
	
	private ThreadTask task;
}
