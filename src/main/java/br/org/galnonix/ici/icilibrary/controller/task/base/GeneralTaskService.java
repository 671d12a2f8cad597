/*
 * addTask runs execute on a cached thread pool and, in a finally block, posts back to the main
 * looper, so the handler is still called when execute throws. The posted callback first releases
 * the task's share of the progress modal, then passes the result and the task code to
 * postExecuteTask.
 */
package br.org.galnonix.ici.icilibrary.controller.task.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import br.org.galnonix.ici.icilibrary.ui.activity.BaseActivity;

/**
 * Executa as tarefas em segundo plano e entrega o resultado ao handler na thread da interface.
 * Enquanto houver tarefa com mensagem, mostra o modal de progresso da activity (se houver).
 * Depois de stop() nenhum resultado é entregue.
 */
public class GeneralTaskService {
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BaseActivity activity;
    private boolean parado = false;
    private int modais = 0;

    public GeneralTaskService(BaseActivity activity) {
        this.activity = activity;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void addTask(final AbstractTask task) {
        if (parado) {
            return;
        }
        // Only tasks that have a progress message, and only while an activity is set, change the
        // modal counter.
        final boolean modal = activity != null && task.progressMessage != null;
        if (modal) {
            modais++;
            activity.showProgessModal(task.progressMessage);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.execute();
                } finally {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Results that arrive after stop are dropped, along with their modal
                            // decrement, because stop has already closed the modal.
                            if (parado) {
                                return;
                            }
                            if (modal) {
                                removerModal();
                            }
                            if (task.handler != null) {
                                task.handler.postExecuteTask(task.result, task.task);
                            }
                        }
                    });
                }
            }
        });
    }

    public void stop() {
        parado = true;
        executor.shutdownNow();
        // Sets any count to 1 so that a single removerModal call reaches 0 and closes the modal,
        // for example 3 pending becomes 1 and then 0.
        if (modais > 0) {
            modais = 1;
            removerModal();
        }
    }

    private void removerModal() {
        modais--;
        if (modais == 0 && activity != null) {
            activity.removeModal();
        }
    }
}
