package br.org.galnonix.ici.icilibrary.controller.task.base;

/**
 * Tarefa executada fora da thread da interface pelo GeneralTaskService. execute() deixa o seu
 * resultado em result, que é entregue ao handler (se houver) junto com o código task.
 */
public abstract class AbstractTask {
    protected TaskHandler handler;
    /**
     * Code sent back with the result so one handler can tell tasks apart.
     */
    protected int task;
    protected String progressMessage;
    /**
     * Stays null unless execute() sets it; the handler then receives null.
     */
    protected Object result = null;
    protected boolean canceled = false;

    public AbstractTask(TaskHandler handler, int task, String progressMessage) {
        this.handler = handler;
        this.task = task;
        this.progressMessage = progressMessage;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public abstract void execute();
}
