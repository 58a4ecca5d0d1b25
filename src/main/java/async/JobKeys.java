package async;

public final class JobKeys {

    /**
     * The key under which a scope's context holds its WorkJob.
     */
    public static final String JOB = "job";
}
