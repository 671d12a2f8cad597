package br.org.galnonix.ici.icilibrary.controller.task.base;

/**
 * Recebe, na thread da interface, o resultado de uma AbstractTask.
 */
public interface TaskHandler {
    /**
     * Receives the task as an int, while publishProgress below receives the AbstractTask itself.
     */
    void postExecuteTask(Object result, int task);

    void publishProgress(Object progress, AbstractTask task);
}
