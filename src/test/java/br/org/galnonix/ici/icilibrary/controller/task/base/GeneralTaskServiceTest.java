/*
 * Tests GeneralTaskService with one task whose execute blocks until the latch liberar is released.
 * setUp adds the task, which shows a modal dialog. Each test then releases the task, waits until
 * terminou reports execute done, and drains the main looper so any result can arrive. A result is
 * recorded as id:result only if it reaches the handler, so after stop nothing should be recorded.
 */
package br.org.galnonix.ici.icilibrary.controller.task.base;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import br.org.galnonix.ici.icilibrary.ui.activity.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class GeneralTaskServiceTest {
    /**
     * An empty subclass so Robolectric can build and set up a concrete BaseActivity.
     */
    public static class Tela extends BaseActivity {
    }

    private final List<Object> recebidos = new ArrayList<>();
    private final CountDownLatch liberar = new CountDownLatch(1);
    private final CountDownLatch terminou = new CountDownLatch(1);
    private GeneralTaskService service;
    private AbstractTask tarefa;

    @Before
    public void setUp() {
        service = new GeneralTaskService(Robolectric.buildActivity(Tela.class).setup().get());
        TaskHandler handler = new TaskHandler() {
            public void postExecuteTask(Object result, int task) {
                // Each delivered result is recorded as task id and result joined by a colon, for
                // example 7:ok.
                recebidos.add(task + ":" + result);
            }
            public void publishProgress(Object progress, AbstractTask task) {
            }
        };
        // Task id 7 with the message Buscando.... execute must run away from the test thread,
        // because it blocks until a test counts liberar down, and setUp returns before that.
        tarefa = new AbstractTask(handler, 7, "Buscando...") {
            public void execute() {
                try {
                    liberar.await();
                    result = "ok";
                } catch (InterruptedException e) {
                    result = "interrompida";
                }
                // Counted down after result is set, so a waiter never sees an unset result.
                terminou.countDown();
            }
        };
        service.addTask(tarefa);
    }

    private void aguardarEntrega() throws InterruptedException {
        // terminou only means execute finished. The short sleep gives the background side time to
        // post the delivery, and idling then runs it on the main looper.
        terminou.await();
        Thread.sleep(100);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void modalFicaAteOResultadoChegarNaThreadDaTela() throws InterruptedException {
        // The latest dialog is the modal that addTask showed in setUp.
        Dialog modal = ShadowDialog.getLatestDialog();
        assertTrue(modal.isShowing());
        liberar.countDown();
        aguardarEntrega();
        assertEquals(List.of("7:ok"), recebidos);
        assertFalse(modal.isShowing());
    }

    @Test
    public void depoisDeStopNadaEhEntregue() throws InterruptedException {
        // stop must dismiss the modal at once and drop the result of the task still running.
        service.stop();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        liberar.countDown();
        aguardarEntrega();
        assertTrue(recebidos.isEmpty());
    }
}
