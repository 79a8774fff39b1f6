// Stand-in for the R8-merged job that DispatchRunnable runs.
package shared;

public abstract class Job {

    public abstract void perform();

    public static void run(Job job) {
        job.perform();
    }
}
